/*
 * Locally stored splash-ad record, persisted through AppContext.getDb() with id as the annotated
 * key. save uses the time field to choose between updating and inserting. The static finders query
 * by time or return everything. Both finders return null rather than an empty list when nothing
 * matches, so callers must check for null.
 */
package az.studio.gkztc.bean;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.util.TLog;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

/**
 * 本地闪屏bean
 */

public class ShowadsInfo implements Serializable {

    /**
     * Every string field starts as "" rather than null, so a new instance's getters return empty
     * strings until the setters run.
     */
    @Id
    private String id="";
    private String category="";
    private String imgurl="";
    private String haslink="";
    private String linkurl="";
    private String hastext="";
    private String text="";
    private String duration="";
    private String shownum="";
    private String expiredtime="";
    private String createtime="";
    private String showtime="";
    private String platform="";
    private String stat="";
    private String sort="";
    private String time="";

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setHaslink(String haslink) {
        this.haslink = haslink;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public void setHastext(String hastext) {
        this.hastext = hastext;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setShownum(String shownum) {
        this.shownum = shownum;
    }

    public void setExpiredtime(String expiredtime) {
        this.expiredtime = expiredtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setShowtime(String showtime) {
        this.showtime = showtime;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getId() {
        return id;
    }

    public String getCategory() {
        return category;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getHaslink() {
        return haslink;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public String getHastext() {
        return hastext;
    }

    public String getText() {
        return text;
    }

    public String getDuration() {
        return duration;
    }

    public String getShownum() {
        return shownum;
    }

    public String getExpiredtime() {
        return expiredtime;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getShowtime() {
        return showtime;
    }

    public String getPlatform() {
        return platform;
    }

    public String getStat() {
        return stat;
    }

    public String getSort() {
        return sort;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
    /**
     * Runs only when time is non-null; because time starts as "", this holds unless setTime(null)
     * was called. If any stored row matches the time, the bean is written with update(this);
     * otherwise it is inserted with saveBindId(this).
     */
    public void save(){
        if (getTime()!=null){

            List<ShowadsInfo> infoList=findDataByTime(getTime());

            if (infoList!=null&&infoList.size()>0){
                AppContext.getDb().update(this);
                TLog.log("splash","size is "+infoList.size());
            }else {
                AppContext.getDb().saveBindId(this);
            }
        }
    }

    /**
     * find data
     * @param time
     * @return
     */
    public static List<ShowadsInfo> findDataByTime(String time){
        TLog.log("splash","find by time ");
        // quote the value as an SQL string literal, escaping embedded quotes
        String quoted = time == null ? "NULL" : "'" + time.replace("'", "''") + "'";
        List<ShowadsInfo> infoList=AppContext.getDb().findAllByWhere(ShowadsInfo.class,"time LIKE "+quoted);

        // A null or empty query result both come back as null, which is the case save treats as
        // "insert".
        if (infoList!=null&&infoList.size()>0){
            return infoList;
        }

        return null;
    }

    /**
     * load all
     * @return
     */
    public static List<ShowadsInfo> loadTotalDatas(){

        // Returns every stored record, or null when there are none or the query yields null.
        List<ShowadsInfo> infoList=AppContext.getDb().findAll(ShowadsInfo.class);
        if (infoList!=null && infoList.size()>0){
            return infoList;
        }
        return null;
    }
}
