/*
 * Static helpers for the Weibo client: checking connectivity, locating external storage,
 * converting drawables, and reading error codes from Weibo responses and exceptions. It also
 * extracts the first #topic# from post text, and getTagCode maps such a topic to a numeric
 * category. None of the methods keep state between calls. getTag and getTagCode are meant to be
 * chained: the tag text taken from a post is looked up against fixed category lists, and unknown
 * text yields 0.
 */
package az.studio.gkztc.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import az.studio.gkztc.WelcomeActivity;

import com.weibo.net.WeiboException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {
    /*
     * 是否有网络连接
     */
    public static boolean isNetworkAvailable(Context context,boolean isShowErrorTip) {
        // Returns true whenever an active network reports itself available, even on a mobile cmwap
        // connection, where it only adds a warning toast. Toasts appear only when isShowErrorTip
        // is true, so background callers can pass false to check silently.
        ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
        	if(networkInfo.getTypeName().equals("MOBILE")
        			&&"cmwap".equals(networkInfo.getExtraInfo())
        			&&isShowErrorTip){
        		Toast.makeText(context, "cmwap网络不稳定，请选择cmnet网络", Toast.LENGTH_SHORT).show();
        	}
            return true;
        } else {
        	if(isShowErrorTip){
        		Toast.makeText(context, "无法连接到网络，请检查网络设置", Toast.LENGTH_SHORT).show();
        	}
            return false;
        }
    }
    /**
     * Returns the external storage root path only when the state is MEDIA_MOUNTED; in every other
     * state it logs a warning and returns null, so callers must check for null.
     */
    public static String getSDPath(){ 
        File sdDir = null; 
        boolean sdCardExist = Environment.getExternalStorageState()   
                            .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在   
        if   (sdCardExist)   
                                {       
          sdDir = Environment.getExternalStorageDirectory();//获取根目录  
       }   
        if(sdDir != null){
            return sdDir.toString();
        }else{
        	Log.w("SDCARD","have not sdcard");
            return null;
        }
    }

	/**
	 * Drawable转换成Bitmap
	 * @param drawable - Drawable对象
	 * @return 
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Precondition: the drawable must be a BitmapDrawable, otherwise the cast throws
		// ClassCastException; a null drawable throws NullPointerException.
		return ((BitmapDrawable) drawable).getBitmap();
	}
	
	/**
	 * 获取微博错误代码
	 * @param msg - 错误描述
	 * @return int - 错误代码
	 */
	public static int getErrorCode(String msg) {
		// Returns 0 when msg is not valid JSON or has no integer "error_code", because getInt
		// throws JSONException in both cases and the catch leaves the default in place.
		int code = 0;
		try {
			JSONObject json = new JSONObject(msg);
			code = json.getInt("error_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return code;
	}
	/**
	 * 提取话题tag
	 * @param content - 微博内容
	 * @return String - tag
	 */
	public static String getTag(String content) {
		String tag = null;
		// The limit -1 keeps empty pieces, so data[1] always exists once a '#' is present. For
		// "a#exam#b" the result is "exam"; for "text#" it is the empty string; text without '#'
		// returns null. Passing null content throws NullPointerException.
		if(content.contains("#")) {
			String[] data = content.split("#", -1);
			tag = data[1];
		}
		return tag;
	}
	
	/**
	 * 重定向到欢迎界面
	 * @param mContext
	 * @param e
	 */
	public static void redirectWelcome(Context mContext, WeiboException e) {
		// Only these four status codes open WelcomeActivity. Every other code is printed and
		// otherwise ignored, so callers get no signal about which branch ran.
		int code = e.getStatusCode();
		// The context must be able to start an activity without FLAG_ACTIVITY_NEW_TASK, for
		// example an Activity, since no flags are added to the intent.
		if(code == 21301 || code == 21315 || code == 21327 || code == 10006) {
			Intent intent = new Intent();
			intent.setClass(mContext, WelcomeActivity.class);
			mContext.startActivity(intent);
		} else {
			e.printStackTrace();
		}
	}
	/**
	 * 获取话题所属类别
	 * @param tag - 话题
	 * @return 类别
	 */
	public static int getTagCode(String tag) {
		// The lists are checked in order, and the first list containing the exact tag sets the
		// code. A tag that is null or in no list returns 0. Codes 12, 14 and 17 are never
		// produced, so values run 1 to 11, 13, 15, 16, 18, 19 and 20. The lists are rebuilt on
		// every call.
		int code = 0;
		ArrayList<String> taglist = new ArrayList<String>(Arrays.asList(
				"高考语文", "高考作文", "高考作文素材"));
		
		if (taglist.contains(tag)) {
			code = 1;
		} else {
			ArrayList<String> taglist1 = new ArrayList<String>(Arrays.asList(
					"高考数学"));
			if (taglist1.contains(tag)) {
				code = 2;
			} else {
				ArrayList<String> taglist2 = new ArrayList<String>(
						Arrays.asList("高考物理", "高考化学", "高考生物"));
				if (taglist2.contains(tag)) {
					code = 3;
				} else {
					ArrayList<String> taglist3 = new ArrayList<String>(
							Arrays.asList("高考历史", "高考地理", "高考政治"));
					if (taglist3.contains(tag)) {
						code = 4;
					} else {
						ArrayList<String> taglist4 = new ArrayList<String>(
								Arrays.asList("高考英语", "英语词汇", "高考英语必考短语",
										"每日一句英语", "高考英语作文", "高考英语高频词汇"));
						if (taglist4.contains(tag)) {
							code = 5;
						} else {
							ArrayList<String> taglist5 = new ArrayList<String>(
									Arrays.asList("高考时事"));
							if (taglist5.contains(tag)) {
								code = 6;
							} else {
								ArrayList<String> taglist6 = new ArrayList<String>(
										Arrays.asList("高考过来人", "经验分享", "复习经验",
												"高考过来人说", "一家之言", "考试技巧",
												"高考经验", "高考提醒", "考试策略",
												"高考状元"));
								if (taglist6.contains(tag)) {
									code = 7;
								} else {
									ArrayList<String> taglist7 = new ArrayList<String>(
											Arrays.asList("高考互助"));
									if (taglist7.contains(tag)) {
										code = 8;
									} else {
										ArrayList<String> taglist8 = new ArrayList<String>(
												Arrays.asList("录取快讯", "录取快报"));
										if (taglist8.contains(tag)) {
											code = 9;
										} else {
											ArrayList<String> taglist9 = new ArrayList<String>(
													Arrays.asList("院校专业",
															"志愿填报", "专业排名",
															"大学排名", "大学校园",
															"校园风光", "高考体检",
															"招生简章", "招生计划"));
											if (taglist9.contains(tag)) {
												code = 10;
											} else {
												ArrayList<String> taglist10 = new ArrayList<String>(
														Arrays.asList("自主招生",
																"港澳台联考",
																"港澳台联招",
																"空军招飞",
																"艺术高考",
																"音乐高考",
																"美术高考",
																"体育高考",
																"保送生",
																"艺术特长生",
																"高水平运动员"));
												if (taglist10.contains(tag)) {
													code = 11;
												} else {
													ArrayList<String> taglist11 = new ArrayList<String>(
															Arrays.asList("学业水平考试"));
													if (taglist11
															.contains(tag)) {
														code = 13;
													} else {
														ArrayList<String> taglist12 = new ArrayList<String>(
																Arrays.asList("高考健康"));
														if (taglist12
																.contains(tag)) {
															code = 15;
														} else {
															ArrayList<String> taglist13 = new ArrayList<String>(
																	Arrays.asList(
																			"人生哲理",
																			"励志语录",
																			"高考心情",
																			"高考心声"));
															if (taglist13
																	.contains(tag)) {
																code = 16;
															} else {
																ArrayList<String> taglist14 = new ArrayList<String>(
																		Arrays.asList(
																				"歌曲推荐",
																				"视频推荐",
																				"电影推荐",
																				"图书推荐",
																				"轻松一刻"));
																if (taglist14
																		.contains(tag)) {
																	code = 18;
																} else {
																	// This list mixes region names with other topics.
																	// Adding a topic to a later list while it already
																	// appears in an earlier one would have no effect,
																	// because the earlier match wins.
																	ArrayList<String> taglist15 = new ArrayList<String>(
																			Arrays.asList(
																					"广州一模",
																					"广州二模",
																					"广州三模",
																					"广州调研",
																					"路边社消息",
																					"北京高考",
																					"天津高考",
																					"重庆高考",
																					"上海高考",
																					"河北高考",
																					"山西高考",
																					"辽宁高考",
																					"吉林高考",
																					"黑龙江高考",
																					"江苏高考",
																					"浙江高考",
																					"安徽高考",
																					"福建高考",
																					"江西高考",
																					"山东高考",
																					"河南高考",
																					"湖北高考",
																					"湖南高考",
																					"广东高考",
																					"海南高考",
																					"四川高考",
																					"贵州高考",
																					"云南高考",
																					"陕西高考",
																					"甘肃高考",
																					"青海高考",
																					"内蒙古高考",
																					"广西高考",
																					"宁夏高考",
																					"新疆高考",
																					"西藏高考",
																					"广州高考",
																					"深圳高考",
																					"珠海高考",
																					"汕头高考",
																					"佛山高考",
																					"韶关高考",
																					"湛江高考",
																					"肇庆高考",
																					"江门高考",
																					"茂名高考",
																					"惠州高考",
																					"梅州高考",
																					"汕尾高考",
																					"河源高考",
																					"阳江高考",
																					"清远高考",
																					"东莞高考",
																					"中山高考",
																					"潮州高考",
																					"揭阳高考",
																					"云浮高考",
																					"春季高考",
																					"直通车分享"));
																	if (taglist15
																			.contains(tag)) {
																		code = 19;
																	} else {
																		ArrayList<String> taglist16 = new ArrayList<String>(
																				Arrays.asList("高考倒计时"));
																		// When nothing matches at this last level, code
																		// keeps its initial 0.
																		if (taglist16
																				.contains(tag)) {
																			code = 20;
																		}
																	}

																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		return code;
	}
}
