// Stands in for the KJFrame library: the HTTP reply callbacks, all run on the main thread.
package org.kymjs.kjframe.http;

import java.nio.charset.Charset;
import java.util.Map;

public abstract class HttpCallBack {

    public void onPreStart() {
    }

    public void onSuccess(Map<String, String> headers, byte[] t) {
        onSuccess(t);
    }

    public void onSuccess(byte[] t) {
        onSuccess(t == null ? null : new String(t, Charset.forName("UTF-8")));
    }

    public void onSuccess(String t) {
    }

    public void onFailure(int errorNo, String strMsg) {
    }

    public void onFinish() {
    }
}
