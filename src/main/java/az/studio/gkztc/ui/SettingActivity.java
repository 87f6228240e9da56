/*
 * Settings screen that shows the cache size and picture-loading mode and routes each row tap.
 * onClick reads the view id and either opens another screen, toggles a stored preference, clears
 * the cache, switches the theme, checks for updates, opens sharing or starts sign-out. uid from
 * AppContext decides whether the sign-out button is visible, and a successful doLogout clears the
 * stored user data and finishes with RESULT_OK. Preference changes are written to AppContext and
 * then read back to refresh the labels.
 */
package az.studio.gkztc.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.ui.dialog.CommonDialog;
import az.studio.gkztc.util.DialogHelp;
import az.studio.gkztc.util.FileUtil;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.MethodsCompat;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.util.UIHelper;
import az.studio.gkztc.util.UpdateManager;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Map;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.utils.FileUtils;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

   /**
    * Built from the runtime class name, so a subclass would log under its own name.
    */
   private final String TAG=getClass().getName();

    @Bind(R.id.layout)
    LinearLayout layout;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.unload_text)
    TextView unload_text;
    @Bind(R.id.sign_out_btn)
    Button sign_out_btn;
    @Bind(R.id.clear_cache_text)
    TextView clearCacheText;

    /**
     * An empty uid means no user is signed in.
     */
    private String uid="";

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.setting));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        // The size is computed once, when the view is set up. Clearing the cache later only sets
        // the label to "0KB" and does not recount.
        caculateCacheSize();
    }

    /**
     * Sums the internal files and cache directories and, on FROYO or later, the external cache
     * directory and the gkztc folder on the SD card. A total of 0 keeps the "0KB" label, and any
     * other total goes through formatFileSize.
     */
    private void caculateCacheSize(){
        long fileSize = 0;
        String cacheSize = "0KB";
        File filesDir = getFilesDir();//得到应用程序中的那个data下的文件
        File cacheDir = getCacheDir();//得到cache的缓存目录

        fileSize += FileUtil.getDirSize(filesDir);
        fileSize += FileUtil.getDirSize(cacheDir);
        // 2.2版本才有将应用缓存转移到sd卡的功能
        if (AppContext.isMethodsCompat(android.os.Build.VERSION_CODES.FROYO)) {
            File file = MethodsCompat.getExternalCacheDir(this);//得到外部cache目录
            fileSize += FileUtil.getDirSize(file);
            //创建目录加入到目录总大小
            fileSize += FileUtil.getDirSize(new File(FileUtils.getSDCardPath() + File.separator + "gkztc/"));
        }
        if (fileSize > 0)
            cacheSize = FileUtil.formatFileSize(fileSize);//转换为可读的大小
        clearCacheText.setText(cacheSize);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
       uid=AppContext.get("uid","");
       // load_pic defaults to true, so a fresh install shows the default mode. This method runs
       // again after a toggle to refresh the label.
       boolean canLoad=AppContext.get("load_pic",true);
        if(canLoad) {
            unload_text.setText(getResources().getString(R.string.default_model));
        }else{
            unload_text.setText(getResources().getString(R.string.unload_pic_model));
        }

        if(uid.equals("")){
            // INVISIBLE keeps the button's space in the layout. No branch here makes it visible
            // again.
            sign_out_btn.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
    }

    @OnClick({R.id.about_rl,R.id.share_rl,R.id.feed_back_rl,R.id.check_rl,R.id.sign_out_btn,R.id.clear_cache_rl,R.id.bind_share_rl,R.id.font_size_rl,R.id.unload_pic_rl,R.id.item_switch_theme})
    @Override
    public void onClick(View view) {
        // Shared by the feedback and about cases only. The bind and font cases build their own
        // intents.
        Intent intent=new Intent();
          switch (view.getId()){
              case R.id.back:
                  onBackPressed();
              break;
              case R.id.bind_share_rl:
                  Intent intent2=new Intent();
                 intent2.setClass(this,BindActivity.class);
                 startActivity(intent2);
                 overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
              break;
              case R.id.font_size_rl:
                  Intent intent3=new Intent(this,FontActivity.class);
                  startActivity(intent3);
                  overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                  break;
              case R.id.unload_pic_rl:
                  // Flips the stored flag by reading it with the same default true used in
                  // initData, so both places agree on the unset case.
                  boolean canLoad=AppContext.get("load_pic",true);
                  if(canLoad){
                      AppContext.set("load_pic", false);
                  }else{
                      AppContext.set("load_pic", true);
                  }
                  initData();
                  AppContext.showToast(getResources().getString(R.string.change_mode_success));
                  break;

              case R.id.item_switch_theme:
                  switchTheme();
                  break;

              case R.id.clear_cache_rl:
                  // The cache is cleared only when the confirm button is pressed, and the label is
                  // reset without recounting the directories.
                  DialogHelp.getConfirmDialog(this, "是否清空缓存?", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                          UIHelper.clearAppCache(SettingActivity.this);
                          clearCacheText.setText("0KB");
                      }
                  }).show();
              break;

              case R.id.check_rl:
                  onClickUpdate();
                  break;

              case R.id.share_rl:
                  share();
                  break;

              case R.id.feed_back_rl:
                 intent.setClass(this,WBFeedBackActivity.class);
                 startActivity(intent);
                 overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
              break;
              case R.id.about_rl:
                  intent.setClass(this,AboutActivity.class);
                  startActivity(intent);
                  overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                  break;
              case R.id.sign_out_btn:
                  showSignOutDialog(this);
              break;
    }
    }

    /**
     * 切换主题
     */
    private void switchTheme() {
        // Flips the stored night-mode flag, then reads it back to choose the theme. recreate then
        // rebuilds the activity so the chosen theme applies to a fresh layout.
        boolean isNightMode = AppContext.getNightModeSwitch();

        if (isNightMode) {
            AppContext.setNightModeSwitch(false);
        } else {
            AppContext.setNightModeSwitch(true);
        }
        if (AppContext.getNightModeSwitch()) {
            setTheme(R.style.AppBaseTheme_Night);
        } else {
            setTheme(R.style.AppBaseTheme_Light);
        }
        recreate();
    }

    /**
     * The positive button checks uid again at tap time. With no uid, it shows the not-logged-in
     * toast and leaves the dialog open. Otherwise it starts doLogout and dismisses the dialog.
     */
    public void showSignOutDialog(Context mContext){
        final CommonDialog dialog =new CommonDialog(mContext);
        dialog.setTitle("");
        dialog.setMessage(getResources().getString(R.string.sign_out_tips));
        dialog.setNegativeButton(getResources().getString(R.string.cancel),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getResources().getString(R.string.sign_out), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                TLog.log(TAG, "SIN OUT ");
                String uid=AppContext.get("uid","");
                if(uid.equals("")){
                    AppContext.showToast(getResources().getString(R.string.unlogin));
                }else {
                    doLogout(uid);
                    dialog.dismiss();
                }

            }
        });

        dialog.show();
    }

    public void share(){
        // Builds the share sheet with a fixed message and image, using string resources for the
        // title, links and site name.
        OnekeyShare oks=new OnekeyShare();
        oks.setTitle(getResources().getString(R.string.share_title));
        oks.setTitleUrl(getResources().getString(R.string.share_title_url));
        oks.setText("我觉得'高考直通车'App里的很多功能都棒！你可以试一试哦~");
        oks.setUrl(getResources().getString(R.string.share_title_url));
        oks.setImageUrl("http://app.sample-site.example/img/icon.png");
        oks.setSite(getString(R.string.car));
        oks.setSiteUrl(getResources().getString(R.string.share_title_url));
        oks.show(this);
    }

    /**
     * When offline (network type 0) only a toast appears. Otherwise the wait dialog opens at
     * request start and is hidden in onFinish rather than in each result branch.
     */
    public void doLogout(String uid){
        if(TDevice.getNetworkType() == 0){
            AppContext.showToast(getResources().getString(R.string.network_states));
        }else{
            GkztcApi.logout(uid, new HttpCallBack() {

                @Override
                public void onPreStart()
                {
                    super.onPreStart();
                    showWaitDialog();
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel result = JsonUtils.toBean(ResultModel.class, t);
                    if (result != null) {
                        // An OK result clears the uid, the two widget preference keys and
                        // nickname, so the next initData treats the user as signed out. RESULT_OK
                        // then tells the caller. A not-OK result only shows the server message.
                        if (result.isOK()) {
                            MobclickAgent.onProfileSignOff();
                            AppContext.set("uid","");
                            AppContext.set("pref.widget.target.idealschool","");//清除供widget读取的数据
                            AppContext.set("pref.widget.target.idealschool.id","");
                            AppContext.set("nickname","");
                            AppContext.showToast(result.getMsg());
                            setResult(RESULT_OK);
                            finish();
                         } else {
                            AppContext.showToast(result.getMsg());

                        }

                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // A failed request shows the same network toast used for the offline case.
                    AppContext.showToast(getResources().getString(R.string.network_states));
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    hideWaitDialog();
                }
            });
        }
    }

    private void onClickUpdate() {
        // Creating the manager and calling checkUpdate starts the check. The true flag is passed
        // through as given.
        UpdateManager updateManager = new UpdateManager(this, true);
        updateManager.checkUpdate();
    }

}
