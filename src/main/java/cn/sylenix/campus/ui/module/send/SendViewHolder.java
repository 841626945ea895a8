/*
 * Holds the views of the send layout named by the Xml annotation, as public fields that other code
 * reads directly. Each Bind annotation ties a field to a view id; the generated binder fills the
 * fields in bind and clears them in unbind.
 */
package cn.sylenix.campus.ui.module.send;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.ui.base.GeneralViewHolder;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.widget.AutoHeightLayout;
import cn.sylenix.campus.ui.widget.EmojiPanel;

/**
 * 发帖子的viewholder，主要处理输入文本和图片
 */
@Xml(R.layout.activity_send)
public class SendViewHolder extends GeneralViewHolder {

    /**
     * The layout must contain every id below, because each binding is looked up as required.
     */
    @Bind(R.id.title_name) public TextView titleTv;
    @Bind(R.id.auto_height) public AutoHeightLayout autoHeightLayout;
    @Bind(R.id.scroll_wrapper) public ScrollView scrollWrapper;
    @Bind(R.id.tv_text_length) public TextView textLength;
    @Bind(R.id.et_post_text) public EditText postEditText;

    @Bind(R.id.back_btn) public View backBtn;
    @Bind(R.id.send_btn) public TextView send;
    @Bind(R.id.image_btn) public ImageButton imageBtn;
    @Bind(R.id.emotion_btn) public ImageButton mEmotionBtn;

    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @Bind(R.id.images_panel) public View imagesPanel;

    @Bind(R.id.grid_view) public GridView gridView;

    @Bind(R.id.activity_send_emoji_panel) public EmojiPanel mEmojiPanel;
}
