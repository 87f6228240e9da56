/*
 * Shows a pull-to-refresh list of entries for one topic ID, with an auto-advancing advert banner
 * added as a list header. initData fetches the banner and the first page. The first non-empty page
 * builds a new adapter and swaps the loading layout for the list. Scrolling to the bottom then
 * fetches more entries, passing the last entry's send time, and appends them. A Handler message
 * with code 2 advances the banner: reload schedules it, onResume restarts it and onPause cancels
 * it. isLast, footView and indicatorIndex are state shared by the scroll callbacks, the request
 * callbacks and the handler.
 */
package az.studio.gkztc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.adapter.BannerPagerAdapter;
import az.studio.gkztc.adapter.TopicListAdapter;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseFragment;
import az.studio.gkztc.bean.AdvertModel;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.TopicListModel;
import az.studio.gkztc.ui.ContainerActivity;
import az.studio.gkztc.util.BaseTools;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.Core;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 话题总目录
 */
public class TotalTopicListFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.topic_list)
    ListView mListView;
    @Bind(R.id.refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.load_progress)
    ProgressBar mLoadProgressBar;
    @Bind(R.id.load_text)
    TextView mLoadText;
    @Bind(R.id.progress_layout)
    RelativeLayout mLoadLayout;
    private int mBannerHeight = 0;  //banner的高度
    private final String TAG = getClass().getName();
    /**
     * User ID sent with every list request. It stays an empty string until initData reads it from
     * AppContext.
     */
    private String uid = "";
    public int wbtopic_id = 0; //当前话题的id
    private TopicListAdapter mTopicListAdapter = null;
    /**
     * onScroll sets this once the last row is visible, and only loadAdapter clears it after
     * appending a page. onScrollStateChanged needs it true before it starts a load-more.
     */
    private boolean isLast = false;
    private View footView = null;

    //广告的部分
    private View headerView;
    /**
     * Page images and their indicator dots are kept index-aligned: entry i of each list belongs to
     * advert i. initBanner rebuilds both.
     */
    private List<ImageView> imageViews = new ArrayList<ImageView>();
    private List<ImageView> indicators = new ArrayList<ImageView>();
    private ViewPager banner = null;
    private View bannerView = null;
    private LinearLayout indicatorView = null;

    /**
     * Index of the banner page last reached by auto-advance. It wraps to 0 after the last image
     * and is kept across a pause, so onResume highlights the same dot again.
     */
    private int indicatorIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the topic ID stays 0, and getInt also yields 0 when the bundle has no
        // "id" key.
        if (getArguments() != null) {
            wbtopic_id = getArguments().getInt("id");
        }


        TLog.log(TAG, wbtopic_id + "");
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName() + " Topic_ID" + wbtopic_id);
        // Restarts banner auto-advance from the current page. Before any banner data arrives the
        // indicator list is empty, so this does nothing.
        reload(indicatorIndex);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing every pending message stops the banner's auto-advance loop while the fragment
        // is not visible.
        uiHandler.removeCallbacksAndMessages(null);
        MobclickAgent.onPageEnd(this.getClass().getName() + " Topic_ID" + wbtopic_id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_topic;
    }

    @Override
    public void initView(View view) {
        getActivity().getWindow().setBackgroundDrawable(null);
        // Binding must come first, because every later line here uses the bound list and refresh
        // views.
        ButterKnife.bind(this, view);
        // The banner's height in pixels: a quarter of the window width
        // plus 50, so a 1080 px wide window gives 270 + 50 = 320.
        mBannerHeight = BaseTools.getWindowsWidth(getActivity()) / 4 + 50;
        //其实是banner
        bannerView = LayoutInflater.from(getActivity()).inflate(R.layout.banner_header_view, null);
        // AbsListView layout params are needed because this view is later added as a ListView
        // header.
        bannerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mBannerHeight));
        banner = (ViewPager) bannerView.findViewById(R.id.header_view);
        indicatorView = (LinearLayout) bannerView.findViewById(R.id.indicator);


        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_color), getResources().getColor(R.color.control_text_unselected), getResources().getColor(R.color.red_light),
                getResources().getColor(R.color.black));
        // Inflated here and again for each load-more. It is attached only while a load-more request is pending or
        // after the last page.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_foot_view, null);
    }


    @Override
    public void initData() {
        // The loading layout stays until initAdapter gets the first non-empty page. If none comes,
        // getData's callback switches the spinner to the text message.
        mLoadLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.GONE);

        uid = AppContext.get("uid", "");
        requestBannerDatas();
        requestListDatas();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    //Topic的列表获取
    public void requestListDatas() {
        // Since and max IDs of 0 request the first page. isLoad false means the result replaces
        // the adapter instead of being appended.
        getData(String.valueOf(0), String.valueOf(0), String.valueOf(wbtopic_id), uid, false);
    }

    //banner的获取
    public void requestBannerDatas() {
        getBannerData();
    }


    //首次进入的时候需要创建Adapter
    public void initAdapter(List<TopicListModel.ListEntity> mList) {
        // A new adapter is built each time, so a refresh that returns entries discards every page
        // loaded earlier.
        mTopicListAdapter = new TopicListAdapter(getActivity(), mList);
        mListView.setAdapter(mTopicListAdapter);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.GONE);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    public void loadAdapter(List<TopicListModel.ListEntity> mList) {
        if (null != mTopicListAdapter) {
            // The first entry of each load-more page is dropped before appending, so a page
            // holding one entry is treated as empty.
            if (mList.size() > 0)
                mList.remove(0);

            // For example, a page of 11 entries appends 10, clears isLast and detaches the footer.
            // An empty remainder leaves the footer attached with the end text, so
            // onScrollStateChanged starts no further load-more until a refresh detaches it.
            if (mList.size() > 0) {
                mTopicListAdapter.addDatas(mList);
                isLast = false;
                mListView.removeFooterView(footView);
                mTopicListAdapter.notifyDataSetChanged();
            } else {
                ProgressBar progressBar = (ProgressBar) footView.findViewById(R.id.progress_bar);
                TextView text = (TextView) footView.findViewById(R.id.text);
                progressBar.setVisibility(View.GONE);
                text.setText("暂无更多消息");
            }

        }
    }


    /**
     * 请求列表数据
     *
     * @param since_id
     * @param max_id
     * @param wbtopic_id
     * @param uid
     * @param isLoad
     */
    public void getData(String since_id, String max_id, String wbtopic_id, String uid, boolean isLoad) {
        // Network type 0 is treated as offline: no request is sent, and the swipe control is
        // re-enabled so the user can retry.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_offline));
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            GkztcApi.getTopicListData(String.valueOf(since_id), String.valueOf(max_id), wbtopic_id, uid, new HttpCallBack() {
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    mSwipeRefreshLayout.setRefreshing(false);
                    mSwipeRefreshLayout.setEnabled(true);
                    // Only a load-more attaches the footer, so only that case detaches it when the
                    // request fails.
                    if (isLoad) {
                        mListView.removeFooterView(footView);
                    }
                }

                @Override
                public void onSuccess(byte[] t) {
                    super.onSuccess(t);
                    ResultModel<TopicListModel> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<TopicListModel>>() {
                    });
                    if (null != resultModel) {
                        if (resultModel.isOK()) {
                            // A load-more result is passed on even when empty so loadAdapter can
                            // show the end text. An empty first page leaves the current adapter in
                            // place.
                            if (isLoad || resultModel.getData().getList().size() > 0) {
                                if (isLoad) {
                                    loadAdapter(resultModel.getData().getList());
                                } else {
                                    initAdapter(resultModel.getData().getList());
                                }
                            } else {
                                mSwipeRefreshLayout.setRefreshing(false);
                                mSwipeRefreshLayout.setEnabled(true);
                            }
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                            mSwipeRefreshLayout.setEnabled(true);
                        }
                        // If the loading layout is still visible, no page has reached initAdapter,
                        // so the spinner is replaced by the load text.
                        if (mLoadLayout.getVisibility() == View.VISIBLE) {
                            mLoadProgressBar.setVisibility(View.INVISIBLE);
                            mLoadText.setVisibility(View.VISIBLE);
                        }
                    }
                }

            });
        }
    }


    //这个是获取广告数据使用的方法
    public void getBannerData() {
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_offline));
        } else {
            GkztcApi.getAdvertDatas(new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel<AdvertModel> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<AdvertModel>>() {
                    });
                    if (null != resultModel) {
                        if (resultModel.isOK()) {
                            headerView = initBanner(resultModel.getData());
                            // The header is added only once, and it is added as non-selectable.
                            // Later banner loads return the same bannerView, which initBanner has
                            // already refilled, so the attached header shows the new pages.
                            if (mListView.getHeaderViewsCount() == 0)
                                mListView.addHeaderView(headerView, null, false);
                        }
                    }

                }
            });
        }
    }
    /**
     * 初始化滚动广告
     */
    public View initBanner(AdvertModel mAdvertModel) {
        // Clearing both lists and both containers before the loop keeps exactly one page and one
        // dot per advert when the banner is loaded again.
        imageViews.clear();
        indicators.clear();
        banner.removeAllViews();
        indicatorView.removeAllViews();
        for (int i = 0; i < mAdvertModel.getList().size(); i++) {

            // These views are created with the parent fragment's activity, so this fragment has to
            // be nested inside another fragment.
            ImageView imgView = new ImageView(getParentFragment().getActivity());
            ImageView indicatorImgView = new ImageView(getParentFragment().getActivity());

            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            imgView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            new Core.Builder().view(imgView)
                    .loadBitmapRes(R.drawable.img_bg)
                    .errorBitmapRes(R.drawable.img_bg)
                    .url(mAdvertModel.getList().get(i).getImgurl())
                    .doTask();

            imageViews.add(imgView);

            indicatorImgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Dots are 15 by 15 pixels with 5 px side margins, so each one takes 25 px of the
            // indicator row.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(15, 15);
            lp.setMargins(5, 10, 5, 10);
            indicatorImgView.setLayoutParams(lp);

            indicatorImgView.setImageResource(R.drawable.banner_indicator);
            indicatorView.addView(indicatorImgView);
            indicators.add(indicatorImgView);
        }

        banner.setAdapter(new BannerPagerAdapter(getActivity(), imageViews));
        // Highlights the first dot and schedules the first auto-advance three seconds later.
        reload(0);

        return bannerView;
    }


    private void reload(int index) {
        // Clearing pending code-2 messages first keeps only one advance scheduled, whether reload
        // is called from onResume, initBanner or the handler.
        uiHandler.removeMessages(2);
        //没有广告时不需要指示器和自动滚动
        if (indicators.isEmpty())
            return;
        for (ImageView v : indicators) {
            v.setImageResource(R.drawable.banner_indicator);
        }
        // index must be below the number of dots. The handler wraps indicatorIndex using the size
        // of imageViews, which always matches the size of indicators.
        indicators.get(index).setImageResource(R.drawable.banner_indicator_selected);
        Message msg = uiHandler.obtainMessage();
        msg.what = 2;
        uiHandler.sendMessageDelayed(msg, 3000);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
        //这里是帖子集合的选择回调
        TLog.log(TAG, "click item click ");
        Intent intent = new Intent(getActivity(), ContainerActivity.class);
        Bundle bundle = new Bundle();
        //说明Footer已经加载
        if (mListView.getFooterViewsCount() > 0) {
            //点到的是Footer
            if (position - mListView.getHeaderViewsCount() >= mTopicListAdapter.getCount())
                return;
        }
        // ListView positions count the banner header row once it is attached.
        String id = mTopicListAdapter.getDatasList().get(position - mListView.getHeaderViewsCount()).getId();
        bundle.putString("id", id);
        bundle.putInt("type", 0);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        //刷新
        if (mSwipeRefreshLayout != null) {
            // Swiping stays disabled until the request's result, or the offline check, re-enables it.
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.setEnabled(false);
            // Detaching the footer clears the end-of-list text and lets onScrollStateChanged start
            // load-more again on the refreshed list.
            mListView.removeFooterView(footView);
            getData(String.valueOf(0), String.valueOf(0), String.valueOf(wbtopic_id), uid, false);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        //  当滚动到最后一项时
        if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
            if (isLast && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                //加载数据的条件
                if (mListView.getFooterViewsCount() == 0) {
                    footView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_foot_view, null);
                    mListView.addFooterView(footView);
                    // The send time of the last loaded entry is passed as max_id, so the next page
                    // is requested relative to the last entry shown.
                    getData(String.valueOf(0), String.valueOf(mTopicListAdapter.getDatasList().get((mTopicListAdapter.getCount() - 1)).getSendtime())
                            , String.valueOf(wbtopic_id), uid, true);
                }
            }
        }

    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItem) {
        // Example: rows 5 to 9 visible out of 10 give 5 + 5 = 10, so isLast is set. The totalItem
        // > 0 check keeps an empty list from counting as scrolled to the end.
        if (firstVisibleItem + visibleItemCount == totalItem && totalItem > 0) {
            isLast = true;
        }

    }

    private Handler uiHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Code 2 moves the banner to the next page, wrapping to 0 after the last one.
                // reload then highlights that page's dot and schedules the next code-2 message.
                case 2:
                    indicatorIndex++;
                    if (indicatorIndex >= imageViews.size()) {
                        indicatorIndex = 0;
                    }
                    banner.setCurrentItem(indicatorIndex);
                    reload(indicatorIndex);
                    uiHandler.sendEmptyMessageDelayed(1, 2000);
                    break;

            }
        }
    };

}
