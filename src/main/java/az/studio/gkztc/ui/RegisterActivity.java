/*
 * Collects a phone number for registration or password reset. initData reads the "isRegister" and
 * "isThird" flags to choose the title and mode. On "next", isErrorNum checks the number, then
 * VerificationActivity opens with isRegister and phoneNum under request code 4. When that screen
 * returns RESULT_OK, this one passes RESULT_OK on and finishes.
 */
package az.studio.gkztc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;
import butterknife.OnClick;

/**
 * Function : 注册 / 忘记密码 Activity,你可以在该页面输入手机号码
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "RegisterActivity";

    @Bind(R.id.area)
    TextView area;
    @Bind(R.id.area_num)
    TextView areaNum;
    @Bind(R.id.area_ll)
    LinearLayout areaLinLayout;
    @Bind(R.id.phone_et)
    EditText phoneEdit;
    @Bind(R.id.next)
    Button nextBtn;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;

    /**
     * Copied from the extras in initData and sent on to verification.
     */
    private boolean isRegister = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // This local shadows the field, so each branch below copies the value into
        // this.isRegister. A missing key gives false, which means reset mode.
        boolean isRegister = getIntent().getExtras().getBoolean("isRegister");
        if (isRegister) {
            // "isThird" only changes the title, and is read only in register mode.
            if (getIntent().getExtras().getBoolean("isThird")){
                title.setText(getResources().getString(R.string.edit_infomation));
            }else{
                title.setText(getResources().getString(R.string.register));
            }
            this.isRegister = true;
        } else {
            title.setText(getResources().getString(R.string.forget));
            this.isRegister = false;
        }
        TLog.log(TAG, "" + isRegister);
    }

    @Override
    @OnClick({R.id.area_ll, R.id.next})
    public void onClick(View view) {
        // Read on every click, even when it is not used.
        String phoneNum = phoneEdit.getText().toString().trim();
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.next:
                if (!isErrorNum(phoneNum)) {
                    TLog.log(TAG, "" + isRegister);
                    bundle.putBoolean("isRegister", isRegister);
                    bundle.putString("phoneNum", phoneNum);
                    intent.putExtras(bundle);
                    intent.setClass(this, VerificationActivity.class);
                    // Request code 4 must match the check in onActivityResult.
                    startActivityForResult(intent, 4);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                // Hides the keyboard whether or not the number passed the check.
                TDevice.hideSoftKeyboard(getCurrentFocus());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                if (requestCode == 4){
                    // Only RESULT_OK is passed up, without the data intent.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }

    }

    /**
     * Returns true for a bad number and shows a toast. It checks only emptiness and length: a
     * 10-character entry fails, while 11 or more characters pass, digits or not.
     */
    public boolean isErrorNum(String phoneNum) {
        boolean isError = false;
        if (TextUtils.isEmpty(phoneNum)) {
            AppContext.showToast(this.getResources().getString(R.string.phone_number_not_null));
            isError = true;
        }else if (phoneNum.length() < 11){
            AppContext.showToast(this.getResources().getString(R.string.phone_num_error));
            isError = true;
        }
        return isError;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the reverse of the slide used when verification opens.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
