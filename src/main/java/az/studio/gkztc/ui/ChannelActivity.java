/*
 * Fetches the user's topics into mTopics, then rebuilds the list from their names after every
 * change. The done button sends the current order to the server as comma-joined ids. Leaving by
 * the back button discards the new order. The screen stays open when the device is offline or the
 * server rejects the save.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.AppContext;
import az.studio.gkztc.R;
import az.studio.gkztc.api.GkztcApi;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.ResultModel;
import az.studio.gkztc.bean.TopicEntity;
import az.studio.gkztc.bean.TopicModel;
import az.studio.gkztc.util.JsonUtils;
import az.studio.gkztc.util.TDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.type.TypeReference;
import org.kymjs.kjframe.http.HttpCallBack;

/**
 * 话题排序：点击话题移到最前，完成时保存新的顺序并返回RESULT_OK
 */
public class ChannelActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    /**
     * The saved order is exactly this list's order, and list positions map onto it one to one
     * because showTopics builds the names in the same order.
     */
    private final List<TopicEntity> mTopics = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_channel;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.title)).setText("话题排序");
        View back = findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        TextView done = (TextView) findViewById(R.id.right_text);
        done.setText("完成");
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.mListView);
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        GkztcApi.getTabListDatas(AppContext.get("uid", ""), new HttpCallBack() {
            @Override
            public void onSuccess(Map<String, String> headers, byte[] t) {
                super.onSuccess(headers, t);
                ResultModel<TopicModel> resultModel = JsonUtils.toBean(t, new TypeReference<ResultModel<TopicModel>>() {
                });
                // A null or not-OK result leaves mTopics empty, so the list shows nothing and
                // saving would send an empty sequence.
                if (resultModel != null && resultModel.isOK()) {
                    mTopics.addAll(resultModel.getData().getOrder());
                    showTopics();
                }
            }
        });
    }

    private String sequence() {
        StringBuilder sb = new StringBuilder();
        for (TopicEntity topic : mTopics) {
            // Example: topics with ids 3, 1 and 2 give "3,1,2". No comma comes before the first
            // id, and an empty list gives an empty string.
            sb.append(sb.length() > 0 ? "," : "").append(topic.getId());
        }
        return sb.toString();
    }

    private void showTopics() {
        List<String> names = new ArrayList<>();
        for (TopicEntity topic : mTopics) {
            names.add(topic.getName());
        }
        // A fresh adapter on each call redraws the whole list from mTopics.
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // remove returns the tapped topic, which goes back in at index 0. Tapping position 2 of
        // [A,B,C] gives [C,A,B], and tapping position 0 changes nothing.
        mTopics.add(0, mTopics.remove(position));
        showTopics();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_text:
                save();
                break;
        }
    }

    private void save() {
        // Network type 0 takes the offline branch: nothing is sent and the screen stays open.
        if (TDevice.getNetworkType() == 0) {
            AppContext.showToast(getResources().getString(R.string.network_offline));
        } else {
            GkztcApi.createTopicSequence(AppContext.get("uid", ""), sequence(), new HttpCallBack() {
                @Override
                public void onSuccess(Map<String, String> headers, byte[] t) {
                    super.onSuccess(headers, t);
                    ResultModel resultModel = JsonUtils.toBean(ResultModel.class, t);
                    if (resultModel != null) {
                        // The server message is shown whether or not the save succeeded, but only
                        // an OK result sets RESULT_OK and closes the screen.
                        AppContext.showToast(resultModel.getMsg());
                        if (resultModel.isOK()) {
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                }
            });
        }
    }
}
