/*
 * Binds the eight views of the share screen onto the matching fields of a ShareActivity and clears
 * them again. bind looks up each id in the source through the Butter Knife finder, which fails
 * when a required view is missing, then casts it to the field's declared type. unbind nulls the
 * same eight fields so the activity stops holding the views. The quoted field names only appear in
 * the finder's error messages when a lookup or cast fails.
 */
package az.studio.gkztc.ui;

import android.view.View;

import az.studio.gkztc.R;

import butterknife.ButterKnife;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ShareActivity$$ViewBinder<T extends az.studio.gkztc.ui.ShareActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for each lookup. It only carries a view from findRequiredView
   * to castView before that view is stored on the target.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.share_rl, "field 'shareRelLayout'");
    target.shareRelLayout = finder.castView(view, R.id.share_rl, "field 'shareRelLayout'");
    view = finder.findRequiredView(source, R.id.share_weibo, "field 'weiboShare'");
    target.weiboShare = finder.castView(view, R.id.share_weibo, "field 'weiboShare'");
    view = finder.findRequiredView(source, R.id.share_wechat, "field 'wechatShare'");
    target.wechatShare = finder.castView(view, R.id.share_wechat, "field 'wechatShare'");
    view = finder.findRequiredView(source, R.id.share_qq, "field 'qqShare'");
    target.qqShare = finder.castView(view, R.id.share_qq, "field 'qqShare'");
    view = finder.findRequiredView(source, R.id.share_content, "field 'content'");
    target.content = finder.castView(view, R.id.share_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.pic, "field 'pic'");
    target.pic = finder.castView(view, R.id.pic, "field 'pic'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
  }

  /**
   * Nulls exactly the fields that bind assigned, so a field added to bind must also be cleared
   * here.
   */
  @Override public void unbind(T target) {
    target.shareRelLayout = null;
    target.weiboShare = null;
    target.wechatShare = null;
    target.qqShare = null;
    target.content = null;
    target.pic = null;
    target.title = null;
    target.back = null;
  }
}
