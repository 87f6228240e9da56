// Stands in for OnekeyShare: shares the content it was given and reports completion.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qzone.QZone;

public class OnekeyShare {
    private static final String TAG = "OnekeyShare";
    private static final int ACTION_SHARE = 9;
    private final HashMap<String, Object> values = new HashMap<>();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public void setTitle(String title) {
        values.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        values.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        values.put("text", text);
    }

    public void setUrl(String url) {
        values.put("url", url);
    }

    public void setImageUrl(String imageUrl) {
        values.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        values.put("imagePath", imagePath);
    }

    public void setComment(String comment) {
        values.put("comment", comment);
    }

    public void setSite(String site) {
        values.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        values.put("siteUrl", siteUrl);
    }

    /**
     * Does nothing here, whereas OnekeyShare uses it to turn off sign-in through the platform's
     * own app.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    /** Shares to QZone (no platform picker): customises, logs what goes out, reports completion. */
    public void show(Context context) {
        final Platform platform = ShareSDK.getPlatform(context, QZone.NAME);
        final Platform.ShareParams params = new Platform.ShareParams(new HashMap<>(values));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (customizeCallback != null) {
                customizeCallback.onShare(platform, params);
            }
            Log.i(TAG, platform.getName() + " share " + params);
            if (callback != null) {
                // Completion is reported with an empty result and no share page is shown;
                // OnekeyShare lets the user pick a platform and can also report errors or a
                // cancel.
                callback.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }
}
