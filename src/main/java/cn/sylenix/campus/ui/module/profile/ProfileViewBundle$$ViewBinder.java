/*
 * Copies view references out of an inflated layout into the fields of a ProfileViewBundle, and
 * clears them again. bind looks up each layout id through the given ButterKnife.Finder on the
 * source object. Where the field is not a plain View it casts the view to the field's declared
 * type, then assigns it to the matching field of the target. unbind sets the same fields back to
 * null. Both methods cover the same set of fields, so a field added to one must be added to the
 * other. bind must run before any code reads these fields, and after unbind they read as null
 * until the next bind.
 */
package cn.sylenix.campus.ui.module.profile;

import butterknife.ButterKnife;

import cn.sylenix.campus.R;

/**
 * Typed on T extends ProfileViewBundle, so subclasses can be bound with it too. It writes the
 * target's fields directly, which works because those fields are protected or package-visible and
 * this class sits in the same package.
 */
public class ProfileViewBundle$$ViewBinder<T extends ProfileViewBundle> implements ButterKnife.ViewBinder<T> {

  /**
   * Every lookup is a required one. If an id is absent from the source, or the view found is not
   * of the field's type, the finder raises an error naming the field through the quoted
   * description, so the layout must contain all of these ids. Assignments run top to bottom, so a
   * failure partway leaves the fields above it set and the rest unassigned.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // castView converts the found View to the field's declared type, here the observed scroll
    // view, and reuses the same id and description for its own error message.
    target.vScrollView = finder.castView(finder.findRequiredView(source, R.id.scroll_wrapper, "field 'vScrollView'"), R.id.scroll_wrapper, "field 'vScrollView'");
    target.avatarRiv = finder.castView(finder.findRequiredView(source, R.id.avatar_riv, "field 'avatarRiv'"), R.id.avatar_riv, "field 'avatarRiv'");
    target.userName = finder.castView(finder.findRequiredView(source, R.id.username, "field 'userName'"), R.id.username, "field 'userName'");
    target.birthInfo = finder.castView(finder.findRequiredView(source, R.id.birth_info, "field 'birthInfo'"), R.id.birth_info, "field 'birthInfo'");
    target.genderIv = finder.castView(finder.findRequiredView(source, R.id.gender, "field 'genderIv'"), R.id.gender, "field 'genderIv'");
    target.friendLevelTv = finder.castView(finder.findRequiredView(source, R.id.friend_level, "field 'friendLevelTv'"), R.id.friend_level, "field 'friendLevelTv'");
    target.addFriendTv = finder.castView(finder.findRequiredView(source, R.id.add_friend, "field 'addFriendTv'"), R.id.add_friend, "field 'addFriendTv'");
    target.sendMessageTv = finder.castView(finder.findRequiredView(source, R.id.send_message, "field 'sendMessageTv'"), R.id.send_message, "field 'sendMessageTv'");
    target.editProfileTv = finder.castView(finder.findRequiredView(source, R.id.edit_profile, "field 'editProfileTv'"), R.id.edit_profile, "field 'editProfileTv'");
    target.vHeaderBg = finder.castView(finder.findRequiredView(source, R.id.header_bg, "field 'vHeaderBg'"), R.id.header_bg, "field 'vHeaderBg'");
    // Fields declared as plain View skip castView and take the found view as it is. The same holds
    // for the other wrapper, spacer, divider and menu-option fields below.
    target.recentVisitorWrapper = finder.findRequiredView(source, R.id.recent_visitors_wrapper, "field 'recentVisitorWrapper'");
    target.visitorCountTv = finder.castView(finder.findRequiredView(source, R.id.visitor_count_tv, "field 'visitorCountTv'"), R.id.visitor_count_tv, "field 'visitorCountTv'");
    // The four visitor slots are bound one by one. The target later gathers them into an array in
    // this order, so the number in each id fixes that slot's index there.
    target.visitorAvatar1 = finder.castView(finder.findRequiredView(source, R.id.visitor_avatar_1, "field 'visitorAvatar1'"), R.id.visitor_avatar_1, "field 'visitorAvatar1'");
    target.visitorAvatar2 = finder.castView(finder.findRequiredView(source, R.id.visitor_avatar_2, "field 'visitorAvatar2'"), R.id.visitor_avatar_2, "field 'visitorAvatar2'");
    target.visitorAvatar3 = finder.castView(finder.findRequiredView(source, R.id.visitor_avatar_3, "field 'visitorAvatar3'"), R.id.visitor_avatar_3, "field 'visitorAvatar3'");
    target.visitorAvatar4 = finder.castView(finder.findRequiredView(source, R.id.visitor_avatar_4, "field 'visitorAvatar4'"), R.id.visitor_avatar_4, "field 'visitorAvatar4'");
    target.actionWrapper = finder.findRequiredView(source, R.id.action_wrapper, "field 'actionWrapper'");
    // The id and the field name differ here (action_count_tv into actionTv), so renaming either
    // side means keeping this line and the field's annotation in step.
    target.actionTv = finder.castView(finder.findRequiredView(source, R.id.action_count_tv, "field 'actionTv'"), R.id.action_count_tv, "field 'actionTv'");
    target.friendSpaceView = finder.findRequiredView(source, R.id.friend_space_view, "field 'friendSpaceView'");
    target.commonFriendWrapper = finder.findRequiredView(source, R.id.common_friends_wrapper, "field 'commonFriendWrapper'");
    // Another id that does not follow its field's name: the common-friend count text lives under
    // friend_relation_tv.
    target.commonFriendCountTv = finder.castView(finder.findRequiredView(source, R.id.friend_relation_tv, "field 'commonFriendCountTv'"), R.id.friend_relation_tv, "field 'commonFriendCountTv'");
    target.commonFriendAvatar1 = finder.castView(finder.findRequiredView(source, R.id.common_friend_avatar_1, "field 'commonFriendAvatar1'"), R.id.common_friend_avatar_1, "field 'commonFriendAvatar1'");
    target.commonFriendAvatar2 = finder.castView(finder.findRequiredView(source, R.id.common_friend_avatar_2, "field 'commonFriendAvatar2'"), R.id.common_friend_avatar_2, "field 'commonFriendAvatar2'");
    target.commonFriendAvatar3 = finder.castView(finder.findRequiredView(source, R.id.common_friend_avatar_3, "field 'commonFriendAvatar3'"), R.id.common_friend_avatar_3, "field 'commonFriendAvatar3'");
    target.commonFriendAvatar4 = finder.castView(finder.findRequiredView(source, R.id.common_friend_avatar_4, "field 'commonFriendAvatar4'"), R.id.common_friend_avatar_4, "field 'commonFriendAvatar4'");
    target.friendDivider = finder.findRequiredView(source, R.id.friend_divider, "field 'friendDivider'");
    target.friendsWrapper = finder.findRequiredView(source, R.id.friends_wrapper, "field 'friendsWrapper'");
    target.friendCountTv = finder.castView(finder.findRequiredView(source, R.id.friend_count_tv, "field 'friendCountTv'"), R.id.friend_count_tv, "field 'friendCountTv'");
    target.friendAvatar1 = finder.castView(finder.findRequiredView(source, R.id.friend_avatar_1, "field 'friendAvatar1'"), R.id.friend_avatar_1, "field 'friendAvatar1'");
    target.friendAvatar2 = finder.castView(finder.findRequiredView(source, R.id.friend_avatar_2, "field 'friendAvatar2'"), R.id.friend_avatar_2, "field 'friendAvatar2'");
    target.friendAvatar3 = finder.castView(finder.findRequiredView(source, R.id.friend_avatar_3, "field 'friendAvatar3'"), R.id.friend_avatar_3, "field 'friendAvatar3'");
    target.friendAvatar4 = finder.castView(finder.findRequiredView(source, R.id.friend_avatar_4, "field 'friendAvatar4'"), R.id.friend_avatar_4, "field 'friendAvatar4'");
    target.emotionWrapper = finder.findRequiredView(source, R.id.emotion_status_wrapper, "field 'emotionWrapper'");
    target.emotionTv = finder.castView(finder.findRequiredView(source, R.id.emotion_status_tv, "field 'emotionTv'"), R.id.emotion_status_tv, "field 'emotionTv'");
    target.schoolWrapper = finder.findRequiredView(source, R.id.school_wrapper, "field 'schoolWrapper'");
    target.schoolTv = finder.castView(finder.findRequiredView(source, R.id.school_tv, "field 'schoolTv'"), R.id.school_tv, "field 'schoolTv'");
    target.academyWrapper = finder.findRequiredView(source, R.id.academy_wrapper, "field 'academyWrapper'");
    target.academyTv = finder.castView(finder.findRequiredView(source, R.id.academy_tv, "field 'academyTv'"), R.id.academy_tv, "field 'academyTv'");
    target.majorWrapper = finder.findRequiredView(source, R.id.major_wrapper, "field 'majorWrapper'");
    target.majorTv = finder.castView(finder.findRequiredView(source, R.id.major_tv, "field 'majorTv'"), R.id.major_tv, "field 'majorTv'");
    target.degreeWrapper = finder.findRequiredView(source, R.id.degree_wrapper, "field 'degreeWrapper'");
    target.degreeTv = finder.castView(finder.findRequiredView(source, R.id.degree_tv, "field 'degreeTv'"), R.id.degree_tv, "field 'degreeTv'");
    target.majorClassWrapper = finder.findRequiredView(source, R.id.major_class_wrapper, "field 'majorClassWrapper'");
    target.majorClassTv = finder.castView(finder.findRequiredView(source, R.id.major_class_tv, "field 'majorClassTv'"), R.id.major_class_tv, "field 'majorClassTv'");
    target.hometownWrapper = finder.findRequiredView(source, R.id.hometown_wrapper, "field 'hometownWrapper'");
    target.hometownTv = finder.castView(finder.findRequiredView(source, R.id.hometown_tv, "field 'hometownTv'"), R.id.hometown_tv, "field 'hometownTv'");
    // The popup cover and its two option views are bound like any other required view, so the menu
    // markup must be in the layout even if the menu is never opened.
    target.popupCover = finder.findRequiredView(source, R.id.popup_menu_cover, "field 'popupCover'");
    target.optionDelFriend = finder.findRequiredView(source, R.id.option_del_friend, "field 'optionDelFriend'");
    target.optionReportUser = finder.findRequiredView(source, R.id.option_report, "field 'optionReportUser'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the target stops holding the views. The
   * target must not render after this until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.vScrollView = null;
    target.avatarRiv = null;
    target.userName = null;
    target.birthInfo = null;
    target.genderIv = null;
    target.friendLevelTv = null;
    target.addFriendTv = null;
    target.sendMessageTv = null;
    target.editProfileTv = null;
    target.vHeaderBg = null;
    target.recentVisitorWrapper = null;
    target.visitorCountTv = null;
    target.visitorAvatar1 = null;
    target.visitorAvatar2 = null;
    target.visitorAvatar3 = null;
    target.visitorAvatar4 = null;
    target.actionWrapper = null;
    target.actionTv = null;
    target.friendSpaceView = null;
    target.commonFriendWrapper = null;
    target.commonFriendCountTv = null;
    target.commonFriendAvatar1 = null;
    target.commonFriendAvatar2 = null;
    target.commonFriendAvatar3 = null;
    target.commonFriendAvatar4 = null;
    target.friendDivider = null;
    target.friendsWrapper = null;
    target.friendCountTv = null;
    target.friendAvatar1 = null;
    target.friendAvatar2 = null;
    target.friendAvatar3 = null;
    target.friendAvatar4 = null;
    target.emotionWrapper = null;
    target.emotionTv = null;
    target.schoolWrapper = null;
    target.schoolTv = null;
    target.academyWrapper = null;
    target.academyTv = null;
    target.majorWrapper = null;
    target.majorTv = null;
    target.degreeWrapper = null;
    target.degreeTv = null;
    target.majorClassWrapper = null;
    target.majorClassTv = null;
    target.hometownWrapper = null;
    target.hometownTv = null;
    target.popupCover = null;
    target.optionDelFriend = null;
    target.optionReportUser = null;
  }
}
