// Stands in for the Weibo client SDK: a failed request with the API's error code (or the HTTP status).
package com.weibo.net;

public class WeiboException extends Exception {
    private final int statusCode;

    public WeiboException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
