/*
 * Holds a parsed list of reply records, one ListEntity for each element of the "list" array in the
 * sample. Each ListEntity extends ResultModel and adds plain get/set pairs for the record's
 * fields. Ids that the sample shows as 0 or null are typed Object, and counts and timestamps are
 * kept as strings. Two fields, the user name and the profile image URL, are not in the sample but
 * have accessors all the same.
 */
package az.studio.gkztc.bean;

import java.util.List;

public class CommentListModel {
    /**
     * list : [{"id":"8456226d-7701-4b65-8fd9-f962569f6194","wbtimer_id":"01e9ff97-5799-424f-8ff3-3901e7a383ae","comment_id":null,"wbcomment_id":0,"category":"5","reply_id":"8456226d-7701-4b65-8fd9-f962569f6194","praisenum":"185","status":"2","wbuser_id":0,"wb_uid":null,"text":null,"created_at":"0000-00-00 00:00:00","isliked":false}]
     */

    private List<ListEntity> list;

    /**
     * Replaces the held list reference as given; the model does no copying or filtering.
     */
    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    /**
     * Returns null until setList is called or a parser fills the field, so callers should check
     * before iterating.
     */
    public List<ListEntity> getList() {
        return list;
    }

    /**
     * One element of the list array. Because it extends ResultModel, it also carries whatever
     * fields that type declares.
     */
    public static class ListEntity extends ResultModel {
        /**
         * id : 8456226d-7701-4b65-8fd9-f962569f6194
         * wbtimer_id : 01e9ff97-5799-424f-8ff3-3901e7a383ae
         * comment_id : null
         * wbcomment_id : 0
         * category : 5
         * reply_id : 8456226d-7701-4b65-8fd9-f962569f6194
         * praisenum : 185
         * status : 2
         * wbuser_id : 0
         * wb_uid : null
         * text : null
         * created_at : 0000-00-00 00:00:00
         * isliked : false
         */

        private String id;
        private String wbtimer_id;
        private String comment_id;
        /**
         * Object because the sample gives the number 0 here while other ids are strings. Compare
         * by value, not by type.
         */
        private Object wbcomment_id;
        private String category;
        private String reply_id;
        /**
         * The count is a String, for example "185"; it must be parsed before any arithmetic such
         * as adding one for a like.
         */
        private String praisenum;
        private String status;
        /**
         * wbuser_id and wb_uid are Object because the sample has 0 and null for them.
         */
        private Object wbuser_id;
        private Object wb_uid;
        private String text;
        /**
         * Kept as the raw string. The sample holds an all-zero placeholder, so a date parser may
         * reject some values.
         */
        private String created_at;
        /**
         * This field and the image URL after it are not in the sample, so they stay null unless
         * the source sends them.
         */
        private String wbuser_name;
        private String wbuser_profile_image_url;
        private boolean isliked;

        public void setId(String id) {
            this.id = id;
        }

        public void setWbtimer_id(String wbtimer_id) {
            this.wbtimer_id = wbtimer_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public void setWbcomment_id(Object wbcomment_id) {
            this.wbcomment_id = wbcomment_id;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setReply_id(String reply_id) {
            this.reply_id = reply_id;
        }

        public void setPraisenum(String praisenum) {
            this.praisenum = praisenum;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setWbuser_id(Object wbuser_id) {
            this.wbuser_id = wbuser_id;
        }

        public void setWb_uid(Object wb_uid) {
            this.wb_uid = wb_uid;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setWbuser_name(String wbuser_name) {
            this.wbuser_name = wbuser_name;
        }

        public void setWbuser_profile_image_url(String wbuser_profile_image_url) {
            this.wbuser_profile_image_url = wbuser_profile_image_url;
        }

        public void setIsliked(boolean isliked) {
            this.isliked = isliked;
        }

        public String getId() {
            return id;
        }

        public String getWbtimer_id() {
            return wbtimer_id;
        }

        public String getComment_id() {
            return comment_id;
        }

        public Object getWbcomment_id() {
            return wbcomment_id;
        }

        public String getCategory() {
            return category;
        }

        public String getReply_id() {
            return reply_id;
        }

        public String getPraisenum() {
            return praisenum;
        }

        public String getStatus() {
            return status;
        }

        public Object getWbuser_id() {
            return wbuser_id;
        }

        public Object getWb_uid() {
            return wb_uid;
        }

        public String getText() {
            return text;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getWbuser_name() {
            return wbuser_name;
        }

        public String getWbuser_profile_image_url() {
            return wbuser_profile_image_url;
        }

        /**
         * Defaults to false when the source omits it.
         */
        public boolean isIsliked() {
            return isliked;
        }
    }
}
