/*
 * Full-screen text piece in which setText stores the text and returns this for chaining, and
 * render writes that text into vMessageContentTv.
 */
package cn.sylenix.campus.ui.common.chat;

import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.util.StringUtil;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.annotaions.Xml;

@Xml(R.layout.piece_full_screen_message)
public class MessageFullScreenViewModel extends ViewBundle {
    @Bind(R.id.message_content_tv)
    TextView vMessageContentTv;

    private String text;

    public String getText() {
        return text;
    }

    public MessageFullScreenViewModel setText(String text) {
        this.text = text;
        return this;
    }

    public MessageFullScreenViewModel render() {
        renderContent();
        return this;
    }

    protected void renderContent() {
        // The stored text passes through StringUtil.nullToEmpty before setTextSafe, so a null text
        // is not handed to the label as null.
        String content = StringUtil.nullToEmpty(getText());
        ViewUtils.setTextSafe(vMessageContentTv, content);
    }

}
