/*
 * Shows a single-choice list, picked by an int type extra, of grades, exam years or subject types
 * taken from string-array resources, and returns the chosen text to the caller. initData reads the
 * type, initArray picks the array and title, and initList wraps the array in a ChooseListAdapter.
 * Tapping an item finishes with RESULT_OK and puts the type and the selected string in the extras.
 * Back finishes with RESULT_CANCELED.
 */
package az.studio.gkztc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.adapter.ChooseListAdapter;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.Constants;
import az.studio.gkztc.util.TLog;

import butterknife.Bind;

import java.util.Arrays;
import java.util.List;

/**
 * 选择类
 *
 */
public class ChooseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /*
    * 选择类型
    * */
    private int type;

    /*
    * 返回按钮
    * */
    @Bind(R.id.back)
    TextView back;

    /*
    * 标题
    * */
    @Bind(R.id.title)
    TextView title;

    /*
    * 选项列表
    * */
    @Bind(R.id.choose_lv)
    ListView mList;

    /*
    * 选项数组
    * */
    private String[] itemArray;

    private ChooseListAdapter adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose;
    }

    @Override
    public void initView() {
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // type is kept in a field because onItemClick echoes it back, which lets the caller tell
        // which kind of choice returned.
        type = (int) getIntent().getExtras().get("type");
        initArray(type);

    }

    public void initArray(int type) {

        if (type == Constants.ISGRADE) {
            itemArray = getResources().getStringArray(R.array.grade);
            title.setText(getResources().getString(R.string.learn_grade));
        } else if (type == Constants.ISTIME) {
            itemArray = getResources().getStringArray(R.array.year);
            title.setText(getResources().getString(R.string.exam_tiem));
        } else if (type == Constants.ISSUBJECT) {
            itemArray = getResources().getStringArray(R.array.subject_type);
            title.setText(getResources().getString(R.string.subject_type));
        }

        initList();
    }

    public void initList() {
        adapter = new ChooseListAdapter(ChooseActivity.this, getListData(itemArray));
        mList.setAdapter(adapter);
        mList.setOnItemClickListener(this);
    }

    /**
     * Arrays.asList wraps the array without copying, so list positions match the itemArray indices
     * used in onItemClick. The local mList shadows the ListView field.
     */
    public List<String> getListData(String[] itemArray) {
        List<String> mList = Arrays.asList(itemArray);

        return mList;
    }

    @Override
    public void onBackPressed() {
        // RESULT_CANCELED is set before super finishes, so the caller receives a cancel with no
        // data.
        setResult(RESULT_CANCELED);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        super.onBackPressed();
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

        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        // position indexes itemArray directly, which holds because the adapter's list is backed by
        // the same array.
        bundle.putString("selected", itemArray[position]);
        TLog.log(TAG, itemArray[position]);
        intent.putExtras(bundle);
        // finish returns to the caller immediately after the result is set.
        setResult(RESULT_OK, intent);
        finish();
    }

}
