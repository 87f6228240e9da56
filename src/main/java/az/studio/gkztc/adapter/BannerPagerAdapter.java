/*
 * Pages through a list of ImageViews given by the caller: the view for a position is added when
 * the pager asks for it and removed when the page leaves.
 */
package az.studio.gkztc.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 每页显示一张图片
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final List<ImageView> mViews;

    public BannerPagerAdapter(Context context, List<ImageView> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the page key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal is required because a view has only one parent, and one still attached could not
        // be added again later.
        container.removeView((View) object);
    }
}
