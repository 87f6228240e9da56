// Stands in for ShareSDK's PlatformDb: the signed-in user and token of one platform.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class PlatformDb {
    /**
     * Every token here lives 90 days (7,776,000 s); real tokens take their lifetime from the
     * platform's answer.
     */
    private static final long EXPIRES_IN = 90L * 24 * 3600;
    private final HashMap<String, String> values = new HashMap<>();
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** Makes the user once per platform and a token when there is none; returns the profile. */
    synchronized HashMap<String, Object> signIn() {
        if (values.get("userID") == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            values.put("userID", id);
            values.put("nickname", platformName + "用户" + id.substring(0, 6));
            values.put("icon", "");
            values.put("gender", id.charAt(0) < '8' ? "m" : "f");
        }
        if (values.get("token") == null) {
            values.put("token", UUID.randomUUID().toString().replace("-", ""));
            values.put("expiresIn", String.valueOf(EXPIRES_IN));
            values.put("expiresTime", String.valueOf(System.currentTimeMillis() + EXPIRES_IN * 1000));
        }
        return new HashMap<String, Object>(values);
    }

    synchronized void signOut() {
        values.remove("token");
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public String getPlatformNname() {
        return platformName;
    }

    public int getPlatformVersion() {
        // Always 1 here; ShareSDK reports the platform's actual version.
        return 1;
    }

    public String getToken() {
        return get("token");
    }

    public long getExpiresIn() {
        String v = get("expiresIn");
        return v == null ? 0 : Long.parseLong(v);
    }

    public long getExpiresTime() {
        String v = get("expiresTime");
        return v == null ? 0 : Long.parseLong(v);
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    public String getUserGender() {
        return get("gender");
    }
}
