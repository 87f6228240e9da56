/*
 * Builds one fragment page for each ViewPageInfo. On construction it attaches itself to the pager
 * and links the tab strip to that pager. addAllTab and removeAll change only the tab list; callers
 * then call notifyDataSetChanged, which refreshes both the pages and the strip.
 */
package az.studio.gkztc.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import az.studio.gkztc.view.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 标签页适配器：每个ViewPageInfo一页，标签栏随页面一起更新
 */
public class ViewPageFragmentAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<ViewPageInfo> mTabs = new ArrayList<>();
    private final PagerSlidingTabStrip mTabStrip;
    private final ViewPager mViewPager;

    public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager pager) {
        super(fm);
        mTabStrip = tabStrip;
        mViewPager = pager;
        pager.setAdapter(this);
        tabStrip.setViewPager(pager);
    }

    public void addAllTab(ArrayList<ViewPageInfo> tabs) {
        mTabs.addAll(tabs);
    }

    public void removeAll() {
        mTabs.clear();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mTabStrip.notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        ViewPageInfo info = mTabs.get(position);
        // Each call makes a new fragment by class name, with info.args as its arguments.
        return Fragment.instantiate(mViewPager.getContext(), info.clss.getName(), info.args);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position).title;
    }

    // 话题重新排序后所有页面重建
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE reports no old page as kept, so on notifyDataSetChanged the pager drops
        // every page and asks for it again.
        return POSITION_NONE;
    }
}
