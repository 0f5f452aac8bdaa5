// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// the pay types.
package com.efun.sdk.entrance.constant;

public enum EfunPayType {
    PAY_GOOGLE
}
