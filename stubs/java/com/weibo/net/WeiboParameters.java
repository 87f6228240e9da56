// Stands in for the Weibo client SDK: the ordered request parameters.
package com.weibo.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class WeiboParameters {
    private final List<String> keys = new ArrayList<>(), values = new ArrayList<>();

    public void add(String key, String value) {
        if (value == null) return;
        keys.add(key);
        values.add(value);
    }

    public void clear() {
        keys.clear();
        values.clear();
    }

    int size() {
        return keys.size();
    }

    String getKey(int i) {
        return keys.get(i);
    }

    String getValue(int i) {
        return values.get(i);
    }

    boolean has(String key) {
        return keys.contains(key);
    }

    /** key=value&... URL-encoded, leaving out "pic" when it goes as a file. */
    String encode(boolean skipPic) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            if (skipPic && "pic".equals(keys.get(i))) continue;
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(keys.get(i), "UTF-8")).append('=').append(URLEncoder.encode(values.get(i), "UTF-8"));
        }
        return sb.toString();
    }
}
