/*
 * Holds two groups of items, open and close, each a count plus a list of FindEntity records with
 * title, links, image, times, category, status and sort. Every class here is Serializable, so the
 * whole object graph can go through Java serialization. FindEntity also inherits whatever
 * ResultModel carries.
 */
package az.studio.gkztc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 主页广告实体类
 */
public class Index implements Serializable {

    /**
     * Either group stays null until its setter runs.
     */
    private OpenEntity open;
    private CloseEntity close;

    public void setOpen(OpenEntity open) {
        this.open = open;
    }

    public void setClose(CloseEntity close) {
        this.close = close;
    }

    public OpenEntity getOpen() {
        return open;
    }

    public CloseEntity getClose() {
        return close;
    }

    public static class OpenEntity implements Serializable {

        /**
         * count is set on its own; nothing here keeps it equal to list.size().
         */
        private int count;

        private List<FindEntity> list;

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<FindEntity> list) {
            this.list = list;
        }

        public int getCount() {
            return count;
        }

        public List<FindEntity> getList() {
            return list;
        }
    }

    /**
     * Same shape as OpenEntity but a separate type, so an instance of one cannot stand in for the
     * other.
     */
    public static class CloseEntity implements Serializable {

        private int count;

        private List<FindEntity> list;

        public void setCount(int count) {
            this.count = count;
        }

        public void setList(List<FindEntity> list) {
            this.list = list;
        }

        public int getCount() {
            return count;
        }

        public List<FindEntity> getList() {
            return list;
        }
    }

    /**
     * Extends ResultModel, so it can be passed wherever a ResultModel is expected.
     */
    public static class FindEntity extends ResultModel implements Serializable {
        private String id;
        private String title;
        private String url;
        private String imgurl;
        /**
         * Times are kept as strings; convert them before comparing, since text order puts "10"
         * before "9".
         */
        private String createtime;
        private String begintime;
        private String endtime;
        private String category;
        private String status;
        /**
         * sort is also a string, so the same text ordering applies if items are sorted by it
         * without parsing.
         */
        private String sort;

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public void setBegintime(String begintime) {
            this.begintime = begintime;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getBegintime() {
            return begintime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getCategory() {
            return category;
        }

        public String getStatus() {
            return status;
        }

        public String getSort() {
            return sort;
        }
    }
}
