// Stand-in for the channel SDK (com.efun), a thin adapter onto com.dalvevo.tw.TwEntrance (DESIGN.md §4):
// the verified login data passed back to the channel.
package com.efun.sdk.entrance.entity;

public class EfunLoginAuthEntity {
    private final String userId;
    private final String timestamp;
    private final String expired;
    private final String sign;
    private final String accessToken;
    private final String event;

    public EfunLoginAuthEntity(String userId, String timestamp, String expired, String sign, String accessToken, String event) {
        this.userId = userId;
        this.timestamp = timestamp;
        this.expired = expired;
        this.sign = sign;
        this.accessToken = accessToken;
        this.event = event;
    }

    public String getUserId() { return userId; }

    public String getTimestamp() { return timestamp; }

    public String getExpired() { return expired; }

    public String getSign() { return sign; }

    public String getAccessToken() { return accessToken; }

    public String getEvent() { return event; }
}
