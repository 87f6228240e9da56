/*
 * Feedback screen: the user types into a box sized to a third of the window height and taps the
 * confirm text in the title bar to send. onClick rejects blank text. Otherwise it gathers the user
 * id, the OS release, the device model and the app version, and passes them to submitAdvise.
 * submitAdvise posts them through GkztcApi and closes the screen when the server reports success.
 */
package az.studio.gkztc.ui;

import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.util.BaseTools;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;

import java.io.File;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 应用反馈界面
 */
public class WBFeedBackActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.feed_back_ll)
    LinearLayout feedBackLayout;
    @Bind(R.id.feed_back_content)
    EditText feedBackContent;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.right_text)
    TextView ensure;


    /**
     * Window size in pixels, read in initView and used only to size the input area.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }


    @Override
    public void initView() {
        mScreenWidth = BaseTools.getWindowsWidth(this);
        mScreenHeight = BaseTools.getWindowsHeight(this);
        // Clears any compound drawables on the confirm text so only its label shows.
        ensure.setCompoundDrawables(null, null, null, null);
        back.setOnClickListener(this);
        ensure.setOnClickListener(this);

        back.setVisibility(View.VISIBLE);
        ensure.setVisibility(View.VISIBLE);

        // 设置输入框的高度为三分之一屏幕高度
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) feedBackLayout
                .getLayoutParams();
        lp.width = mScreenWidth;
        // This is integer division, so a 1920-pixel-tall window gives a 640-pixel-high input area,
        // while the width fills the whole window.
        lp.height = mScreenHeight / 3;
        feedBackLayout.setLayoutParams(lp);

    }

    @Override
    public void initData() {
        ensure.setText(getResources().getString(R.string.ensure));
        title.setText(getResources().getString(R.string.feek_back));
    }

    // 返回时添加退出动画
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so this exit uses the slide-left-in, slide-right-out
        // animation instead of the default; back taps in onClick also come through here.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_text:
                //如果内容为空就不提交
                TLog.log(getClass().getName(), "right_text-->click");
                // Whitespace-only text counts as empty and only shows the tips3 toast.
                if (!feedBackContent.getText().toString().trim().equals("")){
                    // uid falls back to an empty string when none is stored.
                    String uid = AppContext.get("uid","");
                    int  ostype = 2 ;
                    String system_version = android.os.Build.VERSION.RELEASE;
                    String phone_name = android.os.Build.MODEL;
                    int version_code = AppContext.getInstance().getPackageInfo().versionCode;
                    String version_name = AppContext.getInstance().getPackageInfo().versionName;
                    TLog.log(TAG,ostype+"/"+system_version+"/"+phone_name+"/"+version_name+"/"+version_code);
                    // The content is trimmed again for sending, and null is passed for the image.
                    submitAdvise(uid, feedBackContent.getText().toString().trim(), null, ostype, system_version, phone_name, version_name, version_code);

                }else {
                    AppContext.showToast(getResources().getString(R.string.tips3));
                }
                // The keyboard is hidden on both the send path and the empty-text path.
                TDevice.hideSoftKeyboard(getCurrentFocus());
                break;
        }
    }

    /**
     * Joins the OS name, Android release, device model and app version name into one line; if the
     * package lookup throws, the version part stays empty.
     */
    public String getSystemInfo() {
        PackageManager manager = this.getPackageManager();
        String appVersion = "";
        try {
            appVersion = manager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 手机型号
        String mobilePhone = "" + Build.MODEL;
        // Android版本号
        String androidVersion = "" + Build.VERSION.RELEASE;
        String advise = "系统 ：Android," + "Android 版本号 ： " + androidVersion + "," + "手机型号 ： " + mobilePhone + ","
                + "App版本号 ：" + appVersion;
        TLog.log(TAG, advise);
        return advise;
    }

    public void submitAdvise(String uid, String content, File image, int ostype, String system_version,
                             String phone_name, String version_name, int version_code) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_offline));

        } else {
            GkztcApi.submitAdvise(uid, content, image, ostype, system_version, phone_name, version_name, version_code, new HttpCallBack() {

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel rm = JsonUtils.toBean(ResultModel.class, t);
                    // A body that does not parse ends here without any toast, and the screen stays
                    // open.
                    if (rm == null) {
                        return;
                    }
                    if (rm.isOK()) {
                        // On success the activity is finished first and the toast is shown after;
                        // a response that is not OK leaves the screen open with no message.
                        finish();
                        AppContext.showToast("反馈成功");
                        hideWaitDialog();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // Any transport failure shows a generic failure toast, and the typed text
                    // stays in place for another try.
                    AppContext.showToast("反馈失败");
                }

            });
        }


    }


}
