/*
 * Shows a post's pictures full screen in a ViewPager, one page per original-size URL, and opens on
 * the tapped picture. showImagePreview builds the URL list and the start Intent. initData turns
 * each URL into an ImageView loaded by KJFrame's Core loader.
 */
package az.studio.gkztc.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import az.studio.gkztc.R;
import az.studio.gkztc.adapter.BannerPagerAdapter;
import az.studio.gkztc.base.BaseActivity;
import az.studio.gkztc.bean.TopicListModel;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.Core;

/**
 * 图片预览：左右滑动查看帖子的原图，打开时显示点击的那一张
 */
public class PreviewActivity extends BaseActivity {

    public static void showImagePreview(Context context, int index, List<TopicListModel.ListEntity.PicUrlsEntity> pics) {
        ArrayList<String> urls = new ArrayList<>();
        for (TopicListModel.ListEntity.PicUrlsEntity pic : pics) {
            urls.add(pic.getOriginal_pic());
        }
        Intent intent = new Intent(context, PreviewActivity.class);
        // NEW_TASK lets a context that is not an activity, such as the application, start this
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("index", index);
        // The urls and index extras set here are what initData reads back.
        intent.putStringArrayListExtra("urls", urls);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        List<ImageView> views = new ArrayList<>();
        for (String url : getIntent().getStringArrayListExtra("urls")) {
            ImageView view = new ImageView(this);
            // img_bg is shown while the picture loads and again if the load fails.
            new Core.Builder().view(view).url(url)
                    .loadBitmapRes(R.drawable.img_bg)
                    .errorBitmapRes(R.drawable.img_bg)
                    .doTask();
            views.add(view);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new BannerPagerAdapter(this, views));
        // For example, index 2 opens on the third picture; if the extra is missing, the first
        // picture is shown.
        pager.setCurrentItem(getIntent().getIntExtra("index", 0));
    }
}
