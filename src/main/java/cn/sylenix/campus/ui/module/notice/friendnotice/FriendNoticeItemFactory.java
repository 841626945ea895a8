/*
 * Maps each friend notice to a list row type. Every constant pairs a row view bundle class with
 * its controller class. The constant's ordinal serves as the adapter's view type, and fromPosition
 * turns a view type back into the constant whose classes the adapter inflates.
 */
package cn.sylenix.campus.ui.module.notice.friendnotice;

import cn.sylenix.campus.entity.RelationNotice;
import cn.sylenix.campus.ui.base.GeneralController;

public enum FriendNoticeItemFactory {
    /**
     * Has no controller class, so rows of this type get no click handling from this enum.
     */
    BaseFriendNotice(FriendNoticeItemViewBundle.class, null),
    AddFriend(AddFriendItemViewBundle.class, AddFriendItemController.class),
    FriendRecommend(FriendRecommendItemViewBundle.class, FriendRecommendItemController.class),
    /** 通讯录联系人 */
    ContactFriend(ContactFriendItemViewBundle.class, ContactFriendItemController.class),
    ;

    public Class<? extends FriendNoticeItemViewBundle> viewBundleClass;
    public Class<? extends GeneralController> controllerClass;

    FriendNoticeItemFactory(Class<? extends FriendNoticeItemViewBundle> viewBundleClass, Class<? extends GeneralController> controllerClass) {
        this.viewBundleClass = viewBundleClass;
        this.controllerClass = controllerClass;
    }

    /**
     * The view type is the ordinal, so reordering the constants changes the numbers. fromPosition
     * throws for any value outside 0 to values().length - 1.
     */
    public int getPosition() {
        return ordinal();
    }

    public static FriendNoticeItemFactory fromPosition(int position) {
        return values()[position];

    }

    public static FriendNoticeItemFactory forRelationNotice(RelationNotice relationNotice) {
        FriendNoticeItemFactory factory;
        if (relationNotice == null) {
            factory = BaseFriendNotice;
        } else {
            // friendType 0 maps to AddFriend, 1 to FriendRecommend and 2 to ContactFriend. Any
            // other value, or a null notice, falls back to BaseFriendNotice. For example,
            // friendType 2 gives ContactFriend, whose view type is 3.
            switch (relationNotice.getFriendType()) {
                case 0:
                    factory = AddFriend;
                    break;
                case 1:
                    factory = FriendRecommend;
                    break;
                case 2:
                    factory = ContactFriend;
                    break;
                default:
                    factory = BaseFriendNotice;
                    break;
            }
        }
        return factory;
    }

    public static int getViewType(RelationNotice relationNotice) {
        return forRelationNotice(relationNotice).getPosition();
    }
}
