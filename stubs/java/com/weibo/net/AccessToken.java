// Stands in for the Weibo client SDK: an access token and the time (ms) it expires.
package com.weibo.net;

public class AccessToken {
    private final String token;
    private long expiresIn;

    public AccessToken(String token, String secret) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
