/*
 * Lists the cities of one province fetched from the server and passes the user's pick on to the
 * next selection screen. initData reads the province from the launching extras and requests its
 * cities. The response fills the list through initAdapter and is kept in cityModel, which
 * onItemClick indexes by row position. The launching bundle gets city_id and type added before it
 * goes to RegionActivity or SchoolActivity. When that chain reports RESULT_OK for the school
 * request, the same data goes back to this screen's caller and this screen finishes.
 */
package az.studio.gkztc.ui;

import android.app.Activity;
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
import az.studio.gkztc.bean.CityModel;
import az.studio.gkztc.bean.Constants;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;

import butterknife.Bind;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

public class CityActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.choose_list)
    ListView mListView;
    private CityModel cityModel;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;

    /**
     * Extras of the launching intent. onItemClick writes into this bundle, so the next screen
     * receives the incoming values plus the chosen city.
     */
    public Bundle bundle;
    ChooseListAdapter mChooseListAdapter;
    private static String city_id;
    /**
     * Sent as the status parameter of the city request made from initData.
     */
    private String status = "1";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_list;
    }

    @Override
    public void initView() {
        title.setText(getResources().getString(R.string.city));
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        bundle = getIntent().getExtras();
        // Bundle.getInt yields 0 when province_id is absent, and that 0 is then requested.
        int province_id = bundle.getInt("province_id");
        requestCityByProvinceID(status, province_id);
    }


    /**
     * Names are taken in list order, so row i of the adapter is element i of cityModel.getList().
     * onItemClick relies on this.
     */
    private List<String> getListData(CityModel cityModel) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < cityModel.getList().size(); i++) {
            list.add(cityModel.getList().get(i).getName());
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, or any other request code, is ignored and this screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MySchoolActivity.REQUEST_TO_SELECTED_MIDDLE_SCHOOL://返回
                    // Passing the child's data on unchanged and finishing lets each selection
                    // screen in the chain close in turn.
                    this.setResult(Activity.RESULT_OK, data);
                    this.finish();
                    break;
            }
        }
    }


    public void initAdapter(CityModel cityModel) {
        if (cityModel != null) {
            mChooseListAdapter = new ChooseListAdapter(this, getListData(cityModel));
            mListView.setAdapter(mChooseListAdapter);
        }
        // Runs even when cityModel is null, so the wait dialog is hidden on that path too.
        hideWaitDialog();
    }

    public void requestCityByProvinceID(String status, int province_id) {
        // A network type of 0 is treated as offline: only a toast is shown, no request is sent and
        // the list stays empty.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_states));
        } else {
            //请求接口
            GkztcApi.getCityByProvinceID(status, province_id, new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    showWaitDialog();
                    ResultModel<CityModel> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<CityModel>>() {
                    });
                    // Only onSuccess is overridden here. Every path through it ends by hiding the
                    // wait dialog, either inside initAdapter or directly.
                    if (resultModel != null) {
                        if (resultModel.isOK()) {
                            initAdapter(resultModel.getData());
                            // cityModel is set only after an OK response; until then onItemClick
                            // ignores taps.
                            cityModel = resultModel.getData();
                        } else {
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(cityModel != null){
            city_id = cityModel.getList().get(position).getId();
            // The city id arrives as a string and is parsed here, so a non-numeric id throws
            // NumberFormatException.
            bundle.putInt("city_id", Integer.parseInt(cityModel.getList().get(position).getId()));
            // A hasdistrict of 1 sends the user on to pick a district first; any other value goes
            // straight to the school list.
            if (cityModel.getList().get(position).getHasdistrict() == 1) {
                bundle.putInt("type", Constants.REGION);
                RegionActivity.directTo(this, bundle);
            } else {
                bundle.putInt("type", Constants.CITY);
                SchoolActivity.directTo(this, bundle);
            }
        }

    }


    /**
     * 跳转
     *
     * @param mActivity 活动
     */
    public static void directTo(BaseActivity mActivity, Bundle bundle) {
        // Starting for result with REQUEST_TO_SELECTED_MIDDLE_SCHOOL lets the caller's
        // onActivityResult receive the final selection that this screen relays back.
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(mActivity, CityActivity.class);
        mActivity.startActivityForResult(intent, MySchoolActivity.REQUEST_TO_SELECTED_MIDDLE_SCHOOL);
    }


}
