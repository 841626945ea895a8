/*
 * Holds the state of the post-composing screen and redraws its views from that state. onInit wires
 * the image grid adapter, restores cached heights, binds the emoji panel to the post text box and
 * builds the link and top-bar bundles; render expects all of that to exist. render reads flags
 * such as imageMode, toggleFlagOfLinkButton, isSending and isShowEmotionPanel to set icons,
 * visibility, hints and the send button, whose enabled state is decided while its colors are
 * computed. Fields without @JsonIgnore are the state that ViewModelUtils copies back on restore.
 */
package cn.sylenix.campus.ui.module.send;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Bind;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Entity;
import cn.sylenix.campus.ui.base.GeneralViewHolder;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.annotaions.Id;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.gallery.SwipeImageActivity;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.module.link.EditableLinkViewController;
import cn.sylenix.campus.ui.module.link.LinkViewBundle;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.AutoHeightLayout;
import cn.sylenix.campus.ui.widget.BackEventEditText;
import cn.sylenix.campus.ui.widget.EmojiPanel;
import cn.sylenix.campus.ui.widget.PhoneStatePref;
import cn.sylenix.campus.util.FailFast;
import cn.sylenix.campus.util.JsonIgnore;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import timber.log.Timber;

/**
 * 发帖ViewBundle
 */
public class SendViewModel extends ViewBundle implements Entity {

    @JsonIgnore
    @Bind(R.id.auto_height) public AutoHeightLayout autoHeightLayout;

    @JsonIgnore
    @Bind(R.id.scroll_wrapper) public ScrollView scrollWrapper;

    @JsonIgnore
    @Bind(R.id.et_post_text) public BackEventEditText postEditText;

    @JsonIgnore
    @Bind(R.id.link_btn) public ImageButton linkBtn;

    @JsonIgnore
    @Bind(R.id.image_btn) public ImageButton imageBtn;

    @JsonIgnore
    @Bind(R.id.emotion_btn) public ImageButton mEmotionBtn;

    @JsonIgnore
    @Bind(R.id.images_panel) public View imagesPanel;

    @JsonIgnore
    @Bind(R.id.grid_view) public GridView gridView;

    @JsonIgnore
    @Bind(R.id.activity_send_emoji_panel) public EmojiPanel mEmojiPanel;

    public int category;
    public int postType;

    public String content;
    public boolean isShowLinkBtn;

    @JsonIgnore
    public LinkViewBundle mLinkViewBundle;

    /**
     * When true and link mode is off, render shows the image panel, and getSendColor treats one
     * chosen image as enough to send.
     */
    public boolean imageMode;
    /**
     * The flag is true when press the link button and the edit text of share content is show
     */
    public boolean toggleFlagOfLinkButton = false;

    /**
     * Paths of the chosen images in display order; the adapter indexes it by grid position on
     * every call, so changes show once render calls notifyDataSetChanged.
     */
    public final List<String> chosedImagePathList = new LinkedList<>();

    @JsonIgnore
    ImageAdapter mAdapter;

    /**
     * While true, the send button shows the sending text and stays disabled whatever the content.
     */
    public boolean isSending;
    /**
     * When false, render opens the soft keyboard on the post text box and shows the grey emoji
     * icon; when true, the icon becomes the keyboard image.
     */
    public boolean isShowEmotionPanel;

    @JsonIgnore
    PhoneStatePref mPhonePref = App.getApplicationComponent().getPhoneStatePref();

    @JsonIgnore
    Picasso mPicasso = App.getApplicationComponent().getPicasso();

    @JsonIgnore
    public SendTopbarViewBundle mTopbarViewBundle;

    private boolean mAnonymous;

    @JsonIgnore
    private EditText mCurrentEditText;

    /**
     * 是否可以发送帖子
     */
    private boolean isEnableSend;

    /**
     * Starts empty, so a category other than 0 or 2 with no earlier title applies an empty title.
     */
    protected String mTitle = "";

    public int getCategory() {
        return category;
    }

    /**
     * 设置当前是校园内容的发帖还是外面的话题的发帖
     */
    public void setCategory(int category) {
        // Call only after onInit, because the last step writes to mTopbarViewBundle, which onInit
        // creates. Example: category 2 sets the question title; category 1 matches no case, so
        // whatever mTitle already held is applied.
        this.category = category;
        switch (category) {
            //实名
            case 0:
                mTitle = "实名发帖";
                break;
            //话题
            case 2:
                mTitle = "你问我答";
                break;
            default:
                break;
        }
        mTopbarViewBundle.setTitle(mTitle).apply();
    }

    public boolean isAnonymous() {
        return mAnonymous;
    }

    public void setAnonymous(boolean anonymous) {
        mAnonymous = anonymous;
        // Passing false only clears the flag; the title is not changed back.
        if (anonymous) {
            mTitle = "匿名发帖";
            mTopbarViewBundle.setTitle(mTitle).apply();
        }
    }

    @Override
    protected void onInit() {
        // The adapter must exist before render, which calls notifyDataSetChanged on it.
        mAdapter = new ImageAdapter();
        gridView.setAdapter(mAdapter);
        //依赖于缓存的scrollView的高度，乱七八糟的一坨
        resetHeightForScrollViewAndOthersFromCache();
        //emotionPanel
        autoHeightLayout.setAutoHeightLayoutView(mEmojiPanel);
        // render asserts that this binding exists.
        mEmojiPanel.bindEditText(postEditText);
        //linkBundle
        mLinkViewBundle = ((LinkViewBundle) Pan.with(getActivity(), LinkViewBundle.class)
                .controlledBy(EditableLinkViewController.class).build())
                .setLinkTvVisible(true);
        mLinkViewBundle.render();
        //titleBundle
        mTopbarViewBundle = (SendTopbarViewBundle) Pan.with(getActivity(), SendTopbarViewBundle.class)
                .controlledBy(GeneralTopbarController.class).bindView(getRootView());
    }

    @Override
    public SendViewModel render() {
        // Fails at once when the emoji panel has no bound edit text, which is the case until
        // onInit binds it.
        FailFast.assertAllNotNull(new Object[]{mEmojiPanel.getBindedEditText()});
        // Runs before apply so the top bar shows the text and colors set here; it also refreshes
        // isEnableSend.
        renderSendBtn();
        mTopbarViewBundle.apply();
        // Link mode wins over image mode: with toggleFlagOfLinkButton set, the image panel is
        // hidden even when imageMode is true.
        if (!imageMode || toggleFlagOfLinkButton) {
            imagesPanel.setVisibility(View.GONE);
            imageBtn.setImageResource(R.drawable.icon_img_btn_normal);
        } else {
            imagesPanel.setVisibility(View.VISIBLE);
            imageBtn.setImageResource(R.drawable.icon_img_btn_chosen);
        }
        mAdapter.notifyDataSetChanged();
        if (isShowEmotionPanel) {
            ViewUtils.setImageResourceSafe(mEmotionBtn, R.drawable.emoji_btn_keyboard);
        } else {
            KeyBoardManager.showKeyboard(mActivity, getCurrentEditText());
            ViewUtils.setImageResourceSafe(mEmotionBtn, R.drawable.emoji_btn_grey);
        }
        renderLinkBtn();
        mLinkViewBundle.render();
        renderPostEditText();
        return this;
    }

    /**
     * 渲染发送按钮
     */
    protected void renderSendBtn() {
        // Only the text depends on isSending here; the colors come from getSendColor, which checks
        // isSending again.
        if (isSending) {
            mTopbarViewBundle.setRightText(App.getInstance().getString(R.string.sending));
        } else {
            mTopbarViewBundle.setRightText(App.getInstance().getString(R.string.send));
        }
        mTopbarViewBundle.setRightBtnColor(getSendTextColor());
        mTopbarViewBundle.setRightBtnBackground(getSendBackColor());
    }

    /**
     * 发送按钮是否可用
     *
     * 如果为 true 表示当前的状态符合发送的要求，即：文字、链接或者图片已经准备好，可以发送
     *
     * @see #content
     * @see #isSending
     * @see #isShowLinkBtn
     * @see #toggleFlagOfLinkButton
     * @see #imageMode
     */
    public boolean isEnableSend() {
        return isEnableSend;
    }

    public void setIsEnableSend(boolean isEnableSend) {
        this.isEnableSend = isEnableSend;
    }

    /**
     * 渲染输入框
     */
    protected void renderPostEditText() {
        // Plain text posts get the image hint too, since only link mode switches it.
        if (toggleFlagOfLinkButton) {
            postEditText.setHint(R.string.share_link_hint_text);
        } else {
            postEditText.setHint(R.string.share_img_hint_text);
        }
    }

    protected int getSendTextColor() {
        int enabledRes = R.color.white_f;
        int disabledRes = R.color.white_f_a;
        return getSendColor(enabledRes, disabledRes);
    }

    protected int getSendBackColor() {
        int enabledRes = R.drawable.btn_send_enable;
        int disabledRes = R.drawable.btn_send_disable;
        return getSendColor(enabledRes, disabledRes);
    }

    /**
     * Returns one of the two resources and, as a side effect, stores whether sending is allowed;
     * both color getters call it, so isEnableSend reflects the latest call. Checks run in order
     * and the first match wins: sending disables, link mode with a link title enables, image mode
     * with an image enables, and otherwise text needs 5 characters after trimming with link mode
     * off. Example: "  hello " trims to 5 characters and enables; "abc" with no images disables.
     */
    protected int getSendColor(int enabledRes, int disabledRes) {
        if (isSending) {
            setIsEnableSend(false);
            return disabledRes;
        }
        if (toggleFlagOfLinkButton && mLinkViewBundle.hasTitle()) {
            setIsEnableSend(true);
            return enabledRes;
        }
        if (imageMode && chosedImagePathList.size() > 0) {
            setIsEnableSend(true);
            return enabledRes;
        }
        if (content != null && content.trim().length() >= 5 && !toggleFlagOfLinkButton) {
            setIsEnableSend(true);
            return enabledRes;
        }
        setIsEnableSend(false);
        return disabledRes;
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // Waits 300 ms on the edit text's message queue, then focuses the post text box and opens
        // the soft input on it.
        getCurrentEditText().postDelayed(new Runnable() {
            @Override
            public void run() {
                getCurrentEditText().requestFocus();
                ViewUtils.showSoftInput2(getCurrentEditText());
            }
        }, 300);
    }

    private EditText getCurrentEditText() {
        return postEditText;
    }

    public void resetHeightForScrollViewAndOthersFromCache() {
        // Without a cached value nothing changes; resetHeightForScrollViewAndOthers stores one
        // once it can measure.
        ViewDimens cache = mPhonePref.getViewDimens();
        if (cache != null) {
            setHeightForScrollViewAndOthers(cache.scrollViewHeight, cache.editTextHeight);
        }
    }

    public void resetHeightForScrollViewAndOthers() {
        resetHeightForScrollViewAndOthers(true);
    }

    /**
     * With force false an existing cache is kept and nothing is measured; the no-argument form
     * always measures again.
     */
    public void resetHeightForScrollViewAndOthers(boolean force) {
        if (mPhonePref.getViewDimens() == null || force) {
            int availableHeight = autoHeightLayout.getRestHeightExcludingKeyboard();
            // A height of zero or less means no usable measurement yet, so neither the views nor
            // the cache are touched.
            if (availableHeight > 0) {
                //get available height for scroll view
                int newHeightForScrollView = availableHeight - ViewUtils.getDimensionPixelSize2(R.dimen.height_activity_header) - ViewUtils.getDimensionPixelSize2(R.dimen.send_control_bar_height);
                //set height for scroll view
                //set min height for post edit text
                int newMinHeightForEditText = newHeightForScrollView - ViewUtils.dpToPx(125.0F);
                // Example: 1500 px available, a 150 px header and a 120 px control bar leave 1230
                // px for the scroll view; at 3 px per dp the 125 dp reserve is 375 px, so the edit
                // text's minimum becomes 855 px.
                setHeightForScrollViewAndOthers(newHeightForScrollView, newMinHeightForEditText);
                //cache it
                mPhonePref.setViewDimens(new ViewDimens(newHeightForScrollView, newMinHeightForEditText));
            }
        }
    }

    /**
     * The scroll view gets a fixed height, while the edit text gets only a minimum and can still
     * grow inside it.
     */
    protected void setHeightForScrollViewAndOthers(int newHeightForScrollView, int MinHeightForEditText) {
        //代码里面的单位是px
        ViewUtils.setHeight(scrollWrapper, newHeightForScrollView);
        postEditText.setMinHeight(MinHeightForEditText);
    }

    /**
     * Heights measured once and kept through PhoneStatePref; editTextHeight is the edit text's
     * minimum height, not its drawn height.
     */
    public static class ViewDimens implements Entity {
        int scrollViewHeight;
        int editTextHeight;

        public ViewDimens(int scrollViewHeight, int editTextHeight) {
            this.scrollViewHeight = scrollViewHeight;
            this.editTextHeight = editTextHeight;
        }
    }

    /**
     * Only stores the flag; the button changes on the next render.
     */
    public SendViewModel setIsLinkBtnShow(boolean isShowLinkBtn) {
        this.isShowLinkBtn = isShowLinkBtn;
        return this;
    }

    protected SendViewModel renderLinkBtn() {
        ViewUtils.setVisible(isShowLinkBtn, linkBtn);
        if (toggleFlagOfLinkButton) {
            ViewUtils.setImageResourceSafe(linkBtn, R.drawable.icon_link_btn_checked);
        } else {
            ViewUtils.setImageResourceSafe(linkBtn, R.drawable.icon_link_btn_uncheck);
        }
        return this;
    }

    class ImageShortcutController implements View.OnClickListener {
        public ImageShortcutController(Activity activity) {
        }

        @Override
        public void onClick(View v) {
            // Only taps on the cell's image view react; any other id is ignored.
            switch (v.getId()) {
                case R.id.image_gallery_image:
                    // The intent from a gets the current path list and is started with request
                    // code 1001, so its result reaches the activity's onActivityResult under that
                    // code.
                    Intent intent = MultiImageSelectorActivity.a(App.getInstance(), chosedImagePathList);
                    mActivity.startActivityForResult(intent, 1001);
                    break;
            }
        }
    }

    /**
     * Holds the image view of one grid cell; getView creates one per new cell and keeps it in the
     * cell's tag for reuse.
     */
    @Xml(value = R.layout.item_image_shortcut)
    class ImageShortcutViewHolder extends GeneralViewHolder {

        @Id(value = R.id.image_gallery_image)
        public ImageView imageView;

    }

    class ImageAdapter extends BaseAdapter {

        public static final int TYPE_IMAGE = 0;
        public static final int TYPE_ADD = 1;

        ImageShortcutController shortcutController = new ImageShortcutController(mActivity);

        /**
         * Example: 3 paths give 4 cells, images at 0 to 2 and the add cell at 3; 9 paths give 9
         * image cells and no add cell; more than 9 still give 9, so later paths are not shown.
         */
        @Override
        public int getCount() {
            //最多显示按钮加8张图, 第9张图是按钮
            return chosedImagePathList.size() < 9 ? chosedImagePathList.size() + 1 : 9;
        }

        @Override
        public Object getItem(int position) {
            return chosedImagePathList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // A position is the add cell only while fewer than 9 images are chosen and it lies
            // past the last image, which is the final cell.
            int type =
                    chosedImagePathList.size() < 9 && (position < 0 || position >= chosedImagePathList.size())
                            ? TYPE_ADD : TYPE_IMAGE;
            return type;
        }

        @Override
        public int getViewTypeCount() {
            return chosedImagePathList.size() < 9 ? 2 : 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageShortcutViewHolder holder;
            // A new cell is inflated once and its holder stored in the tag; recycled cells reuse
            // the holder found there.
            if (convertView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
                holder = new ImageShortcutViewHolder();
                convertView = layoutInflater.inflate(holder.getLayout(), null);
                holder.init(convertView);

                convertView.setTag(holder);
            } else {
                holder = (ImageShortcutViewHolder) convertView.getTag();
            }

            // Below 9 images the last cell is the add cell, so each position is checked; at 9 or
            // more every shown position is an image.
            if (chosedImagePathList.size() < 9) {
                if (position >= 0 && position < chosedImagePathList.size()) {
                    //存在
                    if (!new File(chosedImagePathList.get(position)).exists()) {
                        Timber.e("文件不存在 %s", chosedImagePathList.get(position));
                    }
                    mPicasso.load(new File(chosedImagePathList.get(position)))
                            .fit().centerCrop()
                            .into(holder.imageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    Timber.d("图片显示成功");
                                }

                                @Override
                                public void onError() {
                                    Timber.e("图片显示失败");
                                }
                            });
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The viewer gets a copy of the paths and the tapped position; its
                            // result returns under request code 1002.
                            Intent intent = SwipeImageActivity.createIntent(true, new ArrayList<String>(chosedImagePathList), position);
                            mActivity.startActivityForResult(intent, 1002);
                        }
                    });
                } else {
                    // The add cell shows the add image and passes taps to the shared shortcut
                    // controller.
                    holder.imageView.setImageResource(R.drawable.add_image);
                    holder.imageView.setOnClickListener(shortcutController);
                }
            } else {
                // Same loading and tap handling as an image cell below 9, without the existence
                // check or logging callback.
                mPicasso.load(new File(chosedImagePathList.get(position)))
                        .fit().centerCrop()
                        .into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = SwipeImageActivity.createIntent(true, new ArrayList<String>(chosedImagePathList), position);
                        mActivity.startActivityForResult(intent, 1002);
                    }
                });
            }
            return convertView;
        }

    }

}
