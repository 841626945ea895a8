/*
 * Butter Knife binder for NoticeBarViewModel. bind finds the notice bar and the count text by id
 * in the source and assigns them to the target's fields, and unbind clears both.
 */
package cn.sylenix.campus.ui.module.newsfeed;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

// Generated code from Butter Knife. Do not modify!
public class MainFeedFragment$NoticeBarViewModel$$ViewBinder<T extends MainFeedFragment.NoticeBarViewModel> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws an exception if the id is absent from the source view.
    target.vNoticeBar = finder.findRequiredView(source, R.id.notice_bar, "field 'vNoticeBar'");
    target.vNoticeCount = finder.castView(finder.findRequiredView(source, R.id.notice_count, "field 'vNoticeCount'"), R.id.notice_count, "field 'vNoticeCount'");
  }

  @Override public void unbind(T target) {
    target.vNoticeBar = null;
    target.vNoticeCount = null;
  }
}
