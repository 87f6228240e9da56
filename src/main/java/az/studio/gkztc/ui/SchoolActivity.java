/*
 * Shows the school names for a city or district chosen earlier and returns the picked school to
 * the caller. initData reads the launch extras and uses the "type" extra to choose the city or
 * district request. The HTTP callback parses the JSON into SchoolModel items, fills the adapter
 * with their names and keeps the items in schoolModels. A list tap puts the chosen name and id
 * into the same extras Bundle and returns it as RESULT_OK data. directTo starts the screen for a
 * result using the request code from MySchoolActivity.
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
import az.studio.gkztc.bean.Constants;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.SchoolModel;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

public class SchoolActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.choose_list)
    ListView mListView;

    private ChooseListAdapter mChooseListAdapter;
    /**
     * Kept from initData so onItemClick can return the caller's extras together with the chosen
     * school.
     */
    private Bundle bundle;              //Intent传递的数据
    /**
     * Set only after a successful response; its order matches the adapter rows, so a row position
     * indexes it directly.
     */
    private List<SchoolModel> schoolModels;         //给SchoolActivity的操作数据
    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_list;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        title.setText(this.getResources().getString(R.string.school));
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        bundle = getIntent().getExtras();
        // A type other than Constants.CITY or Constants.REGION sends no request and leaves the
        // list empty.
        int type = bundle.getInt("type");
        switch (type) {
            case Constants.CITY:
                int city_id = bundle.getInt("city_id");
                requestSchoolByCityID(city_id);             //读取城市下学校
                break;
            case Constants.REGION:
                // The region request reads its id from the "district_id" key.
                int region_id = bundle.getInt("district_id");
                requestSchoolByRegionID(region_id);         //读取区域下学校
                break;
            default:
                break;
        }
    }

    /**
     * 返回事件
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * 初始化适配器
     */
    private void initAdapter(List<SchoolModel> cities) {
        // A null or empty list leaves any existing adapter in place and only dismisses the wait
        // dialog.
        if (cities == null || cities.size() <= 0) {       //异常处理
            hideWaitDialog();
            return;
        }
        // Rows follow the model order, so models [A, B] give rows "A" then "B".
        mChooseListAdapter = new ChooseListAdapter(this, getListData(cities));
        mListView.setAdapter(mChooseListAdapter);
        hideWaitDialog();
    }

    /**
     * 获得要显示的数据
     */
    private List<String> getListData(List<SchoolModel> cities) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < cities.size(); i++) {
            list.add(cities.get(i).getName());
        }
        return list;
    }

    /**
     * 通过区域ID，从服务器请求学校
     */
    public void requestSchoolByRegionID(int region_id) {
        // A network type of 0 is handled as offline: a toast is shown and no request is sent.
        if(TDevice.getNetworkType() == 0){
            AppContext.showToast(getResources().getString(R.string.network_offline));
        }else{
            GkztcApi.getSchoolByRegionID(region_id, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] response) {
                    // The wait dialog appears only once a response has arrived, and every branch
                    // below hides it again.
                    showWaitDialog();
                    ResultModel<List<SchoolModel>> resultModel = JsonUtils.toBean(response,
                            new TypeReference<ResultModel<List<SchoolModel>>>() {
                            });
                    if(resultModel != null){
                        if(resultModel.isOK()){
                            // The adapter and schoolModels are both built from the same getData
                            // list, which keeps row positions aligned.
                            initAdapter(resultModel.getData());
                            schoolModels = resultModel.getData();
                        }else {
                            // A non-OK result here shows a fixed feedback message, while the city
                            // request shows the can_not_load_school_list string instead.
                            AppContext.showToast("暂未收录该地区学校信息，请反馈告知我们");
                            hideWaitDialog();
                        }

                    }else {
                        AppContext.showToast(getString(R.string.can_not_load_school_list));
                        hideWaitDialog();
                    }
                }
            });
        }
    }
    /**
     * 通过城市ID，从服务器请求学校
     */
    public void requestSchoolByCityID(int city_id) {
        if(TDevice.getNetworkType() == 0){
            AppContext.showToast(getString(R.string.network_offline));
        }else {
            GkztcApi.getSchoolByCityID(city_id, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] response) {
                    super.onSuccess(headers, response);
                    showWaitDialog();
                    ResultModel<List<SchoolModel>> resultModel = JsonUtils.toBean(response,
                            new TypeReference<ResultModel<List<SchoolModel>>>() {
                            });
                    if(resultModel != null){
                        if(resultModel.isOK()){
                            initAdapter(resultModel.getData());
                            schoolModels = resultModel.getData();
                        }else {
                            AppContext.showToast(SchoolActivity.this.getResources().getString(R.string.can_not_load_school_list));
                            hideWaitDialog();
                        }

                    }else {
                        AppContext.showToast(getString(R.string.can_not_load_school_list));
                        hideWaitDialog();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:                 //返回
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes straight from the list and indexes schoolModels, which mirrors the
        // adapter rows.
        TLog.log(schoolModels.get(position).getName());
        Intent intent = new Intent();
        // The caller's original extras, including type and the city or district id, are returned
        // along with the school name under "isSchool".
        bundle.putString("isSchool", schoolModels.get(position).getName());
        // The id arrives as a string and is parsed to an int; a non-numeric id throws
        // NumberFormatException.
        bundle.putInt("school_id", Integer.parseInt(schoolModels.get(position).getId()));         //传入学校ID
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * bundle must hold "type" and the matching id key; mActivity receives the chosen school with
     * request code MySchoolActivity.REQUEST_TO_SELECTED_MIDDLE_SCHOOL.
     */
    public static void directTo(BaseActivity mActivity,Bundle bundle){
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(mActivity,SchoolActivity.class);
        mActivity.startActivityForResult(intent, MySchoolActivity.REQUEST_TO_SELECTED_MIDDLE_SCHOOL);
    }
}
