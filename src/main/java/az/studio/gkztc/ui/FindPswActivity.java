/*
 * Lets a user set a new password for the phone number passed in the "phoneNum" extra. onClick
 * reads and trims the new password, refuses an empty one with a toast, and otherwise calls
 * doForgetPassword. That method checks the network and posts the request through GkztcApi. The
 * HttpCallBack shows a wait dialog from start to finish, and on an OK result the activity returns
 * RESULT_OK and finishes.
 */
package az.studio.gkztc.ui;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;

import butterknife.Bind;
import butterknife.OnClick;

import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

public class FindPswActivity extends BaseActivity implements View.OnClickListener {

	/*
	 * 确定
	 */
	@Bind(R.id.ensure_btn)
	Button ensure;

	/*
	 * 新密码
	 */
	@Bind(R.id.new_psw)
	EditText newPsw;
	@Bind(R.id.back)
	TextView back;
	@Bind(R.id.title)
	TextView title;
	/*
	 * 手机号
	 */
	private String mobile = "";
	/*
	 * 新密码
	 */
	private String newPassword = "";
	private final String TAG = getClass().getName();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_findpsw;
	}

	@Override
	public void initView() {
		back.setOnClickListener(this);
		back.setVisibility(View.VISIBLE);
	}

	@Override
	public void initData() {
		// The starting intent must carry extras; if "phoneNum" is missing, mobile becomes null.
		mobile = (String) getIntent().getExtras().get("phoneNum");
		title.setText(getResources().getString(R.string.find_psw));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Serves both the debounced ensure_btn listener from the binder and the plain back listener
	 * set in initView.
	 */
	@OnClick(R.id.ensure_btn)
	public void onClick(View v) {
		// Read before the switch, so a back click reads the field too, without using it.
		newPassword = newPsw.getText().toString().trim();
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		case R.id.ensure_btn:

			// 新密码验证
			if (TextUtils.isEmpty(newPassword)) {
				showToast(getResources().getString(R.string.psw_not_null),
						0, Gravity.BOTTOM);
			} else {
				doForgetPassword(mobile, newPassword);
			}
			TDevice.hideSoftKeyboard(getCurrentFocus());
			break;
		default:
			break;
		}
	}

	public void doForgetPassword(String mobile, String newpassword) {
		// A network type of 0 is treated as no connection, and no request is made.
		if (TDevice.getNetworkType() == 0) {
			AppContext.showToast(getResources().getString(
					R.string.network_offline));
		} else {
			GkztcApi.forgetPassword(mobile, newpassword, new HttpCallBack() {
				@Override
				public void onPreStart() {
					super.onPreStart();
					showWaitDialog();
				}

				@Override
				public void onSuccess(Map<String, String> headers, byte[] t) {
					super.onSuccess(headers, t);
					ResultModel result = JsonUtils.toBean(ResultModel.class, t);
					if (result != null) {
						// The server message is toasted for OK and failed results alike; a result
						// that fails to parse shows nothing.
						if (result.isOK()) {
							setResult(RESULT_OK);
							FindPswActivity.this.finish();
						}
						AppContext.showToast(result.getMsg());
					}
				}

				@Override
				public void onFailure(int errorNo, String strMsg) {
					super.onFailure(errorNo, strMsg);
					// An HTTP failure shows a generic network message rather than strMsg.
					AppContext.showToast(getResources().getString(
							R.string.network_states));
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// Closes the dialog opened in onPreStart.
					hideWaitDialog();
				}
			});

		}
	}

}
