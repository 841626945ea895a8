/*
 * Loads the page named by an intent extra into a web view, shows its load progress, and after each
 * page finishes runs a script that hands the page's whole HTML back to processHTML through the
 * JavaScript bridge. processHTML reads the query of the last finished URL, and when it carries an
 * activityId it parses the HTML into a DOM and reads the forward flag, poster and title into a
 * Campaign; otherwise the campaign is cleared. The top bar then shows its right button only while
 * a campaign is set. Tapping that button opens a bottom popup menu that shares the campaign or
 * toggles its campus forwarding, and forward events update the flag on that same Campaign object.
 * The campaign and currentUrl fields are the state shared between the web callbacks, the bridge
 * and the top bar.
 */
package cn.sylenix.campus.ui.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.action.FeedAction;
import cn.sylenix.campus.entity.Campaign;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.net.http.UrlConfig;
import cn.sylenix.campus.ui.base.Pan;
import cn.sylenix.campus.ui.base.PanActivity;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarController;
import cn.sylenix.campus.ui.common.topbar.GeneralTopbarViewBundle;
import cn.sylenix.campus.ui.common.topbar.InnerpageTopbarViewBundle;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.popupmenu.BottomPopupWindow;
import cn.sylenix.campus.ui.widget.popupmenu.FeedMenuController;
import cn.sylenix.campus.ui.widget.popupmenu.FeedMenuViewBundle;
import cn.sylenix.campus.util.FailFast;
import cn.sylenix.campus.util.StringUtil;
import cn.sylenix.chopsticks.Chopstick;
import cn.sylenix.chopsticks.LinearLayoutStick;

import com.umeng.socialize.bean.SHARE_MEDIA;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.w3c.dom.Document;

import timber.log.Timber;

public class WebViewActivity extends PanActivity {

    public static final String EXTRA_WEB_APP = "webapp";
    public static final String EXTRA_WEB_TITLE = "webtitle";

    /**
     * Page scripts reach this activity as window.WebView; the script built in onPageFinished uses
     * the same constant, so the two stay in step.
     */
    public static final String JS_INTERFACE_NAME = "WebView";

    /**
     * 如果发现是活动页面 就会解析出活动ID
     */
    public static final String EXTRA_ACTIVITY_ID = "activityId";   //是活动页面

    /**
     * 是否已经被校园扩散
     */
    public static final String EXTRA_IS_FORWARD = "isForward";

    public static final String EXTRA_POSTER_IMG = "poster_img";

    /**
     * The link goes into EXTRA_WEB_APP, which onCreate loads, and the title into EXTRA_WEB_TITLE,
     * which initTopBar shows.
     */
    public static Intent createIntentWithTitle(String link, String title) {
        Intent intent = new Intent(App.getInstance(), WebViewActivity.class);
        intent.putExtra(EXTRA_WEB_APP, link);
        intent.putExtra(EXTRA_WEB_TITLE, title);
        return intent;
    }

    public static Intent createIntent(String link) {
        return createIntentWithTitle(link, "Campus");
    }

    protected Campaign campaign;
    protected FunctionalWebView webView;
    protected ProgressBar progressBar;
    protected WebViewTopBarViewBundle topBarBundle;
    protected View transformView;
    protected String currentUrl;

    /**
     * Called by page JavaScript through the bridge, on a thread other than the UI thread, which is
     * why the top bar is refreshed by posting rather than directly.
     */
    @JavascriptInterface
    public void processHTML(String html) {
        try {
            // 去掉下载标记和用户参数
            String url = StringUtil.nullToEmpty(currentUrl).replaceAll("download=true", "download=false")
                    .replaceAll("userId=\\w+", "userId=");
            // A missing parameter gives null, which is turned into an empty string so the branch
            // below clears the campaign instead of failing.
            String activityId = StringUtil.nullToEmpty(Uri.parse(url).getQueryParameter("activityId")).trim();
            if (TextUtils.isEmpty(activityId)) {
                setCampaign(null);
            } else {
                // Cleaning uses the properties set in the constructor, and the result is turned
                // into a W3C DOM so the javax XPath expressions below can query it.
                TagNode tagNode = htmlCleaner.clean(html);
                Document org = new DomSerializer(htmlCleaner.getProperties()).createDOM(tagNode);
                // Integer.valueOf throws on an empty or non-numeric text, so a page without a
                // numeric isForward div falls into the catch and ends with no campaign.
                int isForward = getForwardFlag(org);
                String poster = getPoster(org);
                String title = getTitle(org);
                Campaign campaign = new Campaign();
                campaign.setUrl(url);
                campaign.setId(activityId);
                campaign.setIsForwarded(isForward);
                campaign.setPoster(poster);
                campaign.setTitle(title);
                setCampaign(campaign);
            }
        } catch (Exception e) {
            setCampaign(null);
            Timber.e(e, e.getMessage());
        } finally {
            updateTopBar();
        }
    }

    private static final XPath xPath = XPathFactory.newInstance().newXPath();
    private static final String TITLE_XPATH = "/html/head/title/text()";
    /**
     * Expands to a query for the text of a div with id isForward whose parent is not a script
     * element; evaluating it as a string returns the first match's text, or an empty string when
     * none matches.
     */
    private static final String FORWARD_XPATH = String.format("//*[not(self::script)]/div[@id='%s']/text()", EXTRA_IS_FORWARD);
    /**
     * Same pattern for the src attribute of the img with id poster_img; an absent image yields an
     * empty string rather than an error.
     */
    private static final String POSTER_XPATH = String.format("//*[not(self::script)]/img[@id='%s']/@src", EXTRA_POSTER_IMG);

    protected static String getPoster(Document org) throws XPathExpressionException {
        return (String) xPath.evaluate(POSTER_XPATH, org, XPathConstants.STRING);
    }

    protected static int getForwardFlag(Document org) throws XPathExpressionException {
        return Integer.valueOf((String) xPath.evaluate(FORWARD_XPATH, org, XPathConstants.STRING));
    }

    protected static String getTitle(Document org) throws XPathExpressionException {
        return (String) xPath.evaluate(TITLE_XPATH, org, XPathConstants.STRING);
    }

    public void setCampaign(Campaign campaign) {
        this.campaign = campaign;
    }

    public static String buildActivityUrl(String activityId) {
        // The school and userId come from the account model and download=true is set here;
        // processHTML rewrites download and userId before the URL is stored in a campaign.
        return UrlConfig.at("http://h5.club-events.example/club-activity/activity.html?school=" + App.getApplicationComponent().getAccountModel().getSchool() + "&download=true&userId=" + App.getApplicationComponent().getAccountModel().getUserId() + "&activityId=" + activityId);
    }

    public static String buildActivitiesUrl() {
        return UrlConfig.at("http://h5.club-events.example/club-activity/activities.html?school=" + App.getApplicationComponent().getAccountModel().getSchool() + "&download=true&userId=" + App.getApplicationComponent().getAccountModel().getUserId());

    }

    public static String buildSeminarsUrl() {
        return UrlConfig.at("http://h5.club-events.example/club-activity/seminars.html?school=" + App.getApplicationComponent().getAccountModel().getSchool() + "&download=true&userId=" + App.getApplicationComponent().getAccountModel().getUserId());
    }

    protected HtmlCleaner htmlCleaner = new HtmlCleaner();

    /**
     * Cleaner options are set once, before any page arrives, and processHTML reuses them when
     * serializing the cleaned tree to a DOM.
     */
    public WebViewActivity() {
        CleanerProperties cleanerProperties = htmlCleaner.getProperties();
        cleanerProperties.setAllowHtmlInsideAttributes(true);
        cleanerProperties.setAllowMultiWordAttributes(true);
        cleanerProperties.setRecognizeUnicodeChars(true);
        cleanerProperties.setOmitComments(true);
    }

    /**
     * Does nothing until initTopBar has built the bundle; the posted task reads the campaign field
     * when it runs on the UI thread, not when it is posted.
     */
    protected void updateTopBar() {
        if (null != topBarBundle) {
            topBarBundle.getRootView().post(new Runnable() {
                @Override
                public void run() {
                    topBarBundle.setCampaign(campaign);
                    topBarBundle.updateRightButtons();
                }
            });
        }
    }

    @SuppressLint("AddJavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initTopBar();
        transformView = findViewById(R.id.transform_am);
        webView = (FunctionalWebView) findViewById(R.id.functional_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView.setContext(this);
        webView.requestFocus(View.FOCUS_DOWN);
        // Exposes this activity to page scripts so the injected call to processHTML can reach it.
        webView.addJavascriptInterface(this, JS_INTERFACE_NAME);
        webView.setProgressChangedListener(new FunctionalWebView.ProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                // At 100 both the progress bar and the transform view are hidden; the transform
                // view is never shown again here, while the bar is reshown on any later partial
                // progress.
                if (progress == 100) {
                    ViewUtils.hideViews(progressBar);
                    ViewUtils.hideViews(transformView);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        ViewUtils.showViews(progressBar);
                    }
                    progressBar.setProgress(progress);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The URL is stored before the script is injected because processHTML reads
                // currentUrl to find the activityId.
                currentUrl = url;
                // The concatenation happens in the page, wrapping the html element's innerHTML in
                // html tags and passing it as a single string to processHTML.
                view.loadUrl("javascript:window." + JS_INTERFACE_NAME + ".processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
            }
        });

        // If the intent has no extras, getString throws on the null bundle; the catch shows a
        // toast and closes the activity.
        try {
            Bundle bundle = getIntent().getExtras();
            String appLink = bundle.getString(EXTRA_WEB_APP);
            Timber.d("LOAD URL %s", appLink);
            webView.loadUrl(appLink);
        } catch (Exception e) {
            Timber.e(e, "NO WEB APP HERE");
            ToastUtils.showShortToast("什么东西坏掉了%>_<%");
            finish();
        }
    }

    private void initTopBar() {
        String title = getIntent().getStringExtra(EXTRA_WEB_TITLE);
        // The title may be null if the intent did not supply it; apply returns the typed bundle
        // through prepareTopBar, so the cast holds.
        topBarBundle = (WebViewTopBarViewBundle) ((WebViewTopBarViewBundle) Pan.with(this, WebViewTopBarViewBundle.class).controlledBy(WebViewTopBarController.class).build())
                .setTitle(title)
                .apply();
    }

    public static class WebViewTopBarController<T extends WebViewTopBarViewBundle> extends GeneralTopbarController<T> {
        @Override
        protected void initView() {
            super.initView();
            // The menu opens only while a campaign is set; it is built with the same Campaign
            // object, so forward events below change the flag the top bar also holds.
            ViewUtils.setOnClick(viewModel.vRightImgBtn, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewModel.getCampaign() != null) {
                        CampaignMenuViewBundle bundle = (CampaignMenuViewBundle) Pan.with(getActivity(), CampaignMenuViewBundle.class)
                                .controlledBy(CampaignMenuController.class)
                                .inflate(null, null, false);
                        bundle.setCampaign(viewModel.getCampaign()).prepareMenu();

                        BottomPopupWindow.create(getActivity())
                                .setContentViewFluent(bundle.getRootView())
                                .showFluent();
                    }
                }
            });
        }
    }

    @Xml(R.layout.topbar_standard_new)
    public static class WebViewTopBarViewBundle extends InnerpageTopbarViewBundle {
        protected Campaign campaign;

        /**
         * Both apply and render delegate to prepareTopBar, which calls the parent apply and
         * returns this bundle's own type.
         */
        @Override
        public GeneralTopbarViewBundle apply() {
            return prepareTopBar();
        }

        @Override
        public ViewModel render() {
            return prepareTopBar();
        }

        public Campaign getCampaign() {
            return campaign;
        }

        public void setCampaign(Campaign campaign) {
            this.campaign = campaign;
        }

        public WebViewTopBarViewBundle prepareTopBar() {
            super.apply();
            return this;
        }

        @Override
        protected void updateRightButtons() {
            // The button is visible exactly when a campaign is set, and its image is reset on each
            // refresh.
            ViewUtils.setVisible(campaign != null, vRightImgBtn);
            ViewUtils.setImageResourceSafe(vRightImgBtn, R.drawable.selector_more_btn_blue);
        }
    }

    /**
     * 跟{@link FeedMenuController}类似的逻辑,专为活动使用
     */
    public static class CampaignMenuController<T extends CampaignMenuViewBundle> extends FeedMenuController<T> {
        protected FeedAction feedAction2 = App.getApplicationComponent().getFeedAction();

        @Override
        protected void onCampusShareClick() {
            Campaign campaign = viewModel.getCampaign();
            FailFast.assertAllNotNull(campaign);
            if (campaign != null) {
                String id = campaign.getId();
                FailFast.assertAllNotNull(id);
                if (campaign.isForwarded()) {
                    feedAction2.cancelForwardCampaign(EventToken.forKey(id), id);
                } else {
                    feedAction2.forwardCampaign(EventToken.forKey(id), id);
                }
            }
        }

        /**
         * 基类中的代码都基于feed进行分享,这里用于作出修改
         */
        @Override
        protected void onShareItemClick(View v) {
            // Maps each share button to a platform and shares the campaign instead of a feed;
            // other view ids do nothing.
            final Campaign campaign = viewModel.getCampaign();
            switch (v.getId()) {
                case R.id.share_to_wechat_moments:
                    shareHelper.shareCampaign(campaign, SHARE_MEDIA.WEIXIN_CIRCLE);
                    break;
                case R.id.share_to_wechat_friends:
                    shareHelper.shareCampaign(campaign, SHARE_MEDIA.WEIXIN);
                    break;
                case R.id.share_to_qzone:
                    shareHelper.shareCampaign(campaign, SHARE_MEDIA.QZONE);
                    break;
                case R.id.share_to_qq_friends:
                    shareHelper.shareCampaign(campaign, SHARE_MEDIA.QQ);
                    break;
            }
        }

        @Override
        public void onEventMainThread(FeedAction.ForwardEvent event) {
            super.onEventMainThread(event);
            final Campaign campaign = viewModel.getCampaign();
            if (event.matchesToken(EventToken.forKey(viewModel.getCampaignId()))) {
                if (event.isForward) {
                    ToastUtils.showShortToast("已扩散到你的校园动态^^");
                    if (campaign != null) {
                        campaign.setIsForwarded(1);
                    }
                } else {
                    ToastUtils.showShortToast("已取消扩散^^");
                    if (campaign != null) {
                        campaign.setIsForwarded(0);
                    }
                }
            }
        }

        @Override
        public void onEventMainThread(FeedAction.ForwardFailEvent event) {
            super.onEventMainThread(event);
            if (event.matchesToken(EventToken.forKey(viewModel.getCampaignId()))) {
                if (event.isForward) {
                    ToastUtils.showShortToastRes(R.string.error_hint_forward_fail);
                    Timber.w("扩散失败");
                } else {
                    ToastUtils.showShortToastRes(R.string.error_hint_cancel_forward_fail);
                    Timber.w("取消扩散失败");
                }
            }
        }

    }

    public static class CampaignMenuViewBundle extends FeedMenuViewBundle {
        protected Campaign campaign;

        /**
         * {@link FeedMenuViewBundle#setFeed(Feed)}
         */
        @Override
        public FeedMenuViewBundle setFeed(Feed feed) {
            // Delegates to bindFeed, which calls the parent setFeed and returns this bundle's own
            // type.
            return bindFeed(feed);
        }

        /**
         * {@link FeedMenuViewBundle#updateMenu()}
         */
        @Override
        public FeedMenuViewBundle updateMenu() {
            // Both updateMenu and render go to prepareMenu, which calls the parent updateMenu, so
            // the overrides do not call themselves.
            return prepareMenu();
        }

        /**
         * {@link ViewModel#render()}
         */
        @Override
        public ViewModel render() {
            return prepareMenu();
        }

        public Campaign getCampaign() {
            return campaign;
        }

        public String getCampaignId() {
            return campaign == null ? null : campaign.getId();
        }

        public CampaignMenuViewBundle setCampaign(Campaign campaign) {
            this.campaign = campaign;
            return this;
        }

        public CampaignMenuViewBundle bindFeed(Feed _feed) {
            super.setFeed(_feed); // 修饰一下类型...
            return this;
        }

        @Override
        protected boolean isFeedValid() {
            // Validity depends on a campaign with a non-empty id, not on a feed, so the menu can
            // lay out with only a campaign set.
            return campaign != null && !TextUtils.isEmpty(campaign.getId());
        }

        /**
         * 根据feed准备menu布局
         * {@link #layoutCampusShare(int)}
         */
        public CampaignMenuViewBundle prepareMenu() {
            super.updateMenu();
            return this;
        }

        @Override
        protected boolean layoutCampusShare(int userId) {
            // Reads campaign.isForwarded when enabled, so a campaign must be set before the menu
            // is prepared; the icon and text show cancel when already forwarded and share
            // otherwise.
            if (campusShareEnabled) {
                ViewUtils.showViews(vShareAreaWrapper);
                ((LinearLayoutStick) Chopstick.obtain(vCampus).linear().index(userId)).apply();
                if (campaign.isForwarded()) {
                    ViewUtils.setDrawableTop(vCampus, R.drawable.selector_cancel_share_campus);
                    ViewUtils.setTextRes(vCampus, R.string.cancel_share_to_campus);
                } else {
                    ViewUtils.setDrawableTop(vCampus, R.drawable.selector_share_campus);
                    ViewUtils.setTextRes(vCampus, R.string.share_to_campus);
                }
            } else {
                ViewUtils.hideViews(vCampus);
            }
            return campusShareEnabled;
        }

        @Override
        protected boolean layoutOperateArea(int userId) {
            boolean isShown;
            // With no feed bound, as in the top bar's click handler, which sets only a campaign,
            // the operate area and delete entry are hidden and false is returned.
            if (feed == null) {
                isShown = false;
                ViewUtils.hideViews(vOperateAreaWrapper, vDeleteFeed);
            } else {
                isShown = super.layoutOperateArea(userId);
            }
            return isShown;
        }
    }
}
