/*
 * Searches topics by keyword and lists them page by page. Submitting a query resets page to 1 and
 * requests the first page, and the response builds a new adapter only when it holds items.
 * Reaching the last row sets isLast; when scrolling then stops, a footer is added and the next
 * page is requested. That page's items are appended and the list is moved to the old last row
 * through UIHandler. A failed or rejected load-more removes the footer and steps page back, and
 * tapping a row opens ContainerActivity with the topic id.
 */
package az.studio.gkztc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.adapter.TopicListAdapter;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.TopicListModel;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseActivity implements AbsListView.OnScrollListener,
        SearchView.OnQueryTextListener, AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Static, so the page number and searchText are shared by all instances and outlive the
     * activity; onQueryTextSubmit resets page to 1.
     */
    public static int page = 1;                                             //分页数
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.mListView)
    ListView mListView;
    @Bind(R.id.mSearchView)
    SearchView mSearchView;
    public TopicListAdapter mTopicListAdapter = null;
    public View footView = null;
    /**
     * Set by onScroll once the last row is visible, and cleared by loadAdapter after a page is
     * appended.
     */
    public boolean isLast = false;                                          //是否是最后一条信息
    public static String searchText = "";                                   //搜索文字
    public UIHandler mUIHandler = new UIHandler(this);                      //滑动的handler
    /**
     * Message code that tells UIHandler to move the list to the row given in arg1.
     */
    public static final int POSITION_OF_LISTVIEW_ITEM = 101;                //设置ListView的位置
    @Override
    protected int getLayoutId() {
        return R.layout.activity_idea_university;
    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.search));
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        mSearchView.setOnQueryTextListener(this);
        // The footer is inflated once, then added and removed as loads start and end; it also
        // carries the no-more-data text.
        footView = LayoutInflater.from(this).inflate(R.layout.refresh_foot_view, null);
    }

    @Override
    public void initData() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending selection messages so the handler does not reach the list after the
        // activity is gone.
        mUIHandler.removeMessages(POSITION_OF_LISTVIEW_ITEM);
        mUIHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 初始化适配器
     */
    public void initAdapter(List<TopicListModel.ListEntity> mList) {
        // Each new search replaces the adapter; scroll and item-click listeners are attached only
        // after a first non-empty page has arrived.
        mTopicListAdapter = new TopicListAdapter(this, mList);
        mListView.setAdapter(mTopicListAdapter);
        mListView.setOnScrollListener(this);
        mListView.setOnItemClickListener(this);
    }

    /**
     * 适配器更新适配器
     */
    public void loadAdapter(List<TopicListModel.ListEntity> mList) {
        // Does nothing until initAdapter has created an adapter.
        if (mTopicListAdapter != null) {
            if (mList.size() > 0) {
                // The old last index is taken before appending, so with 20 rows it is 19 and the
                // list is then moved to row 19, just above the new rows.
                int position = mTopicListAdapter.getDatasList().size() - 1;
                mTopicListAdapter.addDatas(mList);
                isLast = false;
                mListView.removeFooterView(footView);
                mTopicListAdapter.notifyDataSetChanged();
                Message msg = mUIHandler.obtainMessage();
                msg.what = POSITION_OF_LISTVIEW_ITEM;
                msg.arg1 = position;
                mUIHandler.sendMessage(msg);
            } else {
                // An empty page keeps the footer attached but swaps its spinner for a no-more-data
                // text; because the footer stays, onScrollStateChanged sends no further requests.
                ProgressBar progressBar = (ProgressBar) footView.findViewById(R.id.progress_bar);
                TextView text = (TextView) footView.findViewById(R.id.text);
                progressBar.setVisibility(View.GONE);
                text.setText("暂无更多消息");
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.back:                     //返回
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        TLog.log(TAG, "click item click ");
        Intent intent = new Intent(this, ContainerActivity.class);
        Bundle bundle = new Bundle();
        // Only data rows are handled: with 20 items and a footer attached, position 20 is the
        // footer and the click is ignored.
        if (mListView.getFooterViewsCount() <= 0 || i < mTopicListAdapter.getCount()) {
            String itemId = mTopicListAdapter.getDatasList().get(i).getId();
            bundle.putString("id", itemId);
            bundle.putInt("type", 0);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // A new query starts again from page 1 and removes any footer left over from earlier
        // paging.
        searchText = s;
        String uid = AppContext.get("uid", "");
        page = 1;
        mListView.removeFooterView(footView);
        searchMessage(searchText, page, uid, false);
        TDevice.hideSoftKeyboard(mSearchView);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false leaves text changes to the SearchView's default handling, so searches
        // run only on submit.
        return false;
    }

    /**
     * 滚动到底部时加载更多
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        //如果滚动到最后一行，则加载更多数据
        if (absListView.getLastVisiblePosition() == absListView.getCount() - 1 && isLast && i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // The attached footer acts as an in-flight marker: no new page is requested while it
            // is present.
            if (mListView.getFooterViewsCount() == 0) {
                mListView.addFooterView(footView);
                String uid = AppContext.get("uid", "");
                // page is advanced before the request is sent; cancelLoadMore steps it back if the
                // load fails.
                searchMessage(searchText, ++page, uid, true);
            }
        }
    }

    /**
     * isLast becomes true when the visible range reaches the end, for example first row 10 plus 10
     * visible rows out of 20; it is reset only by loadAdapter.
     */
    @Override
    public void onScroll(AbsListView absListView, int fvi, int vic, int ti) {
        //判断是否已经滚动到最后一行
        if (fvi + vic == ti && ti > 0) {
            isLast = true;
        }
    }

    /**
     * 处理handler的消息机制
     */
    private class UIHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep the activity in memory.
         */
        WeakReference<SearchActivity> mSearchActivityWeakReference = null;

        public UIHandler(SearchActivity mActivity) {
            mSearchActivityWeakReference = new WeakReference<SearchActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case POSITION_OF_LISTVIEW_ITEM:
                    // Position 0 is skipped, so no selection change happens when the old last
                    // index was 0.
                    if (msg.arg1 != 0) {
                        mSearchActivityWeakReference.get().mListView.setSelection(msg.arg1);
                    }
                    break;
            }
        }

    }


    /**
     * 通过关键字搜索Topic Model，解析Json后更新Adapter
     */
    public void searchMessage(String keyword,int page,String uid,final boolean isUpdate){
        // When offline, a toast is shown and, for a load-more, the footer and the page step are
        // undone.
        if (TDevice.getNetworkType() == 0){
            AppContext.showToast(getResources().getString(R.string.network_offline));
            cancelLoadMore(isUpdate);
        }else{
            // An unparsable or non-OK response shows no message.
            GkztcApi.searchMessage(keyword, page, uid, new HttpCallBack() {
                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    // A transport failure undoes a load-more; a failed first search leaves the
                    // current list unchanged.
                    cancelLoadMore(isUpdate);
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] response) {
                    super.onSuccess(headers, response);
                    ResultModel<TopicListModel> resultModel = JsonUtils.toBean(response,
                            new TypeReference<ResultModel<TopicListModel>>() {
                            });
                    if(resultModel != null){
                        if(resultModel.isOK()){
                            if (isUpdate){
                                loadAdapter(resultModel.getData().getList());
                            }else{
                                // An empty first page keeps the old adapter and its results on
                                // screen.
                                if (resultModel.getData().getList().size() >0){
                                    initAdapter(resultModel.getData().getList());
                                }
                            }
                        }else{
                            cancelLoadMore(isUpdate);
                        }
                    }else{
                        cancelLoadMore(isUpdate);
                    }
                }
            });
        }
    }

    /**
     * Only load-more requests have a footer and a page step to undo, so a first search leaves both
     * untouched.
     */
    private void cancelLoadMore(boolean isUpdate) {
        if (isUpdate) {
            mListView.removeFooterView(footView);
            SearchActivity.page--;
        }
    }


}
