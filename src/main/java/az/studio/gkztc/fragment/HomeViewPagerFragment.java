/*
 * Builds the home screen as a tab strip over a pager whose tabs come from a topic list fetched
 * from the server for the stored uid. The first tab is always the "全部" tab, and each fetched topic
 * adds one more. initView must run before initData, because the request callbacks use the adapter
 * and pager it creates. The title toggles between its label and an exam countdown. The right text
 * opens search, and the add-topic view opens a channel picker whose result triggers a fresh fetch.
 */
package az.studio.gkztc.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.adapter.ViewPageFragmentAdapter;
import az.studio.gkztc.adapter.ViewPageInfo;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseFragment;
import az.studio.gkztc.bean.CountdownBean;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.TopicEntity;
import az.studio.gkztc.bean.TopicModel;
import az.studio.gkztc.listener.OnTabReselectListener;
import az.studio.gkztc.ui.ChannelActivity;
import az.studio.gkztc.ui.MySchoolActivity;
import az.studio.gkztc.ui.SearchActivity;
import az.studio.gkztc.util.CountdownUtil;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.view.PagerSlidingTabStrip;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

public class HomeViewPagerFragment extends BaseFragment implements View.OnClickListener, OnTabReselectListener {

    private final String TAG = getClass().getName();
    @Bind(R.id.pager_tabstrip)
    PagerSlidingTabStrip mTabStrip;
    @Bind(R.id.pager)
    ViewPager mViewPager;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.right_text)
    TextView right;

    /**
     * Owns the tab list shown by the pager and tab strip; it is replaced wholesale on each
     * successful fetch.
     */
    protected ViewPageFragmentAdapter mTabsAdapter;
    private ArrayList<ViewPageInfo> infos = new ArrayList<>();

    /**
     * True while the title shows the countdown text rather than the fixed label.
     */
    private boolean animationIndex;

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        mViewPager.removeAllViews();
        mTabsAdapter = new ViewPageFragmentAdapter(getChildFragmentManager(), mTabStrip, mViewPager);
        // Keeps two pages on each side of the current tab alive, so nearby topic lists are not
        // rebuilt on every swipe.
        mViewPager.setOffscreenPageLimit(2);
        title.setText(getResources().getString(R.string.car));
        animationIndex = false;
        title.setOnClickListener(this);
        right.setOnClickListener(this);
        Drawable drawable = getResources().getDrawable(R.drawable.search);
        // setCompoundDrawables draws nothing without bounds, so the search icon is fixed at 50 by
        // 50 pixels.
        drawable.setBounds(0, 0, 50, 50);
        right.setCompoundDrawables(null, null, drawable, null);
        right.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        // The default of 1 marks the first run: MySchoolActivity opens with type 0 and 2 is
        // stored, so later runs skip it.
        int boot = AppContext.get("boot", 1);
        TLog.log(TAG, "" + boot);
        if (boot == 1) {
            TLog.log(TAG, " 跳转到 MySchoolActivity");
            Intent intent = new Intent(getActivity(), MySchoolActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 0);
            intent.putExtras(bundle);
            startActivity(intent);
            boot++;
            AppContext.set("boot", boot);
        }

        if (AppContext.get("location_province", "").equals("")) {
        }
        requestTopicListDatas(AppContext.get("uid", ""));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_viewpager;
    }

    @OnClick(R.id.add_topic)
    @Override
    public void onClick(View v) {
        Intent intent_topic;
        switch (v.getId()) {
            case R.id.title:
                TLog.log(TAG, "title click");

                // The countdown text is built on every click, even when the tap only restores the
                // label.
                final CountdownBean countdownModel = CountdownBean.loadDefaultCountdown();
                final String[] sDate = countdownModel.getDate().split("-");
                // The date is split at hyphens and the month part is passed one lower, so a middle
                // part of "6" becomes 5.
                long days = CountdownUtil.getUntilDays(Integer.parseInt(sDate[0]), Integer.parseInt(sDate[1]) - 1, Integer.parseInt(sDate[2]));
                String countdown_title = "天";
                String countdown_days = String.valueOf(days);
                final String countdownText = "距离" + countdownModel.getTitle() + "还有" + countdown_days + countdown_title;

                // A 500 ms full turn about the X axis; the text swaps only when the turn ends.
                ObjectAnimator animator = ObjectAnimator.ofFloat(title, "RotationX",
                        0.0F, 360.0F).setDuration(500);
                animator.start();
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // Flips between the label and the countdown on each completed animation.
                        if (animationIndex) {
                            title.setText(getString(R.string.car));
                            animationIndex = false;
                        } else {
                            title.setText(countdownText);
                            animationIndex = true;
                        }


                    }
                });

                break;
            case R.id.right_text:
                Intent searchIntent = new Intent(getActivity(), SearchActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.add_topic:
                TLog.log(TAG, " in the add topic ");
                intent_topic = new Intent(getActivity(), ChannelActivity.class);
                // Request code 4 is the one onActivityResult handles to reload topics.
                startActivityForResult(intent_topic, 4);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
        }
    }

    /**
     * 请求话题列表数据,使用uid
     *
     * @param uid
     */
    private void requestTopicListDatas(String uid) {
        // A network type of 0 counts as offline: only a toast is shown, and no request or retry
        // follows.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_offline));
        } else {
            GkztcApi.getTabListDatas(uid, new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    showWaitDialog();
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    // A body that does not parse gives null, so neither tabs nor a message appear,
                    // but the dialog is still hidden.
                    ResultModel<TopicModel> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<TopicModel>>() {
                    });
                    if (resultModel != null) {
                        if (resultModel.isOK()) {
                            infos.clear();
                            // The tab list is rebuilt from the server's order, then pushed to the
                            // adapter.
                            infos = getViewPageInfo(resultModel.getData().getOrder());
                            initTopic(infos);
                        } else {
                            AppContext.showToast(resultModel.getMsg());
                        }
                    }
                    hideWaitDialog();
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    hideWaitDialog();
                    // Asks again after a pause, not at once.
                    mViewPager.postDelayed(retryTopicList, 3000);
                }
            });
        }
    }

    /**
     * Re-reads the uid on each run, so a retry uses whatever uid is stored at that moment.
     */
    private final Runnable retryTopicList = new Runnable() {
        @Override
        public void run() {
            requestTopicListDatas(AppContext.get("uid", ""));
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending retry so it cannot fire against a view that no longer exists.
        mViewPager.removeCallbacks(retryTopicList);
    }

    /**
     * Two topics give three tabs: the "全部" tab with id 0, then one tab per topic in list order.
     * Each topic's name serves as both title and tag, and its id is the fragment argument.
     */
    private ArrayList<ViewPageInfo> getViewPageInfo(List<TopicEntity> entityList) {
        ArrayList<ViewPageInfo> infos = new ArrayList<>();
        infos.add(new ViewPageInfo("全部", "全部", TotalTopicListFragment.class, getBundle(0)));
        for (int i = 0; i < entityList.size(); i++) {
            ViewPageInfo info = new ViewPageInfo();
            info.title = entityList.get(i).getName();
            info.tag = entityList.get(i).getName();
            info.clss = TopicListFragment.class;
            info.args = getBundle(entityList.get(i).getId());
            infos.add(info);
        }
        return infos;
    }

    /**
     * Packs the topic id under "id"; 0 is used for the all-topics tab.
     */
    public Bundle getBundle(int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        return bundle;
    }

    /**
     * Clears every existing tab before adding the new set, so tabs from an earlier fetch never
     * remain. A null list leaves the current tabs and the dialog untouched.
     */
    public void initTopic(ArrayList<ViewPageInfo> infos) {
        if (infos != null) {
            mTabsAdapter.removeAll();
            mTabsAdapter.addAllTab(infos);
            mTabsAdapter.notifyDataSetChanged();
            hideWaitDialog();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 0 is the platform's cancel code, so a cancelled channel picker does not
        // trigger a reload.
        if (resultCode != 0) {
            switch (requestCode) {
                case 4:
                    TLog.log(TAG, " get result from channel");
                    //  网络请求重新获取新的话题
                    requestTopicListDatas(AppContext.get("uid", ""));
                    mTabsAdapter.notifyDataSetChanged();

                    break;
            }
        }
    }

    @Override
    public void onTabReselect() {
        TLog.log(TAG, "in home viewpagerfragment");
        TLog.log(TAG, " in HomeViewPagerFragment Fragment size" + getChildFragmentManager().getFragments().size());
        TLog.log(TAG, " in HomeViewPagerFragment ViewPager currentItem" + mViewPager.getCurrentItem());
        TLog.log(TAG, " in HomeViewPagerFragment ViewPager size" + mViewPager.getChildCount());
    }
}
