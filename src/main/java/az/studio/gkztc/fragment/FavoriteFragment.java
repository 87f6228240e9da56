/*
 * Shows the signed-in user's favorite topics in a list with swipe-to-refresh and load-more paging.
 * initData reads the saved uid and, when one exists, asks GkztcApi for the first page. The
 * callback in requestFavoriteList parses the reply and either builds a new adapter through
 * initAdapter or appends through loadAdapter, while onRequestFailed ends the wait on paths that
 * got no list. Paging is driven by the scroll listener: onScroll sets isLast when the end of the
 * list is visible, and onScrollStateChanged then adds the footer view and requests the next page
 * with the last row's send time as max_time. The footer's presence marks a load in flight, and
 * refresh removes it.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.adapter.TopicListAdapter;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseFragment;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.TopicListModel;
import az.studio.gkztc.ui.ContainerActivity;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.json.JSONObject;
import org.kymjs.kjframe.http.HttpCallBack;

public class FavoriteFragment extends BaseFragment implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener,SwipeRefreshLayout.OnRefreshListener {

    private final String TAG = getClass().getName();
    @Bind(R.id.topic_list) ListView mListView;
    private TopicListAdapter mTopicListAdapter = null;
    @Bind(R.id.back) TextView back;
    @Bind(R.id.title) TextView title;
    @Bind(R.id.refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @Bind(R.id.load_progress) ProgressBar mLoadProgressBar;
    @Bind(R.id.load_text) TextView mLoadText;
    @Bind(R.id.progress_layout) RelativeLayout mLoadLayout;

    /**
     * Set by onScroll once the last row is on screen and read by onScrollStateChanged to decide on
     * loading more; only loadAdapter sets it back to false.
     */
    private boolean isLast = false;
    /**
     * Inflated once in initView and reused as the load-more footer; while it is attached to the
     * list no further page is requested, since onScrollStateChanged needs a footer count of zero.
     */
    private View footView = null;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite;
    }

    @Override
    public void initView(View view) {
        // Binding must come first, because every line below uses fields that
        // FavoriteFragment$$ViewBinder fills.
        ButterKnife.bind(this, view);
        mListView.setOnItemClickListener(this);
        mListView.setOnScrollListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_color),
                getResources().getColor(R.color.control_text_unselected),
                getResources().getColor(R.color.red_light),
                getResources().getColor(R.color.black));
        // Inflated without a parent so the same view can be added to and removed from the list as
        // a footer any number of times.
        footView = LayoutInflater.from(getActivity()).inflate(R.layout.refresh_foot_view,null);
    }

    @Override
    public void initData() {
        title.setText(getResources().getString(R.string.collection));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        // The progress layout stays up and the swipe layout hidden until initAdapter swaps them
        // when the first page arrives.
        mLoadLayout.setVisibility(View.VISIBLE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        String uid = AppContext.get("uid","");
        // An empty uid means no saved login, so no request is made and the load text replaces the
        // progress bar.
        if (uid.equals("")) {
            mLoadProgressBar.setVisibility(View.INVISIBLE);
            mLoadText.setVisibility(View.VISIBLE);
            AppContext.showToast(getResources().getString(R.string.unlogin));
        }else {
            // Both times are "0" for the first page; loading more instead passes the last row's
            // send time as max_time.
            requestFavoriteList(uid, String.valueOf(0), String.valueOf(0), false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                TLog.log(TAG, "BACK IN OnClick");
                // overridePendingTransition follows finish so the slide animations apply to this
                // closing activity.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                break;
        }
    }

    /**
     *
     * 初始化收藏话题列表
     * */
    public void initAdapter(List<TopicListModel.ListEntity> list) {
        // A fresh adapter replaces any earlier one, so a pull-to-refresh discards rows added by
        // paging and starts again from this page.
        mTopicListAdapter = new TopicListAdapter(getActivity(), list);
        mListView.setAdapter(mTopicListAdapter);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        mLoadLayout.setVisibility(View.GONE);
        // Ends the spinner and re-enables the swipe that onRefresh turned off.
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
    }

    /**
     *
     * 向收藏话题列表加载更多内容
     * */
    public void loadAdapter(List<TopicListModel.ListEntity> mList) {
        // The first entry of every load-more page is dropped before appending; a page of 5 adds 4
        // rows, and a page of 1 adds none and goes to the end branch.
        if (mList.size()>0) {
            mList.remove(0);
        }
        if (mList.size()>0) {
            mTopicListAdapter.addDatas(mList);
            isLast = false;
            // Removing the footer lets the next scroll to the end request another page.
            mListView.removeFooterView(footView);
            mTopicListAdapter.notifyDataSetChanged();
        }else {
            // The footer stays attached with its spinner hidden and the end text shown, so
            // onScrollStateChanged starts no more loads until onRefresh removes it.
            isLast = false;
            ProgressBar progressBar = (ProgressBar) footView.findViewById(R.id.progress_bar);
            TextView text = (TextView) footView.findViewById(R.id.text);
            progressBar.setVisibility(View.GONE);
            text.setText("暂无更多收藏");
        }
    }

    /**
     *
     * 检查json是否包含了"data"
     * 有的时候json内容是{[...]}，有的时候是{"data":[...]}
     * */
    public boolean checkJson(byte[] datas) {
        String json = null;
        boolean mFlag = false;
        // Returns true only when the bytes decode as UTF-8 to a JSON object whose data member is
        // itself an object; a body that is not an object, lacks data, or holds an array there
        // makes the parser or getJSONObject throw, and the catch turns that into false.
        try {
            json = new String(datas,0, datas.length,"UTF-8");
            JSONObject object = new JSONObject(json);
            JSONObject obj = object.getJSONObject("data");
            if (obj != null) {
                mFlag = true;
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }
        return mFlag;
    }

    /**
     *
     *  获取收藏話題列表
     * */
    public void requestFavoriteList(String uid, String since_time, String max_time, final boolean isLoad) {
        // Offline shows a toast and ends the wait as a failed request does.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_offline));
            onRequestFailed(isLoad);
        } else {
            GkztcApi.wbUserMyFavorite(uid, since_time, max_time, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] datas) {
                    super.onSuccess(headers, datas);
                    // A reply that comes after the user has left is dropped, as its texts need the
                    // fragment's resources.
                    if (!isAdded()) {
                        return;
                    }
                    // Only an object-shaped data member goes to the typed parse; anything else is
                    // treated as an empty favorites list.
                    if (checkJson(datas)) {
                        // The anonymous TypeReference carries the full generic type
                        // ResultModel<TopicListModel> to JsonUtils.toBean, whose result is cast
                        // here.
                        ResultModel<TopicListModel> mResultModel = (ResultModel<TopicListModel>) JsonUtils.toBean(datas,new TypeReference<ResultModel<TopicListModel>>() {});
                        // A null parse result shows the no-favorites text on the first-load
                        // screen.
                        if (mResultModel == null) {
                            TLog.log(TAG, "result is null");
                            mLoadProgressBar.setVisibility(View.INVISIBLE);
                            mLoadText.setText(getResources().getString(R.string.have_not_collection));
                            mLoadText.setVisibility(View.VISIBLE);
                        } else if (mResultModel.isOK() && mResultModel.getData().getList().size() > 0) {
                            // isLoad separates a load-more page, which is appended, from a first
                            // load or refresh, which rebuilds the adapter.
                            if (isLoad) {
                                loadAdapter(mResultModel.getData().getList());
                            } else {
                                initAdapter(mResultModel.getData().getList());
                            }
                        } else {
                            // A non-OK or empty reply ends the wait. Rows already shown stay.
                            onRequestFailed(isLoad);
                        }
                    }else {
                        TLog.log(TAG, "json data is JSONArray");
                        // With no adapter yet this was the first load, so the empty text takes the
                        // place of the progress bar; otherwise the list already has rows and the
                        // footer shows the end text instead.
                        if (mTopicListAdapter == null) {
                            mLoadProgressBar.setVisibility(View.INVISIBLE);
                            mLoadText.setText(getResources().getString(R.string.have_not_collection));
                            mLoadText.setVisibility(View.VISIBLE);
                        }else {
                            ProgressBar progressBar = (ProgressBar) footView.findViewById(R.id.progress_bar);
                            TextView text = (TextView) footView.findViewById(R.id.text);
                            progressBar.setVisibility(View.GONE);
                            text.setText("暂无更多收藏");
                            // A refresh that finds no favorites keeps the rows and ends its spinner.
                            mSwipeRefreshLayout.setRefreshing(false);
                            mSwipeRefreshLayout.setEnabled(true);
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // Network errors reach the same ending as a non-OK reply.
                    onRequestFailed(isLoad);
                }
            });
        }
    }

    /**
     * Ends a wait that got no list: stops the refresh spinner, drops a load-more footer so a later
     * scroll can load again, and on the first load swaps the progress bar for the text.
     */
    private void onRequestFailed(boolean isLoad) {
        mSwipeRefreshLayout.setRefreshing(false);
        mSwipeRefreshLayout.setEnabled(true);
        if (isLoad) {
            mListView.removeFooterView(footView);
        }
        mLoadProgressBar.setVisibility(View.INVISIBLE);
        mLoadText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TLog.log(TAG,"click item click ");
        Intent intent = new Intent(getActivity(), ContainerActivity.class);
        Bundle mBundle = new Bundle();
        // ignore clicks on the footer view
        if (mListView.getFooterViewsCount() <= 0 || position < mTopicListAdapter.getCount()) {
            String topicId = mTopicListAdapter.getDatasList().get(position).getId();
            // The topic id reaches ContainerActivity as the string extra "id".
            mBundle.putString("id", topicId);
            intent.putExtras(mBundle);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        if (mSwipeRefreshLayout != null) {
            String uid = AppContext.get("uid", "");
            // Swipe stays disabled until the reply, a failure or the offline check turns it back
            // on, so a second refresh cannot overlap. It is set before the request, which can end
            // it at once.
            mSwipeRefreshLayout.setRefreshing(true);
            mSwipeRefreshLayout.setEnabled(false);
            requestFavoriteList(uid, String.valueOf(0), String.valueOf(0), false);
        }
        // The footer is removed on every refresh so paging can start again once the list is
        // rebuilt; removeFooterView just returns false when it is not attached.
        if (mListView.getFooterViewsCount() >= 0) {
            mListView.removeFooterView(footView);
        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // All four checks must hold: the last item is visible, onScroll has seen the end,
        // scrolling has stopped, and no footer is attached, meaning no load is running and the end
        // text is not showing.
        if (view.getLastVisiblePosition() == view.getCount() -1 && isLast && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && mListView.getFooterViewsCount() == 0){
            // The footer is added before the request so a second idle event cannot start another
            // load while this one runs.
            mListView.addFooterView(footView);
            String uid = AppContext.get("uid", "");
            // Requests the page below the last shown row by passing that row's send time as
            // max_time and 0 as since_time.
            requestFavoriteList(uid, String.valueOf(0), String.valueOf(mTopicListAdapter.getDatasList().get(mTopicListAdapter.getCount()-1).getSendtime()), true);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll step; when the visible window reaches the last item, e.g. first 7
        // plus 3 visible out of 10, isLast becomes true and stays so, as nothing here clears it.
        if ((firstVisibleItem+visibleItemCount) == totalItemCount && totalItemCount > 0) {
            isLast = true;
        }
    }
}
