/*
 * Response model for a URL-shortening reply: a list of entries, each pairing a long URL with its
 * short form, a result flag, a type code and object details. It has no logic; primitives default
 * to false and 0 and strings to null until they are set.
 */
package az.studio.gkztc.bean;

import java.util.List;

public class ShortenUrlBean {

    /**
     * Null until setUrls is called; the stored list is the caller's own instance.
     */
    private List<UrlsEntity> urls;

    public void setUrls(List<UrlsEntity> urls) {
        this.urls = urls;
    }

    public List<UrlsEntity> getUrls() {
        return urls;
    }

    public static class UrlsEntity {

        private String object_type;
        /**
         * A primitive boolean, so an entry whose source never set it reads false rather than null.
         */
        private boolean result;
        private String url_short;
        private String object_id;
        private String url_long;
        /**
         * An int code with no meaning assigned in this class; it reads 0 until it is set.
         */
        private int type;

        public void setObject_type(String object_type) {
            this.object_type = object_type;
        }

        public void setResult(boolean result) {
            this.result = result;
        }

        public void setUrl_short(String url_short) {
            this.url_short = url_short;
        }

        public void setObject_id(String object_id) {
            this.object_id = object_id;
        }

        public void setUrl_long(String url_long) {
            this.url_long = url_long;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getObject_type() {
            return object_type;
        }

        public boolean isResult() {
            return result;
        }

        public String getUrl_short() {
            return url_short;
        }

        public String getObject_id() {
            return object_id;
        }

        public String getUrl_long() {
            return url_long;
        }

        public int getType() {
            return type;
        }
    }
}
