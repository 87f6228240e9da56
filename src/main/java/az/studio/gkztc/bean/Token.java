/*
 * Holds an access token and its lifetime, and turns the relative lifetime in seconds into an
 * absolute expiry that isValid compares with the clock. setExpires_in only stores the number.
 * expires_time changes only through setExpires_time or setExpiresByIn, so until one of them runs
 * it stays 0 and isValid returns false.
 */
package az.studio.gkztc.bean;

/**
 * The API access token as the server hands it out: {"access_token":"...","expires_in":7200}.
 */
public class Token {
    private String access_token;
    private int expires_in;
    // absolute expiry in ms since the epoch
    private long expires_time;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public long getExpires_time() {
        return expires_time;
    }

    public void setExpires_time(long expires_time) {
        this.expires_time = expires_time;
    }

    public void setExpiresByIn(int expiresIn) {
        // Example: 7200 seconds gives now plus 7,200,000 ms. The 1000L makes the product a long,
        // so it does not overflow int.
        this.expires_time = System.currentTimeMillis() + expiresIn * 1000L;
    }

    public boolean isValid() {
        return access_token != null && access_token.length() > 0
                && System.currentTimeMillis() < expires_time;
    }
}
