/*
 * A screen for composing a post. The title bar gets a fixed title, a visible back button, and the
 * right_text button relabelled as the post action with its icon removed. Leaving plays a slide
 * animation and also asks AppManager to finish PostActivity.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import az.studio.gkztc.AppManager;
import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseActivity;

import butterknife.Bind;
import butterknife.OnClick;

@Deprecated
public class PostActivity extends BaseActivity implements View.OnClickListener {

    //发表内容
    @Bind(R.id.post_content)
    TextView content;
    //选择图片
    @Bind(R.id.choose_pic)
    ImageView choosePic;
    //选择表情
    @Bind(R.id.choose_emoji)
    ImageView chooseEmoji;

    //标题
    @Bind(R.id.title)
    TextView title;
    //后退
    @Bind(R.id.back)
    TextView back;
    //发表
    @Bind(R.id.right_text)
    TextView post;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post;
    }

    @Override
    public void initView() {
        title.setText("发表微博");
        back.setVisibility(View.VISIBLE);

        post.setVisibility(View.VISIBLE);
        post.setText("发表");
        post.setCompoundDrawables(null,null,null,null);
        post.setOnClickListener(this);

        back.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * Back, post, picture and emoji clicks all arrive here, but only the back id has a case, so
     * the other clicks change nothing.
     */
    @Override
    @OnClick({R.id.choose_pic, R.id.choose_emoji})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppManager.getAppManager().finishActivity(PostActivity.class);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
