/*
 * Attaches the ten feed menu views from the inflated layout to FeedMenuViewBundle's fields through
 * Butter Knife's Finder. The three wrappers, the divider and the share hint are kept as plain
 * Views, together with every share target except the campus one. Only vCampus is cast, to
 * TextView, because the bundle changes its drawable and text. findRequiredView fails when an id is
 * missing, so the layout must contain every one of these ids. unbind nulls all ten fields,
 * including the ones that onInit copies into shareViews and operateViews.
 */
package cn.sylenix.campus.ui.widget.popupmenu;

import android.view.View;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

// Generated code from Butter Knife. Do not modify!
public class FeedMenuViewBundle$$ViewBinder<T extends cn.sylenix.campus.ui.widget.popupmenu.FeedMenuViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.feed_detail_menu_share_wrapper, "field 'vShareAreaWrapper'");
    target.vShareAreaWrapper = view;
    view = finder.findRequiredView(source, R.id.feed_detail_menu_divider, "field 'vDivider'");
    target.vDivider = view;
    view = finder.findRequiredView(source, R.id.feed_detail_menu_operation_wrapper, "field 'vOperateAreaWrapper'");
    target.vOperateAreaWrapper = view;
    view = finder.findRequiredView(source, R.id.share_hint_text, "field 'vShareHint'");
    target.vShareHint = view;
    view = finder.findRequiredView(source, R.id.share_to_campus, "field 'vCampus'");
    target.vCampus = finder.castView(view, R.id.share_to_campus, "field 'vCampus'");
    view = finder.findRequiredView(source, R.id.share_to_wechat_moments, "field 'vMoments'");
    target.vMoments = view;
    view = finder.findRequiredView(source, R.id.share_to_wechat_friends, "field 'vWechatFriends'");
    target.vWechatFriends = view;
    view = finder.findRequiredView(source, R.id.share_to_qzone, "field 'vQzone'");
    target.vQzone = view;
    view = finder.findRequiredView(source, R.id.share_to_qq_friends, "field 'vQQFriends'");
    target.vQQFriends = view;
    view = finder.findRequiredView(source, R.id.del_feed, "field 'vDeleteFeed'");
    target.vDeleteFeed = view;
  }

  /**
   * Clears the fields only; the shareViews and operateViews arrays in the bundle still hold the
   * references copied in onInit.
   */
  @Override public void unbind(T target) {
    target.vShareAreaWrapper = null;
    target.vDivider = null;
    target.vOperateAreaWrapper = null;
    target.vShareHint = null;
    target.vCampus = null;
    target.vMoments = null;
    target.vWechatFriends = null;
    target.vQzone = null;
    target.vQQFriends = null;
    target.vDeleteFeed = null;
  }
}
