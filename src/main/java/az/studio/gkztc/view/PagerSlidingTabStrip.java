/*
 * Keeps a row of text tabs in step with a ViewPager. setViewPager registers the strip as a page
 * listener and builds one tab per adapter page. A tab click sets the pager's page, and the
 * resulting onPageSelected colours the tabs and scrolls the strip. setViewPager must come before
 * notifyDataSetChanged, which reads mPager.
 */
package az.studio.gkztc.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import az.studio.gkztc.R;

/**
 * ViewPager上方可横向滚动的标签栏：每页一个标题，点击切换，当前页高亮
 */
public class PagerSlidingTabStrip extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    /**
     * This is the single child a HorizontalScrollView allows; it holds the tabs in page order, so
     * a child's index equals its page index.
     */
    private final LinearLayout mTabs;
    private ViewPager mPager;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabs = new LinearLayout(context);
        addView(mTabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Call this again after the adapter's page count or titles change: it throws away every tab
     * and rebuilds them all. A null adapter leaves the strip empty.
     */
    public void notifyDataSetChanged() {
        mTabs.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied to a final local so each click listener keeps its own page index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPager.setCurrentItem(position);
                }
            });
            mTabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(mPager.getCurrentItem());
    }

    /**
     * Only the tab at position gets the app colour. Every other tab gets the unselected colour,
     * and so does every tab when position is out of range.
     */
    private void select(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.app_color : R.color.control_text_unselected));
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
