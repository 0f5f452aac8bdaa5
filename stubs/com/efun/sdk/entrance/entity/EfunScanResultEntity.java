// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// the result of a QR-scan login.
package com.efun.sdk.entrance.entity;

public class EfunScanResultEntity {
}
