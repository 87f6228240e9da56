/*
 * Groups the app's shared constants. These are intent action names, preference and intent extra
 * keys, share and download URLs, sdcard paths, activity request codes, picker type codes, handler
 * message codes and paging defaults. Callers match on the numeric codes, so several groups share
 * values. 7 and 8 each appear more than once among the request codes. 101 to 103 appear in both
 * the picker set and the request set. 0 is both TIME_OUT and REFRESH_UI. A code that is reused
 * only stays distinct where the two users never meet in the same handler.
 */
package az.studio.gkztc.bean;

public class Constants {

	public static final String INTENT_ACTION_LOGOUT = "gkztc.action.LOGOUT";

	public static final String INTENT_ACTION_COMMENT_CHANGED = "gkztc.action.COMMENT_CHANGED";

	public static final String INTENT_ACTION_USER_CHANGE = "gkztc.action.USER_CHANGE";

	public static final String INTENT_ACTION_NOTICE = "gkztc.action.APPWIDGET_UPDATE";

	public static final String INTENT_ACTION_BOOT_ALARMSERVICE = "action_boot_alarmservice";

	public static final int OFFLINE = 0;

	public static final String KEY_CHANGE_NIGHT_MODE = "is_night_mode";

	/** 获得图片路径 */
	public static final String IMAGE_PATH = "/sdcard/gkztc/gkztc_icon.jpg";

	/**
	 * QQ的平台
	 */
	public static final String QQ_APPID = "";
	public static final String QQ_APPKEY = "";

	/**
	 * 微信的平台
	 */
	public static final String WEICHAT_APPID = "";
	public static final String WEICHAT_SECRET = "";

	public static final long finalDate = 20160414;

	/**
	 * 分享的Title
	 */
	public static final String SHARE_TITLE = "高考直通车";

	/**
	 * 分享微博Icon
	 */
	public static final String SHARE_ICON_SINA_URL = "http://app.exam-train.example/img/shareicon.png";

	/**
	 * 分享Icon
	 */
	public static final String SHARE_ICON_URL = "http://app.exam-train.example/img/icon.png";

	/**
	 * 保存分享的截图icon缓存路径
	 */
	public static final String SHARE_SCREENSHOT_PATH = "/sdcard/gkztc/";

	/**
	 * 图片路径
	 */
	public static final String CACHE_IMAGE_PATH = "/sdcard/gkztc/";

	/**
	 * Unlike CACHE_IMAGE_PATH, this path is relative and has no leading /sdcard; the caller
	 * supplies the base directory.
	 */
	public static final String PIC_CACHE_PATH = "gkztc/";

	/**
	 * 分享 BASE URL
	 */
	public static final String BASE_SHARE_URL = "http://app.exam-train.example/sharewb/";

	/**
	 * 二维码分享
	 */
	public static final String SHARE_MESSAGE_URL = "http://app.exam-train.example/sharewb/12345";

	/**
	 * 分享目标二维码
	 */
	public static final String SHARE_GOAL_URL = "http://app.exam-train.example/sharemb/1234_1";

	/**
	 * 分享成绩二维码
	 */
	public static final String SHARE_SCORE_URL = "http://app.exam-train.example/sharemb/1234_2";

	/**
	 * 分享考试二维码
	 */
	public static final String SHARE_EXAM_URL = "http://app.exam-train.example/sharemb/1234_3";

	/**
	 * 分享学科短文二维码
	 */
	public static final String SHARE_SUBJECT_URL = "http://app.exam-train.example/sharemb/1234_4";

	/**
	 * HTML5 目标二维码请求 url
	 */
	public static final String URL = "url";
	/**
	 * Compared against a result code, so a response reporting 0 counts as success.
	 */
	public static final int REQUEST_SUCCESS = 0;
	public static final String USERS_NICKNAME = "nickname";

	public static final String WBUSER_ID = "uid";

	public static final String DATE = "date";

	public static final String LOADING_PICTURES = "load_pic";

	public static final String TYPE = "type";

	/**
	 * 登录跳转
	 */
	public static final int GRADE_REQUEST_CODE = 1;
	/**
	 * Activity request codes. SUBJECT is 3, FORGET_PSW is 5, BASE is 4 and CHOOSE_PICTURE is 6,
	 * with GRADE at 1 above.
	 */
	public static final int SUBJECT_REQUEST_CODE = 3;
	public static final int FORGET_PSW_REQUEST_CODE = 5;
	/**
	 * 其余
	 */
	public static final int TIME_REQUEST_CODE = 8;
	/**
	 * REQUEST_TO_DELETED_SCORE and REQUEST_TO_MYSCOREACTIVITY are both 7. A result handler that
	 * switches on the number reaches the same branch for both.
	 */
	public static final int REQUEST_TO_DELETED_SCORE = 7;
	public static final int REQUEST_TO_MYSCOREACTIVITY = 7;
	/**
	 * TIME_REQUEST_CODE, this constant and REQUEST_SET_SCHOOL_INTO are all 8, so results for them
	 * cannot be told apart by code alone.
	 */
	public static final int REQUEST_TO_SCORELINEACTIVITY = 8;

	public static final int BASE_REQUEST_CODE = 4;

	public static final int REQUEST_CHOOSE_PICTURE = 6;
	/**
	 * 201 is outside the small range the other request codes use.
	 */
	public static final int REQUEST_COUNTDOWN_SELECT = 201;
	public static final int REQUEST_SET_SCHOOL_INTO = 8;

	/**
	 * 临时地址
	 */
	public static final String GKZTC_DOWNlOAD_INDEX = "http://app.exam-train.example";

	/**
	 * 课程选择
	 */
	public static final int ISGRADE = 100; // 是否是年级
	/**
	 * ISTIME 101, ISSUBJECT 102 and ISSCHOOL 103 take the same values as GRADE, TARGET and
	 * CREATE_GRADE below.
	 */
	public static final int ISTIME = 101; // 目标时间
	public static final int ISSUBJECT = 102; // 目标科目
	public static final int ISSCHOOL = 103; // 是否选择学校
	/**
	 * 其余Request
	 */
	public static final int GRADE = 101; // 选择年级
	/**
	 * With GRADE at 101, TARGET 102, CREATE_GRADE 103 and CREATE_TARGET 104 form a run from 101 to
	 * 104, and CITY and REGION continue it at 105 and 106.
	 */
	public static final int TARGET = 102; // 选择分数
	public static final int CREATE_TARGET = 104;
	public static final int CREATE_GRADE = 103;

	public static final int CITY = 105;
	public static final int REGION = 106;

	public static final String SUBJECT_NAME = "subject_name";
	@Deprecated
	public static final String COURSE_NAME = "course_name";
	public static final String EXAM_ID = "exam_id";
	public static final String EXAM_NAME = "exam_name";
	public static final String SCORE = "score";
	public static final String TOTAL = "总分";
	public static final String PROVINCE_ID = "province_id";
	public static final String CITY_ID = "city_id";
	public static final String DISTRICT_ID = "district_id";
	public static final String SCHOOL_ID = "school_id";
	public static final String TARGET_ID = "target_id";

	/**
	 * Key names for stored settings or extras. The deprecated timestamp key below is kept next to
	 * the time key.
	 */
	public static final String COUNTDOWN_NOTIFY_TIME = "countdown_notice_time";
	public static final String IDEA_EXAM_GRADE = "idea_target";

	@Deprecated
	public static final String COUNTDOWN_NOTIFY_TIMESTAMP = "countdown_notice_timestamp";

	public static final String IDEA_UNIVERSITY = "idea_university";

	public static final String CHOOSE_MIDDLE_SCHOOL = "isSchool";

	public static final String LOCATION_PROVINCE = "location_province";

	/**
	 * Preference keys for widget state: the countdown, the ideal school name and id, and the exam
	 * year and name.
	 */
	public static final String PREF_WIDGET_COUNTDOWN = "pref.widget.countdown";

	public static final String PREF_WIDGET_TARGET_IDEALSCHOOL = "pref.widget.target.idealschool";
	public static final String PREF_WIDGET_TARGET_IDEALSCHOOL_ID = "pref.widget.target.idealschool.id";
	public static final String PREF_WIDGET_GAOKAOYEAR = "pref.widget.gaokaoyear";
	public static final String PREF_WIDGET_GAOKAONAME = "pref.widget.gaokaoname";

	public static final String WIDGET_TARGET_ACTION_GOAL = "WIDGET.TARGET.ACTION.GOAL";
	/**
	 * Action string for the countdown selection, under the app's own package prefix, unlike the
	 * upper-case goal action above.
	 */
	public static final String WIDGET_COUNTDOWN_SELECT = "az.studio.gkztc.widget.countdown.select";

	public static final String ZHONGJI = "99999";

	public static final String CHARSET_UTF8 = "UTF-8";
	/**
	 * 页面加载参数
	 */
	public static final int COUNT = 20;
    /**
     * Paging defaults: pages start at 1 and each request asks for COUNT, which is 20 items.
     */
    public static final int PAGE = 1;
	public static final int TOPIC_ALL = 0;
	public static final int DOWN_COUNT = 1;
	public static final int WBACCOUNT_ID = 1;
	/**
	 * 动态刷新视图的Handler消息
	 */
	public static final int TIME_OUT = 0;
	/**
	 * TIME_OUT and REFRESH_UI are both 0, so a Handler switching on what cannot tell these two
	 * messages apart.
	 */
	public static final int REFRESH_UI = 0;
	public static final int REFRESH_UI_WHERE_FAIL = 1;
	public static final int REFRESH_DEFAULT = 2;
	public static final int REFRESH_UI_ADAPTER = 3;
	public static final int REFRESH_UI_FOR_PRAISE = 4;
	public static final int REFRESH_UI_AGAIN = 5;

}
