package cn.sylenix.campus.ui.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import timber.log.Timber;

/**
 * WebView with JavaScript and DOM storage on, reporting the loading progress to a listener.
 * Downloads that a page starts are handed to the host activity's viewer apps.
 */
public class FunctionalWebView extends WebView {

    public interface ProgressChangedListener {
        /**
         * @param progress 0 to 100, 100 once the page has loaded
         */
        void onProgressChanged(int progress);
    }

    private Activity context;
    private ProgressChangedListener progressChangedListener;

    public FunctionalWebView(Context context) {
        super(context);
        init();
    }

    public FunctionalWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FunctionalWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The chrome client is ours; callers replace only the WebViewClient.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressChangedListener != null) {
                    progressChangedListener.onProgressChanged(newProgress);
                }
            }
        });
        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (context == null) {
                    Timber.w("NO ACTIVITY TO DOWNLOAD %s", url);
                    return;
                }
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Timber.w(e, "NO APP TO DOWNLOAD %s", url);
                }
            }
        });
    }

    /**
     * The activity hosting this view, used to open the files a page downloads.
     */
    public void setContext(Activity context) {
        this.context = context;
    }

    public void setProgressChangedListener(ProgressChangedListener progressChangedListener) {
        this.progressChangedListener = progressChangedListener;
    }
}
