/*
 * Renders one comment row from the view_item_comment layout: the commenter's name, avatar, profile
 * summary and comment text, with an optional reply prefix. setComment must come before bindAll,
 * which fills every field and hides the whole row if any step throws, so bad data yields an empty
 * row instead of a crash. Avatars load through the application-wide Picasso instance.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Comment;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.feed.UserInfoConstants;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.ImageUrlUtils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import timber.log.Timber;

@Xml(R.layout.view_item_comment)
public class CommentItemViewBundle extends ViewBundle {


  @Bind(R.id.avatar_riv)
  RoundedImageView vAvatarIv;

  @Bind(R.id.major_class_school)
  TextView vClassInfoTv;

  @Bind(R.id.content)
  TextView vContent;

  @Bind(R.id.username)
  TextView vUsernameTv;

  @Bind(R.id.font_divider)
  View vFontDivider;

  private Comment comment;
  /**
   * Taken from the application component at construction, so every row uses the same loader.
   */
  Picasso picasso;

  public CommentItemViewBundle() {
    picasso = App.getApplicationComponent().getPicasso();
  }

  @Override
  @SuppressWarnings("ConstantConditions")
  public ViewModel render() {
    return bindAll();
  }

  public Comment getComment() {
    return comment;
  }

  public CommentItemViewBundle setComment(Comment comment) {
    this.comment = comment;
    return this;
  }

  /**
   * Shows the root first so that a recycled row hidden by an earlier failed bind becomes visible
   * again.
   */
  public CommentItemViewBundle bindAll() {
    try {
      ViewUtils.showViews(getRootView());
      TinyUser postUser = comment.getUser();
      bindUsername(postUser);
      bindAvatar(postUser);
      bindClassInfo(postUser);
      bindContent();
    } catch (Exception e) {
      Timber.e(e, "数据有问题");
      ViewUtils.hideViews(getRootView());
    }
    return this;
  }

  protected void bindUsername(TinyUser postUser) {
    ViewUtils.setTextSafe(vUsernameTv, postUser.getUserNameNonNull());
  }

  protected void bindContent() {
    // The comment text is HTML-escaped before it is joined to the reply prefix, because the result
    // is rendered by setHtmlText.
    String content = ViewUtils.escapeHtml(comment.getContentObject().getText());
    String reply = TextUtils.isEmpty(comment.getReplyToName()) ? "" : "回复" + ViewUtils.colorize(comment.getReplyToName()) + ": ";
    ViewUtils.setHtmlText(vContent, reply + content);
  }

  protected void bindClassInfo(TinyUser postUser) {
    // The " | " prefix is added only when the profile summary is non-empty.
    String summary = UserInfoConstants.getProfileSummary(postUser);
    String classInfo = TextUtils.isEmpty(summary) ? "" : " | " + summary;
    ViewUtils.setTextSafe(vClassInfoTv, classInfo);
    if (TextUtils.isEmpty(classInfo)) {
      ViewUtils.hideViews(vFontDivider);
    } else {
      ViewUtils.showViews(vFontDivider);
    }
  }

  protected void bindAvatar(TinyUser postUser) {
    // centerCrop with fit scales the small image URL to the avatar view's bounds.
    picasso.load(ImageUrlUtils.toMiniUrl(postUser.getAvatar()))
        .centerCrop()
        .fit()
        .into(vAvatarIv);
  }
}
