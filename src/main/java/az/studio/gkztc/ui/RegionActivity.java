/*
 * Lists the districts of a city so the user can go on to pick a school. initData takes city_id
 * from the extras. requestRegionByCityID fetches the regions unless the device is offline, parses
 * the JSON into ResultModel<RegionModel> and shows the names in the list. Tapping a row adds
 * district_id to the same bundle and opens SchoolActivity. When a RESULT_OK comes back for
 * REQUEST_TO_SELECTED_MIDDLE_SCHOOL, it is passed up with its data and this screen finishes, so
 * the choice travels back to whoever called directTo.
 */
package az.studio.gkztc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.adapter.ChooseListAdapter;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.RegionModel;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

public class RegionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.choose_list)
    ListView mListView;

    /**
     * The launching extras, extended with district_id, so SchoolActivity also receives city_id.
     */
    private Bundle bundle;
    private ChooseListAdapter mChooseListAdapter;
    /**
     * Set only after a successful response. Until then onItemClick ignores taps.
     */
    private RegionModel regionModel;

    private static String region_id ;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_list;
    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.area));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        bundle = getIntent().getExtras();
        int city_id = bundle.getInt("city_id");
        requestRegionByCityID(city_id);
    }

    private void initAdapter(RegionModel data) {
        // No adapter is set for null or empty data, but the wait dialog is still hidden.
        if (data != null && data.getCount() > 0) {
            mChooseListAdapter = new ChooseListAdapter(this, getListData(data));
            mListView.setAdapter(mChooseListAdapter);
        }
        hideWaitDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case MySchoolActivity.REQUEST_TO_SELECTED_MIDDLE_SCHOOL:
                    // Passes the chosen school's intent up to this screen's caller.
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    /**
     * Keeps the server order, so list position i matches regionModel.getList().get(i), which
     * onItemClick relies on.
     */
    private List<String> getListData(RegionModel regionModel) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < regionModel.getList().size(); i++) {
            list.add(regionModel.getList().get(i).getName());
        }
        return list;
    }

    public void requestRegionByCityID(int city_id) {
        // 0 表示当前无网络连接
        if (TDevice.getNetworkType() == 0){
            // Offline, no request is made and the list stays empty.
            AppContext.showToast(getResources().getString(R.string.network_offline));
        }else {
            GkztcApi.getRegionByCityID(city_id, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    // The dialog opens on response. initAdapter or the other branches hide it.
                    showWaitDialog();
                    ResultModel<RegionModel> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<RegionModel>>() {
                    });
                    if (resultModel != null) {
                        if (resultModel.isOK()) {
                            initAdapter(resultModel.getData());
                            regionModel = resultModel.getData();
                        } else {
                            // A non-OK result shows this message and loads nothing.
                            AppContext.showToast("暂未收录该地区学校信息，请反馈告知我们");
                            hideWaitDialog();
                        }
                    } else {
                        hideWaitDialog();
                    }
                }
            });
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (regionModel != null){
            region_id = regionModel.getList().get(position).getId();
            // The region id is parsed with Integer.parseInt, which throws on a non-numeric id.
            bundle.putInt("district_id", Integer.parseInt(regionModel.getList().get(position).getId()));
            SchoolActivity.directTo(this, bundle);
        }
    }

    public static void directTo(BaseActivity mActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(mActivity, RegionActivity.class);
        // Using this request code lets the caller's onActivityResult receive the result that this
        // screen forwards.
        mActivity.startActivityForResult(intent, MySchoolActivity.REQUEST_TO_SELECTED_MIDDLE_SCHOOL);
    }
}
