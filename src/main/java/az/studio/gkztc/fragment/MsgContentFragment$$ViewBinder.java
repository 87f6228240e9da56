/*
 * Connects the views of the MsgContentFragment layout to the fragment's fields and clears them
 * again. bind looks up each required view by id in source, casts it to the field's type and
 * assigns it, and unbind sets the same six fields back to null.
 */
package az.studio.gkztc.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import az.studio.gkztc.R;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MsgContentFragment$$ViewBinder<T extends az.studio.gkztc.fragment.MsgContentFragment>
        implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    // The right_text view goes into shareBtn and comment_text into content. The quoted field names
    // are used only in error messages.
    view = finder.findRequiredView(source, R.id.right_text, "field 'shareBtn'");
    target.shareBtn = finder.castView(view, R.id.right_text, "field 'shareBtn'");
    view = finder.findRequiredView(source, R.id.mListView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.mListView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.comment_text, "field 'content'");
    target.content = finder.castView(view, R.id.comment_text, "field 'content'");
    view = finder.findRequiredView(source, R.id.send_btn, "field 'sendBtn' and method 'onClick'");
    target.sendBtn = finder.castView(view, R.id.send_btn, "field 'sendBtn'");
    // Only send_btn gets a listener here, routed to the fragment's onClick. The debouncing
    // listener suppresses rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.title = null;
    target.back = null;
    target.shareBtn = null;
    target.mListView = null;
    target.content = null;
    target.sendBtn = null;
  }
}
