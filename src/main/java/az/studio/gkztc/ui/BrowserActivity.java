/*
 * Hosts an in-app web browser. The url in the intent extras is loaded into the WebView and also
 * sent off to be shortened for sharing. initData relies on the WebView settings, clients and touch
 * handling that initView sets up. The two client classes forward page events to the protected
 * hooks, which update current_url, current_title, the progress bar and cookies. Those fields, plus
 * shareURL once shortening succeeds, feed share(). A double tap slides the bottom toolbar in or
 * out, and its buttons go back, go forward, reload, or hand the page to the system browser.
 */
package az.studio.gkztc.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.ShortenUrlBean;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.KJHttp;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 内置浏览器
 *
 */

public class BrowserActivity extends az.studio.gkztc.base.BaseActivity implements View.OnClickListener {
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.mWebView)
    WebView mWebView;
    private CookieManager cookie;
    @Bind(R.id.browser_back)
    ImageView browser_back;
    @Bind(R.id.browser_forward)
    ImageView browser_forward;
    @Bind(R.id.browser_refresh)
    ImageView browser_refresh;
    @Bind(R.id.browser_system_browser)
    ImageView browser_system_browser;
    @Bind(R.id.browser_bottom)
    LinearLayout mLayoutBottom;
    @Bind(R.id.right_text)
    TextView share;
    private Animation animBottomIn;
    private Animation animBottomOut;
    private GestureDetector mGestureDetector;
    /**
     * The parity of currIndex tracks the toolbar state, where odd means shown. The first double
     * tap (1, odd) slides the bar out, and the next (2, even) slides it back in.
     */
    private int currIndex = 1;
    private final String TAG = getClass().getName();
    /**
     * Url placed in the share text. It starts as the intent url and is replaced by the short form
     * when the shortening request reports success.
     */
    private String shareURL;
    @Bind(R.id.progress)
    ProgressBar mProgress;
    /**
     * Page currently shown. It is updated on each link navigation and each page finish, and it is
     * read by share() and the system-browser button.
     */
    private String current_url = "http://app.studyportal.example";
    private String current_title = "高考直通车";
    private Context mContext = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public void initView() {
        mContext = this;
        // The right_text view serves as the share button, with the share icon drawn to the right
        // of its text.
        share.setVisibility(View.VISIBLE);
        Drawable img = getResources().getDrawable(R.drawable.share_light_height);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());//必须设置图片大小，否则不显示
        share.setCompoundDrawables(null, null, img, null);//画在右边
        share.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title.setVisibility(View.VISIBLE);
        // The WebView setup is skipped when the activity is already finishing, and initData checks
        // the same flag before loading.
        if (!this.isFinishing()) {
            initWebView();
        }
        initBarAnim();
        browser_back.setOnClickListener(this);
        browser_forward.setOnClickListener(this);
        browser_refresh.setOnClickListener(this);
        browser_system_browser.setOnClickListener(this);
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        // When the detector reports an event as handled, the WebView does not receive it. Other
        // touches still reach the page, so scrolling and taps keep working.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

    }

    @Override
    public void initData() {
        // Types 0 and 1 both take the same branch. Any other type leaves shareURL null until
        // shortening succeeds.
        if (getIntent().getExtras().getInt("type") == 1) {
            shareURL = getIntent().getExtras().getString("url");
        } else if (getIntent().getExtras().getInt("type") == 0) {
            shareURL = getIntent().getExtras().getString("url");
        }
        current_url = getIntent().getExtras().getString("url");
        // A null or empty url skips loading, but shortenURL below is still called with it.
        if (current_url != null && !current_url.isEmpty() && !this.isFinishing()) {
            mWebView.loadUrl(current_url);
        }
        TLog.log(TAG, "It's current_url " + current_url);
        TLog.log(TAG, "It's shareUrl  " + shareURL);
        // The request completes later, so share() uses the long url until the callback stores the
        // short one.
        shortenURL(current_url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView's own pause and resume are tied to the activity's, so its page processing
        // follows the activity in and out of the foreground.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null)
            mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 初始化WebView
     */
    private void initWebView() {
        // 解决Cookie跨域
        cookie = CookieManager.getInstance();
        // The cache mode set below serves any cached copy, even an expired one, before going to
        // the network.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setUseWideViewPort(true);
        // setSupportZoom
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.setDomStorageEnabled(true);// 设置是否使用H5新增的sessionStorage
        // 支持js
        webSettings.setJavaScriptEnabled(true);
        //设置缓存
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // setDisplayZoomControls exists from API 11. Pinch zoom stays enabled while the on-screen
        // zoom buttons are hidden.
        if (Build.VERSION.SDK_INT >= 11) {
            webSettings.setPluginState(WebSettings.PluginState.ON);// 开启插件支持
            webSettings.setDisplayZoomControls(false);// 隐藏webview缩放按钮
        }
        // Both clients route page events into the hooks further down. They must be set before
        // initData's loadUrl so that the first page's progress and title are tracked.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
    }

    private void initBarAnim() {
        animBottomIn = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_in);
        animBottomOut = AnimationUtils.loadAnimation(this, R.anim.anim_bottom_out);

        // The in-animation makes the bar visible only when it ends, and the out-animation sets it
        // to GONE only after it ends. The bar therefore stays laid out while it slides.
        animBottomIn.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                mLayoutBottom.setVisibility(View.VISIBLE);
            }

        });

        animBottomOut.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {

                mLayoutBottom.setVisibility(View.GONE);
            }
        });
    }


    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        public boolean onDoubleTap(MotionEvent e) {
            if (currIndex % 2 == 0) {
                currIndex++;
                mLayoutBottom.startAnimation(animBottomIn);
            } else {
                currIndex++;
                mLayoutBottom.startAnimation(animBottomOut);
            }
            // The superclass returns false, so the double tap is not reported as consumed.
            return super.onDoubleTap(e);
        }
    }

    @SuppressWarnings("deprecation")
    private class MyWebViewClient extends WebViewClient {

        /**
         * Runs the loading hook, which shows the progress bar and sets the cookie, then returns
         * the default decision so the WebView loads the url itself. current_url is updated here,
         * ahead of onPageFinished.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            onUrlLoading(view, url);
            boolean superBool = super.shouldOverrideUrlLoading(view, url);
            current_url = url;
            return superBool;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Exceptions from the hook are printed and swallowed, so they never propagate into the
            // WebView callback.
            try {
                onUrlFinished(view, url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            onWebTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            onWebIcon(view, icon);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only progress above 90 hides the bar; exactly 90 still shows it. onUrlFinished also
            // hides the bar when the page completes.
            if (newProgress > 90) {
                mProgress.setVisibility(View.GONE);
            }
        }

    }

    protected void onUrlLoading(WebView view, String url) {
        mProgress.setVisibility(View.VISIBLE);
        // The app's stored cookie string is set only for the site's own hosts, so other domains
        // never receive it.
        if (isSiteUrl(url)) {
            cookie.setCookie(url, AppContext.getInstance().getProperty("cookie"));
        }
    }

    /**
     * Compares the host case-insensitively with the site host and accepts an exact match or a
     * subdomain. For a site host of a.b, "A.B" and "x.a.b" match, but "xa.b" does not, because the
     * suffix check includes the leading dot.
     */
    private boolean isSiteUrl(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        String siteHost = Uri.parse("http://app.studyportal.example").getHost();
        // Urls with no host part, such as data urls, return false here.
        if (host == null || siteHost == null) {
            return false;
        }
        host = host.toLowerCase();
        siteHost = siteHost.toLowerCase();
        return host.equals(siteHost) || host.endsWith("." + siteHost);
    }

    protected void onUrlFinished(WebView view, String url) {
        current_url = url;
        mProgress.setVisibility(View.GONE);

    }

    /**
     * The title argument shadows the TextView field, so the text is read from mWebView and written
     * through this.title.
     */
    protected void onWebTitle(WebView view, String title) {
        if (mWebView != null) {
            current_title = mWebView.getTitle();
            this.title.setText(current_title);
        }
    }

    protected void onWebIcon(WebView view, Bitmap icon) {

    }

    @OnClick({R.id.browser_back, R.id.browser_forward, R.id.browser_refresh, R.id.browser_system_browser})
    @Override
    public void onClick(View v) {
        // back and right_text reach this method through the listeners set in initView. The four
        // toolbar ids also have binder listeners.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_text:
                share();
                break;
            case R.id.browser_back:
                mWebView.goBack();
                break;
            case R.id.browser_forward:
                mWebView.goForward();
                break;
            case R.id.browser_refresh:
                // Reload uses the WebView's own current url rather than current_url.
                mWebView.loadUrl(mWebView.getUrl());
                break;
            case R.id.browser_system_browser:
                // ACTION_VIEW lets any installed handler open current_url. A failure to parse or
                // start is printed and reported with a toast.
                try {
                    Uri uri = Uri.parse(current_url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                    AppContext.showToast("网页地址错误");
                }
                break;
        }
    }

    /**
     * 分享
     */
    public void share() {
        // The title and url point at the page itself, while the text carries shareURL, which is
        // the short link once shortening has succeeded.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        final String cbcurrent_title = current_title;
        final String cbcurrent_url = current_url;
        final String cbShareUrl = shareURL;
        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(cbcurrent_title);
        // titleUrl QQ和QQ空间跳转链接
        oks.disableSSOWhenAuthorize();

        oks.setTitleUrl(cbcurrent_url);

        oks.setText(current_title + " " + cbShareUrl);
        oks.setUrl(cbcurrent_url);
        oks.setSite(getString(R.string.car));
        oks.setSiteUrl("http://app.studyportal.example");
        oks.setImageUrl("http://app.studyportal.example/img/icon.png");
        // 启动分享GUI
        oks.show(this);
    }

    //短网址压缩
    public void shortenURL(String longURl) {
        // A network type of 0 only shows the offline toast and sends no request, so shareURL keeps
        // the long url.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getString(R.string.network_offline));
        } else {
            GkztcApi.shortenUlr(longURl, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    // The body is parsed into a ResultModel. shareURL changes only when parsing
                    // gives a model, its code is OK, and the first url entry reports success.
                    ResultModel<ShortenUrlBean> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<ShortenUrlBean>>() {
                    });
                    if (resultModel != null) {
                        if (resultModel.isOK()) {
                            TLog.log(TAG, resultModel.getCode() + "code");
                            TLog.log(TAG, resultModel.getMsg() + "msg");
                            TLog.log(TAG, resultModel.getData().toString() + "data");
                            TLog.log(TAG, resultModel.getData().getUrls().get(0).getUrl_short());
                            if (resultModel.getData().getUrls().get(0).isResult()) {
                                shareURL = resultModel.getData().getUrls().get(0).getUrl_short();
                            }
                        }
                    }
                }

            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the activity first, then pending KJHttp requests are cancelled through a
        // new instance and the slide transition is applied to that finish.
        KJHttp kjHttp = new KJHttp();
        kjHttp.cancelAll();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
