/*
 * Registration screen that checks a username with the server, then registers and links the device
 * for push messages. When the username field loses focus, the name is sent for checking. The reply
 * is posted to UIHandler, which updates the red tip text, and flag and verifiedName record the
 * last accepted name. Tapping register needs a non-blank password and a name equal to the last
 * accepted one. It then runs a chain: doRegister stores the returned uid, bindJPAlias sets the
 * push alias from it, and bindJPush sends uid, registration id and alias to the server, finishing
 * with RESULT_OK. The wait dialog opens when the register request starts and is hidden wherever
 * the chain stops.
 */
package az.studio.gkztc.ui;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class SetInfomationActivity extends BaseActivity implements View.OnClickListener,View.OnFocusChangeListener{

    /**
     * Message codes handled by UIHandler. TIPS shows the "can use" text, IS_INUSE shows the server
     * message carried in msg.obj, and DEFAULT restores the default hint.
     */
    public static final int REFRESH_USERNAME_TIPS=101;
    public static final int REFRESH_USERNAME_IS_INUSE=102;
    public static final int REFRESH_USERNAME_DEFAULT=103;
    @Bind(R.id.password)
    EditText passWord;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.user_tips)
    TextView user_tips;
    @Bind(R.id.user_name)
    EditText userName;


    /**
     * Created during construction, so the handler runs messages on the thread that builds the
     * activity, which is where the views may be touched.
     */
    private UIHandler mUIHandler=new UIHandler(this);
    /**
     * True only after the last check the server answered said OK. A not-OK answer sets it false,
     * while an unparsable reply or a request failure leaves it unchanged.
     */
    private boolean  flag=false;
    /** The username that the last OK check was made for. */
    private String verifiedName=null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_infomation;
    }

    @Override
    public void initView() {
        title.setText(getString(R.string.set_username));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Losing focus on the username field is the only thing that starts a username check.
        userName.setOnFocusChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    /**
     * Static and holding the activity only weakly, so messages still queued do not keep a finished
     * activity from being collected.
     */
    static class  UIHandler extends Handler{

        WeakReference<SetInfomationActivity> mActivity=null;
        public UIHandler(SetInfomationActivity activity){
            mActivity=new WeakReference<SetInfomationActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case REFRESH_USERNAME_TIPS:
                    mActivity.get().user_tips.setText(mActivity.get().getString(R.string.can_use_this_username));
                break;
                case REFRESH_USERNAME_IS_INUSE:
                    mActivity.get().user_tips.setText((CharSequence)msg.obj);
                break;
                case REFRESH_USERNAME_DEFAULT:
                    mActivity.get().user_tips.setText(mActivity.get().getString(R.string.set_users_tips1));
                    break;
            }
            // Runs after the switch for every message, so even the "can use" text is shown in red.
            mActivity.get().user_tips.setTextColor(Color.RED);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mUIHandler.removeMessages(REFRESH_USERNAME_IS_INUSE);
        mUIHandler.removeMessages(REFRESH_USERNAME_TIPS);
        mUIHandler.removeMessages(REFRESH_USERNAME_DEFAULT);
        // Passing null removes every pending message and callback, so no tip update reaches the
        // views after destruction.
        mUIHandler.removeCallbacksAndMessages(null);
    }

    /**
     * A network type of 0 is treated as offline: only a toast appears and no request is sent, so
     * no wait dialog is open to hide.
     */
    public void doRegister(String username,String password,String mobile,String tp_id){
        if(TDevice.getNetworkType() == 0){
            AppContext.showToast(getResources().getString(R.string.network_states));
        }else{
            GkztcApi.register(username, password, mobile, tp_id, new HttpCallBack() {

                @Override
                public void onPreStart()
                {
                    super.onPreStart();
                    // The wait dialog stays up through the alias and bind steps. It is hidden on
                    // failure, on a refused register, in bindJPush or in bindJPAlias on alias failure.
                    showWaitDialog();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    hideWaitDialog();
                }

                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject object=new JSONObject(t);
                        // code, msg and data.uid are read with the throwing getters, so a reply
                        // missing any of them goes to the catch block, which shows a retry toast
                        // and hides the dialog.
                        int code=object.getInt("code");
                        TLog.log("test",code+"");
                        String msg=object.getString("msg");
                        TLog.log("test",msg);
                        TLog.log("test",object.optString("data"));
                        if(code==0){
                            String uid=object.getJSONObject("data").getString("uid");
                            // The uid must be stored before bindJPAlias runs, because that method
                            // reads it back from AppContext rather than taking a parameter.
                            AppContext.set("uid",uid);
                            TLog.log("test",uid);
                            AppContext.showToast("恭喜你，注册成功！");
                            // The wait dialog is left open here. bindJPAlias or bindJPush closes
                            // it later.
                            bindJPAlias();
                        }else{
                            AppContext.showToast(msg);
                            hideWaitDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppContext.showToast("请重试");
                        hideWaitDialog();
                    }
                }
            });

        }
    }

    public void  doVerifyUseranme(String username){
        if(TDevice.getNetworkType() == 0){
            AppContext.showToast(getResources().getString(R.string.network_states));
        }else{
            // Captured so verifiedName records the name actually sent. For example, if the user
            // checks "amy" and then edits the field to "amy2", the stored "amy" no longer matches
            // and register is refused.
            final String checkedName=username;
            GkztcApi.verifyUsername(username, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel result = JsonUtils.toBean(ResultModel.class, t);
                    // A reply that JsonUtils cannot turn into a ResultModel sends no message and
                    // leaves flag and verifiedName as they were.
                    if (result != null) {
                       Message msg=mUIHandler.obtainMessage();
                        if(result.isOK()){
                            msg.what=REFRESH_USERNAME_TIPS;
                            mUIHandler.sendMessage(msg);
                            verifiedName=checkedName;
                            flag=true;
                        }else{
                            msg.what=REFRESH_USERNAME_IS_INUSE;
                            msg.obj=result.getMsg();
                            mUIHandler.sendMessage(msg);
                            // verifiedName keeps its old value here. Clearing flag alone is enough
                            // to block register.
                            flag=false;
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    // A failed request only calls super, so the tip text and flag keep their
                    // earlier state.
                    super.onFailure(errorNo, strMsg);
                }
            });

        }


    }
    /**
     * Last step of the register chain. Only an OK result sets RESULT_OK, records the sign-in under
     * uid and finishes. An offline device, a failure, a null result or a not-OK result hides the
     * dialog and leaves the user on this screen.
     */
    private void bindJPush(final String uid,String jp_regid,String  jp_alias){
        if(TDevice.getNetworkType() == 0){
            AppContext.showToast(getResources().getString(R.string.network_states));
            hideWaitDialog();
        }else{
            GkztcApi.bindJPush(uid, jp_regid, jp_alias, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    ResultModel result=JsonUtils.toBean(ResultModel.class,t);
                    TLog.log(TAG,"IS OK");
                    // Hidden before the result is examined, so any response that arrives ends the
                    // wait.
                    hideWaitDialog();
                    if(result != null){
                        if(result.isOK()){
                            setResult(RESULT_OK);
                            MobclickAgent.onProfileSignIn(uid);
                            finish();
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    hideWaitDialog();
                }
            });
        }
    }

    public void bindJPAlias(){
        // Reads the uid saved by doRegister. If it is missing, the empty default gives the alias
        // "u". A uid of 42 gives "u42".
        final String uid=AppContext.get("uid","");
        final String alias="u"+uid;//别名格式为 u+uid

        JPushInterface.setAlias(this, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                // A result code of 0 means the alias was set. Only then is the server link made,
                // with the registration id read at that moment. Any other code ends the chain with
                // a retry toast.
                if(i==0){
                    bindJPush(uid,JPushInterface.getRegistrationID(SetInfomationActivity.this),alias);//绑定成功后再绑定这个哥们唯一标示jp_regid(设备的静态Id)和jp_alias（绑定的别名）
                }else{
                    AppContext.showToast("请重试");
                    hideWaitDialog();
                }
            }
        });
    }

    /**
     * Only register_btn reaches here through the ButterKnife binding. The back view gets this
     * listener directly in initView.
     */
    @OnClick(R.id.register_btn)
    @Override
    public void onClick(View view) {
        // Both fields are read and trimmed on every click, including back, though only the
        // register case uses them.
        String usersName=userName.getText().toString().trim();
        String psw=passWord.getText().toString().trim();
        switch (view.getId()){
            case R.id.back:
                onBackPressed();
            break;
            case R.id.register_btn:
                if(TextUtils.isEmpty(usersName)){
                    AppContext.showToast(getResources().getString(R.string.usersname_not_null));
                }else if(TextUtils.isEmpty(psw)){
                    AppContext.showToast(getResources().getString(R.string.psw_not_null));
                }else {
                    // Both checks are needed: flag alone would accept a name edited after a
                    // successful check, and the name match alone would accept a name the server
                    // later reported as in use.
                    if(flag && usersName.equals(verifiedName)){
                        // The launching intent must carry extras with phoneNum. It becomes the
                        // mobile argument, and tp_id comes from AppContext with an empty default.
                        String phoneNum=getIntent().getExtras().getString("phoneNum");
                        doRegister(usersName, psw, phoneNum, AppContext.get("tp_id", ""));
                    }else{
                        AppContext.showToast(getResources().getString(R.string.check_username));
                    }
                }
                // The keyboard is hidden after every register tap, whether or not validation
                // passed.
                TDevice.hideSoftKeyboard(this.getCurrentFocus());
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Fires only when focus is lost and the trimmed text is not empty. Gaining focus, or
        // leaving a blank field, starts no check and leaves flag unchanged.
        if((!hasFocus)&&!(userName.getText().toString().trim()).equals("") ){
            doVerifyUseranme(userName.getText().toString().trim());
        }
    }
}
