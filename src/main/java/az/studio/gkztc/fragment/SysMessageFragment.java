/*
 * Shows the user's message list with pull-to-refresh and paging at the end of the list, and opens
 * a tapped message's url in BrowserActivity. onRefresh, which initData also calls, requests the
 * first page, and initAdapter replaces the adapter. Scrolling to the last row sets isLastRows;
 * when scrolling then stops, the footer is attached and requestMsgDatas is sent the last shown
 * row's createtime as max_time, and loadAdapter appends the page. An attached footView marks a
 * load-more in progress and blocks another from starting. stopLoading ends whichever kind of load
 * was pending.
 */
package az.studio.gkztc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.adapter.MessageAdapter;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseFragment;
import az.studio.gkztc.bean.MessageList;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.ui.BrowserActivity;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

public class SysMessageFragment extends BaseFragment implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
    private final String TAG = getClass().getName();

    @Bind(R.id.notice_list)
    ListView mListView;
    @Bind(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;

    /**
     * Set by onScroll when the last row comes into view and reset by loadAdapter after a page is
     * appended; together with the footer count it gates load-more.
     */
    private boolean isLastRows = false;
    private View footView = null;
    /**
     * Replaced on each refresh; load-more appends to it and onItemClick reads urls from it.
     */
    private MessageAdapter mMessageAdapter = null;


    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        title.setText(getResources().getString(R.string.message));
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The four colours cycle in the refresh spinner.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_color), getResources().getColor(R.color.control_text_unselected), getResources().getColor(R.color.red_light), getResources().getColor(R.color.black));
        // Inflated here and again on each refresh, and reused as the loading footer for load-more requests.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_foot_view, null);
    }

    /**
     * The first load is a refresh, so the spinner shows while the list is fetched.
     */
    @Override
    public void initData() {
        onRefresh();
    }

    /**
     * Back closes the host activity with a slide-out-right transition.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notify;
    }


    /**
     * Replaces the adapter with the refreshed rows, drops any footer and inflates a fresh one so
     * an earlier no-more notice does not carry over, then ends the refresh and turns
     * pull-to-refresh back on.
     */
    public void initAdapter(List<MessageList> mDatas) {
        mMessageAdapter = new MessageAdapter(getActivity(), mDatas);
        mListView.removeFooterView(footView);
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_foot_view, null);
        mListView.setAdapter(mMessageAdapter);
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     * Appends a load-more page. The request used the last shown row's createtime as max_time, and
     * the first returned row is dropped before appending. When nothing remains, the footer
     * switches to a "no more" notice and stays attached, which stops further load-more requests
     * until the next refresh.
     */
    public void loadAdapter(List<MessageList> mDatas) {
        if (mMessageAdapter != null) {
            if (mDatas.size() > 0) {
                mDatas.remove(0);
            }
            if (mDatas.size() > 0) {
                mMessageAdapter.addDatas(mDatas);
                // Cleared so that another load-more needs the list to reach its end again.
                isLastRows = false;
                mListView.removeFooterView(footView);
                mMessageAdapter.notifyDataSetChanged();
            } else {
                ProgressBar bar = (ProgressBar) footView.findViewById(R.id.progress_bar);
                TextView text = (TextView) footView.findViewById(R.id.text);
                bar.setVisibility(View.GONE);
                text.setText("暂无更多消息");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        Bundle bundle = new Bundle();
        if (mListView.getFooterViewsCount() > 0) {  //存在底部控件时，position可能超出数据范围
            if (position < mMessageAdapter.getDatasList().size()) {
                bundle.putString("url", mMessageAdapter.getDatasList().get(position).getUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            // With no footer every position is a data row.
            bundle.putString("url", mMessageAdapter.getDatasList().get(position).getUrl());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh stays disabled until initAdapter or stopLoading turns it back on, which
        // blocks a second refresh while one is running; isLoad false makes the reply replace the
        // list.
        mSwipeRefreshLayout.setRefreshing(true);
        mSwipeRefreshLayout.setEnabled(false);
        requestMsgDatas(AppContext.get("uid", ""), String.valueOf(0), String.valueOf(0), false);
    }

    @Override
    public void onScrollStateChanged(AbsListView listView, int i) {
        // Load-more starts only when the last row is visible, onScroll has marked it, scrolling
        // has come to rest and no footer is attached. The footer check keeps a second request from
        // starting while one is pending or after the no-more notice. Example: with 20 rows, last
        // visible position 19 equals count minus one.
        if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && isLastRows && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mListView.getFooterViewsCount() == 0) {
            mListView.addFooterView(footView);
            // The createtime of the last adapter row becomes max_time.
            requestMsgDatas(AppContext.get("uid", ""), String.valueOf(0), String.valueOf(mMessageAdapter.getDatasList().get(mMessageAdapter.getCount() - 1).getCreatetime()), true);
        }
    }

    /**
     * Example: first visible 12, 8 visible and 20 in total give 12 + 8 = 20, so the end of the
     * list is on screen. This method only sets the flag and never clears it.
     */
    @Override
    public void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItem) {
        if (firstVisibleItem + visibleItemCount == totalItem && totalItem > 0) {
            isLastRows = true;
        }
    }

    /**
     * isLoad chooses between appending a page and replacing the whole list. When offline, a toast
     * is shown and the pending refresh or load-more is ended.
     */
    public void requestMsgDatas(String uid, String since_time, String max_time, final boolean isLoad) {

        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_offline));
            stopLoading(isLoad);
        } else {
            GkztcApi.getMsgListDatas(uid, since_time, max_time, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel<List<MessageList>> result = JsonUtils.toBean(t, new TypeReference<ResultModel<List<MessageList>>>() {
                    });
                    if (result != null) {
                        if (result.isOK()) {
                            // isLoad decides whether a successful page is appended or replaces the
                            // list.
                            if (isLoad) {
                                loadAdapter(result.getData());
                            } else {
                                initAdapter(result.getData());
                            }
                        } else {
                            AppContext.showToast(result.getMsg());
                            // A failed status ends a refresh. For a load-more, the footer stays
                            // attached and shows the no-more notice, which blocks further
                            // load-more until the next refresh.
                            if (!isLoad) {
                                stopLoading(false);
                            }
                            ProgressBar bar = (ProgressBar) footView.findViewById(R.id.progress_bar);
                            TextView text = (TextView) footView.findViewById(R.id.text);
                            bar.setVisibility(View.GONE);
                            text.setText("暂无更多消息");
                        }
                    } else if (!isLoad) {
                        stopLoading(false);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    stopLoading(isLoad);
                }
            });
        }

    }

    /**
     * For a load-more, removing the footer lets a later scroll start a new request. For a refresh,
     * the spinner stops and pull-to-refresh is turned back on.
     */
    private void stopLoading(boolean isLoad) {
        if (isLoad) {
            mListView.removeFooterView(footView);
        } else {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(true);
        }
    }
}
