/*
 * Keeps the one application object in a static field at onCreate, and builds on it static access
 * to a private preference file, toasts and the local KJDB database. Every static helper reads
 * instance or db, so none may run before onCreate has set them. The access token lives in two
 * places: an in-memory copy behind getToken and setToken, and a persisted copy read by
 * getPrefToken and written by putPrefToken. getToken fills the memory copy from preferences once,
 * while setToken and putPrefToken each change only their own side.
 */
package az.studio.gkztc;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import az.studio.gkztc.bean.Token;

import java.util.UUID;

import org.kymjs.kjframe.KJDB;

/**
 * The application: preferences, toasts, the access token and the local database.
 */
public class AppContext extends Application {
    private static final String PREF_NAME = "gkztc_app";
    private static final String DB_NAME = "gkztc_kjdb.db";
    private static final String KEY_NIGHT_MODE = "night_mode_switch";
    private static final String KEY_APP_ID = "app_unique_id";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String KEY_EXPIRES_TIME = "expires_time";

    /**
     * Set in onCreate; the static helpers below dereference it, so calling them earlier throws
     * NullPointerException.
     */
    private static AppContext instance;
    private static KJDB db;
    private Token mToken;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        db = KJDB.create(this, DB_NAME);
    }

    public static AppContext getInstance() {
        return instance;
    }

    private static SharedPreferences getPreferences() {
        return instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String get(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static int get(String key, int defValue) {
        return getPreferences().getInt(key, defValue);
    }

    public static boolean get(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    /**
     * apply() writes to disk in the background, but the new value can be read through get right
     * away.
     */
    public static void set(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    public static void set(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    public static void set(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * A key that was never set reads as the empty string, not null.
     */
    public String getProperty(String key) {
        return get(key, "");
    }

    public static boolean getNightModeSwitch() {
        return get(KEY_NIGHT_MODE, false);
    }

    public static void setNightModeSwitch(boolean on) {
        set(KEY_NIGHT_MODE, on);
    }

    /**
     * Example: with versionCode 21 this is true on API 21 and above and false on API 19.
     */
    public static boolean isMethodsCompat(int versionCode) {
        return Build.VERSION.SDK_INT >= versionCode;
    }

    public static void showToast(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToastShort(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
    }

    // icon: the app has no toast layout with an icon, so only text is shown
    public static void showToast(String msg, int duration, int icon, int gravity) {
        Toast toast = Toast.makeText(instance, msg, duration);
        // Gravity 0 leaves the toast in its default position; any other value places it with no
        // offset.
        if (gravity != 0) {
            toast.setGravity(gravity, 0, 0);
        }
        toast.show();
    }

    public PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure an empty PackageInfo comes back, so callers get default fields
            // such as a null versionName instead of an exception.
            return new PackageInfo();
        }
    }

    // A random id made on first use and kept for this install
    public String getAppId() {
        String id = get(KEY_APP_ID, "");
        // An empty stored value counts as no id, so a fresh UUID is made and stored; later calls
        // return the stored one.
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            set(KEY_APP_ID, id);
        }
        return id;
    }

    public Token getToken() {
        // Reloads from preferences whenever nothing is held in memory, so after setToken(null) the
        // next call reads the persisted token again.
        if (mToken == null) {
            mToken = getPrefToken();
        }
        return mToken;
    }

    public void setToken(Token token) {
        mToken = token;
    }

    public static Token getPrefToken() {
        // With nothing stored, the token has an empty access token, expires_in 0 and expires_time
        // 0.
        Token token = new Token();
        token.setAccess_token(get(KEY_ACCESS_TOKEN, ""));
        token.setExpires_in(get(KEY_EXPIRES_IN, 0));
        token.setExpires_time(getPreferences().getLong(KEY_EXPIRES_TIME, 0));
        return token;
    }

    public static void putPrefToken(Token token) {
        // All three fields go through one editor and one apply(), so they are written together.
        getPreferences().edit()
                .putString(KEY_ACCESS_TOKEN, token.getAccess_token())
                .putInt(KEY_EXPIRES_IN, token.getExpires_in())
                .putLong(KEY_EXPIRES_TIME, token.getExpires_time())
                .apply();
    }

    public static KJDB getDb() {
        return db;
    }
}
