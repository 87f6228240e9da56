/*
 * Lets the user pick a province and then a university in it, and passes that choice back to the
 * screen that started it. initData loads the province list from the server into the list view. A
 * tap opens IdeaUnivActivity with the province id, started for a result. When that screen returns
 * RESULT_OK, its Intent is passed on unchanged as this screen's result and this screen finishes,
 * so the caller sees a single step.
 */
package az.studio.gkztc.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.adapter.IdeaUnivProvinceAdapter;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.IdeaProvinceBean;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;

import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 理想大学：先选省份（附高校数），再到 IdeaUnivActivity 选学校，选中结果原样返回
 */
public class IdeaUnivProvinceActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code that ties onActivityResult to the university picker started in onItemClick.
     */
    private static final int REQUEST_TO_SELECTED_UNIVERSITY = 1;

    private TextView title;
    private TextView back;
    private ListView mListView;
    /**
     * Set only after a successful load; onItemClick reads the tapped row from it, and rows exist
     * only once it is filled.
     */
    private List<IdeaProvinceBean> provinces;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_idea_univ_province;
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.title);
        back = (TextView) findViewById(R.id.back);
        mListView = (ListView) findViewById(R.id.mListView);
        title.setText(getResources().getString(R.string.idea_university));
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // Network type 0 means no connected network: a toast is shown, nothing is requested, and
        // the list stays empty.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_offline));
            return;
        }
        GkztcApi.obtainProvinceList(new HttpCallBack() {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                ResultModel<List<IdeaProvinceBean>> result = JsonUtils.toBean(t,
                        new TypeReference<ResultModel<List<IdeaProvinceBean>>>() {
                        });
                // The list is shown only for a parsed, OK result with data. A parsed failure shows
                // the server's message, and a body that cannot be parsed shows nothing.
                if (result != null && result.isOK() && result.getData() != null) {
                    provinces = result.getData();
                    mListView.setAdapter(new IdeaUnivProvinceAdapter(IdeaUnivProvinceActivity.this, provinces));
                } else if (result != null) {
                    AppContext.showToast(result.getMsg());
                }
            }
        });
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
        Intent intent = new Intent(this, IdeaUnivActivity.class);
        // The bean holds the id as a string, but IdeaUnivActivity gets it as an int extra.
        intent.putExtra("province_id", Integer.parseInt(provinces.get(position).getId()));
        startActivityForResult(intent, REQUEST_TO_SELECTED_UNIVERSITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result is ignored, leaving this screen open so another province can
        // be picked.
        if (requestCode == REQUEST_TO_SELECTED_UNIVERSITY && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
