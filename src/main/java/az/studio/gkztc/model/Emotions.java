/*
 * Builds a table of emoticon entries, each pairing a bracketed phrase (like the example in the
 * phrase field's comment) with an image file name taken from a URL. doEmotions parses a JSON array
 * literal, and the static getEmotions stores that result in the shared emotionlist field so later
 * calls reuse the same list. Each entry's image name is the last path segment of its URL minus a
 * four-character extension. Only phrase and imageName are filled by this parsing; the url field is
 * not set.
 */
package az.studio.gkztc.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Emotions {

	/**
	 * Shared cache that getEmotions fills on first use. It is public and mutable, so any code can
	 * replace it or reset it to null, and a null value makes the next getEmotions call rebuild the
	 * whole list.
	 */
	public static List<Emotions> emotionlist;
	private String phrase;// 例如[嘻嘻]
	private String url;// 表情对应的图片url
	private String imageName;// 表情对应的图片文件名

	/**
	 * getEmotions uses this constructor only to get an instance on which to call doEmotions. It
	 * leaves all three fields null.
	 */
	public Emotions() {
	}

	/**
	 * Returns the cached list, building it on first use. The same instance is returned each time,
	 * so adding to or removing from it changes what every later caller sees. The null check is the
	 * only condition, so the list is built again whenever emotionlist is null.
	 */
	public static List<Emotions> getEmotions() {
		if (emotionlist == null) {
			emotionlist = new Emotions().doEmotions();
		}
		return emotionlist;
	}

	/**
	 * Sets only the phrase and image name and leaves url null. doEmotions uses this form for every
	 * entry.
	 */
	public Emotions(String phrase, String imageName) {
		this.phrase = phrase;
		this.imageName = imageName;
	}

	/**
	 * Parses the embedded JSON array into a fresh list on each call, keeping the order of the
	 * literal. Each object must carry both phrase and url keys, since getString throws
	 * JSONException on a missing key. That exception is caught once around the whole loop. On a
	 * failure the method prints the stack trace and returns the entries built before the bad
	 * element instead of throwing.
	 */
	public List<Emotions> doEmotions() {
		List<Emotions> es = new ArrayList<Emotions>();
		try {
			// An array of objects with phrase and url keys. Any entry added here needs a url
			// ending in a four-character extension such as .gif, because the name extraction below
			// drops exactly four characters from the end.
			String emotions = "[{\"phrase\": \"[帅]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/36/s2_thumb.gif\"},{\"phrase\": \"[蜡烛]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/91/lazu_thumb.gif\"},{\"phrase\": \"[呵呵]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/eb/smile.gif\"},{\"phrase\": \"[嘻嘻]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/c2/tooth.gif\"},{\"phrase\": \"[悲伤]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/1a/bs_org.gif\"},{\"phrase\": \"[织]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/41/zz2_thumb.gif\"},{\"phrase\": \"[神马]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/60/horse2_thumb.gif\"},{\"phrase\": \"[浮云]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/bc/fuyun_thumb.gif\"},{\"phrase\": \"[给力]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/c9/geili_thumb.gif\"},{\"phrase\": \"[围观]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/f2/wg_thumb.gif\"},{\"phrase\": \"[威武]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/70/vw_thumb.gif\"},{\"phrase\": \"[熊猫]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/6e/panda_thumb.gif\"},{\"phrase\": \"[兔子]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/81/rabbit_thumb.gif\"},{\"phrase\": \"[奥特曼]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/bc/otm_thumb.gif\"},{\"phrase\": \"[囧]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/15/j_thumb.gif\"},{\"phrase\": \"[礼物]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/c4/liwu_thumb.gif\"},{\"phrase\": \"[哈哈]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/6a/laugh.gif\"},{\"phrase\": \"[爱你]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/7e/love.gif\"},{\"phrase\": \"[晕]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/a4/dizzy.gif\"},{\"phrase\": \"[泪]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/d8/sad.gif\"},{\"phrase\": \"[馋嘴]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/b8/cz_org.gif\"},{\"phrase\": \"[抓狂]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/4d/crazy.gif\"},{\"phrase\": \"[哼]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/19/hate.gif\"},{\"phrase\": \"[抱抱]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/7c/bb_org.gif\"},{\"phrase\": \"[可爱]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/9c/tz_org.gif\"},{\"phrase\": \"[怒]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/57/angry.gif\"},{\"phrase\": \"[汗]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/13/sweat.gif\"},{\"phrase\": \"[困]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/8b/sleepy.gif\"},{\"phrase\": \"[害羞]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/05/shame_org.gif\"},{\"phrase\": \"[睡觉]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/7d/sleep_org.gif\"},{\"phrase\": \"[钱]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/90/money_org.gif\"},{\"phrase\": \"[偷笑]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/7e/hei_org.gif\"},{\"phrase\": \"[酷]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/40/cool_org.gif\"},{\"phrase\": \"[衰]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/af/cry.gif\"},{\"phrase\": \"[吃惊]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/f4/cj_org.gif\"},{\"phrase\": \"[闭嘴]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/29/bz_org.gif\"},{\"phrase\": \"[鄙视]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/71/bs2_org.gif\"},{\"phrase\": \"[挖鼻屎]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/b6/kbs_org.gif\"},{\"phrase\": \"[花心]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/64/hs_org.gif\"},{\"phrase\": \"[鼓掌]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/1b/gz_org.gif\"},{\"phrase\": \"[失望]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/0c/sw_org.gif\"},{\"phrase\": \"[思考]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/e9/sk_org.gif\"},{\"phrase\": \"[生病]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/b6/sb_org.gif\"},{\"phrase\": \"[亲亲]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/8f/qq_org.gif\"},{\"phrase\": \"[怒骂]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/89/nm_org.gif\"},{\"phrase\": \"[太开心]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/58/mb_org.gif\"},{\"phrase\": \"[懒得理你]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/17/ldln_org.gif\"},{\"phrase\": \"[右哼哼]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/98/yhh_org.gif\"},{\"phrase\": \"[左哼哼]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/6d/zhh_org.gif\"},{\"phrase\": \"[嘘]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/a6/x_org.gif\"},{\"phrase\": \"[委屈]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/73/wq_org.gif\"},{\"phrase\": \"[吐]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/9e/t_org.gif\"},{\"phrase\": \"[可怜]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/af/kl_org.gif\"},{\"phrase\": \"[打哈气]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/f3/k_org.gif\"},{\"phrase\": \"[顶]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/91/d_org.gif\"},{\"phrase\": \"[疑问]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/5c/yw_org.gif\"},{\"phrase\": \"[做鬼脸]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/88/zgl_org.gif\"},{\"phrase\": \"[握手]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/0c/ws_org.gif\"},{\"phrase\": \"[耶]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/d9/ye_org.gif\"},{\"phrase\": \"[good]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/d8/good_org.gif\"},{\"phrase\": \"[弱]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/d8/sad_org.gif\"},{\"phrase\": \"[不要]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/c7/no_org.gif\"},{\"phrase\": \"[ok]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/d6/ok_org.gif\"},{\"phrase\": \"[赞]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/d0/z2_org.gif\"},{\"phrase\": \"[来]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/40/come_org.gif\"},{\"phrase\": \"[蛋糕]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/6a/cake.gif\"},{\"phrase\": \"[心]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/6d/heart.gif\"},{\"phrase\": \"[伤心]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/ea/unheart.gif\"},{\"phrase\": \"[钟]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/d3/clock_org.gif\"},{\"phrase\": \"[猪头]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/58/pig.gif\"},{\"phrase\": \"[话筒]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/1b/m_org.gif\"},{\"phrase\": \"[月亮]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/b9/moon.gif\"},{\"phrase\": \"[太阳]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/e5/sun.gif\"},{\"phrase\": \"[拳头]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/cc/o_org.gif\"},{\"phrase\": \"[下雨]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/50/rain.gif\"},{\"phrase\": \"[萌]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/42/kawayi_thumb.gif\"},{\"phrase\": \"[茶]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/a8/cha_thumb.gif\"},{\"phrase\": \"[书呆子]\",\"url\": \"http://img.t.sinajs.cn/t35/style/images/common/face/ext/normal/61/sdz_thumb.gif\"}]";
			JSONArray emotionsArray = new JSONArray(emotions);
			// The length is read once, so the loop visits indices 0 to num-1.
			int num = emotionsArray.length();
			for (int i = 0; i < num; i++) {
				JSONObject emotionObj = emotionsArray.getJSONObject(i);
				String phrase = emotionObj.getString("phrase");
				String url = emotionObj.getString("url");
				// 取url最后一段并去掉".gif"后缀作为图片名
				String imagename = url.substring(url.lastIndexOf("/") + 1,
						url.length() - 4);
				// imagename comes from the substring above. For a url ending in /c2/tooth.gif,
				// lastIndexOf finds the final slash, the start is one past it and the end is
				// length minus 4, which gives tooth. With no slash, lastIndexOf returns -1 and the
				// start becomes 0. If fewer than four characters follow the slash, the start
				// passes the end and substring throws StringIndexOutOfBoundsException, which the
				// JSONException catch does not handle.
				es.add(new Emotions(phrase, imagename));
			}

		} catch (JSONException e) {
			// The failure is only logged. Callers cannot tell a partial list from a complete one,
			// and getEmotions caches whatever comes back.
			e.printStackTrace();
		}

		// Never null. On an early failure this is an empty or partial list.
		return es;
	}

	public String getPhrase() {
		return phrase;
	}

	public void setPhrase(String phrase) {
		this.phrase = phrase;
	}

	/**
	 * Returns null for entries built by doEmotions, because that path never calls setUrl.
	 */
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * A bare file name without its extension, as derived in doEmotions.
	 */
	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

}
