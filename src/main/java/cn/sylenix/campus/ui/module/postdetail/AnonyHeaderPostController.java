package cn.sylenix.campus.ui.module.postdetail;

import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.common.feed.item.FeedPostController;

/**
 * @description 评论详情页顶部匿名帖子
 */
public class AnonyHeaderPostController<T extends AnonyHeaderPostViewBundle> extends FeedPostController<T>
        implements EventBusActivityController{

}
