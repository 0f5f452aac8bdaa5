// Stand-in for Walle's ChannelInfo (com.meituan.android.walle): the extra key/values of a channel block.
package com.meituan.android.walle;

import java.util.Map;

public class ChannelInfo {
    private final Map<String, String> extraInfo;

    public ChannelInfo(Map<String, String> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public Map<String, String> getExtraInfo() {
        return extraInfo;
    }
}
