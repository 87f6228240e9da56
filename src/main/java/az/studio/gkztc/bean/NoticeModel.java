/*
 * Model for a notice list: a result wrapper that extends ResultModel and holds a list of
 * ItemsEntity entries. Each entry is also a ResultModel and carries one notice's title, content,
 * redirect type, link and push time as plain strings. No value is parsed or checked, so callers
 * get back exactly what was set.
 */
package az.studio.gkztc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 公告
 */
public class NoticeModel extends ResultModel implements Serializable{

    /**
     * Null until setItems is called; the setter stores the given list itself, so later changes to
     * that list show up here.
     */
    private List<ItemsEntity> items;

    public void setItems(List<ItemsEntity> items) {
        this.items = items;
    }

    public List<ItemsEntity> getItems() {
        return items;
    }

    public static class ItemsEntity  extends ResultModel{

        private String id;
        private String msg_id;
        private String title;
        private String msgcontent;
        /**
         * Stored as a raw string; nothing in this class maps it to any fixed set of values.
         */
        private String redirecttype;
        private String url;
        /**
         * Kept as text and never parsed into a time, so its format is whatever the source
         * supplied.
         */
        private String pushtime;
        /**
         * Declared as Object rather than String, so callers must check the runtime type before
         * they use it.
         */
        private Object wbuser_id;
        private Object wbtimer_id;

        public void setId(String id) {
            this.id = id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setMsgcontent(String msgcontent) {
            this.msgcontent = msgcontent;
        }

        public void setRedirecttype(String redirecttype) {
            this.redirecttype = redirecttype;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setPushtime(String pushtime) {
            this.pushtime = pushtime;
        }

        public void setWbuser_id(Object wbuser_id) {
            this.wbuser_id = wbuser_id;
        }

        public void setWbtimer_id(Object wbtimer_id) {
            this.wbtimer_id = wbtimer_id;
        }

        public String getId() {
            return id;
        }

        public String getMsg_id() {
            return msg_id;
        }

        public String getTitle() {
            return title;
        }

        public String getMsgcontent() {
            return msgcontent;
        }

        public String getRedirecttype() {
            return redirecttype;
        }

        public String getUrl() {
            return url;
        }

        public String getPushtime() {
            return pushtime;
        }

        public Object getWbuser_id() {
            return wbuser_id;
        }

        public Object getWbtimer_id() {
            return wbtimer_id;
        }
    }
}
