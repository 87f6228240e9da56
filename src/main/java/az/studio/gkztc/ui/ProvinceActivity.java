/*
 * Shows a list of province names and, when one is tapped, passes that province's numeric id on to
 * CityActivity. Names and ids come from two string array resources that are matched by position.
 * directTo starts this screen for a result using the middle-school request code. When a child
 * activity returns RESULT_OK under that same code, this screen hands the returned data to its own
 * caller and finishes, so a choice made further down the chain reaches whoever opened the province
 * list. The on-screen back button and the system back button both cancel and slide the screen out.
 */
package az.studio.gkztc.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.adapter.ChooseListAdapter;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;

import java.util.Arrays;
import java.util.List;

public class ProvinceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.back)
    TextView back;
    @Bind(R.id.choose_list)
    ListView list;
    private String[] province;
    private String[] province_id;
    private static String _province_id;
    private ChooseListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_list;
    }

    @Override
    public void initView() {
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        title.setText(getResources().getString(R.string.province));
        province = getResources().getStringArray(R.array.province);
        // province_id[i] is read using the tapped row's position, so this array must match the
        // names array entry for entry and be at least as long.
        province_id = getResources().getStringArray(R.array.province_id);
        initList(province);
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
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MySchoolActivity.REQUEST_TO_SELECTED_MIDDLE_SCHOOL:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    public void initList(String[] province) {
        adapter = new ChooseListAdapter(this, getListData(province));
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    public List<String> getListData(String[] province) {
        return Arrays.asList(province);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //返回键
            case R.id.back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        // _province_id is static, so the last picked id is shared across every instance of this
        // activity.
        _province_id = province_id[i];
        TLog.log(TAG, _province_id);
        // parseInt throws NumberFormatException if the id entry is not a plain decimal integer.
        bundle.putInt("province_id", Integer.parseInt(_province_id));//数据类型为Integer
        CityActivity.directTo(this,bundle);
    }

    public static void directTo(Activity mActivity) {
        Intent intent = new Intent();
        intent.setClass(mActivity, ProvinceActivity.class);
        mActivity.startActivityForResult(intent, MySchoolActivity.REQUEST_TO_SELECTED_MIDDLE_SCHOOL);
    }

}
