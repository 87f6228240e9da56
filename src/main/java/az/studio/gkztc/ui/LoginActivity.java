/*
 * Runs the login screen: account login with a phone number or username and password, links to
 * registration and password reset, and sign-in through QQ, WeChat or Sina Weibo via ShareSDK.
 * Clicks reach onClick, which either calls the server through GkztcApi or opens RegisterActivity
 * for a result. Third-party sign-in goes from the platform's showUser to onComplete and then
 * doLoginThirdPart, whose reply either finishes login or sends the user to third-party
 * registration. A successful login stores the uid in AppContext before afterLogin, whose synInfo
 * reads it back to push saved school choices and start SynService. After a registration returns,
 * the school picker opens first, and its return closes this screen with RESULT_OK.
 */
package az.studio.gkztc.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.Constants;
import az.studio.gkztc.bean.Login;
import az.studio.gkztc.bean.LoginThirdModel;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.service.SynService;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class LoginActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {

    /**
     * Sent as the type argument of every third-party login request.
     */
    private final String TYPE="1";

    private final int PERMISSION_REQUEST_LOCATION=101;

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.number_et)
    EditText numEdit;
    @Bind(R.id.password_et)
    EditText pswEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.login));
        back.setVisibility(View.VISIBLE);
        // back is not in the @OnClick list, so this registration is what routes its clicks to
        // onClick's R.id.back case.
        back.setOnClickListener(this);
        InputMethodManager inputMethodManager= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard on the number field; the isActive check below only logs whether
        // the input method is active.
        inputMethodManager.showSoftInput(numEdit, InputMethodManager.SHOW_FORCED);
        if(inputMethodManager.isActive()){
            TLog.log(TAG,"true");
        }else {
            TLog.log(TAG,"false");
        }
    }


    @Override
    public void initData() {

    }

    @OnClick({R.id.login,R.id.register_text,R.id.forget_psw_text,R.id.iv_wx_login,R.id.iv_qq_login,R.id.iv_sina_login})
    @Override
    public void onClick(View v) {
        // Both are built on every click but only the two RegisterActivity cases fill and use them.
        Intent intent=new Intent();
        Bundle bundle=new Bundle();
        String text1=numEdit.getText().toString().trim();
        String text2=pswEdit.getText().toString().trim();
        // ShareSDK is initialised on each click so the platform cases below can use it; onDestroy
        // stops it.
        ShareSDK.initSDK(this);
        Platform plat;
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            case R.id.login:
                // isError shows its own toast for an empty account, so this branch only checks the
                // password; both texts were trimmed, so whitespace-only input counts as empty.
                if(!isError(text1)){
                    if(TextUtils.isEmpty(text2)){
                        AppContext.showToast(getResources().getString(R.string.psw_not_null));
                    }else{
                       doLogin(text1,text2);
                    }
                }
                // The keyboard is hidden whether or not validation passed.
                TDevice.hideSoftKeyboard(getCurrentFocus());
                break;
            case R.id.register_text:
                intent.setClass(this,RegisterActivity.class);
                // Request code 4 marks a registration; onActivityResult turns its RESULT_OK into
                // afterRegister.
                bundle.putBoolean("isRegister",true);
                bundle.putBoolean("isThird",false);
                intent.putExtras(bundle);
                startActivityForResult(intent, 4);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.forget_psw_text:
                intent.setClass(this, RegisterActivity.class);
                // Same activity with isRegister false; its RESULT_OK is only logged in
                // onActivityResult.
                bundle.putBoolean("isRegister",false);
                intent.putExtras(bundle);
                startActivityForResult(intent, Constants.FORGET_PSW_REQUEST_CODE);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.iv_qq_login:
                plat=ShareSDK.getPlatform(this,QQ.NAME);
                plat.SSOSetting(false);
                plat.setPlatformActionListener(this);
                // showUser(null) asks the platform for the signed-in user's own profile, and the
                // outcome arrives in onComplete, onError or onCancel.
                plat.showUser(null);
                showWaitDialog();
                break;
            case R.id.iv_wx_login:
                plat=ShareSDK.getPlatform(this,Wechat.NAME);
                plat.SSOSetting(false);
                plat.setPlatformActionListener(this);
                plat.showUser(null);
                showWaitDialog();
                break;
            case R.id.iv_sina_login:
                plat=ShareSDK.getPlatform(this,SinaWeibo.NAME);
                plat.SSOSetting(false);
                plat.setPlatformActionListener(this);
                plat.showUser(null);
                showWaitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code first, then on which request returned.
        switch (resultCode){
            case RESULT_CANCELED:
                // Leaving the school picker, even by cancelling, still reports RESULT_OK to the
                // caller and closes this screen.
                if(requestCode == Constants.REQUEST_SET_SCHOOL_INTO){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case RESULT_OK:
                // 4 comes both from the register link and from a third-party login whose reply had
                // go 1.
                if(requestCode == 4){
                     afterRegister();
                }else if(requestCode == Constants.FORGET_PSW_REQUEST_CODE){
                    TLog.log("FORGET_PSW_REQUEST_CODE");
                }else if(requestCode == Constants.REQUEST_SET_SCHOOL_INTO){
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the initSDK call made in onClick.
        ShareSDK.stopSDK(this);
    }
    /**
     * Returns true and shows a toast only for an empty account text, e.g. "" gives true and "abc"
     * gives false; the format is not checked.
     */
    public boolean isError(String username) {
        boolean isError = false;
        if (TextUtils.isEmpty(username) && username.length() == 0 && username.equals("")) {
            String phoneOrName = getResources().getString(
                    R.string.phone_or_username_not_null);
            AppContext.showToast(phoneOrName);
            isError = true;
        }
        return isError;
    }
    private void doLogin(String phoneNumOrUsername,String password){
        // A network type of 0 is treated as no connection, so no request is sent and only a toast
        // appears.
        if(TDevice.getNetworkType()==0){
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
        }
        else{
            GkztcApi.doLogin(phoneNumOrUsername, password, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    // checkJson tests code == 0 and shows the server's msg otherwise, so only a
                    // zero-code body is parsed into a ResultModel.
                    if(checkJson(t)){
                        ResultModel<Login> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<Login>>(){});

                        if (resultModel != null) {
                            if (resultModel.isOK()) {
                                // The uid must be stored before afterLogin, because synInfo reads
                                // it back from AppContext.
                                AppContext.set("uid", resultModel.getData().getUid());
                                TLog.log(resultModel.getData().getUid());
                                AppContext.showToast(resultModel.getMsg());
                                afterLogin();
                                // Reports success to whichever activity started this one for a
                                // result.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                AppContext.showToast(resultModel.getMsg());
                            }
                        }
                    }else {
                        TLog.log(TAG, "login false ");
                    }
                }

                @Override
                public void onPreStart() {
                    super.onPreStart();
                    // Paired with onFinish, which hides the dialog after success or failure.
                    showWaitDialog();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    TLog.log(TAG, "strMsg" + strMsg);
                    // The server's error text is only logged; the user sees a fixed retry message.
                    AppContext.showToast("请重试");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }
            });
        }
    }

    /**
     * Decodes the body as UTF-8 and returns true only when its JSON has code 0, e.g. {"code":0}
     * gives true. A non-zero code shows msg and returns false, and any exception, such as
     * malformed JSON or a missing code key, is swallowed and also yields false.
     */
    public boolean checkJson(byte[] t) {
        boolean flag=false;
        try {
            String json = new String(t, 0, t.length, "UTF-8");/*将byte[]转为String*/
            JSONObject jsonObject=new JSONObject(json);
            if (jsonObject.getInt("code")==0){
                flag=true;
            }else {
                AppContext.showToast(jsonObject.getString("msg"));
            }
        }catch (Exception e){

        }
        return flag;
    }

    /**
     * pf is the platform code chosen in onComplete (2 QQ, 1 Sina Weibo, 3 WeChat); expirein is
     * sent as its decimal string.
     */
    private void doLoginThirdPart(int pf,String token,long expirein,String tsuid,String username,String type,String info){
        if(TDevice.getNetworkType()==0){
            AppContext.showToast(getResources().getString(R.string.tip_no_internet));
            // The dialog was shown when the platform request started, and no request callback will
            // run on this path to hide it.
            hideWaitDialog();
        }
        else{
            GkztcApi.defaultLoginThirdPart(pf, token, String.valueOf(expirein), tsuid, username, type, info, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    showWaitDialog();
                    ResultModel<LoginThirdModel> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<LoginThirdModel>>() {});
                    if(resultModel!=null){
                        if(resultModel.isOK()){
                            AppContext.showToast(resultModel.getMsg());
                            // go selects the next step: 1 opens third-party registration, 2
                            // completes login; any other value only shows the message above.
                            switch (resultModel.getData().getGo()){
                                case 1:
                                    // tp_id is saved in AppContext before RegisterActivity opens
                                    // with isThird true; its RESULT_OK returns through request
                                    // code 4 to afterRegister.
                                    AppContext.set("tp_id", resultModel.getData().getTp_id());
                                    TLog.log(TAG, "tp_id = " + resultModel.getData().getTp_id());
                                    Intent intent = new Intent();
                                    Bundle bundle = new Bundle();
                                    intent.setClass(LoginActivity.this, RegisterActivity.class);
                                    bundle.putBoolean("isRegister", true);
                                    bundle.putBoolean("isThird", true);
                                    intent.putExtras(bundle);
                                    startActivityForResult(intent, 4);
                                    overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                                    break;
                                case 2:
                                    TLog.log(TAG, resultModel.getData().getUid());
                                    TLog.log(TAG, "SUCCESS");
                                    // As in doLogin, the uid must be stored before afterLogin
                                    // reads it.
                                    AppContext.set("uid",resultModel.getData().getUid());
                                    AppContext.showToast(resultModel.getMsg());
                                    afterLogin();
                                    setResult(RESULT_OK);
                                    finish();
                                    // Uses the same slide-back animation as onBackPressed.
                                    overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                                    break;
                            }
                        }else {
                            AppContext.showToast(resultModel.getMsg());
                        }
                    }
                }

                @Override
                public  void onFinish(){
                    super.onFinish();
                    // Hides the dialog whatever the reply was.
                    hideWaitDialog();
                }
            });
       }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; the cancelled result and the reverse slide animation
        // follow.
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    //第三方回调
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // 8: user info action
        if (i == 8){
            // Holds the token, expiry and profile the platform cached for this user.
            PlatformDb platDB = platform.getDb();
            if(platDB.getUserId()!=null){
                TLog.log(TAG, platDB.getPlatformNname() + "///" + platDB.getExpiresIn() + "///" + platDB.getUserId() + "///" + platDB.getUserName()
                        + "///" + platDB.getUserGender() + "///" + platDB.getUserIcon()+"///"+platDB.getExpiresTime()+"///"+platDB.getPlatformVersion());
                // Maps the platform name to the server's code: QQ 2, SinaWeibo 1, Wechat 3; any
                // other name stays 0.
                int cate=0;
                if(platDB.getPlatformNname().equals("QQ")){
                    cate=2;
                }else if(platDB.getPlatformNname().equals("SinaWeibo")){
                    cate=1;
                }else if(platDB.getPlatformNname().equals("Wechat")){
                    cate=3;
                }
                // The username argument carries whatever uid is already stored, or an empty string
                // when none is.
                doLoginThirdPart(cate,platDB.getToken(),platDB.getExpiresIn(),platDB.getUserId(),AppContext.get("uid",""),TYPE,getWbUserInfo(platDB));
            }else {
                // With no user id yet the profile is requested again, so onComplete is reached
                // once more when that finishes.
                platform.showUser(null);
            }
        }
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Removing the stored authorization makes the next attempt authorize again instead of
        // reusing it.
        platform.removeAccount();
        TLog.log(TAG,"is error");
        hideWaitDialog();
    }

    @Override
    public void onCancel(Platform platform, int i) {
        // The wait dialog shown in onClick must be cleared when the user backs out of
        // authorization.
        hideWaitDialog();
        TLog.log(TAG,"cancel");
    }

    /**
     * Builds the JSON profile sent as info. org.json drops a key whose value is null, so fields
     * the platform lacks are left out, and if a put throws, the keys added so far are still
     * returned.
     */
    public String getWbUserInfo(PlatformDb platDB){
        JSONObject wbuserinfo=new JSONObject();
        try {
            wbuserinfo.put("uid",platDB.getUserId());
            wbuserinfo.put("nickname",platDB.getUserName());
            wbuserinfo.put("profileImage",platDB.getUserIcon());
            wbuserinfo.put("gender",platDB.getUserGender());
            wbuserinfo.put("url",platDB.get("url"));
            wbuserinfo.put("aboutMe",platDB.get("aboutMe"));
            wbuserinfo.put("verifyType",platDB.get("verifyType"));
            wbuserinfo.put("verifyReason",platDB.get("verifyReason"));
            wbuserinfo.put("birthday",platDB.get("birthday"));
            wbuserinfo.put("followerCount",platDB.get("followerCount"));
            wbuserinfo.put("firendCount",platDB.get("firendCount"));
            wbuserinfo.put("shareCount",platDB.get("shareCount"));
            wbuserinfo.put("regAt",platDB.get("regAt"));
            wbuserinfo.put("level",platDB.get("level"));
            TLog.log(TAG, wbuserinfo.toString());
        }catch (Exception e){
            e.printStackTrace();
        }
        return  wbuserinfo.toString();
    }

    //登录成功之后
    public void afterLogin(){
        // The only post-login work is the server sync in synInfo.
        synInfo();

    }

    /**
     * Syncs with the stored uid, then opens the school picker with type 1; its return through
     * REQUEST_SET_SCHOOL_INTO closes this screen.
     */
    public void afterRegister() {
        //注册完成后先进入学校选择界面
        afterLogin();
        Intent intent=new Intent(this,MySchoolActivity.class);
        Bundle bundle=new Bundle();
        bundle.putInt("type",1);
        intent.putExtras(bundle);
        startActivityForResult(intent, Constants.REQUEST_SET_SCHOOL_INTO);
    }

    //发起同步请求
    public void synInfo(){
        // Nothing is synced until a uid is stored, since every request below is keyed by it.
        String uid=AppContext.get("uid","");
        if(!uid.equals("")) {
            // The id stored under this preference key, when present, is pushed as the target
            // school.
            String cid = AppContext.get("pref.widget.target.idealschool.id", "");
            if (!cid.equals("")) {
                // The requests are fired without waiting on each other, and their results are only
                // logged, so a failed sync does not hold up login.
                GkztcApi.setTargetSchool(uid, cid, new HttpCallBack() {
                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                        if (resultModel != null) {
                            if (resultModel.isOK()) {
                                TLog.log(TAG, "目标高校同步成功");
                            } else {
                                TLog.log(TAG, "目标高校同步失败!");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        TLog.log(TAG, "目标高校同步失败!");
                    }
                });
            }
            Map<String, String> dataMap = new HashMap<String, String>();
            // Saved middle-school choices come from preferences; an empty map means none were
            // saved and this request is skipped.
            dataMap = MySchoolActivity.loadSchoolInfoFromPref(dataMap);
            if (dataMap != null && dataMap.size() > 0) {
                // getJPTag derives one more value from the same map, so all fields sent come from
                // one snapshot of the saved choices.
                GkztcApi.collegeSetMiddleSchoolInfo(uid, dataMap.get("province_id"), dataMap.get("city_id"), dataMap.get("district_id"), dataMap.get("school_id"), dataMap.get("gkyear"), dataMap.get("category"), dataMap.get("wenlike"), MySchoolActivity.getJPTag(dataMap), new HttpCallBack() {
                    @Override
                    public void onSuccess(Map<String, String> headers, byte[] t) {
                        super.onSuccess(headers, t);
                        ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                        if (resultModel != null) {
                            if (resultModel.isOK()) {
                                TLog.log(TAG, "同步信息成功");
                            } else {
                                TLog.log(TAG, "同步信息异常");
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        super.onFailure(errorNo, strMsg);
                        TLog.log(TAG, "同步学校信息失败");
                    }
                });
            }
            // SynService starts whenever a uid exists, regardless of whether the two requests
            // above were sent.
            Intent it=new Intent(this, SynService.class);
            startService(it);
        }
    }
}
