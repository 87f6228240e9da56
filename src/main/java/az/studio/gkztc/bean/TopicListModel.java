/*
 * Data holders for a list of posts. The outer list wraps entries, and each entry carries a post's
 * text, send time, topic name and icon, three counters, two per-user flags and a list of pictures.
 * Each picture gives a thumbnail and an original address. Accessors only store and return fields,
 * with no checks and no defaults beyond Java's own.
 */
package az.studio.gkztc.bean;

import java.util.List;

/**
 * 微博列表：{"list":[...]}
 */
public class TopicListModel {

    /**
     * Stays null until setList runs, and getList returns it as is, so callers check for null
     * themselves.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * 一条微博
     */
    public static class ListEntity {
        private String id;
        private String text;
        /**
         * Kept as the string given; nothing here parses it into a date or orders posts by it.
         */
        private String sendtime;
        private String wbtopic_name;
        private String wbtopic_icon;
        /**
         * The three counters are ints that read 0 when never set, so a missing value cannot be
         * told apart from a real zero.
         */
        private int reposts_count;
        private int comments_count;
        private int attitudes_count;
        /**
         * The accessors are getIsliked and setIsliked rather than isX style, so by JavaBean rules
         * the property name is isliked, the same as the field.
         */
        private boolean isliked;
        private boolean isfavorited;
        /**
         * Stays null until setPic_urls runs; nothing in this class replaces a missing value with
         * an empty list.
         */
        private List<PicUrlsEntity> pic_urls;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSendtime() {
            return sendtime;
        }

        public void setSendtime(String sendtime) {
            this.sendtime = sendtime;
        }

        public String getWbtopic_name() {
            return wbtopic_name;
        }

        public void setWbtopic_name(String wbtopic_name) {
            this.wbtopic_name = wbtopic_name;
        }

        public String getWbtopic_icon() {
            return wbtopic_icon;
        }

        public void setWbtopic_icon(String wbtopic_icon) {
            this.wbtopic_icon = wbtopic_icon;
        }

        public int getReposts_count() {
            return reposts_count;
        }

        public void setReposts_count(int reposts_count) {
            this.reposts_count = reposts_count;
        }

        public int getComments_count() {
            return comments_count;
        }

        public void setComments_count(int comments_count) {
            this.comments_count = comments_count;
        }

        public int getAttitudes_count() {
            return attitudes_count;
        }

        public void setAttitudes_count(int attitudes_count) {
            this.attitudes_count = attitudes_count;
        }

        public boolean getIsliked() {
            return isliked;
        }

        public void setIsliked(boolean isliked) {
            this.isliked = isliked;
        }

        public boolean getIsfavorited() {
            return isfavorited;
        }

        public void setIsfavorited(boolean isfavorited) {
            this.isfavorited = isfavorited;
        }

        /**
         * 列表页直接取 size()，服务器须给出（可为空数组）
         */
        public List<PicUrlsEntity> getPic_urls() {
            return pic_urls;
        }

        public void setPic_urls(List<PicUrlsEntity> pic_urls) {
            this.pic_urls = pic_urls;
        }

        /**
         * 一张图片的缩略图与原图地址
         */
        public static class PicUrlsEntity {
            /**
             * Both addresses are plain strings; neither is checked, and neither is derived from
             * the other.
             */
            private String thumbnail_pic;
            private String original_pic;

            public String getThumbnail_pic() {
                return thumbnail_pic;
            }

            public void setThumbnail_pic(String thumbnail_pic) {
                this.thumbnail_pic = thumbnail_pic;
            }

            public String getOriginal_pic() {
                return original_pic;
            }

            public void setOriginal_pic(String original_pic) {
                this.original_pic = original_pic;
            }
        }
    }
}
