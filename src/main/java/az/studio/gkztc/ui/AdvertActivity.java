/*
 * Shows a swipeable pager of advert pages and lets the user share the current one. On creation it
 * binds views, puts an adapter over mViewList and asks the server for two days of advert data.
 * Each reply is saved, placed in mSplashBeans and triggers load(), which rebuilds every page view
 * and notifies the adapter. A second path, obtainDatas with loadUI, builds pages from stored
 * records and image files instead. onPageSelected keeps currentIndex and currentDate in step with
 * swipes, and share() reads currentIndex.
 */
package az.studio.gkztc.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.ShowadsInfo;
import az.studio.gkztc.bean.SplashBean;
import az.studio.gkztc.util.ImageUtils;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

@Deprecated
public class AdvertActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private final String TAG = getClass().getName();
    /**
     * Read by share() and loadUI; it is replaced only in obtainDatas, so it stays empty unless
     * that runs.
     */
    private List<ShowadsInfo> infoList = new ArrayList<>();
    /**
     * Beans from server replies, today's first; load() makes one page per entry.
     */
    private List<SplashBean> mSplashBeans = new ArrayList<>();
    /**
     * Pager position last selected; the pager starts at 0.
     */
    private int currentIndex = 0;
    /**
     * Fixed arguments that initData passes to every requestImg call.
     */
    private final int PLATFORM = 1;
    private final int CATEGORY = 1;
    private final int HISTORY = 0;
    /**
     * Today's date as a yyyyMMdd number, e.g. 20160420. Each page change moves it by one.
     */
    long currentDate = 0;
    @Bind(R.id.mViewPager)
    ViewPager mViewPager;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.right_text)
    TextView share;
    /**
     * This list instance is handed to MyViewPagerAdapter, so edits made by load() and loadUI are
     * what the adapter serves.
     */
    private List<View> mViewList = new ArrayList<>();
    MyViewPagerAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initView and initData, because both use back, share and
        // mViewPager.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    public void initView() {
        back.setOnClickListener(this);
        share.setOnClickListener(this);
    }

    public void initData() {
        // The same yyyyMMdd pattern formats the request dates below.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        String dateStr = formatter.format(new Date().getTime());
        TLog.log(TAG, "current date is " + dateStr);
        // Parsing the formatted string gives the number form kept in currentDate.
        currentDate = Long.parseLong(dateStr);
        int size = (int) (currentDate - 20160414);
        initViewPager(size);
        TLog.log(TAG, "current date is " + currentDate);
        // The adapter starts with no pages; pages appear only when a reply reaches load().
        adapter = new MyViewPagerAdapter(mViewList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // Asks for today and the day before, e.g. 20160501 and then 20160430. Replies arrive
        // asynchronously and in no fixed order.
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < 2; i++) {
            // Passing i as load keeps the order today then yesterday, whichever reply arrives
            // first: if yesterday's comes first it sits at index 0, then today's is inserted
            // before it.
            requestImg(formatter.format(day.getTime()), PLATFORM, CATEGORY, HISTORY, i);
            day.add(Calendar.DAY_OF_MONTH, -1);
        }
    }

    public void initViewPager(int size) {

    }

    /**
     * Replaces the adapter and builds pages from stored records; loadUI appends to mViewList
     * without clearing it.
     */
    public void obtainDatas() {
        //自定义的适配器
        adapter = new MyViewPagerAdapter(mViewList);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        infoList = ShowadsInfo.loadTotalDatas();
        loadUI(infoList);
    }

    /**
     * Inflates one page per bean received so far into mViewList. It clears the list first, so each
     * call rebuilds every page.
     */
    public void load() {
        // With no beans yet it returns and leaves the pages as they are.
        if (mSplashBeans != null && mSplashBeans.size() > 0) {
            // Clearing first keeps the page count equal to the bean count, so a second reply turns
            // one page into two rather than three.
            mViewList.clear();
            for (int i = 0; i < mSplashBeans.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.activity_splash, null);
                ImageView img = (ImageView) view.findViewById(R.id.img);
                LinearLayout bottomLinLay = (LinearLayout) view.findViewById(R.id.bottom_content);
                TextView text = (TextView) view.findViewById(R.id.text);
                // Glide shows a flat grey drawable while loading and on error, crops to fill the
                // view, and caches both source and resized image on disk.
                Glide.with(this).load(mSplashBeans.get(i).getShowads().getImgurl()).centerCrop()
                        .placeholder(new ColorDrawable(Color.rgb(229, 230, 231))).
                        error(new ColorDrawable(Color.rgb(229, 230, 231))).
                        crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).into(img);
                // An empty text hides the bottom bar and any other text is shown in it; a null
                // text would throw here.
                if (!mSplashBeans.get(i).getShowads().getText().equals("")) {
                    text.setText(mSplashBeans.get(i).getShowads().getText());
                    bottomLinLay.setVisibility(View.VISIBLE);
                } else {
                    text.setText("");
                    bottomLinLay.setVisibility(View.GONE);
                }
                mViewList.add(view);
            }
            // With getItemPosition returning POSITION_NONE, this makes the pager rebuild every
            // page from the new views.
            adapter.notifyDataSetChanged();
        }
    }

    //Load UI from the information stored in the DB.
    public void loadUI(List<ShowadsInfo> infoList) {
        //have obtained data from db
        if (infoList != null && infoList.size() > 0) {
            // One page per record is appended; nothing is cleared, so a second call doubles the
            // pages.
            for (int i = 0; i < infoList.size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.activity_splash, null);
                ImageView img = (ImageView) view.findViewById(R.id.img);
                LinearLayout bottomLinLay = (LinearLayout) view.findViewById(R.id.bottom_content);
                TextView text = (TextView) view.findViewById(R.id.text);

                // The image is read from a file named after the record's time field with a .png
                // ending under /sdcard/gkztc.
                Bitmap cacheBitmap = ImageUtils.getBitmapByPath("/sdcard/gkztc/" + infoList.get(i).getTime() + ".png");
                // When no bitmap comes back, the image and text keep their inflated state; the
                // page is still added.
                if (cacheBitmap != null) {
                    img.setImageBitmap(cacheBitmap);
                    // Non-empty text leaves the bottom bar's visibility as the layout sets it.
                    if (!infoList.get(i).getText().equals("")) {
                        text.setText(infoList.get(i).getText());
                    } else {
                        text.setText("");
                        bottomLinLay.setVisibility(View.GONE);
                    }
                }
                mViewList.add(view);
            }
        }
    }

    public void share() {
        // The share SDK is initialised on each call before the share is built.
        ShareSDK.initSDK(this);
        String share_url = getResources().getString(R.string.share_title_url);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("高考直通车");
        // titleUrl是标题的网络链接，QQ和QQ空间等使用
        oks.setTitleUrl(share_url);
        TLog.log(TAG, "share");
        // Text and image come from infoList at the selected page when it has entries; otherwise
        // only the fixed title text is shared, with no image.
        if (infoList != null && infoList.size() > 0) {
            oks.setText(infoList.get(currentIndex).getText());
            oks.setImageUrl(infoList.get(currentIndex).getImgurl());
            TLog.log(TAG, "share in iinfolist");
        } else {
            oks.setText("高考直通车");
        }
        // site是分享此内容的网站名称，仅在QQ空间使用
        oks.setSite(getString(R.string.car));
        // siteUrl是分享此内容的网站地址，仅在QQ空间使用
        oks.setSiteUrl(share_url);
        // 启动分享GUI
        oks.show(this);
    }

    @Override
    public void onClick(View v) {
        // back closes the screen; right_text, held in the share field, opens sharing.
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_text:
                share();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A move to a higher position adds one to currentDate and any other selection subtracts
        // one, whatever the jump size; a jump from page 0 to page 2 adds just one.
        if (position > currentIndex) {
            currentDate += 1;
        } else {
            currentDate -= 1;
        }
        currentIndex = position;
        TLog.log(TAG, "currentIndex" + currentIndex);
        TLog.log(TAG, "CurrentDate" + currentDate);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * ViewPager适配器
     */
    class MyViewPagerAdapter extends PagerAdapter {
        public List<View> mViewList = null;

        public MyViewPagerAdapter(List<View> viewList) {
            // Keeps the caller's list, not a copy, so later edits take effect on the next notify.
            mViewList = viewList;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override //步骤4 通过instantiateItem将该视图加入到容器viewgroup中，并返回改视图
        public Object instantiateItem(ViewGroup container, final int position) {
            // Adds the prebuilt view for this position to the container and returns that view as
            // the page key.
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override //步骤5 destroyItem(),在销毁时的操作
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; it stays in the list for later use.
            container.removeView((View) object);
        }

        @Override //步骤3 判断instantiateItem(ViewGroup container, int position)函数所返回来的Key(即pageIndex)与一个页面是否相等
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes each notifyDataSetChanged drop every page and
            // instantiate it again from the current list, which load() needs because it replaces
            // every view.
            return POSITION_NONE;
        }
    }

    /**
     * Each reply rebuilds the pages. load == 0 puts its page first, as in initData() for today's
     * request (i = 0); others go last.
     */
    public void requestImg(String date, int platform, int category, int history, final int load) {
        // When getNetworkType() returns 0 nothing is requested and no page is added.
        if (TDevice.getNetworkType() != 0) {
            GkztcApi.obtainADImg(date, platform, category, history, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel<SplashBean> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<SplashBean>>() {
                    });

                    // A reply that fails to parse or is not OK is ignored.
                    if (resultModel != null && resultModel.isOK()) {
                        SplashBean mSplashBean = resultModel.getData();
                        TLog.log(TAG, "showadstime is " + " " + mSplashBean.getShowads().getShowtime());
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                        // showtime is taken as seconds since the epoch; multiplying by 1000 gives
                        // the milliseconds Date expects, and the yyyyMMdd result is stored as the
                        // record's time before save().
                        String time = sdf.format(new Date(Long.parseLong(mSplashBean.getShowads().getShowtime()) * 1000));
                        TLog.log(TAG, "in show time is " + time);
                        mSplashBean.getShowads().setTime(time);
                        mSplashBean.getShowads().save();
                        // load 0 inserts at the front; any other value appends at the end.
                        mSplashBeans.add(load == 0 ? 0 : mSplashBeans.size(), mSplashBean);
                        // 添加到UI, unless the user has left: Glide refuses a destroyed activity.
                        if (Build.VERSION.SDK_INT < 17 || !isDestroyed()) {
                            load();
                        }
                        TLog.log(TAG, resultModel.getCode() + "code");
                    }
                }
            });
        }
    }
}
