/*
 * Butter Knife binder for NoticeItemViewBundle. bind looks up each of the item's eight views by id
 * and stores it in the matching field. Every lookup is required, so a layout missing any id throws
 * at bind time. unbind nulls the same eight fields, so the bundle must not touch them afterwards.
 */
package cn.sylenix.campus.ui.module.notice;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

public class NoticeItemViewBundle$$ViewBinder<T extends NoticeItemViewBundle> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.vAvatarIv = finder.castView(finder.findRequiredView(source, R.id.avatar, "field 'vAvatarIv'"), R.id.avatar, "field 'vAvatarIv'");
    // The wrapper field is a plain View, so it is stored without the cast the other seven fields
    // get.
    target.vOriginalPostWrapper = finder.findRequiredView(source, R.id.original_post, "field 'vOriginalPostWrapper'");
    target.vOriginalPostIv = finder.castView(finder.findRequiredView(source, R.id.iv_origin_post_content_bg, "field 'vOriginalPostIv'"), R.id.iv_origin_post_content_bg, "field 'vOriginalPostIv'");
    target.vOrigianlPostTv = finder.castView(finder.findRequiredView(source, R.id.tv_origin_post_content, "field 'vOrigianlPostTv'"), R.id.tv_origin_post_content, "field 'vOrigianlPostTv'");
    target.vTitleTv = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'vTitleTv'"), R.id.tv_title, "field 'vTitleTv'");
    target.vContentTv = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'vContentTv'"), R.id.tv_content, "field 'vContentTv'");
    target.vLikeVoteTv = finder.castView(finder.findRequiredView(source, R.id.like_vote_tv, "field 'vLikeVoteTv'"), R.id.like_vote_tv, "field 'vLikeVoteTv'");
    target.vNoticeTimeTv = finder.castView(finder.findRequiredView(source, R.id.notice_time_icon, "field 'vNoticeTimeTv'"), R.id.notice_time_icon, "field 'vNoticeTimeTv'");
  }

  @Override public void unbind(T target) {
    target.vAvatarIv = null;
    target.vOriginalPostWrapper = null;
    target.vOriginalPostIv = null;
    target.vOrigianlPostTv = null;
    target.vTitleTv = null;
    target.vContentTv = null;
    target.vLikeVoteTv = null;
    target.vNoticeTimeTv = null;
  }
}
