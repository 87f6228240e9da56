package az.studio.gkztc.model;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * A plain holder for one row's views. All fields are public and are filled by callers.
 */
public class WeiboHolder {

	public TextView wbuser;// 用户名称

	public TextView wbtext;// 微博内容
	
	public TextView rtvText;// 转发微博内容

	public TextView wbtime;// 发表时间
	
	public TextView wbreposts; // 转发数

	public TextView wbcomments;// 评论数

	public ImageView wbimage;// 微博图
}
