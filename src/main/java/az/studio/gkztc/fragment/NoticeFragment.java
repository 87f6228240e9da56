/*
 * Shows a notice list with pull-to-refresh and load-more paging. A refresh bumps loadSeq, requests
 * with since_id and max_id both 0, and replaces the adapter. Reaching the last row while the list
 * is idle adds a footer and requests with max_id set to the last item's id. The reply is appended
 * after its first entry is dropped. Load-more replies started before the latest refresh are
 * ignored by comparing the captured sequence. Tapping a row opens its URL in BrowserActivity.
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
import az.studio.gkztc.adapter.NoticeAdapter;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseFragment;
import az.studio.gkztc.bean.NoticeModel;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.ui.BrowserActivity;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 通知消息列表界面逻辑
 */
public class NoticeFragment extends BaseFragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.notice_list)
    ListView mListView;
    @Bind(R.id.mSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private NoticeAdapter mNoticeAdapter;
    private final String TAG = this.getClass().getName();
    /**
     * Set by onScroll once the last row is on screen. It is reset only after a load-more appends
     * rows, and onScrollStateChanged requires it before starting a load-more.
     */
    private boolean isLastRows = false;
    private View footView = null;
    // Bumped on each refresh so load-more replies from before it are ignored.
    private int loadSeq = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_notify;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        title.setText(getResources().getString(R.string.notify));
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);

        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_color), getResources().getColor(R.color.control_text_unselected), getResources().getColor(R.color.red_light), getResources().getColor(R.color.black));

        // Inflated here and again for each load-more. It is added when a load-more starts and removed on refresh or
        // when new rows arrive.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_foot_view, null);
    }

    @Override
    public void initData() {
        // The first load is a refresh, so it also bumps loadSeq.
        onRefresh();
    }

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

    private void initAdapter(NoticeModel data) {
        // An empty result keeps the previous adapter.
        if (data.getItems().size() > 0) {
            mNoticeAdapter = new NoticeAdapter(getActivity(), data.getItems());
            mListView.setAdapter(mNoticeAdapter);
        }
        // The spinner stops even when the old list is kept.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Clears the loading state that is visible: a load-more drops its footer, and a refresh stops
     * the spinner.
     */
    private void onRequestFailed(boolean isLoad) {
        if (isLoad)
            mListView.removeFooterView(footView);
        else
            mSwipeRefreshLayout.setRefreshing(false);
    }

    private void initLoadAdapter(NoticeModel data) {
        // Nothing happens without an adapter, and only a non-empty refresh creates one. With rows
        // a, b, c, the row a is dropped and b and c are appended. With one row or none, the footer
        // stays and shows the no-more-messages text.
        if (mNoticeAdapter != null) {
            if (data.getItems().size() > 0)
                data.getItems().remove(0);//第一条是重复的消息要去除

            if (data.getItems().size() > 0) {
                mNoticeAdapter.addDatas(data.getItems());
                isLastRows = false;
                mListView.removeFooterView(footView);
                mNoticeAdapter.notifyDataSetChanged();
            }else{//已是最后一条信息就显示暂无更多消息
                ProgressBar progressBar = (ProgressBar) footView.findViewById(R.id.progress_bar);
                TextView text = (TextView) footView.findViewById(R.id.text);
                progressBar.setVisibility(View.GONE);
                text.setText("暂无更多消息");
            }
        }
    }

    private void requestMsgDatas(String uid, String since_id, String max_id, final boolean isLoad) {
        // The sequence is captured before the request so that the callbacks can tell whether a
        // refresh started since.
        final int seq = loadSeq;
        // When getNetworkType returns 0, a toast is shown, the footer or spinner is dropped and no request is made.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_states));
            onRequestFailed(isLoad);
        } else {
            GkztcApi.jpushMsg(uid, since_id, max_id, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    // A stale load-more reply is dropped before it is parsed. Refresh replies are
                    // never dropped.
                    if (isLoad && seq != loadSeq)
                        return;
                    ResultModel<NoticeModel> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<NoticeModel>>() {
                    });
                    // Null or not-OK responses stop the spinner or drop the footer. isLoad picks append (load-more) or
                    // replace (refresh).
                    if (resultModel != null && resultModel.isOK()) {
                        if(isLoad)
                            initLoadAdapter(resultModel.getData());
                        else
                            initAdapter(resultModel.getData());
                    } else {
                        onRequestFailed(isLoad);
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // A failed refresh always stops the spinner. A failed load-more removes the
                    // footer only if no refresh has run since, because a refresh already removes
                    // it.
                    if (!isLoad || seq == loadSeq)
                        onRequestFailed(isLoad);
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // Bumping the sequence first turns any load-more still in flight into a stale request. The
        // footer is removed at once, not when the reply arrives.
        loadSeq++;
        requestMsgDatas(AppContext.get("uid", ""), String.valueOf(0), String.valueOf(0), false);//(0,0)为下拉刷新查询方式
        if (mListView.getFooterViewsCount() > 0) {
            mListView.removeFooterView(footView);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        try {
            // A load-more needs the last item visible, isLastRows set, the list idle and no footer
            // present, so only one runs at a time. Any exception in this block is printed and
            // swallowed.
            if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && isLastRows) {
                if (scrollState == SCROLL_STATE_IDLE && mListView.getFooterViewsCount() == 0) {
                    footView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_foot_view, null);
                    mListView.addFooterView(footView);
                    requestMsgDatas(AppContext.get("uid", ""), String.valueOf(0), String.valueOf(mNoticeAdapter.getDatasList().get(mNoticeAdapter.getCount() -1).getId()), true);//底部刷新查询
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItem) {
        // The sum equals totalItem once the last row, footer included, is on screen. totalItem > 0
        // keeps an empty list from counting.
        if ((firstVisibleItem + visibleItemCount) == totalItem
                && totalItem > 0) {
            isLastRows = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), BrowserActivity.class);
        Bundle bundle = new Bundle();
        // Positions at or past the adapter count belong to the footer and are ignored. Other
        // positions index the data directly, since no header view is added.
        if(mListView.getFooterViewsCount() > 0 && position >= mNoticeAdapter.getCount()){
            //如果是footLayout就不做任何操作
        }else {
            bundle.putString("url", mNoticeAdapter.getDatasList().get(position).getUrl());
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }
}
