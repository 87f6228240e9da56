/*
 * Stores reminder times as rows holding an id, a time text and an in-use flag. loadDefaultModel
 * seeds a 12:00 row with id 1 when the table is empty, then returns every row.
 */
package az.studio.gkztc.bean;

import az.studio.gkztc.AppContext;

import java.util.List;

public class LocalNoticeBean extends ResultModel {
    private int id=0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    private String time="";

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Boxed Boolean starting at false, so it is never null unless set to null.
     */
    private Boolean inUse= false;

    public Boolean getInUse() {
        return inUse;
    }

    public void setInUse(Boolean inUse) {
        this.inUse = inUse;
    }

    /**
     * 查找默认的闹铃设置
     * @return
     */
    public static List<LocalNoticeBean> loadDefaultModel()
    {
        List<LocalNoticeBean> localNoticeBeans = AppContext.getDb().findAll(LocalNoticeBean.class);
        // An empty table gets one row: id 1, time "12:00", in use.
        if(localNoticeBeans.size()<=0)
        {
            LocalNoticeBean bean = new LocalNoticeBean();
            bean.setTime("12:00");
            bean.setId(1);
            bean.setInUse(true);
            AppContext.getDb().save(bean);
        }
        // Read again so the returned list includes the seeded row.
        localNoticeBeans = AppContext.getDb().findAll(LocalNoticeBean.class);
        // Returns null rather than an empty list when nothing could be read.
        if(localNoticeBeans == null || localNoticeBeans.size() <= 0) {
            localNoticeBeans = null;
        }

        return  localNoticeBeans;
    }


    /**
     *  插入一个通知
     * @return
     */
    public static LocalNoticeBean loadEntity()
    {
        // Each call saves a new row with id 1, time "12:00" and inUse true, whether or not such a
        // row exists already.
        LocalNoticeBean bean = new LocalNoticeBean();
        bean.setId(1);
        bean.setInUse(true);
        bean.setTime("12:00");
        AppContext.getDb().save(bean);
        return  bean;
    }
}
