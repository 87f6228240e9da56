/*
 * Shows an advertisement image and text for a day passed in the "date" argument and lets the user
 * share it. initData calls requestImg, which asks GkztcApi only when the network type is not 0. On
 * success, requestImg parses the JSON into a ResultModel of SplashBean and turns the show time
 * from seconds into a yyyyMMdd string. It then starts a background thread that saves the image as
 * that string plus ".png", calls save on the ad and renders it with loadUI. mSplashBean is shared
 * by the request callback, loadUI and share, and the two UI methods return early or fall back to
 * defaults while it is still null.
 */
package az.studio.gkztc.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseFragment;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.SplashBean;
import az.studio.gkztc.util.ImageUtils;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

public class AdvertFragment  extends BaseFragment{

    private String TAG = getClass().getName();
    @Bind(R.id.bottom_content)
    LinearLayout bottomLinLay;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.img)
    ImageView img;
    @Bind(R.id.dictum)
    TextView dictum;
    @Bind(R.id.skip)
    TextView share;
    /**
     * Passed to GkztcApi.obtainADImg as its platform, category and history arguments, in that
     * order.
     */
    private final int PLATFORM = 1;
    private final int CATEGORY = 1;
    private final int HISTORY = 0;
    public SplashBean mSplashBean = null;

    /**
     * Left empty when the fragment gets no arguments, and initData then skips the request.
     */
    private String date = "";

    public AdvertFragment() {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments()!=null){

            date = getArguments().getString("date");
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this,view);
        // The skip view is reused as the share button by replacing its label.
        share.setText(getString(R.string.share));
        share.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        if (!date.equals("")&&date.length()>0){
            requestImg(date,PLATFORM,CATEGORY,HISTORY);
        }
    }
    public void loadUI(SplashBean mSplashBean){
        if (mSplashBean!=null) {

            // When the fragment isn't visible, the result stays in mSplashBean but no view is
            // updated here.
            if (isVisible()){
                // The same light gray is used while loading and on error; DiskCacheStrategy.ALL
                // caches both the source and the resized image.
                Glide.with(this).load(mSplashBean.getShowads().getImgurl()).centerCrop().placeholder(new ColorDrawable(Color.rgb(229, 230, 231))).error(new ColorDrawable(Color.rgb(229, 230, 231))).crossFade()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(img);

                // Non-empty text fills both text views and shows the bottom bar; empty text hides
                // the bar and the dictum view.
                if (!mSplashBean.getShowads().getText().equals("")) {
                    text.setText(mSplashBean.getShowads().getText());
                    bottomLinLay.setVisibility(View.VISIBLE);
                    dictum.setText(mSplashBean.getShowads().getText());
                } else {
                    text.setText("");
                    bottomLinLay.setVisibility(View.GONE);
                    dictum.setVisibility(View.GONE);
                }
            }
        }
    }
    @Override
    @OnClick({R.id.skip})
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.skip:

                share();
                break;
        }
    }

    public void share() {
        // The SDK is initialized before the dialog is built and stopped right after show returns.
        ShareSDK.initSDK(getActivity());
        OnekeyShare oks = new OnekeyShare();

        // title标题
        oks.setTitle(getResources().getString(R.string.share_title));
        // Image and text are added only once the ad data with an image URL has loaded; otherwise
        // only the title is shared.
        if (mSplashBean != null && mSplashBean.getShowads().getImgurl() != null) {
            oks.setImageUrl(mSplashBean.getShowads().getImgurl());
            oks.setText(mSplashBean.getShowads().getText());
        }
        // 按平台定制分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform,
                                Platform.ShareParams paramsToShare) {
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setTitle(getString(R.string.car));
                    if (mSplashBean != null && mSplashBean.getShowads().getImgurl() != null) {
                        paramsToShare.setText(mSplashBean.getShowads().getText());
                        paramsToShare.setImageUrl(mSplashBean.getShowads().getImgurl());
                    } else {
                        // Without ad data, Weibo gets a single space as text rather than nothing.
                        paramsToShare.setText(" ");
                    }
                } else if (QZone.NAME.equals(platform.getName())) {
                    paramsToShare.setTitle(getString(R.string.car));

                    paramsToShare.setSite(getString(R.string.car));

                    if (mSplashBean != null && mSplashBean.getShowads().getImgurl() != null) {

                        paramsToShare.setTitleUrl(mSplashBean.getShowads().getImgurl());
                        paramsToShare.setSiteUrl(mSplashBean.getShowads().getImgurl());

                    }
                    if (mSplashBean != null && mSplashBean.getShowads().getImgurl() != null) {
                        paramsToShare.setText(mSplashBean.getShowads().getText());
                        paramsToShare.setImageUrl(mSplashBean.getShowads().getImgurl());
                    } else {
                        paramsToShare.setText(getString(R.string.car));
                    }
                } else if (QQ.NAME.equals(platform.getName())) {
                    if (mSplashBean != null && mSplashBean.getShowads().getImgurl() != null) {
                        paramsToShare.setImageUrl(mSplashBean.getShowads().getImgurl());
                        paramsToShare.setText("");
                        paramsToShare.setTitle("");
                    }
                }
            }
        });

        // 启动分享GUI
        oks.show(getActivity());
        // 停止SDK
        ShareSDK.stopSDK(getActivity());
    }
    public void requestImg(String date,int platform,int category,int history){
        // Network type 0 skips the request entirely and leaves the UI as it is.
        if (TDevice.getNetworkType()!=0){
            GkztcApi.obtainADImg(date, platform, category, history, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);

                    // The TypeReference keeps the generic type so Jackson builds SplashBean as the
                    // data; the cast only restores that type.
                    ResultModel<SplashBean> resultModel = (ResultModel<SplashBean>) JsonUtils.toBean(t,
                            new TypeReference<ResultModel<SplashBean>>() {
                            });
                    if (resultModel!=null && resultModel.isOK()){
                        mSplashBean = resultModel.getData();
                        TLog.log(TAG, "showadstime is  " +  mSplashBean.getShowads().getShowtime());
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        // showtime holds seconds since the epoch as a string, so it is multiplied
                        // by 1000L to get milliseconds, then formatted in the device's default
                        // time zone.
                        String show = formatter.format(new Date(Long.parseLong(mSplashBean.getShowads().getShowtime()) * 1000L));
                        TLog.log(TAG,"in show time is "+show);
                        // The formatted day becomes the image file name used by DownloadThread, so
                        // it must be set before downloadImg reads it.
                        mSplashBean.getShowads().setTime(show);
                        // The download runs on its own thread; save and loadUI run at once without
                        // waiting for it, and Glide loads the image separately from its URL.
                        downloadImg(mSplashBean);
                        mSplashBean.getShowads().save();
                        loadUI(mSplashBean);
                        TLog.log(TAG, resultModel.getCode() + "code");
                    }
                }
            });
        }
    }

    public void downloadImg( SplashBean mSplashBean){
        if (mSplashBean!=null){
            new DownloadThread(mSplashBean.getShowads().getImgurl(),mSplashBean.getShowads().getTime()).start();
            // Logged as soon as the thread starts, not when the download finishes.
            TLog.log(TAG, " Is finish ");
        }

    }
    /**
     * An inner class, so each thread holds a reference to the fragment until run returns; it works
     * off the main thread and touches no views.
     */
    class DownloadThread extends Thread {
        private String url = "";
        private String name = "";
        public DownloadThread(String url,String name){
            this.url = url;
            this.name = name;
        }

        @Override
        public void run() {
            super .run();
            // A null or empty URL does nothing.
            if (this.url!=null&&this.url.length()>0){
                byte[] data = null;
                try {
                    data = ImageUtils.getImage(this.url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Null here means getImage threw or returned nothing, so there is nothing to
                // decode.
                if (data == null) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0,
                        data.length);
                // decodeByteArray returns null for bytes that aren't a decodable image, and such
                // data is dropped.
                if (bitmap != null) {
                    try {
                        // The file is named after the ad's formatted show day, so a later ad for
                        // the same day is saved to the same name.
                        String imgname = name+".png";
                        ImageUtils.saveFile(bitmap, imgname);

                        TLog.log(TAG, "save bitmap success ");
                    } catch (IOException e) {
                        TLog.log(TAG, "save bitmap fail ");
                        e.printStackTrace();
                    }
                    // Recycled whether or not the save succeeded, which frees its pixel memory;
                    // the bitmap is not used afterwards.
                    bitmap.recycle();
                }
            }

        }

    }
}
