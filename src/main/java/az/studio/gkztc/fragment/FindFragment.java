/*
 * Loads the discovery page's entries from GkztcApi and lays them out as clickable cells that open
 * their URL in BrowserActivity. requestDatas shows a wait dialog when the request starts, stores
 * the parsed Index in mIndex on success and posts BEGIN_TO_LOAD_UI to the UIHandler, whose
 * handleMessage calls loadUI only while the fragment is still reachable and added. loadUI places
 * the first three open entries in the top row and the rest as text rows in the bottom list, then
 * hides the dialog; failures and non-OK replies hide it directly. onDestroy clears pending
 * messages so no layout runs after the fragment is gone.
 */
package az.studio.gkztc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseFragment;
import az.studio.gkztc.bean.Index;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.ui.BrowserActivity;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.Core;
import org.kymjs.kjframe.http.HttpCallBack;

public class FindFragment extends BaseFragment implements View.OnClickListener {
    private final String TAG = getClass().getName();
    private static final int BEGIN_TO_LOAD_UI = 101;
    @Bind(R.id.title) TextView title;
    @Bind(R.id.top_content) LinearLayout topLinLay;
    @Bind(R.id.bottom_content) LinearLayout bottomLinLay;
    private Index mIndex = null;
    /**
     * Created with the fragment, so it posts to the looper of the thread that builds the fragment;
     * it holds the fragment only through a weak reference.
     */
    private UIHandler handler = new UIHandler(this);
    /**
     * One shared listener serves every cell, since each cell carries its own URL as a tag.
     */
    private ItemOnClickListener listener = new ItemOnClickListener();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        title.setText(getResources().getString(R.string.find));
        title.setOnClickListener(this);
    }

    @Override
    public void initData() {
        requestDatas();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title:
                TLog.log(TAG,"title click");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages stops a reply that arrived just before destroy from building
        // views afterwards.
        handler.removeMessages(BEGIN_TO_LOAD_UI);
        handler.removeCallbacksAndMessages(null);
    }

    public void loadUI() {
        // Nothing is built when no data arrived or the open list is empty, but the wait dialog is
        // still hidden at the end.
        if (mIndex != null && mIndex.getOpen().getList().size() > 0) {
            for (int i = 0; i < mIndex.getOpen().getList().size(); i++) {
                View view;
                // Indexes 0 to 2 become grid cells and the rest list rows; with 5 entries the top
                // row gets 3 cells and the bottom list 2 rows, each followed by its own divider.
                if (i < 3) {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_for_find_grid,null);
                    ImageView imgView = (ImageView) view.findViewById(R.id.item_type);
                    TextView textView = (TextView) view.findViewById(R.id.item_name);
                    // Zero width with weight 1 makes the grid cells share the row width equally, a
                    // third each when all three exist.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.weight = 1.0f;
                    view.setLayoutParams(params);
                    // The image loader is given img_bg for both its loading and its error
                    // resource, and the entry's image URL as the source.
                    new Core.Builder()
                            .loadBitmapRes(R.drawable.img_bg)
                            .errorBitmapRes(R.drawable.img_bg)
                            .view(imgView)
                            .url(mIndex.getOpen().getList().get(i).getImgurl())
                            .doTask();
                    textView.setText(mIndex.getOpen().getList().get(i).getTitle());
                    topLinLay.addView(view);
                } else {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.item_for_find_list,null);
                    TextView textView = (TextView) view.findViewById(R.id.text);
                    textView.setText(mIndex.getOpen().getList().get(i).getTitle());
                    bottomLinLay.addView(view);
                    View divider = new View(getActivity());
                    // A full-width view 1 pixel high in the space color separates list rows.
                    divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1));
                    divider.setBackgroundColor(getResources().getColor(R.color.space));
                    bottomLinLay.addView(divider);
                }
                // The entry's URL is stored under the R.id.url tag key, which ItemOnClickListener
                // reads back on click.
                view.setTag(R.id.url,mIndex.getOpen().getList().get(i).getUrl());
                view.setOnClickListener(listener);
            }
        }
        hideWaitDialog();
    }

    public void requestDatas() {
        // When offline only a toast is shown; no dialog was opened, so none needs closing.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_offline));
        }else {
            GkztcApi.getPageDatas(new HttpCallBack() {
                @Override
                public void onPreStart() {
                    super.onPreStart();
                    // The wait dialog opened here must be closed by every later path: loadUI, the
                    // non-OK branch or onFailure.
                    showWaitDialog();
                }

                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel<Index> mResultModel = (ResultModel<Index>) JsonUtils.toBean(t, new TypeReference<ResultModel<Index>>(){});
                    if (mResultModel != null && mResultModel.isOK()) {
                        mIndex = mResultModel.getData();
                        // Layout work is handed to the handler instead of running here, and the
                        // handler checks that the fragment is still added before loadUI touches
                        // its views.
                        Message msg = handler.obtainMessage();
                        msg.what = BEGIN_TO_LOAD_UI;
                        handler.sendMessage(msg);
                    } else {
                        hideWaitDialog();
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    super.onFailure(errorNo, strMsg);
                    hideWaitDialog();
                }
            });
        }
    }

    /**
     * Static so it keeps no reference to the fragment; it takes its context from the clicked view
     * and opens BrowserActivity with type 0 and the view's URL.
     */
    static class ItemOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(v.getContext(), BrowserActivity.class);
            Bundle bundle = new Bundle();
            String url = (String) v.getTag(R.id.url);
            bundle.putInt("type",0);
            bundle.putString("url",url);
            intent.putExtras(bundle);
            v.getContext().startActivity(intent);
        }
    }

    public class UIHandler extends Handler {
        WeakReference<FindFragment> mFragment = null;
        public UIHandler(BaseFragment fragment) {
            mFragment = new WeakReference<FindFragment>((FindFragment) fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BEGIN_TO_LOAD_UI:
                    // get returns null once the fragment has been collected, and isAdded is false
                    // after it leaves its activity; in either case the message is dropped.
                    FindFragment fragment = mFragment.get();
                    if (fragment != null && fragment.isAdded()) {
                        fragment.loadUI();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
