package az.studio.gkztc.model;

public class ApplicationConstant {

	/** New-post check intervals, indexed by the saved "update_time". */
	public static final String[] UPDATE_GAP = { "5分钟", "15分钟", "30分钟", "1小时", "3小时" };

	/** Countdown widget backgrounds, indexed by the saved "widget_bgcode" (0-7). */
	public static final String[] WIDGET_BGCODE = { "默认", "黑色", "红色", "紫色", "蓝色", "青色", "黄色", "绿色" };
}
