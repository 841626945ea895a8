package cn.sylenix.campus.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.LruCache;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.LinkPreviewInfo;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.EventToken;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Link previews fetched in this process, by URL, and the link URL last chosen for a post, kept in
 * the db.
 */
@PerApp
public class LinkModel extends ModelWithDB {

    protected static final String linkUrlKey = "link_url";

    /**
     * Least recently used previews are dropped past this many.
     */
    protected static final int MAX_PREVIEWS = 50;

    protected final LruCache<String, LinkPreviewInfo> previews = new LruCache<>(MAX_PREVIEWS);

    protected final AutoStoreData<String> linkUrl = loadData(linkUrlKey, String.class);

    @Inject
    public LinkModel() {
    }

    @Override
    protected String getPrefName() {
        return "link_pref";
    }

    /**
     * Keeps the preview under the URL, then posts a BaseEvent with the token; the event carries
     * no preview, listeners read it back with getPreview. A null preview is not kept.
     */
    public void cachePreview(EventToken token, String url, @Nullable LinkPreviewInfo info) {
        if (TextUtils.isEmpty(url)) {
            Timber.w("链接为空, 不缓存预览");
        } else if (info == null) {
            Timber.d("没有解析出链接预览: %s", url);
        } else {
            previews.put(url, info);
        }
        if (token != null) {
            post(new BaseEvent(token));
        }
    }

    @Nullable
    public LinkPreviewInfo getPreview(String url) {
        return TextUtils.isEmpty(url) ? null : previews.get(url);
    }

    @Nullable
    public String getLinkUrl() {
        return linkUrl.getValue();
    }

    /**
     * An empty URL clears the stored one.
     */
    public void setLinkUrl(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            linkUrl.delete();
        } else {
            linkUrl.setValue(url);
        }
    }
}
