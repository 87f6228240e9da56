/*
 * Looks up the fragment's tab strip, pager, title and right-hand text views by id, assigns them to
 * the target's fields, and routes clicks on the add-topic view to the target's onClick. Unbind
 * nulls those four fields but leaves the click listener in place.
 */
package az.studio.gkztc.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import az.studio.gkztc.R;
import az.studio.gkztc.view.PagerSlidingTabStrip;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class HomeViewPagerFragment$$ViewBinder<T extends az.studio.gkztc.fragment.HomeViewPagerFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here, and the quoted
    // string names the field in that error.
    view = finder.findRequiredView(source, R.id.pager_tabstrip, "field 'mTabStrip'");
    target.mTabStrip = finder.castView(view, R.id.pager_tabstrip, "field 'mTabStrip'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.right_text, "field 'right'");
    target.right = finder.castView(view, R.id.right_text, "field 'right'");
    view = finder.findRequiredView(source, R.id.add_topic, "method 'onClick'");
    // The debouncing listener drops rapid repeat taps before they reach the target's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTabStrip = null;
    target.mViewPager = null;
    target.title = null;
    target.right = null;
  }
}
