// Stand-in for the Umeng social share SDK's UMImage, which no registry serves, with just the
// constructors this app calls. It keeps its source: a url or path, or a resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final Context context;
    private final String url;
    private final int resourceId;

    public UMImage(Context context, String url) {
        this.context = context;
        this.url = url;
        this.resourceId = 0;
    }

    public UMImage(Context context, int resourceId) {
        this.context = context;
        this.url = null;
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return url != null ? "UMImage{url=" + url + "}" : "UMImage{resourceId=" + resourceId + "}";
    }
}
