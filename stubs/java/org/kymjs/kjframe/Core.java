// Stands in for the KJFrame library: HTTP requests and image loading off the main thread.
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.http.KJAsyncTask;
import org.kymjs.kjframe.utils.KJLoger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Core {
    /** Cancel flags of the requests not yet delivered; KJHttp.cancelAll raises them all. */
    static final Set<AtomicBoolean> PENDING = Collections.synchronizedSet(new HashSet<AtomicBoolean>());
    private static final Map<ImageView, String> SHOWING = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static void get(String url, HttpCallBack callback) {
        send(false, url, new HttpParams(), callback);
    }

    /** useCache is not supported: every request goes to the network. */
    public static void get(String url, HttpParams params, boolean useCache, HttpCallBack callback) {
        send(false, url, params, callback);
    }

    public static void post(String url, HttpParams params, boolean useCache, HttpCallBack callback) {
        send(true, url, params, callback);
    }

    private static void send(final boolean post, final String url, final HttpParams params, final HttpCallBack cb) {
        final AtomicBoolean cancelled = new AtomicBoolean();
        PENDING.add(cancelled);
        onMain(() -> {
            if (!cancelled.get()) cb.onPreStart();
        });
        KJAsyncTask.execute(() -> {
            final Reply r = fetch(url, params, post);
            onMain(() -> {
                PENDING.remove(cancelled);
                if (cancelled.get()) return;
                try {
                    if (r.ok()) cb.onSuccess(r.headers, r.body);
                    else cb.onFailure(r.code, r.error);
                } finally {
                    cb.onFinish();
                }
            });
        });
    }

    static final class Reply {
        int code = -1;
        String error;
        byte[] body;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

        boolean ok() {
            return code >= 200 && code < 300;
        }
    }

    static Reply fetch(String url, HttpParams params, boolean post) {
        Reply r = new Reply();
        HttpURLConnection c = null;
        try {
            KJLoger.debug((post ? "POST " : "GET ") + url);
            c = params.open(url, post);
            r.code = c.getResponseCode();
            for (Map.Entry<String, List<String>> h : c.getHeaderFields().entrySet()) {
                if (h.getKey() != null) r.headers.put(h.getKey(), join(h.getValue()));
            }
            InputStream in = r.code < 400 ? c.getInputStream() : c.getErrorStream();
            r.body = in == null ? new byte[0] : readAll(in);
            if (!r.ok()) r.error = r.body.length > 0 ? new String(r.body, "UTF-8") : c.getResponseMessage();
        } catch (IOException | RuntimeException e) {
            if (r.ok()) r.code = -1;
            r.error = e.toString();
        } finally {
            if (c != null) c.disconnect();
        }
        return r;
    }

    private static String join(List<String> values) {
        StringBuilder sb = new StringBuilder();
        for (String v : values) {
            if (sb.length() > 0) sb.append("; ");
            sb.append(v);
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run();
        else new Handler(Looper.getMainLooper()).post(task);
    }

    /** Loads an image from url into an ImageView: the loading picture first, the error picture on failure. */
    public static class Builder {
        private ImageView view;
        private String url;
        private int loadRes;
        private int errorRes;

        public Builder view(ImageView view) {
            this.view = view;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder loadBitmapRes(int resId) {
            this.loadRes = resId;
            return this;
        }

        public Builder errorBitmapRes(int resId) {
            this.errorRes = resId;
            return this;
        }

        public void doTask() {
            final ImageView v = view;
            final String u = url;
            final int err = errorRes;
            if (v == null) return;
            SHOWING.put(v, String.valueOf(u));
            if (loadRes != 0) v.setImageResource(loadRes);
            // Each call downloads the image again, while KJFrame's image loader keeps loaded
            // bitmaps in a memory and disk cache.
            KJAsyncTask.execute(() -> {
                Reply r = u == null ? null : fetch(u, new HttpParams(), false);
                final Bitmap bm = r != null && r.ok() ? BitmapFactory.decodeByteArray(r.body, 0, r.body.length) : null;
                onMain(() -> {
                    if (!String.valueOf(u).equals(SHOWING.get(v))) return; // the view was given another url since
                    if (bm != null) v.setImageBitmap(bm);
                    else if (err != 0) v.setImageResource(err);
                });
            });
        }
    }
}
