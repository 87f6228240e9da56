/*
 * Decides at start whether to skip sign-in: with a valid session and no forcelogin extra it goes
 * straight to the home tabs without showing a layout. Otherwise the login button starts
 * authorization, and onComplete turns the returned lifetime into an absolute expiry before it
 * saves and installs the token.
 */
package az.studio.gkztc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import az.studio.gkztc.util.TLog;
import az.studio.gkztc.utils.SpUtil;

import com.weibo.net.AccessToken;
import com.weibo.net.Weibo;
import com.weibo.net.WeiboDialogListener;

/**
 * Weibo sign-in: the token it hands back is kept in SpUtil ("token", expiry as absolute ms) and
 * on Weibo.getInstance(), then HomeActivity opens. "forcelogin" asks for sign-in even with a
 * valid session.
 */
public class WelcomeActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "WelcomeActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (!getIntent().getBooleanExtra("forcelogin", false) && Weibo.getInstance().isSessionValid()) {
			goHome();
			return;
		}
		setContentView(R.layout.welcome);
		findViewById(R.id.btn_login).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			Weibo.getInstance().authorize(this, new WeiboDialogListener() {
				@Override
				public void onComplete(Bundle values) {
					String token = values.getString("access_token");
					// expires_in is in seconds: for "86400" the expiry is now plus 86,400,000 ms.
					// A missing value makes Long.parseLong throw NumberFormatException.
					long expires = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000;
					TLog.log(TAG, "signed in, expires " + expires);
					SpUtil.savePref(WelcomeActivity.this, token, String.valueOf(expires));
					AccessToken accessToken = new AccessToken(token, "YOUR_APP_SECRET");
					accessToken.setExpiresIn(expires);
					Weibo.getInstance().setAccessToken(accessToken);
					goHome();
				}
			});
			break;
		default:
			break;
		}
	}

	private void goHome() {
		startActivity(new Intent(this, HomeActivity.class));
		// Finishing takes this screen off the back stack, so Back from the home tabs does not
		// return here.
		finish();
	}
}
