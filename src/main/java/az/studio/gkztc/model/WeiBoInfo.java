/*
 * Holds one post's fields so the post can be passed between Android components as a Parcelable.
 * The public string constants are key names for those fields, and the fields themselves have plain
 * getters and setters. favorited, haveImage and trends are int flags that start at 0.
 * writeToParcel and CREATOR must list the fields in the same order and with the same types,
 * because a Parcel is read back by position, with no keys.
 */
package az.studio.gkztc.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 微薄信息Model
 */
public class WeiBoInfo implements Parcelable {
	/**
	 * These are key names only. Nothing in this class reads them, so they must match whatever code
	 * uses them as storage or map keys.
	 */
	public static final String ID = "id";// id
	public static final String WEIBOID = "weiboid";//weibo id Key values
	public static final String USERID = "userId";// 用户id
	public static final String USERNAME = "userName";// 用户昵称
	public static final String TIME = "created_at";// 记录创建时间
	public static final String HAVEIMAGE = "haveImage";//是否携带图片
	public static final String TNIMAGE = "tnImage";// 缩略图地址
	public static final String BMIMAGE = "bmImage";// 中等图地址
	public static final String OIMAGE = "oImage";// 原图地址
	public static final String TEXT = "content";// 文本内容
	public static final String RWEIBOID = "rWeiboId";// 转发微博id
	public static final String RWEIBOTEXT = "rWeiboText";// 转发微博text
	public static final String FAVORITED = "favorited";// favorited
	public static final String REPOSTS_COUNT = "reposts_count";//reposts 的数量
	public static final String COMMENTS_COUNT = "comments_count";// comments 的数量
	public static final String FAVORITEDTIME = "favorited_time";// 收藏创建时间
	public static final String TRENDS = "trends";// 话题


	private String id;// id
	private String userId;// 用户id
	private String userName;// 用户昵称
	private long time;// 记录创建时间
	/**
	 * An int flag that defaults to 0. It is written and read with writeInt and readInt, so any int
	 * value survives a parcel round trip.
	 */
	private int haveImage = 0;
	private String tnImage;// 缩略图地址
	private String bmImage;// 中等尺寸图片地址
	private String oImage;// 原始图片地址
	private String text;// 文本内容
	private String rWeiboId;// 转发微博id
	private String rWeiboText;// 转发微博text
	private int favorited = 0;//是否收藏 
	private String reposts_count;//reposts 的数量
	private String comments_count;// comments 的数量
	private long favoritedtime; //收藏时间
	private int trends = 0;// 话题

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getHaveImage() {
		return haveImage;
	}

	public void setHaveImage(int haveImage) {
		this.haveImage = haveImage;
	}

	public String getTnImage() {
		return tnImage;
	}

	public void setTnImage(String tnImage) {
		this.tnImage = tnImage;
	}

	public String getBmImage() {
		return bmImage;
	}

	public void setBmImage(String bmImage) {
		this.bmImage = bmImage;
	}

	public String getOImage() {
		return oImage;
	}

	public void setOImage(String oImage) {
		this.oImage = oImage;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getRWeiboId() {
		return rWeiboId;
	}

	public void setRWeiboId(String rWeiboId) {
		this.rWeiboId = rWeiboId;
	}

	/**
	 * 
	 * @方法名: setFavorited
	 * @描述: 将boolean值转换成int值，true为1，false为0
	 * 
	 * @param b
	 *            favorited 的状态值，只有true或false两个值
	 * 
	 * @需要参数:favorited 的输入状态值Boolean，
	 * 
	 * @返回类型:void
	 * 
	 */
	public void setFavorited(Boolean b) {
		// Turns true into 1 and false into 0. Comparing the Boolean to true unboxes it, so a null
		// argument throws NullPointerException.
		int x;
		if (b == true) {
			x = 1;
		} else {
			x = 0;
		}

		favorited = x;
	}

	/**
	 * 
	 * @方法名: setFavorited
	 * @描述: 传入数据库中favorited 的关联字段，用于从DB获取数据的赋值过程
	 * 
	 * @需要参数:int
	 * 
	 * @返回类型:void
	 * 
	 */
	public void setFavorited(int x) {
		// Stores the value as given, with no range check. A value other than 0 or 1 is kept, and
		// getFavorited later returns it unchanged.
		favorited = x;
	}

	/**
	 * 
	 * @方法名: getFavorited
	 * @描述: 根据状态位的值取得微博原文是否已被收藏
	 * 
	 * @返回类型:int
	 * 
	 */
	public int getFavorited() {
		return favorited;
	}

	/**
	 * 
	 * @方法名: setRepostsCount
	 * @描述:设置reposts 的数量
	 * 
	 * @需要参数:String
	 * 
	 * @返回类型:void
	 * 
	 */
	public void setRepostsCount(String rRepostsCount) {
		// Counts are kept as strings exactly as supplied. Nothing is parsed here, so a null or
		// non-numeric value is stored as is.
		this.reposts_count = rRepostsCount;
	}

	/**
	 * 
	 * @方法名: getRepostsCount
	 * @描述:获取reposts 的数量
	 * 
	 * @返回类型:String
	 * 
	 */
	public String getRepostsCount() {
		return reposts_count;
	}

	/**
	 * 
	 * @方法名: setCommentsCount
	 * @描述: 设置comments 的数量
	 * 
	 * @需要参数:String
	 * 
	 * @返回类型:void
	 * 
	 */
	public void setCommentsCount(String commentsCount) {
		this.comments_count = commentsCount;
	}

	/**
	 * 
	 * @方法名: getCommentsCount
	 * @描述:获取comments 的数量
	 * 
	 * @返回类型:String
	 * 
	 */
	public String getCommentsCount() {
		return comments_count;
	}

	/**
	 * 
	 * @方法名: setRWeiboText
	 * @描述:设置被转发微博的text字段的值
	 * 
	 * @需要参数:String
	 * 
	 * @返回类型:void
	 * 
	 */
	public void setRWeiboText(String rWeiboText) {
		this.rWeiboText = rWeiboText;
	}

	/**
	 * 
	 * @方法名: getRWeiboText
	 * @描述: 获取被转发微博的text字段的值
	 * 
	 * @返回类型:String
	 * 
	 */
	public String getRWeiboText() {
		return rWeiboText;
	}


	/**
	 * 
	 * @方法名: setFavoritedTime
	 * @描述: 设置被收藏的时间
	 * 
	 * @需要参数:long
	 * 
	 * @返回类型:void
	 * 
	 */
	public void setFavoritedTime(long FavoritedTime) {
		this.favoritedtime = FavoritedTime;
	}

	/**
	 * 
	 * @方法名: getFavoritedTime
	 * @描述: 获取被收藏的时间
	 * 
	 * @返回类型:long
	 * 
	 */
	public long getFavoritedTime() {
		return favoritedtime;
	}
	
	/**
	 * 
	 * @方法名: setTrends
	 * @描述:设置微博是否为话题
	 * 
	 * @需要参数:int
	 * 
	 * @返回类型:void
	 * 
	 */
	public void setTrends(int trends) {
		this.trends = trends;
	}

	/**
	 * 
	 * @方法名: getTrends
	 * @描述: 获取微博是否为话题
	 * 
	 * @返回类型:int
	 * 
	 */
	public int getTrends(){
		return trends;
	}

	@Override
	public String toString() {
		// Each time the string form is requested, prints id, user name and time to standard
		// output. It then returns the inherited Object form (class name and hash code), not these
		// fields.
		System.out.println(this.getId() + "  " + this.getUserName() + "  "
				+ this.getTime());

		return super.toString();
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors or other special objects.
		return 0;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here is the read order in createFromParcel. Adding, removing or
		// reordering a field means changing both the same way, or every later read gets the wrong
		// value or type.
		dest.writeString(id);
		dest.writeString(userId);
		dest.writeString(userName);
		dest.writeLong(time);
		dest.writeInt(haveImage);
		dest.writeString(tnImage);
		dest.writeString(bmImage);
		dest.writeString(oImage);
		dest.writeString(text);
		dest.writeString(rWeiboId);
		dest.writeString(rWeiboText);

		dest.writeInt(favorited);
		dest.writeString(reposts_count);
		dest.writeString(comments_count);
		dest.writeLong(favoritedtime);
		dest.writeInt(trends);
	}
	
	/**
	 * Android requires this to rebuild instances from a Parcel, and it must be a public static
	 * field named CREATOR.
	 */
	public static final Parcelable.Creator<WeiBoInfo> CREATOR=new Parcelable.Creator<WeiBoInfo>() {
		public WeiBoInfo createFromParcel(Parcel source)
		{
			// Uses the implicit no-argument constructor and assigns the private fields directly.
			// This works because the anonymous class is nested inside WeiBoInfo.
			WeiBoInfo info=new WeiBoInfo();
			info.id= source.readString();
			info.userId= source.readString();
			info.userName= source.readString();
			info.time= source.readLong();
			info.haveImage= source.readInt();
			info.tnImage= source.readString();
			info.bmImage= source.readString();
			info.oImage= source.readString();
			info.text= source.readString();
			info.rWeiboId= source.readString();
			info.rWeiboText= source.readString();
			info.favorited= source.readInt();
			info.reposts_count= source.readString();
			info.comments_count= source.readString();
			info.favoritedtime= source.readLong();
			info.trends= source.readInt();
			return info;
		}
		
		public WeiBoInfo[] newArray(int size)
		{
			// Returns an array of nulls of the requested size, for Parcel code that unpacks arrays
			// of this type.
			return new WeiBoInfo[size];
		}
	};
}
