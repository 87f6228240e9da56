// Stands in for the Weibo client SDK: the session, a sign-in that makes a token, and real HTTP to SERVER + path.
package com.weibo.net;

import android.content.Context;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import org.json.JSONObject;

public class Weibo {
    /** The API base; the setting "weibo.server" points it elsewhere (tests: the local server). */
    public static String SERVER = System.getProperty("weibo.server", "https://api.weibo.com/2/");
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final long TOKEN_SECONDS = 30L * 24 * 3600;
    private static Weibo instance;
    private AccessToken accessToken;

    public static synchronized Weibo getInstance() {
        if (instance == null) instance = new Weibo();
        return instance;
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(AccessToken token) {
        accessToken = token;
    }

    public boolean isSessionValid() {
        return accessToken != null && accessToken.getToken() != null && accessToken.getToken().length() > 0
                && (accessToken.getExpiresIn() == 0 || accessToken.getExpiresIn() > System.currentTimeMillis());
    }

    /** Sign-in: hands the listener a token it makes ("access_token", "expires_in" in seconds). */
    public void authorize(Context context, WeiboDialogListener listener) {
        // No sign-in dialog is shown and the listener is called at once with a random token; the
        // Weibo SDK opens a web OAuth dialog and calls back only after the user signs in.
        Bundle values = new Bundle();
        values.putString("access_token", UUID.randomUUID().toString().replace("-", ""));
        values.putString("expires_in", String.valueOf(TOKEN_SECONDS));
        listener.onComplete(values);
    }

    /** GET or POST; a "pic" parameter is sent as a file in a multipart body. Non-2xx replies throw. */
    public String request(Context context, String url, WeiboParameters params, String httpMethod, AccessToken token)
            throws WeiboException {
        HttpURLConnection c = null;
        try {
            boolean post = "POST".equals(httpMethod);
            String query = params.encode(post && params.has("pic"));
            c = (HttpURLConnection) new URL(post || query.isEmpty() ? url : url + "?" + query).openConnection();
            c.setConnectTimeout(15000);
            c.setReadTimeout(30000);
            if (token != null) c.setRequestProperty("Authorization", "OAuth2 " + token.getToken());
            if (post) {
                c.setDoOutput(true);
                c.setRequestMethod("POST");
                if (params.has("pic")) {
                    multipart(c, params);
                } else {
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(query.getBytes("UTF-8"));
                    }
                }
            }
            int code = c.getResponseCode();
            InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
            String body = in == null ? "" : new String(readAll(in), "UTF-8");
            if (code < 200 || code >= 300) {
                int status = code;
                try {
                    JSONObject err = new JSONObject(body);
                    status = err.optInt("error_code", code);
                    body = err.optString("error", body);
                } catch (Exception ignored) {
                }
                throw new WeiboException(body, status);
            }
            return body;
        } catch (IOException e) {
            throw new WeiboException(e.toString(), -1);
        } finally {
            if (c != null) c.disconnect();
        }
    }

    private static void multipart(HttpURLConnection c, WeiboParameters params) throws IOException {
        String boundary = "----weibo" + UUID.randomUUID().toString().replace("-", "");
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (DataOutputStream out = new DataOutputStream(c.getOutputStream())) {
            for (int i = 0; i < params.size(); i++) {
                String key = params.getKey(i);
                out.writeBytes("--" + boundary + "\r\n");
                if ("pic".equals(key)) {
                    File f = new File(params.getValue(i));
                    out.writeBytes("Content-Disposition: form-data; name=\"pic\"; filename=\"" + f.getName() + "\"\r\n");
                    out.writeBytes("Content-Type: image/jpeg\r\n\r\n");
                    try (InputStream in = new FileInputStream(f)) {
                        out.write(readAll(in));
                    }
                } else {
                    out.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n\r\n");
                    out.write(params.getValue(i).getBytes("UTF-8"));
                }
                out.writeBytes("\r\n");
            }
            out.writeBytes("--" + boundary + "--\r\n");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
