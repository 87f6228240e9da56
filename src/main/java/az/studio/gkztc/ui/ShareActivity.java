/*
 * Deprecated screen for sharing a screenshot, built from the activity_share layout, whose bound
 * fields must already be set when initView runs. initView sizes the share panel and the preview
 * image from the window size. It also sets a fixed title and shows the back button with this
 * activity as its click listener. initData and the click switch contain no statements.
 */
package az.studio.gkztc.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.util.BaseTools;

import butterknife.Bind;

/**
 *
 *截图分享界面
 */
@Deprecated
public class ShareActivity extends BaseActivity implements View.OnClickListener
{

    @Bind(R.id.share_rl)
    RelativeLayout shareRelLayout;

    @Bind(R.id.share_weibo)
    ImageView weiboShare;

    @Bind(R.id.share_wechat)
    ImageView wechatShare;

    @Bind(R.id.share_qq)
    ImageView qqShare;

    @Bind(R.id.share_content)
    EditText content;

    @Bind(R.id.pic)
    ImageView pic;

    @Bind(R.id.title)
    TextView title;

    @Bind(R.id.back)
    TextView back;

    /**
     * Window dimensions in pixels, read once in initView and used only to derive the layout sizes
     * there.
     */
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;

    @Override
    public void initView() {
        mScreenHeight = BaseTools.getWindowsHeight(this);
        mScreenWidth = BaseTools.getWindowsWidth(this);
        // The cast assumes share_rl sits inside a LinearLayout in the layout file; any other
        // parent makes it throw ClassCastException.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) shareRelLayout.getLayoutParams();
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The panel fills the width and takes a quarter of the window height, e.g. a 1920 px tall
        // window gives 480 px.
        lp.height = mScreenHeight / 4;
        shareRelLayout.setLayoutParams(lp);

        // This cast likewise requires the image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams picLp = (RelativeLayout.LayoutParams) pic.getLayoutParams();
        // The preview is a quarter of each window dimension, e.g. 1080 x 1920 gives 270 x 480 px.
        picLp.width = mScreenWidth / 4;
        picLp.height = mScreenHeight / 4;
        pic.setLayoutParams(picLp);

        title.setText("截图分享");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

        }
    }
}
