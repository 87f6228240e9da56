/*
 * Shows which third-party accounts (QQ, Sina Weibo, WeChat) are bound to the logged-in user and
 * binds another one on tap. initData reads the saved uid and, if there is one, fetches the bind
 * flags, which initBindState turns into three labels. Tapping a row asks ShareSDK for that
 * platform's user profile. onComplete then maps the platform to a category number, packs the
 * profile into JSON and posts it with the token. A reply with code 0 and go 3 reruns initData, so
 * the labels refresh from the server.
 */
package az.studio.gkztc.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.MyThirdPart;
import az.studio.gkztc.bean.ResultModel;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class BindActivity extends BaseActivity implements View.OnClickListener, PlatformActionListener {
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.sina_bind)
    TextView sinaBind;
    @Bind(R.id.wechat_bind)
    TextView wechatBind;
    @Bind(R.id.qq_bind)
    TextView qqBind;
    @Bind(R.id.qq_bindLayout)
    RelativeLayout qqBindLayout;
    @Bind(R.id.wechat_bindLayout)
    RelativeLayout wechatBindLayout;
    @Bind(R.id.sina_bindLayout)
    RelativeLayout sinaBindLayout;
    private final String TAG = "BindActivity";
    /**
     * Sent as the type argument of every bind request.
     */
    private final String TYPE = "2";
    /**
     * Saved login id, read again on each initData.
     */
    private String uid;

    @Override
    public void initView() {
        // Must run before any ShareSDK.getPlatform call in onClick; it is paired with stopSDK in
        // onDestroy.
        ShareSDK.initSDK(this);
        title.setText(getResources().getString(R.string.bind_account_num));
        // back is not in the @OnClick list, so its listener is set here.
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind;
    }

    @Override
    public void initData() {
        // An empty uid means no login: a toast is shown and the labels keep their layout defaults.
        uid = AppContext.get("uid", "");
        if (uid.equals("")) {
            AppContext.showToast(getResources().getString(R.string.unlogin));
        } else {
            doMyThirdPart(uid);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide animation is applied to the closing screen.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    @OnClick({R.id.sina_bindLayout, R.id.wechat_bindLayout, R.id.qq_bindLayout})
    public void onClick(View view) {
        Platform platform;
        // back is handled here along with the three rows; any other id does nothing.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.sina_bindLayout:
                TLog.log(TAG, "sina " + " is click");
                platform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                platform.SSOSetting(false);
                // The listener must be set before showUser so the result reaches onComplete,
                // onError or onCancel on this activity.
                platform.setPlatformActionListener(this);
                platform.showUser(null);
                break;
            case R.id.wechat_bindLayout:
                TLog.log(TAG, "wechat" + " is click");
                platform = ShareSDK.getPlatform(this, Wechat.NAME);
                platform.SSOSetting(false);
                platform.setPlatformActionListener(this);
                platform.showUser(null);
                break;
            case R.id.qq_bindLayout:
                TLog.log(TAG, "QQ" + " is click");
                platform = ShareSDK.getPlatform(this, QQ.NAME);
                platform.SSOSetting(false);
                platform.setPlatformActionListener(this);
                platform.showUser(null);
                break;
        }

    }

    public void doMyThirdPart(String uid) {
        // With network type 0 the request is skipped and a toast is shown.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_states));
        } else {
            GkztcApi.wbuserMyThirdPart(uid, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    // The wait dialog opens only after the reply arrives and is closed on each
                    // branch below.
                    showWaitDialog();
                    ResultModel<MyThirdPart> result = JsonUtils.toBean(t, new TypeReference<ResultModel<MyThirdPart>>() {
                    });
                    // A null parse result closes the dialog silently; a not-OK result also shows
                    // the server's msg.
                    if (result != null) {
                        if (result.isOK()) {
                            initBindState(result.getData());
                            hideWaitDialog();
                        } else {
                            hideWaitDialog();
                            AppContext.showToast(result.getMsg());
                        }
                    } else {
                        hideWaitDialog();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                }
            });
        }

    }

    public void initBindState(MyThirdPart myThirdPart) {
        // Every label is reset to unbound first, so only flags equal to 1 show as bound and any
        // other value shows unbound.
        setBindState(qqBind, false);
        setBindState(sinaBind, false);
        setBindState(wechatBind, false);
        if (myThirdPart.getQq_bind() == 1)
            setBindState(qqBind, true);
        if (myThirdPart.getWb_bind() == 1)
            setBindState(sinaBind, true);
        if (myThirdPart.getWx_bind() == 1)
            setBindState(wechatBind, true);
    }

    public void setBindState(TextView textView, boolean bind) {
        if (bind) {
            textView.setText(getResources().getString(R.string.bind));
            textView.setBackgroundResource(R.drawable.bind);
            textView.setTextColor(getResources().getColor(R.color.white));
        } else {
            textView.setText(getResources().getString(R.string.unbind));
            textView.setTextColor(getResources().getColor(R.color.app_color));
            textView.setBackgroundResource(R.drawable.unbind);
        }
    }

    /**
     * 授权完成后进行第三方绑定操作
     * @param hashMap The object is an instance of HashMap<String, Object>
     */
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only action code 8 leads to binding; every action ends by making the rows clickable
        // again.
        if (i == 8) {
            PlatformDb platDB = platform.getDb();//获取数平台数据DB
            // A null user id means the profile is not in the platform DB yet, so it is requested
            // again and this method runs once more.
            if (null != platDB.getUserId()) {
                // Category stays 0 for any name other than QQ, SinaWeibo or Wechat; a Wechat
                // login, for instance, sends 3.
                int category = 0;
                if (platDB.getPlatformNname().equals("QQ")) {
                    category = 2;
                } else if (platDB.getPlatformNname().equals("SinaWeibo")) {
                    category = 1;
                } else if (platDB.getPlatformNname().equals("Wechat")) {
                    category = 3;
                }
                String wbuserinfo = getWbUserInfo(platDB);
                // The uid is read again from AppContext rather than taken from the field.
                doLoginThirdPart(category, platDB.getToken(), platDB.getExpiresIn(), platDB.getUserId(),
                        AppContext.get("uid", ""),
                        TYPE, wbuserinfo);
            } else {
                //再次获取第三方用户信息
                platform.showUser(null);
            }
        }
        // Rows are made clickable again after every completion and cancel; onError leaves them
        // unchanged.
        wechatBindLayout.setClickable(true);
        qqBindLayout.setClickable(true);
        sinaBindLayout.setClickable(true);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(Platform platform, int i) {
        wechatBindLayout.setClickable(true);
        qqBindLayout.setClickable(true);
        sinaBindLayout.setClickable(true);
    }

    public String getWbUserInfo(PlatformDb platDB) {
        // Profile fields are copied into one flat JSON object; put with a null value leaves that
        // key out.
        JSONObject wbuserinfo = new JSONObject();
        try {
            wbuserinfo.put("uid", platDB.getUserId());

            wbuserinfo.put("nickname", platDB.getUserName());
            wbuserinfo.put("profileImage", platDB.getUserIcon());
            wbuserinfo.put("gender", platDB.getUserGender());

            wbuserinfo.put("url", platDB.get("url"));
            wbuserinfo.put("aboutMe", platDB.get("aboutMe"));

            wbuserinfo.put("verifyType", platDB.get("verifyType"));
            wbuserinfo.put("verifyReason", platDB.get("verifyReason"));

            wbuserinfo.put("birthday", platDB.get("birthday"));

            wbuserinfo.put("followerCount", platDB.get("followerCount"));
            wbuserinfo.put("firendCount", platDB.get("firendCount"));
            wbuserinfo.put("shareCount", platDB.get("shareCount"));

            wbuserinfo.put("regAt", platDB.get("regAt"));
            wbuserinfo.put("level", platDB.get("level"));

            TLog.log(TAG, wbuserinfo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wbuserinfo.toString();
    }

    //绑定第三方用户到空间
    private void doLoginThirdPart(int category, String accesstoken, long expiresin, String openid,
                                  String uid, String type, String wbuserinfo) {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_states));
        } else {
            GkztcApi.defaultLoginThirdPart(category, accesstoken, String.valueOf(expiresin), openid,
                    uid, type, wbuserinfo, new HttpCallBack() {

                        @Override
                        public void onSuccess(String t) {
                            // This overload receives the body as a string and parses it with
                            // org.json rather than JsonUtils.
                            super.onSuccess(t);
                            TLog.log(TAG, "thirpart:" + t);
                            try {
                                JSONObject jsonObject = new JSONObject(t);
                                // getInt and getString throw JSONException when code or msg is
                                // missing; that is caught below and nothing is shown.
                                int code = jsonObject.getInt("code");
                                String msg = jsonObject.getString("msg");
                                if (code == 0) {
                                    JSONObject dataObject = jsonObject.getJSONObject("data");
                                    // An empty data object is only logged.
                                    if (dataObject.length() > 0) {
                                        int go = dataObject.getInt("go");
                                        // Only go equal to 3 reruns initData to reload the bind
                                        // flags; other values are just logged.
                                        if (go == 3) {
                                            TLog.log(TAG, "The go is " + go);
                                            initData();//绑定账号成功之后，更新UI
                                        } else {
                                            TLog.log(TAG, "The go is " + go);
                                        }
                                    } else {
                                        TLog.log(TAG, "datas length is 0");
                                    }
                                } else {
                                    AppContext.showToast(msg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int errorNo, String strMsg) {
                            super.onFailure(errorNo, strMsg);
                        }
                    });
        }
    }

    /**
     * A message with what 0 and a MyThirdPart as obj updates the labels on the thread that created
     * the activity; other codes are ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initBindState((MyThirdPart) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
}
