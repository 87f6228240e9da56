/*
 * Countdown record that is both filled from server data and stored locally through the kjframe
 * database returned by AppContext.getDb(). The localid field is the local primary key. The id
 * field holds the server value. Static loaders find a record by widget id, by server id, by the
 * defaulted flag, or by highest localid. Each loader returns the first match or null.
 * loadDefaultCountdown chains these lookups and, as a last resort, creates and saves a built-in
 * default. So once it has run, the database holds at least one row marked defaulted.
 */
package az.studio.gkztc.bean;

import az.studio.gkztc.AppContext;

import java.io.Serializable;
import java.util.List;

import org.kymjs.kjframe.database.annotate.Id;

public class CountdownBean extends ResultModel implements Serializable {

	/**
	 * id : 6
	 * date : 2016-06-02
	 * title : 离高考
	 * bg : 1
	 * createtime : null
	 * updatetime : null
	 * category : 1
	 * defaulted : 1
	 * alerttime : 07:30:00
	 * status : 1
	 * isalert : 1
	 */
	private int id = 0;
	/**
	 * Strings start as "" rather than null, so unset fields compare and concatenate without a null
	 * check.
	 */
	private String wbuser_id = "";
	private String date = "";
	private String title = "";
	private String bg = "";
	private Object createtime;
	private Object updatetime;
	private String category = "";
	private String defaulted = "";
	private String alerttime = "";
	private String status = "";
	private String isalert = "";
	/**
	 * Starts at 0 and is set only through setWidgetid; it links a row to one home-screen widget.
	 */
	private int widgetid;

	/**
	 * Sync and isupdate default to 0. Nothing in this class reads or changes them apart from their
	 * accessors.
	 */
	private int Sync = 0;
	private int isupdate = 0;
	/**
	 * Marks localid as the primary key in column localid, which is separate from the server id
	 * field.
	 */
	@Id(column="localid")
    private int localid = 0;

	public int getLocalid() {
		return localid;
	}

	public void setLocalid(int localid) {
		this.localid = localid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setWbuser_id(String wbuser_id) {
		this.wbuser_id = wbuser_id;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public void setCreatetime(Object createtime) {
		this.createtime = createtime;
	}

	public void setUpdatetime(Object updatetime) {
		this.updatetime = updatetime;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDefaulted(String defaulted) {
		this.defaulted = defaulted;
	}

	public void setAlerttime(String alerttime) {
		this.alerttime = alerttime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIsalert(String isalert) {
		this.isalert = isalert;
	}

	public int getId() {
		return id;
	}

	public String getWbuser_id() {
		return wbuser_id;
	}

	public String getDate() {
		return date;
	}

	public String getTitle() {
		return title;
	}

	public String getBg() {
		return bg;
	}

	public Object getCreatetime() {
		return createtime;
	}

	public Object getUpdatetime() {
		return updatetime;
	}

	public String getCategory() {
		return category;
	}

	public String getDefaulted() {
		return defaulted;
	}

	public String getAlerttime() {
		return alerttime;
	}

	public String getStatus() {
		return status;
	}

	public String getIsalert() {
		return isalert;
	}

	public int getWidgetid() {
		return widgetid;
	}

	public void setWidgetid(int widgetid) {
		this.widgetid = widgetid;
	}

	/**
	 * Only the exact string "1" counts as defaulted; the initial "" and any other value return
	 * false.
	 */
	public boolean isDefaulted() {
		return "1".equals(defaulted);
	}

	public int getSync() {
		return Sync;
	}

	public void setSync(int sync) {
		Sync = sync;
	}

	public int getIsupdate() {
		return isupdate;
	}

	public void setIsupdate(int isupdate) {
		this.isupdate = isupdate;
	}
	/**
	 * Inserts through saveBindId; update below writes changes to an existing row.
	 */
	public void save(){
		AppContext.getDb().saveBindId(this);
	}
	public void update(){
		AppContext.getDb().update(this);
	}
	/**
	 * Builds the where clause by joining the int onto the text, so an id of 42 gives "widgetid =
	 * 42". If several rows match, only the first is returned.
	 */
	public static CountdownBean loadCountdownFromDb(int appWidgetId) {
		List<CountdownBean> cdList = AppContext.getDb().findAllByWhere(
				CountdownBean.class, "widgetid = " + appWidgetId);
		return cdList != null && cdList.size() > 0 ? cdList.get(0) : null;
	}
	/**
	 * Matches the server id field, not localid. A countdown id of 6 gives "id=6".
	 */
	public static CountdownBean loadCountdownById(int countdownId) {
		List<CountdownBean> cdList = AppContext.getDb().findAllByWhere(
				CountdownBean.class, "id="+countdownId);
		return cdList != null && cdList.size() > 0 ? cdList.get(0) : null;
	}
   /**
    * Compares defaulted as the text '1', matching how the field is stored as a String.
    */
   public static CountdownBean loadDefaultedCountdownFromDb() {
		List<CountdownBean> cdList = AppContext.getDb().findAllByWhere(
				CountdownBean.class, "defaulted = '1' ");
		return cdList != null && cdList.size() > 0 ? cdList.get(0) : null;
	}
   /**
    * An empty where clause with localid DESC returns the row with the highest localid.
    */
   public static CountdownBean loadLatestCountdownFromDb() {
		List<CountdownBean> cdList = AppContext.getDb().findAllByWhere(
				CountdownBean.class,"","localid DESC");
		return cdList != null && cdList.size() > 0 ? cdList.get(0) : null;
	}
   
   /**
    * Clears the flag on every row marked '1' and updates each row on its own. Afterwards,
    * loadDefaultedCountdownFromDb returns null until another row is marked.
    */
   public static void removeDefaultCountdown(){
	   List<CountdownBean> cdList = AppContext.getDb().findAllByWhere(
				CountdownBean.class, "defaulted = '1' ");
		if (cdList != null){
			for (CountdownBean cd : cdList) {
				cd.setDefaulted("0");
				cd.update();
			}
		}
   }
   
   /**
    * Looks up the marked default first, then the row with the highest localid, and only if both
    * are null builds a new record.
    */
   public static CountdownBean loadDefaultCountdown() {
	   CountdownBean cd = loadDefaultedCountdownFromDb();
	   if (cd == null){
		   cd = loadLatestCountdownFromDb();
	   }
	   // The new record keeps id 0 and widgetid 0 and is marked defaulted "1". Saving it means the
	   // next call finds it through the defaulted query instead of creating another.
	   if (cd == null){
		   cd = new CountdownBean();
		   cd.setDate("2016-06-07");
		   cd.setTitle("高考");
		   cd.setCategory("1");
		   cd.setDefaulted("1");
		   cd.setAlerttime("07:00:00");
		   cd.setStatus("1");
		   cd.setIsalert("1");
		   AppContext.getDb().saveBindId(cd);
	   }
	   return cd;
   }
   

}
