// Stands in for ShareSDK's Platform: a sign-in/share target whose user the stand-in makes.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    private static final int ACTION_USER_INFOR = 8;
    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
        db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Ignored here; ShareSDK uses this to turn sign-in through the platform's own app off or on.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in when needed, then reports the user's profile on the main thread. */
    public void showUser(String account) {
        // The profile is made locally, never fetched, and onError or onCancel is never called;
        // ShareSDK asks the platform's server and reports failures through onError.
        new Handler(Looper.getMainLooper()).post(() -> {
            HashMap<String, Object> user = db.signIn();
            if (listener != null) {
                listener.onComplete(this, ACTION_USER_INFOR, user);
            }
        });
    }

    public void removeAccount() {
        db.signOut();
    }

    public static class ShareParams {
        private final HashMap<String, Object> values;

        public ShareParams(HashMap<String, Object> values) {
            this.values = values;
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
