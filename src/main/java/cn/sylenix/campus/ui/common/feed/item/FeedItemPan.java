/*
 * Maps each feed to a numeric item type and keeps two parallel lists that give the view bundle
 * class and the controller class for each type. The lists are read by the same index, so entry n
 * in one list must match entry n in the other. getItemType picks the index from the feed's type
 * and anonymity, and the getters resolve it to classes.
 */
package cn.sylenix.campus.ui.common.feed.item;

import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.base.GeneralController;

import java.util.ArrayList;

public class FeedItemPan {
    /**
     * View bundle class for each item type, indexed 0 to 3; getItemCount returns its size, 4.
     */
    static ArrayList<Class<? extends FeedItemViewBundle>> viewBundleClasses;

    static {
        viewBundleClasses = new ArrayList<Class<? extends FeedItemViewBundle>>() {
            {
                add(FeedItemViewBundle.class);
                add(FeedPostViewBundle.class);
                add(FeedRelationViewBundle.class);
                add(AnonymousItemViewBundle.class);
            }
        };
    }

    /**
     * Controller classes matched by index to viewBundleClasses; index 0 holds null, so a caller
     * must handle a null controller for type 0.
     */
    static ArrayList<Class<? extends GeneralController>> controllerClasses;

    static {
        controllerClasses = new ArrayList<Class<? extends GeneralController>>() {
            {
                add(null); // type 0 has no controller
                add(FeedPostItemController.class);
                add(FeedRelationController.class);
                add(AnonymousItemController.class);
            }
        };
    }

    public static int getItemCount() {
        return viewBundleClasses.size();
    }

    /**
     * Feed type 0 gives 3 when anonymous and 1 otherwise, and feed type 1 gives 2. Any other feed
     * type falls through to 0. For example, an anonymous feed of type 0 maps to 3, which is
     * AnonymousItemViewBundle with AnonymousItemController.
     */
    public static int getItemType(Feed f) {
        int itemType = 0;
        switch (f.getType()) {
            case 0:
                itemType = f.isAnonymous() ? 3 : 1;
                break;
            case 1:
                itemType = 2;
                break;
        }
        return itemType;
    }

    /**
     * An index outside 0 to 3 throws IndexOutOfBoundsException from ArrayList.get.
     */
    public static Class<? extends FeedItemViewBundle> getViewBundleClass(int position) {
        return viewBundleClasses.get(position);
    }

    public static Class<? extends GeneralController> getControllerClass(int position) {
        return controllerClasses.get(position);
    }
}
