/*
 * Lists the posts of one topic in a pull-to-refresh list that loads further pages when scrolled to
 * the end. The topic id comes from the fragment arguments. The first load and each refresh request
 * since_id 0 and max_id 0 and replace the adapter. A further page passes the last shown post's
 * send time as max_id and is appended by loadAdapter. A footer row marks a page load in progress
 * or the end of the list, and page views are reported to Umeng analytics under the topic id.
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

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

/***
 * 备考直通车话题页面
 */
public class TopicListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	private final String TAG = getClass().getName();

	private String uid = "";// 用户id
	/**
	 * Stays 0 when no arguments are given; Bundle.getInt also yields 0 for a missing "id" key.
	 */
	private int wbtopic_id = 0;// 话题id

	@Bind(R.id.topic_list)
	ListView mListView;

	@Bind(R.id.refresh_layout)
	SwipeRefreshLayout mSwipeRefreshLayout;

	private TopicListAdapter mTopicListAdapter = null;

	@Bind(R.id.load_progress)
	ProgressBar mLoadProgressBar;

	@Bind(R.id.load_text)
	TextView mLoadText;

	@Bind(R.id.progress_layout)
	RelativeLayout mLoadLayout;

	/**
	 * Set by onScroll once the last row is on screen and cleared when a further page adds rows. It
	 * gates loading more.
	 */
	private boolean isLast = false;

	private View footView = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			wbtopic_id = getArguments().getInt("id");
		}
		TLog.log(TAG, "" + wbtopic_id);
	};

	@Override
	public void onResume() {
		super.onResume();
		// Start and end are paired in onResume and onPause under the same name: the class name
		// followed by " Topic_ID12" for topic 12.
		MobclickAgent.onPageStart(getClass().getName() + " Topic_ID"
				+ wbtopic_id); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getClass().getName() + " Topic_ID"
				+ wbtopic_id); // 统计页面
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_topic;
	}

	@Override
	@SuppressWarnings("deprecation")
	public void initView(View view) {
		getActivity().getWindow().setBackgroundDrawable(null);
		ButterKnife.bind(this, view);
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		// 设置下拉刷新
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mSwipeRefreshLayout.setColorSchemeColors(
				getResources().getColor(R.color.app_color),
				getResources().getColor(R.color.control_text_unselected),
				getResources().getColor(R.color.red_light),
				getResources().getColor(R.color.black));

		// A footer is inflated here and again for each load-more. It is attached only while a next page is loading, or
		// after the end is reached.
		footView = LayoutInflater.from(getActivity()).inflate(
				R.layout.refresh_foot_view, null);
	}

	@Override
	public void initData() {
		// Until initAdapter runs, the loading layout shows in place of the list.
		mLoadLayout.setVisibility(View.VISIBLE);
		mSwipeRefreshLayout.setVisibility(View.GONE);
		uid = AppContext.get("uid", "");
		requestListDatas();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	/**
	 * 请求列表数据
	 */
	public void requestListDatas() {
		getData(String.valueOf(0), String.valueOf(0), String.valueOf(wbtopic_id), uid, false);
	}
	/**
	 * 加载adapter
	 * @param list
	 */
	public void initAdapter(List<TopicListModel.ListEntity> list) {
		// A new adapter replaces the old one, so a refresh drops any pages appended earlier.
		mTopicListAdapter = new TopicListAdapter(getActivity(), list);
		mListView.setAdapter(mTopicListAdapter);
		mSwipeRefreshLayout.setVisibility(View.VISIBLE);
		mLoadLayout.setVisibility(View.GONE);
		mSwipeRefreshLayout.setRefreshing(false);
		mSwipeRefreshLayout.setEnabled(true);
	}
	/***
	 * 加载更多Adapter
	 * @param list
	 */
	public void loadAdapter(List<TopicListModel.ListEntity> list) {
		if (mTopicListAdapter != null) {
			// The first entry of a further page is dropped before appending, so a page of one
			// entry counts as no more posts.
			if (list.size() > 0) {
				list.remove(0);
			}
			if (list.size() > 0) {
				mTopicListAdapter.addDatas(list);
				isLast = false;
				mListView.removeFooterView(footView);
				mTopicListAdapter.notifyDataSetChanged();
			} else {
				// When nothing is new, the footer stays attached with its spinner hidden and an
				// end text. This also stops onScrollStateChanged from requesting again.
				ProgressBar progressBar = (ProgressBar) footView
						.findViewById(R.id.progress_bar);
				TextView text = (TextView) footView.findViewById(R.id.text);
				progressBar.setVisibility(View.GONE);
				text.setText("暂无更多消息");
			}
		}
	}

	public void getData(String since_id, String max_id, String wbtopic_id,
			String uid, final boolean isLoad) {
		// Offline, no request is made; the refresh spinner stops and swiping is re-enabled.
		if (TDevice.getNetworkType() == 0) { // 网络不好
			AppContext.showToast(getResources().getString(
					R.string.network_offline));
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(true);
		} else { // 网络可以
			GkztcApi.getTopicListData(String.valueOf(since_id),
				String.valueOf(max_id), wbtopic_id, uid, new HttpCallBack() {
							@Override
							public void onFailure(int errorNo, String strMsg) {
								super.onFailure(errorNo, strMsg);
								mSwipeRefreshLayout.setRefreshing(false);
								mSwipeRefreshLayout.setEnabled(true);
								if (isLoad) {
									mListView.removeFooterView(footView);
								}
							}

							@Override
							public void onSuccess(byte[] t) {
								super.onSuccess(t);
								ResultModel<TopicListModel> resultModel = JsonUtils
										.toBean(t,new TypeReference<ResultModel<TopicListModel>>() {
										});
								if (resultModel != null) {
									if (resultModel.isOK()) {
										// A first page with posts fills a new adapter, and an
										// empty first page only stops the refresh. A further page
										// always goes to loadAdapter, even when it is empty.
										if (isLoad || resultModel.getData().getList().size() > 0) {
											if (isLoad) {
												loadAdapter(resultModel.getData().getList());
											} else {
												initAdapter(resultModel.getData().getList());
											}
										} else {
											mSwipeRefreshLayout
													.setRefreshing(false);
											mSwipeRefreshLayout
													.setEnabled(true);
										}
									} 
									// For any parsed reply, if the initial loading layout is still
									// showing because no adapter was set, its spinner gives way to
									// its text.
									if (mLoadLayout.getVisibility() == View.VISIBLE) {
										mLoadProgressBar.setVisibility(View.INVISIBLE);
										mLoadText.setVisibility(View.VISIBLE);
									}
								}
							}
						});
		}
	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TLog.log(TAG, "click item click ");
		Intent intent = new Intent(getActivity(), ContainerActivity.class);
		Bundle bundle = new Bundle();
		// With the footer attached, positions from the adapter count on belong to the footer and
		// are ignored. For example, position 20 with 20 posts is the footer.
		if (mListView.getFooterViewsCount() > 0
				&& position >= mTopicListAdapter.getCount()) {
			return;
		}
		String str = mTopicListAdapter.getDatasList().get(position).getId();
		bundle.putString("id", str);
		bundle.putInt("type", 0);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 下拉刷新监听
	 */
	@Override
	public void onRefresh() {
		if (mSwipeRefreshLayout != null) {
			// Swiping is disabled during the request and re-enabled when a response arrives, the
			// request fails, or the device is offline.
			mSwipeRefreshLayout.setRefreshing(true);
			mSwipeRefreshLayout.setEnabled(false);
			mListView.removeFooterView(footView);
			getData(String.valueOf(0), String.valueOf(0),
					String.valueOf(wbtopic_id), uid, false);
		}
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when the last row is visible, scrolling has stopped and no footer is
		// attached, so only one page request runs at a time.
		if (view.getLastVisiblePosition() == view.getCount() - 1) {
			if (isLast && scrollState == SCROLL_STATE_IDLE) {
				if (mListView.getFooterViewsCount() == 0) {
					footView = LayoutInflater.from(getActivity()).inflate(
							R.layout.refresh_foot_view, null);
					mListView.addFooterView(footView);
					// max_id is the send time of the last post shown, and since_id stays 0.
					getData(
							String.valueOf(0),
							String.valueOf(mTopicListAdapter.getDatasList()
									.get(mTopicListAdapter.getCount() - 1)
									.getSendtime()), String.valueOf(wbtopic_id),
							uid, true);
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// For example, 15 as the first visible row plus 5 visible rows equals 20 total rows, so
		// the end is reached. An empty list never sets the flag.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount > 0) {
			isLast = true;
		}
	}

}
