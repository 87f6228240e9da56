/*
 * Shows the locally stored countdowns under a header that summarises the default countdown, and
 * also serves as the picker when a countdown widget is being set up. Rows are read from the local
 * database newest date first, with default entries moved to the top, and are reloaded on start, on
 * resume and after child screens return OK. When the launching intent carries the widget select
 * action, tapping a row binds it to the widget and finishes. Otherwise a tap opens the countdown,
 * a long press offers local deletion and the right button opens the editor.
 */
package az.studio.gkztc.ui;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.adapter.LvCountdownAdapter;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.CountdownBean;
import az.studio.gkztc.bean.LocalNoticeBean;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.util.CountdownUtil;
import az.studio.gkztc.util.DialogHelp;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;
import az.studio.gkztc.util.UIHelper;
import az.studio.gkztc.widget.CountdownWidgetConfigureActivity;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

public class CountdownListActivity extends BaseActivity implements
        View.OnClickListener,
        AdapterView.OnItemLongClickListener {

    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.right_text)
    TextView right;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.countdown_list)
    ListView mListView;
    private Context mContext = null;
    /**
     * Request codes for the screens started from here. onActivityResult handles 102 and 103 the
     * same way and handles 104 by rerunning initData.
     */
    public final static int REQUEST_CODE_OPEN_NODE = 102;
    public final static int REQUEST_CODE_NEW_NODE = 103;
    public final static int REQUEST_TO_ALTER_COUNTDOWN = 104;
    /**
     * 0 for normal browsing, 1 when picking a countdown for a widget; nothing in this class sets
     * it back to 0.
     */
    private int mType = 0;
    /**
     * Id of the widget being set up. It stays 0 unless the select action arrives with extras, and
     * it becomes INVALID_APPWIDGET_ID if those extras lack the id.
     */
    private int mAppWidgetId = 0;
    private List<CountdownBean> mListData = new ArrayList<CountdownBean>();

    private LvCountdownAdapter mLvCountdownAdapter;
    private View headerView;

    @Override
    protected int getLayoutId() {
        return R.layout.countdown_list;
    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.warn));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        right.setVisibility(View.VISIBLE);
        right.setCompoundDrawables(null, null, null, null);
        right.setText(getResources().getString(R.string.add));
        right.setOnClickListener(this);
        mListView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        mListView.setItemsCanFocus(true);
    }

    @Override
    public void initData() {
        mContext = this;
        Intent intent = getIntent();
        // The widget select action is read before any row can be tapped, so the click listener
        // already knows which mode applies.
        setmAppWidgetId(intent);
        initHeaderView();
        // Sorted newest date first; loadUI then lifts default entries above the rest.
        mListData = AppContext.getDb().findAll(CountdownBean.class, "date DESC");
        loadUI(mListData);
    }

    public void loadUI(List<CountdownBean> mListData){
        // With a null list no adapter is set, so whatever the list showed before remains. An empty
        // list sets an empty adapter, so rows deleted meanwhile are not shown.
        if (mListData != null) {
            LinkedList<CountdownBean> mList = new LinkedList<CountdownBean>();
            for (int i = 0; i < mListData.size(); i++) {
                // Default entries are pushed to the front one at a time, so several of them end up
                // reversed: rows A (not default), then B and C (both default) become C, B, A.
                if (mListData.get(i).getDefaulted().equals("1")) {
                    mList.addFirst(mListData.get(i));
                } else {
                    mList.add(mListData.get(i));
                }
            }
            mLvCountdownAdapter = new LvCountdownAdapter(mContext, mList);
            mListView.setAdapter(mLvCountdownAdapter);
            // The listeners are set again on every reload, and each call replaces the previous
            // ones.
            mListView.setOnItemClickListener(itemClickListener);
            mListView.setOnItemLongClickListener(this);
            mLvCountdownAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.right_text:
                TLog.log(this.getClass().getName(), "right_text-->click");
                Intent intent = new Intent(mContext, CountdownWidgetConfigureActivity.class);
                intent.setAction(Intent.ACTION_INSERT_OR_EDIT);
                // Started for REQUEST_CODE_NEW_NODE, so an OK result from the editor reloads the
                // list.
                startActivityForResult(intent, REQUEST_CODE_NEW_NODE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding the header on each resume picks up changes to the default countdown or its
        // reminder time made on other screens.
        initHeaderView();
        refreshListView();
    }

    public void refreshListView(){
        mListData = AppContext.getDb().findAll(CountdownBean.class, "date DESC");
        loadUI(mListData);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_OPEN_NODE:
                case REQUEST_CODE_NEW_NODE:
                    // The returned data is also checked for the widget select action, so a result
                    // that carries it switches this screen into widget mode.
                    setmAppWidgetId(data);
                    refreshListView();
                    break;
                case REQUEST_TO_ALTER_COUNTDOWN:
                    TLog.log(TAG, "Alter countdown ");
                    // initData reloads the rows from the database and rereads the launching
                    // intent, so changes made in the view screen appear.
                    initData();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    public void setmAppWidgetId(Intent intent) {
        String action = intent.getAction();
        // Only this exact action turns on widget mode; any other or missing action leaves mType as
        // it was.
        if (action != null && action.equals("az.studio.gkztc.widget.countdown.select")) {
            AppContext.showToast("选择某个倒计时生成Widget", Toast.LENGTH_LONG, 0, Gravity.TOP);
            mType = 1;
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            }
        }
        TLog.log(TAG, "mType:" + mType);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

            // Position 0 is the header added in initHeaderView, so taps on it and taps with a null
            // view do nothing.
            if (position == 0 || itemView == null) {

            } else {
                // The row view carries the countdown's database id and widget id as tags. The
                // casts unbox them, so both tags must hold Integers.
                int appId = (int) itemView.getTag(R.id.countdownId);
                int appWidgetId = (int) itemView.getTag(R.id.countdownWid);
                TLog.log(mContext, "appId:" + appId + "appWidgetId:" + appWidgetId);
                if (mType == 1) {
                    TLog.log(TAG, "mType:1." + mAppWidgetId);
                    // Widget mode stores the widget id on the chosen countdown and broadcasts an
                    // update for that widget. It then returns OK with EXTRA_APPWIDGET_ID, the
                    // result a widget host expects from a configuration screen.
                    CountdownBean cd = AppContext.getDb().findById(appId, CountdownBean.class);
                    cd.setWidgetid(mAppWidgetId);
                    AppContext.getDb().update(cd);
                    UIHelper.sendBroadcastCountdownWidget(mContext, mAppWidgetId);

                    Intent resultValue = new Intent();
                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
                    setResult(Activity.RESULT_OK, resultValue);
                    finish();

                } else {
                    Intent it = new Intent(mContext, CountdownViewActivity.class);
                    it.putExtra("countdownId", appId);
                    it.putExtra("appWidgetId", appWidgetId);
                    // Started for REQUEST_TO_ALTER_COUNTDOWN, so the list is rebuilt when the view
                    // screen returns OK.
                    startActivityForResult(it, REQUEST_TO_ALTER_COUNTDOWN);
                }
            }
        }
    };

    public void initHeaderView() {
        TLog.log(TAG, "Alter remove view");
        // The header is inflated once and reused, so later calls only refresh its texts and
        // listeners.
        if (headerView == null) {
            headerView = LayoutInflater.from(this).inflate(R.layout.header_for_countdown, null);
        }
        TextView countDownTV = (TextView) headerView.findViewById(R.id.countdown_tv);
        TextView countdownTime = (TextView) headerView.findViewById(R.id.remind_time);
        RelativeLayout countdownRelLay = (RelativeLayout) headerView.findViewById(R.id.countdown_rl);
        LinearLayout countdownLinLay = (LinearLayout) headerView.findViewById(R.id.countdown_ll);
        CountdownBean countdownModel = CountdownBean.loadDefaultCountdown();
        // The date must be year, month and day separated by hyphens. The month is passed minus
        // one, so a month part of 06 reaches getUntilDays as 5.
        String sDate[] = countdownModel.getDate().split("-");
        long days = CountdownUtil.getUntilDays(Integer.parseInt(sDate[0]), Integer.parseInt(sDate[1]) - 1, Integer.parseInt(sDate[2]));
        // Day counts at which the number in the header is coloured; any other count is shown as
        // plain text.
        Integer[] arr0 = {0, 1, 2, 3, 4, 5, 6, 7, 9, 10, 20, 30, 40, 50, 60, 70, 80, 90, 99, 100, 150, 200, 250, 300, 350, 365, 400, 450, 500, 550, 600, 650, 700, 750, 800, 850, 900, 950, 999, 1000};
        List<Integer> lista = Arrays.asList(arr0);
        String text = "距离" + countdownModel.getTitle() + "还有" + days + "天";
        if (lista.contains((int) days)) {
            // The span covers only the digits after the two-character marker. For a two-character
            // title and 100 days the prefix is 2 + 2 + 2 characters, so start is 6 and end is 9.
            int start = text.indexOf("还有") + 2;
            int end = start + String.valueOf(days).length();
            SpannableStringBuilder builder =  new SpannableStringBuilder(text);
            ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.rgb(253,58,58));
            builder.setSpan(greenSpan,start,end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            countDownTV.setText(builder);
        }else{
            countDownTV.setText(text);
        }


        List<LocalNoticeBean> listNotice = LocalNoticeBean.loadDefaultModel();
        // Only the first reminder's time is shown; an empty list from loadDefaultModel would throw
        // here.
        countdownTime.setText(listNotice.get(0).getTime());
        // The header is added only once. Later calls find a count above zero and only update the
        // view already in the list.
        if (mListView.getHeaderViewsCount() <= 0) {
            mListView.addHeaderView(headerView);
        }

        countdownRelLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TLog.log("TAG", "header countdown relativelayout");
                Intent intent = new Intent(CountdownListActivity.this, LocalNoticeActivity.class);
                startActivity(intent);
            }
        });
        countdownLinLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TLog.log("TAG", "header countdoen linearalyout");
            }
        });

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {// 点击头部不起作用
            return false;
        } else {
            // Long-press positions count the header, so position 3 maps to index 2 of the
            // adapter's list. Returning true consumes the press so no click follows.
            showDelDialog(mLvCountdownAdapter.getDatasList().get(position - 1), position - 1);
            return true;
        }
    }

    public void showDelDialog(final CountdownBean bean, final int position) {
        // Deletion touches only the local database and the adapter's list, with no server call.
        // Notifying the adapter removes the row without a reload.
        DialogHelp.getMessageDialog(this, "是否删除该项？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                AppContext.getDb().delete(bean);
                mLvCountdownAdapter.removeItemDatas(position);
                mLvCountdownAdapter.notifyDataSetChanged();

            }
        }).show();
    }

    public void deleteCountdown(final String countdownid, String uid) {
        // A request is sent only when online and when a user id is present. Otherwise the offline
        // toast takes precedence over the not-logged-in one.
        if (TDevice.getNetworkType() != 0 && !uid.equals("")) {
            GkztcApi.deleteCountdown(countdownid, uid, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (resultModel == null) {
                        return;
                    }
                    TLog.log(TAG, "delete code is " + resultModel.getCode());
                    TLog.log(TAG, "delete msg is " + resultModel.getMsg());
                    // The server result is only logged; the local list and database are not
                    // changed here.
                    if (resultModel != null && resultModel.isOK()) {
                        TLog.log(TAG, "delete data is " + resultModel.getData().toString());
                    }
                }
            });
        } else {
            if (TDevice.getNetworkType() == 0) {
                AppContext.showToast(getResources().getString(R.string.network_offline));
            } else if (uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.unlogin_sync));
            }
        }
    }


    public void obtainCountdownList(String uid) {
        // Same network and user checks as deleteCountdown.
        if (TDevice.getNetworkType() != 0 && !uid.equals("")) {
            GkztcApi.getCountdownList(uid, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel<List<CountdownBean>> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<List<CountdownBean>>>() {
                    });
                    if (resultModel != null && resultModel.isOK()) {
                        TLog.log(TAG, "create code is " + resultModel.getCode());
                        TLog.log(TAG, "create msg is " + resultModel.getMsg());
                        mListData = resultModel.getData();
                        // Each returned countdown is saved locally before the server's list is
                        // shown, in the order the server sent it rather than by date.
                        for (CountdownBean bean : mListData) {
                            bean.save();
                        }
                        loadUI(mListData);
                    }
                }
            });
        } else {
            if (TDevice.getNetworkType() == 0) {
                AppContext.showToast(getResources().getString(R.string.network_offline));
            } else if (uid.equals("")) {
                AppContext.showToast(getResources().getString(R.string.unlogin_sync));
            }
            // Without network or user the local rows are shown instead, here without the date
            // ordering used elsewhere.
            mListData = AppContext.getDb().findAll(CountdownBean.class);
            loadUI(mListData);
        }
    }

}
