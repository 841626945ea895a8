package cn.sylenix.campus.ui.common.chat;

import cn.sylenix.campus.ui.base.GeneralController;

/**
 * Message列表项的控制器，负责响应点击事件等功能。
 */
public abstract class BaseMessageController<T extends BaseMessageViewBundle> extends GeneralController<T> {
}
