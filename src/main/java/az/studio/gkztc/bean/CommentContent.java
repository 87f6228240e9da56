/*
 * Serializable holder for one post record. Its fields mirror the keys in the sample in the class
 * comment and are exposed through plain get/set pairs. Counts appear twice: as the int fields
 * reposts_num and comments_num, and as the String fields reposts_count, comments_count and
 * attitudes_count. Nothing here keeps the int and String forms in step. Fields that the sample
 * shows as null or as JSON structures are typed Object or kept as raw strings. The nested
 * PicUrlsEntity holds the three image sizes for one picture in pic_urls.
 */
package az.studio.gkztc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 评论
 */
@Deprecated
public class CommentContent implements Serializable {

	/**
	 * id : 1
	 * wbtopic_id : 1
	 * text : 妈耶居然6笔没获奖
	 * pic : null
	 * bookingtime : null
	 * sendtime : 2016-3-10 23:04:48
	 * status : 2
	 * sendsina : 1
	 * sendsinaerr : error_code:21332,invalid token
	 * sendtapp : 1
	 * wbaccount_id : 1
	 * wb_id : 1
	 * tapp_id : null
	 * wb_mid : wb1234
	 * thumbnail_pic : 缩略图的url
	 * bmiddle_pic : 中等大小图的url
	 * original_pic : 原图的url
	 * img_ids : 微博服务器图片的id列表（json数组）
	 * reposts_count : 转发数
	 * comments_count : 评论数
	 * attitudes_count : 点赞数
	 * pic_ids : 图片信息组
	 * wbupload_ids : 资源信息ids
	 * wbtopic_name : 话题名称
	 * wbtopic_icon : 话题图标
	 * isliked : false
	 * isfavorited : false
	 * pic_urls : []
	 */
	private int reposts_num;
	/**
	 * This and reposts_num are ints that default to 0. The sample's count fields are strings and
	 * are stored separately below.
	 */
	private int comments_num;
	private String isnews;
	private String sendsinaerr;
	private String id;
	private String wbtopic_id;
	private String text;
	private String pic;
	/**
	 * Declared Object because the sample value is null. A reader must check the runtime type
	 * before casting.
	 */
	private Object bookingtime;
	private String sendtime;
	private String status;
	private String sendsina;
	private String sendtapp;
	private String wbaccount_id;
	private String wb_id;
	private Object tapp_id;
	/**
	 * Also Object, although the sample shows a string value. Callers cannot rely on getting a
	 * String back.
	 */
	private Object wb_mid;
	private String thumbnail_pic;
	private String bmiddle_pic;
	private String original_pic;
	/**
	 * Kept as an unparsed String even though the sample describes it as a JSON array; any
	 * splitting is left to the caller.
	 */
	private String img_ids;
	private String reposts_count;
	private String comments_count;
	private String attitudes_count;
	/**
	 * pic_ids and wbupload_ids are Object, so they hold whatever structure the deserializer
	 * produces.
	 */
	private Object pic_ids;
	private Object wbupload_ids;
	private String wbtopic_name;
	private String wbtopic_icon;
	/**
	 * Both flags default to false when the source omits them.
	 */
	private boolean isliked;
	private boolean isfavorited;
	/**
	 * Stays null until setPic_urls is called; an empty list and a missing list are therefore
	 * different states.
	 */
	private List<PicUrlsEntity> pic_urls;

	public String getIsnews() {
		return isnews;
	}

	/**
	 * The setter is named setIsnew but writes the isnews field read by getIsnews. Tools that pair
	 * accessors by name will not match these two.
	 */
	public void setIsnew(String isnew) {
		this.isnews = isnew;
	}

	public String getSendsinaerr() {
		return sendsinaerr;
	}

	public void setSendsinaerr(String sendsinaerr) {
		this.sendsinaerr = sendsinaerr;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setWbtopic_id(String wbtopic_id) {
		this.wbtopic_id = wbtopic_id;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setBookingtime(Object bookingtime) {
		this.bookingtime = bookingtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSendsina(String sendsina) {
		this.sendsina = sendsina;
	}

	public void setSendtapp(String sendtapp) {
		this.sendtapp = sendtapp;
	}

	public void setWbaccount_id(String wbaccount_id) {
		this.wbaccount_id = wbaccount_id;
	}

	public void setWb_id(String wb_id) {
		this.wb_id = wb_id;
	}

	public void setTapp_id(Object tapp_id) {
		this.tapp_id = tapp_id;
	}

	public void setWb_mid(Object wb_mid) {
		this.wb_mid = wb_mid;
	}

	public void setThumbnail_pic(String thumbnail_pic) {
		this.thumbnail_pic = thumbnail_pic;
	}

	public void setBmiddle_pic(String bmiddle_pic) {
		this.bmiddle_pic = bmiddle_pic;
	}

	public void setOriginal_pic(String original_pic) {
		this.original_pic = original_pic;
	}

	public void setImg_ids(String img_ids) {
		this.img_ids = img_ids;
	}

	public void setReposts_count(String reposts_count) {
		this.reposts_count = reposts_count;
	}

	public void setComments_count(String comments_count) {
		this.comments_count = comments_count;
	}

	public void setAttitudes_count(String attitudes_count) {
		this.attitudes_count = attitudes_count;
	}

	public void setPic_ids(Object pic_ids) {
		this.pic_ids = pic_ids;
	}

	public void setWbupload_ids(Object wbupload_ids) {
		this.wbupload_ids = wbupload_ids;
	}

	public void setWbtopic_name(String wbtopic_name) {
		this.wbtopic_name = wbtopic_name;
	}

	public void setWbtopic_icon(String wbtopic_icon) {
		this.wbtopic_icon = wbtopic_icon;
	}

	public void setIsliked(boolean isliked) {
		this.isliked = isliked;
	}

	public void setIsfavorited(boolean isfavorited) {
		this.isfavorited = isfavorited;
	}

	public void setPic_urls(List<PicUrlsEntity> pic_urls) {
		this.pic_urls = pic_urls;
	}

	public String getId() {
		return id;
	}

	public String getWbtopic_id() {
		return wbtopic_id;
	}

	public String getText() {
		return text;
	}

	public String getPic() {
		return pic;
	}

	public Object getBookingtime() {
		return bookingtime;
	}

	public String getSendtime() {
		return sendtime;
	}

	public String getStatus() {
		return status;
	}

	public String getSendsina() {
		return sendsina;
	}

	public String getSendtapp() {
		return sendtapp;
	}

	public String getWbaccount_id() {
		return wbaccount_id;
	}

	public String getWb_id() {
		return wb_id;
	}

	public Object getTapp_id() {
		return tapp_id;
	}

	public Object getWb_mid() {
		return wb_mid;
	}

	public String getThumbnail_pic() {
		return thumbnail_pic;
	}

	public String getBmiddle_pic() {
		return bmiddle_pic;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public String getImg_ids() {
		return img_ids;
	}

	public String getReposts_count() {
		return reposts_count;
	}

	public String getComments_count() {
		return comments_count;
	}

	public String getAttitudes_count() {
		return attitudes_count;
	}

	public Object getPic_ids() {
		return pic_ids;
	}

	public Object getWbupload_ids() {
		return wbupload_ids;
	}

	public String getWbtopic_name() {
		return wbtopic_name;
	}

	public String getWbtopic_icon() {
		return wbtopic_icon;
	}

	/**
	 * The boolean getters use the "is" prefix before the field name, so the property name they
	 * expose is "isliked" with an extra "Is".
	 */
	public boolean isIsliked() {
		return isliked;
	}

	public boolean isIsfavorited() {
		return isfavorited;
	}

	public List<PicUrlsEntity> getPic_urls() {
		return pic_urls;
	}

	/**
	 * Returns the int count, which is separate from the String reposts_count.
	 */
	public int getReposts_num() {
		return reposts_num;
	}

	public void setReposts_num(int reposts_num) {
		this.reposts_num = reposts_num;
	}

	public int getComments_num() {
		return comments_num;
	}

	public void setComments_num(int comments_num) {
		this.comments_num = comments_num;
	}

	/**
	 * One entry of pic_urls with thumbnail, medium and original URLs. It is Serializable so that
	 * the outer object can be serialized along with it.
	 */
	public static class PicUrlsEntity implements Serializable {
		private String thumbnail_pic;
		private String bmiddle_pic;
		private String original_pic;

		public void setThumbnail_pic(String thumbnail_pic) {
			this.thumbnail_pic = thumbnail_pic;
		}

		public void setBmiddle_pic(String bmiddle_pic) {
			this.bmiddle_pic = bmiddle_pic;
		}

		public void setOriginal_pic(String original_pic) {
			this.original_pic = original_pic;
		}

		public String getThumbnail_pic() {
			return thumbnail_pic;
		}

		public String getBmiddle_pic() {
			return bmiddle_pic;
		}

		public String getOriginal_pic() {
			return original_pic;
		}
	}
}
