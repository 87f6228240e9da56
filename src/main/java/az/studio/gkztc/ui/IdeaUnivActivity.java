/*
 * Lets the user pick a target university from a paged, searchable list for the province given in
 * the "province_id" extra. requestUnivList fetches one page through GkztcApi. A first load or a
 * search goes through initAdapter and replaces both the adapter and colleges; a load started by
 * scrolling goes through loadAdapter and appends to both. The scroll callbacks add a footer and
 * ask for the next PAGE once the last row is shown and scrolling stops. Picking a row stores the
 * choice in AppContext, tries to sync it through setTargetSchool, and returns the name as
 * "idea_university".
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
import az.studio.gkztc.adapter.ChooseListAdapter;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.UnivBean;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

public class IdeaUnivActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,AbsListView.OnScrollListener{
	@Bind(R.id.title)
	TextView title;
	@Bind(R.id.back)
	TextView back;
	@Bind(R.id.mListView)
	ListView mListView;
	@Bind(R.id.mSearchView)
	SearchView mSearchView;
	//编号
	private final int COUNTRY_ID = 1;
	/**
	 * Set in initData; a value of 0 skips the initial load.
	 */
	private int PROVINCE_ID = 0;
	private String searchText = "";
	/**
	 * One-based page number: reset to 1 on submit, raised before each paged request, and lowered
	 * again when that request can't go out offline.
	 */
	private int PAGE = 1;

	private ChooseListAdapter mChooseListAdapter;
	/**
	 * 刷新
	 */
	private static final int CHANGE_LISTVIEW_SELECTION = 101;
	/*
	 * 协作--
	 */
	private UIHandler handler;
	/*
	 * isGoal
	 */
	private String  isGoal = "";
	private final String TAG = getClass().getName();
	// 数据集合
	private List<UnivBean> colleges = null;
	
	/**
	 * The handler is built here, on the thread that creates the activity, so its messages run on
	 * that thread's looper.
	 */
	public IdeaUnivActivity() {
		super();
		handler = new UIHandler(this);
	}
	/**
	 * 自定义一个handler
	 *
	 */
	private class UIHandler extends Handler {

		/**
		 * Holds the activity through a weak reference, so queued messages don't keep it reachable
		 * through this field.
		 */
		WeakReference<IdeaUnivActivity> mActivity = null;

		public UIHandler(IdeaUnivActivity activity) {
			mActivity = new WeakReference<IdeaUnivActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CHANGE_LISTVIEW_SELECTION:
				// arg1 is the row to jump to: 0 after a new list, or the previous last index after
				// rows are appended.
				mActivity.get().mListView.setSelection(msg.arg1);
				break;
			default:
				break;
			}
		}
	}
	

	@Override
	protected int getLayoutId() {
		return R.layout.activity_idea_university;
	}

	@Override
	public void initView() {
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		title.setText(getResources().getString(R.string.idea_university));
		
		// Inflated with no parent; the list supplies its layout params when it is added as a
		// footer.
		footView = LayoutInflater.from(this).inflate(
				R.layout.refresh_foot_view, null);
		
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		
		 mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				 TLog.log(TAG, "query text submit"+query);
				 // A submitted search restarts at page 1 and replaces the list, because flag is
				 // false.
				 searchText = query.toString().trim();
				 PAGE = 1;
				 // 请求列表请求加载
				 requestUnivList(COUNTRY_ID, PROVINCE_ID, PAGE, searchText, false);
				 TDevice.hideSoftKeyboard(mSearchView);
				 return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				  TLog.log(TAG, "query text change"+newText);
				  // Only records the text and returns false, so the SearchView keeps its default
				  // handling; later paged loads use this text even if it was never submitted.
				  searchText = newText.toString().trim();
				return false;
			}
		});
	}

	@Override
	public void initData() {
		// getExtras must be non-null; getInt returns 0 for a missing key, which skips the first
		// request.
		PROVINCE_ID = getIntent().getExtras().getInt("province_id");
		if(PROVINCE_ID != 0){
			 requestUnivList(COUNTRY_ID, PROVINCE_ID, PAGE, "", false);
		}
	}
	
	private View footView = null ;
	
	/**
	 * Does nothing on null data. Otherwise it drops the old footer and inflates a new one, so any
	 * "no more data" text set on the old footer is gone. It then installs a fresh adapter of names
	 * and posts a jump to row 0.
	 */
	private void initAdapter(List<UnivBean> data){
		
		if(data != null){
			mListView.removeFooterView(footView);
			footView = LayoutInflater.from(this).inflate(
					R.layout.refresh_foot_view, null);
			mChooseListAdapter = new ChooseListAdapter(this, getListData(data));
			mListView.setAdapter(mChooseListAdapter);
			//item点击事件
			mListView.setOnItemClickListener(this);
			mListView.setOnScrollListener(this);
			// 定位到指定的位置
			Message msg = handler.obtainMessage();
			msg.what = CHANGE_LISTVIEW_SELECTION;
			msg.arg1 = 0;
			handler.sendMessage(msg);
		}
	}
	/**
	 * Requires an adapter from an earlier initAdapter. lastPosition is taken before appending, so
	 * after 20 rows plus 20 more the list jumps to row 19. A null or empty page leaves the footer
	 * and isLast as they are.
	 */
	private void loadAdapter(List<UnivBean> data){
		if(data != null && data.size() > 0){
			int lastPosition = mChooseListAdapter.getListDatas().size()-1;
			mChooseListAdapter.getListDatas().addAll(getListData(data));
			mChooseListAdapter.notifyDataSetChanged();
			// 移除footerview
			mListView.removeFooterView(footView);
			// Cleared so the next page waits until onScroll sees the end of the list again.
			isLast = false;
			Message msg = handler.obtainMessage();
			msg.what = CHANGE_LISTVIEW_SELECTION;
			msg.arg1 = lastPosition;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Maps beans to names in the same order, so adapter row i stays colleges.get(i), which
	 * onItemClick relies on.
	 */
	private List<String> getListData(List<UnivBean> colleges) {
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < colleges.size(); i++) {
			list.add(colleges.get(i).getName());
		}
		return list;
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	/**
	 * The footer's position equals the adapter size, so with 40 rows a click at position 40 is the
	 * footer and is ignored. Any other position indexes colleges directly. The name and id are
	 * saved to AppContext before the sync is attempted.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		//点击按钮无效
		if (position == mChooseListAdapter.getListDatas().size()) {
			TLog.log(TAG, "Click footer");
		}else{
			// An empty uid is treated as not logged in by setTargetSchool.
			String uid = AppContext.get("uid", "");
			isGoal = colleges.get(position).getName();
			TLog.log(TAG, "is goal "+isGoal);
			AppContext.set("pref.widget.target.idealschool", isGoal);
			AppContext.set("pref.widget.target.idealschool.id", colleges.get(position).getId());
			setTargetSchool(uid, colleges.get(position).getId());
		}
	}
	private boolean  isLast = false;
	/**
	 * Loads the next page only when the last position is visible, isLast is set, the scroll state
	 * is 0 (idle), and no footer is present. The footer therefore marks a load in progress, and
	 * after a "no more data" reply it stays in place and blocks further loads until a new search.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//此时为底部
		if(view.getLastVisiblePosition() == view.getCount()-1){
			//如果进入底部
			if(isLast){
				if(scrollState == 0 && mListView.getFooterViewsCount() == 0){
					mListView.addFooterView(footView);
					// The pre-increment makes the first scroll load request page 2.
					requestUnivList(COUNTRY_ID, PROVINCE_ID, ++PAGE, searchText, true);
				}
			}
		}
	}
	/**
	 * Only ever sets isLast to true; loadAdapter clears it. totalItem includes the footer when one
	 * is attached.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItem) {
		//加载最后一条记录
		if((firstVisibleItem + visibleItemCount == totalItem) && totalItem >0){
			isLast = true;
		}
	}
	 /**
	    * 设置大学志愿接口
	    * @param uid
	    * @param cid
	    */
	    public void setTargetSchool(String uid,String cid){
	    	// When offline or not logged in, it shows a toast, returns the name to the caller and
	    	// finishes without a server call. The first two inner branches show the same offline
	    	// message. Otherwise it posts the choice, returns the name only on an OK reply, and
	    	// stays open with the server message on a failed one.
	    	if(TDevice.getNetworkType() == 0 || uid.equals("")){
		    	if(TDevice.getNetworkType() == 0 && uid.equals("")){
		    		AppContext.showToast(getResources().getString(R.string.network_offline));
		    	}else if(TDevice.getNetworkType() == 0 && !uid.equals("")){
		    		AppContext.showToast(getResources().getString(R.string.network_offline));
		    	}else if(TDevice.getNetworkType() != 0 && uid.equals("")){
		    		AppContext.showToast(getResources().getString(R.string.unlogin_sync));
		    	}
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("idea_university", isGoal);
				intent.putExtras(bundle);
				//设置返回值
				setResult(RESULT_OK, intent);
				finish();
			}else{
				GkztcApi.setTargetSchool(uid, cid, new HttpCallBack() {
					@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						super.onSuccess(headers, t);
						ResultModel resultModel = JsonUtils.toBean(ResultModel.class,t);
						if(resultModel != null){
							if(resultModel.isOK()){
								AppContext.showToast(getResources().getString(R.string.target_school_setting_success));
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putString("idea_university", isGoal);
								TLog.log(TAG, "is goal aaa"+isGoal);
								intent.putExtras(bundle);
								//设置返回值
								setResult(RESULT_OK, intent);
								finish();
							}else{
								AppContext.showToast(resultModel.getMsg());
							}
						}
					}	
				});
			}
	    }
	    
	
	 /**
	  * 请求大学列表接口
	  * @param countryId
	  * @param provinceId
	  * @param page
	  */
	private void requestUnivList(int countryId,int provinceId,int page,String keywords,final boolean flag){
		 TLog.log(TAG, String.valueOf(PAGE));
			if(TDevice.getNetworkType() == 0){
	        	AppContext.showToast(getResources().getString(R.string.network_offline));
	        	// For a paged load, this undoes the footer and the PAGE increment from
	        	// onScrollStateChanged, so the next scroll retries the same page.
	        	if(flag){
	        		mListView.removeFooterView(footView);
	        		PAGE--;
	        	}
	        }else{
	        	GkztcApi.getCollegeListDatas(countryId, provinceId, page, keywords, new HttpCallBack() {
					
	        		@Override
					public void onSuccess(Map<String, String> headers, byte[] t) {
						super.onSuccess(headers, t);
						ResultModel<List<UnivBean>> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<List<UnivBean>>>(){});
						if(resultModel != null){
							if(resultModel.isOK()){

								// true appends to both the adapter and colleges, false replaces
								// both, keeping rows and colleges aligned.
								if(  flag ){
									loadAdapter(resultModel.getData());
									if(resultModel.getData() != null){
										colleges.addAll(resultModel.getData());
									}
								}else{
									initAdapter(resultModel.getData());
									colleges = resultModel.getData();
								}
								
			
							}else{
								// 无更多数据
								AppContext.showToast(resultModel.getMsg());
								// A non-OK reply is treated as the end of the list: the footer's
								// spinner is hidden and its text changed, but the footer stays in
								// the list.
								ProgressBar mprogress = (ProgressBar)footView.findViewById(R.id.progress_bar);
								TextView textView = (TextView)footView.findViewById(R.id.text);
								mprogress.setVisibility(View.GONE);
								textView.setText("暂无更多数据");
							}
						}
					}
				});
	        }
	}
}
