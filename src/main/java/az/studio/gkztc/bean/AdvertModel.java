/*
 * A parsed banner advert list in which each entry carries only an image URL.
 */
package az.studio.gkztc.bean;

import java.util.List;

/**
 * 首页滚动广告：{"list":[{"imgurl":"..."}]}
 */
public class AdvertModel {

    /**
     * Stays null until the parser or setList fills it.
     */
    private List<ListEntity> list;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public static class ListEntity {
        private String imgurl;

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
