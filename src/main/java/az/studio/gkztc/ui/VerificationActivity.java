/*
 * Screen where a user requests a phone verification code by SMS or voice and then submits it, for
 * registration or for password recovery depending on the isRegister extra. initView reads the
 * phone number and mode from the launching intent. onClick sends the get-code and voice buttons to
 * obtainVerifyCode and the next button to checkInfos, passing the REGISTER or FORGET category each
 * time. A successful send starts a TimeCountUtil on the get-code button with uiHandler, whose one
 * handled message reveals the voice option. A successful check opens the next screen with request
 * code 4, and onActivityResult closes this screen with RESULT_OK once that screen succeeds.
 */
package az.studio.gkztc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.AsyncHttpHelp;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.Constants;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.util.TimeCountUtil;

import butterknife.Bind;
import butterknife.OnClick;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 验证码界面，用于注册或找回密码时获取并校验手机验证码
 */
public class VerificationActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.code_tips)
    TextView codeTips;
    @Bind(R.id.phone_num)
    TextView phoneNum;
    @Bind(R.id.code)
    EditText codeEdit;
    @Bind(R.id.get_code)
    Button getCodeBtn;
    @Bind(R.id.voice)
    TextView voice;

    /**
     * Message what value that UIHandler answers by making the voice button visible.
     */
    public static final int SET_OBTAIN_VOICE_CODE_VISIBLE = 401;

    /**
     * SMS and VOICE are passed as the type argument, and REGISTER and FORGET as the category
     * argument; their values overlap, so only the argument position tells them apart.
     */
    public static final int SMS = 1;
    public static final int VOICE = 2;
    public static final int REGISTER = 1;
    public static final int FORGET = 2;

    /**
     * Both are filled once from the intent extras in initView and read by every later request.
     */
    private String phoneNumber = "";
    private boolean isRegister = false;
    //收到消息时显示语音验证码入口
    public UIHandler uiHandler = new UIHandler(this);

    /**
     * It is static and holds only a weak reference, so a queued message does not keep a destroyed
     * activity alive; onDestroy also drops pending messages.
     */
    public static class UIHandler extends Handler {
        WeakReference<VerificationActivity> mActivity;

        public UIHandler(VerificationActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_OBTAIN_VOICE_CODE_VISIBLE:
                    // Checking isFinishing keeps the handler off the views of a closing activity;
                    // messages with any other what value fall through the switch and do nothing.
                    if (!mActivity.get().isFinishing()) {
                        mActivity.get().voice.setVisibility(View.VISIBLE);
                    } else {
                        TLog.log("Verification", "activity is finish");
                    }
                    break;
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_verify;
    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.obtain_verify_code));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        // The launching intent must carry extras; phoneNum is cast to String, and getBoolean
        // returns false when isRegister is absent, which selects the forget-password flow.
        phoneNumber = (String) getIntent().getExtras().get("phoneNum");
        isRegister = getIntent().getExtras().getBoolean("isRegister");
        TLog.log(TAG, isRegister + "test");
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // removeCallbacksAndMessages(null) clears everything still queued on this handler, so no
        // voice-visibility message is delivered after teardown.
        uiHandler.removeMessages(SET_OBTAIN_VOICE_CODE_VISIBLE);
        uiHandler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.get_code, R.id.voice, R.id.next})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.next:
                // Leading and trailing spaces are trimmed before the code is sent to the server
                // for checking.
                String verifyCode = codeEdit.getText().toString().trim();
                if (isRegister) {
                    checkInfos(phoneNumber, verifyCode, REGISTER);
                } else {
                    checkInfos(phoneNumber, verifyCode, FORGET);
                }
                // The keyboard is hidden as soon as the check request is started, not when it
                // completes.
                TDevice.hideSoftKeyboard(getCurrentFocus());
                break;
            case R.id.get_code:
                if (isRegister) {
                    TLog.log(TAG, isRegister + "register");
                    obtainVerifyCode(phoneNumber, SMS, REGISTER);
                } else {
                    TLog.log(TAG, isRegister + "forget");
                    obtainVerifyCode(phoneNumber, SMS, FORGET);
                }
                break;
            case R.id.voice:
                TLog.log(TAG, "get voice code ");
                if (isRegister) {
                    TLog.log(TAG, isRegister + "register");
                    obtainVerifyCode(phoneNumber, VOICE, REGISTER);

                } else {
                    TLog.log(TAG, isRegister + "forget");
                    obtainVerifyCode(phoneNumber, VOICE, FORGET);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                // 4 is the request code that checkInfos uses for both follow-up screens, so a
                // success from either the registration or the password screen closes this one and
                // passes RESULT_OK back to the caller.
                if (requestCode == 4) {
                    setResult(RESULT_OK);
                    finish();
                } else if (requestCode == Constants.FORGET_PSW_REQUEST_CODE) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            // A cancelled follow-up screen is only logged, which leaves the user on this screen to
            // retry.
            case RESULT_CANCELED:
                if (requestCode == 4) {
                    TLog.log(TAG, "base result canceled");
                } else if (requestCode == Constants.FORGET_PSW_REQUEST_CODE) {
                    TLog.log(TAG, "forget result_canceled");
                }
                break;
        }
    }


    /**
     * 获取验证码
     *
     * @param mobile   手机号
     * @param type     验证码消息方式 1:短信 2:语音
     * @param category 验证码类型 1:注册 2:忘记密码
     */
    public void obtainVerifyCode(String mobile, int type, int category) {
        // A network type of 0 is treated as offline: only a toast is shown and no request is sent.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_offline));
        } else {
            GkztcApi.requestVerifyCode(mobile, type, category, new HttpCallBack() {

                @Override
                public void onPreStart() {
                    super.onPreStart();
                    // The tip and the phone number are filled in before the request, so they
                    // appear even if sending fails.
                    codeTips.setText(getResources().getString(R.string.code_send_to));
                    phoneNum.setText(phoneNumber);
                    showWaitDialog();

                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] body) {
                    super.onSuccess(headers, body);
                    // The Set-Cookie header is stored before the body is parsed, so it is kept
                    // even when the response reports an error or cannot be parsed.
                    AsyncHttpHelp.setmCookies(headers.get("Set-Cookie"));
                    ResultModel rm = JsonUtils.toBean(ResultModel.class, body);
                    // A body that does not parse yields null and the response is dropped without a
                    // message; the dialog is still closed in onFinish.
                    if (rm != null) {
                        if (rm.isOK()) {

                            // A new TimeCountUtil is built on every successful send and given the
                            // get-code button and uiHandler; this is the only place the screen
                            // hands its handler out.
                            TimeCountUtil timeCountUtil = new TimeCountUtil(VerificationActivity.this,
                                    60 * 1000, 1000, getCodeBtn, uiHandler);
                            timeCountUtil.start();
                            AppContext.showToast(getResources().getString(R.string.send_verify_code_success));
                        } else {
                            AppContext.showToast(rm.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Closes the wait dialog opened in onPreStart.
                    hideWaitDialog();
                }
            });
        }

    }


    /**
     * 核对输入是否正确
     *
     * @param mobile     手机号
     * @param verifyCode 验证码
     * @param category   验证码类型
     */
    public void checkInfos(String mobile, String verifyCode, int category) {
        if (TDevice.getNetworkType() == 0) {
            showToast(getResources().getString(R.string.network_states), Toast.LENGTH_SHORT, Gravity.BOTTOM);
        } else {
            GkztcApi.verifyMobileCode(mobile, verifyCode, category, new HttpCallBack() {

                @Override
                public void onPreStart() {
                    super.onPreStart();
                    showWaitDialog();
                }

                @Override//返回的是Map和byte[]数组
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel rm = JsonUtils.toBean(ResultModel.class, t);
                    if (rm != null) {
                        TLog.log(TAG, "" + isRegister);
                        if (rm.isOK()) {
                            Intent intent = new Intent();
                            // The original extras, including phoneNum and isRegister, are
                            // forwarded unchanged so the next screen gets the same number and
                            // flow.
                            Bundle bundle = getIntent().getExtras();
                            intent.putExtras(bundle);
                            if (isRegister) {
                                intent.setClass(VerificationActivity.this, SetInfomationActivity.class);
                                // Both branches use request code 4, which onActivityResult checks
                                // so it can finish this screen on success.
                                startActivityForResult(intent, 4);
                            } else {
                                intent.setClass(VerificationActivity.this, FindPswActivity.class);
                                startActivityForResult(intent, 4);
                            }
                            // This must follow startActivityForResult so the slide animation
                            // applies to that transition.
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        } else {
                            AppContext.showToast(rm.getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }
            });
        }
    }

}
