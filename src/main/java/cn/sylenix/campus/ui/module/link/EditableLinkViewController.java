/*
 * Drives the editable link bar for composing a post. After initView, loadLink picks the URL: a
 * valid web URL on the clipboard wins and is saved to linkModel, otherwise the URL stored in
 * linkModel is used. It then renders a cached preview from linkModel, or asks linkAction to fetch
 * one tagged with linkPreviewToken. A success or network-error event carrying that token later
 * fills in or fails the title and cover. Edits to the title field are written straight into
 * viewModel.title and announced with a LinkTitleChangedEvent.
 */
package cn.sylenix.campus.ui.module.link;

import android.annotation.TargetApi;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.link.LinkAction;
import cn.sylenix.campus.entity.LinkPreviewInfo;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.LinkModel;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;

public class EditableLinkViewController extends LinkViewController implements EventBusActivityController {
    /**
     * Static and built from a fixed key, so every instance posts title events under the same
     * token, and a listener cannot tell which controller sent one.
     */
    public static EventToken titleChangedToken = EventToken.forKey("tttce");
    /**
     * Built from this instance, so only the fetch started here matches in the two
     * onEventMainThread handlers.
     */
    public EventToken linkPreviewToken = EventToken.of(this, "tglp");
    LinkModel linkModel = App.getApplicationComponent().getLinkModel();
    LinkAction linkAction = App.getApplicationComponent().getLinkAction();

    @Override
    protected void initView() {
        // Replaces the base initView without calling it, so the base tap handlers are never
        // attached here. The editable flag sends renderTitleField down its editable branch.
        viewModel.setEditable(true);
        addTitleWatcher();
    }

    public void loadLink() {
        // A URL taken from the clipboard overwrites the one stored in linkModel, so it is used
        // again on the next load even after the clipboard changes.
        String url = readClipboardLink();
        if (TextUtils.isEmpty(url)) {
            url = linkModel.getLinkUrl();
        } else {
            linkModel.setLinkUrl(url);
        }

        viewModel.setUrl(url);
        // With no URL at all, no preview is looked up or fetched, and nothing is rendered here.
        if (TextUtils.isEmpty(viewModel.url)) {
            return;
        }
        // A cached preview renders at once. Otherwise the fetch answers asynchronously through the
        // event handlers below, and until then titleState stays as it was.
        LinkPreviewInfo info = linkModel.getPreview(viewModel.url);
        if (info != null) {
            renderPreview(info);
        } else {
            linkAction.fetchLinkPreview(linkPreviewToken, viewModel.url);
        }
    }

    protected void addTitleWatcher() {
        viewModel.vPreviewEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stores the text without calling render, so typing does not redraw the bar.
                viewModel.title = s.toString();
                // hasTitle is true for any non-empty text, including whitespace only.
                postEvent(new LinkTitleChangedEvent(titleChangedToken, s.toString().length() > 0));
            }
        });
    }

    @Override
    protected void bindClickListeners() {
    }

    public void onEventMainThread(BaseEvent event) {
        if (event.matchesToken(linkPreviewToken)) {
            // Reads the preview back from linkModel rather than from the event. If it is still
            // absent, renderPreview takes its null branch and marks the title FAIL.
            renderPreview(linkModel.getPreview(viewModel.url));
        }
    }

    /**
     * A null preview or an empty title ends in the FAIL state with an empty title. A non-empty
     * title leaves titleState unchanged.
     */
    void renderPreview(LinkPreviewInfo info) {
        if (info != null) {
            if (TextUtils.isEmpty(info.getTitle())) {
                viewModel.setTitle("");
                viewModel.setTitleState(LinkViewBundle.TitleState.FAIL);
            } else {
                String fixTitle = info.getTitle();
                // Cut to the same 25-character limit the field's LengthFilter enforces. A
                // 40-character title keeps only characters 0 to 24.
                if (fixTitle.length() > 25) {
                    fixTitle = fixTitle.subSequence(0, 25).toString();
                }
                viewModel.setTitle(fixTitle);
            }

            // The cover is taken as is, even if empty; renderCover then falls back to the default
            // image.
            viewModel.setCoverUrl(info.getCover());
        } else {
            viewModel.setTitle("");
            viewModel.setTitleState(LinkViewBundle.TitleState.FAIL);
        }
        viewModel.render();
    }

    public void onEventMainThread(BaseNetError error) {
        // On a failed fetch, both title and cover are cleared, so a stale preview is not left
        // showing.
        if (error.matchesToken(linkPreviewToken)) {
            viewModel.setTitleState(LinkViewBundle.TitleState.FAIL);
            viewModel.setTitle("");
            viewModel.setCoverUrl("");
            viewModel.render();
        }
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    private String readClipboardLink() {
        String content = null;
        // From API 11 the content ClipboardManager is used, and only the first item of a clip
        // described as plain text is read. Older devices use the text-only manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) App.getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType
                    (ClipDescription.MIMETYPE_TEXT_PLAIN) && clipboard.getPrimaryClip().getItemAt(0) != null) {
                CharSequence text = clipboard.getPrimaryClip().getItemAt(0).getText();
                content = text != null ? text.toString() : null;
                // Non-text or empty clipboard items fall through and yield null.
                if (!TextUtils.isEmpty(content) && isValidUrl(content)) {
                    return content;
                }
            }

        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) App.getInstance()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            content = clipboard.getText() != null ? clipboard.getText().toString() : null;
            if (!TextUtils.isEmpty(content) && isValidUrl(content))
                return content;
        }
        return null;
    }

    boolean isValidUrl(String content) {
        Pattern pWebURL = Patterns.WEB_URL;
        Matcher m = pWebURL.matcher(content);
        // matches() needs the whole string to be a URL, so a copied URL with a trailing space or
        // surrounding words is rejected.
        return m.matches();
    }

    public static class LinkTitleChangedEvent extends BaseEvent {
        /**
         * True when the title field holds at least one character.
         */
        public boolean hasTitle = false;

        public LinkTitleChangedEvent(final EventToken token, boolean hasTitle) {
            super(token);
            this.hasTitle = hasTitle;
        }
    }
}
