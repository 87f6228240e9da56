/*
 * Helpers that reach the app's resources, widgets, the system download manager and storage. The
 * widget helpers send an explicit ACTION_APPWIDGET_UPDATE broadcast to a widget class named by
 * string. clearAppCache empties four folders without removing the folders themselves.
 */
package az.studio.gkztc.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;

import java.io.File;

/**
 * UI-level helpers: course names, widget refresh, downloads, cache clearing.
 */
public class UIHelper {

    // Course ids are 1-based into R.array.course; "" for an id outside it
    public static String getCourseName(String courseId) {
        String[] course = AppContext.getInstance().getResources().getStringArray(R.array.course);
        int id = Integer.parseInt(courseId.trim());
        // For example, with five course names, id 1 gives the first name and 6 gives an empty
        // string.
        return id >= 1 && id <= course.length ? course[id - 1] : "";
    }

    public static void sendBroadcastTargetWidget(Context context) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The string must match the widget receiver's full class name, since no class reference
        // ties them.
        intent.setClassName(context, "az.studio.gkztc.widget.TargetWidget");
        context.sendBroadcast(intent);
    }

    public static void sendBroadcastCountdownWidget(Context context, int appWidgetId) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.setClassName(context, "az.studio.gkztc.widget.CountdownWidget");
        // The single id goes in EXTRA_APPWIDGET_ID, not in the array extra.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        context.sendBroadcast(intent);
    }

    // Hands the download to the system download manager
    public static void openDownLoadService(Context context, String url, String title) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        // enqueue returns at once, and the title shows in the system's download notification.
        dm.enqueue(request);
    }

    // Empties the places SettingActivity counts as cache
    public static void clearAppCache(Activity activity) {
        deleteContents(activity.getFilesDir());
        deleteContents(activity.getCacheDir());
        deleteContents(MethodsCompat.getExternalCacheDir(activity));
        // A gkztc folder at the root of external storage is emptied too.
        deleteContents(new File(Environment.getExternalStorageDirectory(), "gkztc"));
    }

    private static void deleteContents(File dir) {
        // A null folder, or one that cannot be listed, is skipped.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // A folder's contents are deleted first, since delete fails on a folder that is not
            // empty.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
