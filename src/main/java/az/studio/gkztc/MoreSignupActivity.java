/*
 * Lets the user sign in to or out of Weibo from the account screen. initView labels the single
 * button by whether the Weibo session is currently valid, and the sinaSignup listener decides what
 * a click does. A valid session gets a confirmation dialog and then a logout that clears stored
 * credentials, the session token and WebView cookies. Otherwise the listener opens WelcomeActivity
 * with a forcelogin flag and closes this screen.
 */
package az.studio.gkztc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import az.studio.gkztc.utils.Background;
import az.studio.gkztc.utils.SpUtil;

import com.umeng.analytics.MobclickAgent;
import com.weibo.net.Weibo;

public class MoreSignupActivity extends Activity {
	private static final String TAG = "MoreSignupActivity";
	Button sina_signup;
	/**
	 * Set to null on logout, after which every click on the button takes the login branch.
	 */
	private Weibo mWeibo = Weibo.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mymoresignup);
		
		LinearLayout view = (LinearLayout) findViewById(R.id.signupLayout);
		Background.AutoBackground(this, view, R.drawable.vv, R.drawable.hh);
		
		initView();
		initTop();
	}
	private void initTop() {
		Button btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("帐号设置");
		Button btn_refresh = (Button)findViewById(R.id.btn_refresh);
		btn_refresh.setVisibility(View.GONE);

	}
	private void initView() {
		sina_signup = (Button)findViewById(R.id.sina_signup);
		sina_signup.setOnClickListener(new sinaSignup());
		// The label reflects the session state at creation only; after a logout, the confirm
		// handler relabels the button itself.
		if (mWeibo.isSessionValid()) {
			sina_signup.setText("注销");
		}else{
			sina_signup.setText("登录");
		}
		
	}
	
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
	   super.onPause();
	   MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
	   super.onResume();
	   MobclickAgent.onResume(this);
	}
	

		
		class sinaSignup implements OnClickListener{
			@Override
			public void onClick(View v) {
				// The null check matters because logout sets mWeibo to null; a valid session leads
				// to the confirmation, anything else leads to login.
				if (mWeibo != null && mWeibo.isSessionValid()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(MoreSignupActivity.this);
					builder.setMessage("注销之后不能正常的使用这个应用，确认要注销吗？");
					builder.setTitle("警告");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

									// Logout deletes the stored credentials and the session's token,
									// then removes WebView cookies so the old web login is not reused.
									SpUtil.delPref(MoreSignupActivity.this);
									// The token is cleared on the Weibo object before the field is
									// dropped, so other holders of that instance no longer see a
									// valid session.
									mWeibo.setAccessToken(null);
									mWeibo = null;
									
									// CookieSyncManager is created first, as older Android
									// versions require before CookieManager can be used.
									CookieSyncManager
											.createInstance(getApplicationContext());
									CookieManager
											.getInstance().removeAllCookie();

									sina_signup.setText("登录");
									Toast.makeText(MoreSignupActivity.this,
											"注销成功", Toast.LENGTH_SHORT).show();
								}
							});

					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							});

					builder.create().show();
				}else{
					Intent it = new Intent();
					// Passes forcelogin=true to WelcomeActivity and finishes this activity, so
					// Back does not return to the stale account screen.
					it.putExtra("forcelogin", true);
					it.setClass(MoreSignupActivity.this, WelcomeActivity.class);
					startActivity(it);
					finish();
				}
			}
		}
		

	
}
