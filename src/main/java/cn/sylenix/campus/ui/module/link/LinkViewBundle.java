/*
 * Holds the state of a link bar, namely URL, cover URL, title, title loading state and visibility
 * flags. It sets them through chainable setters and pushes them onto the views bound from
 * view_outside_link only when render() is called. render() builds the link text, cover and title
 * field only while the bar is visible, and updates the spacers either way. The editable flag
 * splits the title field between an input the user can fix and a read-only label.
 */
package cn.sylenix.campus.ui.module.link;

import android.support.v4.widget.Space;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.LinkPreviewInfo;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

/**
 * only in editable mode can update title
 */
@Xml(R.layout.view_outside_link)
public class LinkViewBundle extends ViewBundle {
    @Bind(R.id.outside_link_bar)
    LinearLayout vLinkBar;
    @Bind(R.id.link_preview_layout)
    LinearLayout vPreviewLayout;
    @Bind(R.id.preview_iv)
    ImageView vPreviewIv;
    @Bind(R.id.preview_et)
    EditText vPreviewEt;
    @Bind(R.id.link_tv)
    TextView vLinkTv;
    @Bind(R.id.space)
    Space vSpace;
    @Bind(R.id.up_space)
    Space vUpSpace;

    /**
     * Only matters while editable with a URL but no title. GETTING shows a disabled loading hint
     * and FAIL lets the user type a title.
     */
    public enum TitleState {
        GETTING,
        FAIL
    }

    /**
     * Defaults: empty strings, bar hidden, read-only, still GETTING.
     */
    boolean linkTvVisible = false;
    String url = "";
    String coverUrl = "";
    String title = "";
    boolean barVisible = false;
    boolean editable = false;
    TitleState titleState = TitleState.GETTING;

    public LinkViewBundle setBarVisible(boolean barVisible) {
        this.barVisible = barVisible;
        return this;
    }

    public LinkViewBundle setLinkTvVisible(boolean linkTvVisible) {
        this.linkTvVisible = linkTvVisible;
        return this;
    }

    public LinkViewBundle setUrl(String link) {
        this.url = link;
        return this;
    }

    public LinkViewBundle setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
        return this;
    }

    public LinkViewBundle setTitle(String title) {
        this.title = title;
        return this;
    }

    public LinkViewBundle setEditable(boolean editable) {
        this.editable = editable;
        return this;
    }

    public LinkViewBundle setTitleState(TitleState state) {
        this.titleState = state;
        return this;
    }

    protected void renderCover() {
        // Picasso is used only when both the link and the cover are known, and it shows the
        // default image while loading and on error. fit() scales to the ImageView's measured size.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(coverUrl)) {
            Timber.i(coverUrl);
            mPicasso
                    .load(coverUrl)
                    .placeholder(R.drawable.img_link_default)
                    .error(R.drawable.img_link_default)
                    .fit()
                    .into(vPreviewIv);
        } else {
            vPreviewIv.setImageResource(R.drawable.img_link_default);
        }
    }

    protected void renderTitleField() {
        if (editable) {
            // No link: the field is disabled, emptied and shows the no-link hint, with its length
            // limit removed.
            if (TextUtils.isEmpty(url)) {
                vPreviewEt.setFilters(new InputFilter[0]);
                ViewUtils.setTextSafe(vPreviewEt, "");
                ViewUtils.setHintRes(vPreviewEt, R.string.no_link_title_hint);
                vPreviewEt.setEnabled(false);
            } else if (TextUtils.isEmpty(title)) {
                if (titleState == TitleState.GETTING) {
                    // Still loading: the field stays disabled with a loading hint until a preview
                    // or an error arrives.
                    vPreviewEt.setFilters(new InputFilter[0]);
                    ViewUtils.setTextSafe(vPreviewEt, "");
                    ViewUtils.setHintRes(vPreviewEt, R.string.link_title_loading);
                    vPreviewEt.setEnabled(false);
                } else {
                    // Fetch failed: the user may type a title, limited to 25 characters like the
                    // truncation applied to fetched titles.
                    vPreviewEt.setEnabled(true);
                    ViewUtils.setTextSafe(vPreviewEt, "");
                    ViewUtils.setHintRes(vPreviewEt, R.string.link_title_loading_fail);
                    vPreviewEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
                }
            } else {
                vPreviewEt.setEnabled(true);
                // The filter is set before the text, and it does not shorten text set by code, so
                // a longer title passed to setTitle still shows in full.
                vPreviewEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
                ViewUtils.setTextSafe(vPreviewEt, title);
            }
        } else {
            // Read-only bars never take focus. With no link the bar is hidden here, but render()
            // shows vLinkBar again right after this returns.
            vPreviewEt.setFocusable(false);
            if (TextUtils.isEmpty(url)) {
                ViewUtils.hideViews(vLinkBar);
            } else if (TextUtils.isEmpty(title)) {
                ViewUtils.setTextSafe(vPreviewEt, "标题获取失败");
                ViewUtils.setTextColorRes(vPreviewEt, R.color.shit_middle_gray);
            } else {
                ViewUtils.setTextSafe(vPreviewEt, title);
                ViewUtils.setTextColorRes(vPreviewEt, R.color.shit_black);
            }
        }
    }

    protected void renderLinkText() {
        // The raw URL is shown only when asked for and when a URL exists.
        if (linkTvVisible && !TextUtils.isEmpty(url)) {
            ViewUtils.showViews(vLinkTv);
            ViewUtils.setTextSafe(vLinkTv, url);

        } else {
            ViewUtils.hideViews(vLinkTv);
        }
    }

    protected void renderSpaces() {
        // vSpace shows whenever editable. vUpSpace shows only when editable with no link, the case
        // where the field holds just the no-link hint.
        ViewUtils.setVisible(editable, vSpace);
        ViewUtils.setVisible(editable && TextUtils.isEmpty(url), vUpSpace);
    }

    @Override
    public ViewModel render() {
        // A hidden bar skips all content rendering, but the spacers are still updated.
        if (!barVisible) {
            ViewUtils.hideViews(vLinkBar);
        } else {

            renderLinkText();
            renderCover();

            renderTitleField();
            ViewUtils.showViews(vLinkBar);
        }
        renderSpaces();
        return this;
    }

    public boolean hasTitle() {
        // Requires title to be non-null. It starts as an empty string.
        return title.length() > 0;
    }

    public LinkPreviewInfo toPreviewInfo() {
        // No URL means no preview, so callers get null instead of an entry with empty fields.
        return TextUtils.isEmpty(url) ? null : new LinkPreviewInfo (url, coverUrl, title);
    }
}
