/*
 * Turns a feed or campaign into share text, a link and an image, and hands them to the Umeng
 * social service for WeChat, WeChat Moments, QZone and QQ. The constructor fetches the service and
 * registers one handler per platform. Each share call then asks the nested Param builders for url,
 * title, content and image, pushes them into the service through dispatchShare, and starts the
 * share with the caller's listener or a logging default. Param reads server-synced templates from
 * ShareParam, picks one by platform and feed kind, and fills its TemplatePlaceholders tokens with
 * author, school, price and organization details. onActivityResult passes activity results on to
 * the handler found for the request code.
 */
package cn.sylenix.campus.util;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Campaign;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.LinkPreviewInfo;
import cn.sylenix.campus.entity.Organization;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.entity.Profile;
import cn.sylenix.campus.entity.ShareParam;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.User;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import timber.log.Timber;

public class ShareHelper {
    /**
     * Fetched in initShareHandlers, which the constructor runs, so it is set before any share
     * method or onActivityResult uses it; this one instance is given the content for all four
     * platforms.
     */
    protected UMSocialService shareService;
    /**
     * Kept for the platform handlers built in initShareHandlers and for each share call.
     */
    protected Activity activity;
    /**
     * Optional listener from setPostListener; while it is null, every share falls back to
     * defaultListener.
     */
    protected SocializeListeners.SnsPostListener postListener;
    /**
     * Fallback listener whose two callbacks only write debug log lines, so a share started without
     * a caller listener still has one to report to.
     */
    protected SocializeListeners.SnsPostListener defaultListener = new SocializeListeners.SnsPostListener() {
        @Override
        public void a() {
            Timber.d("BEGIN SHARE");
        }

        @Override
        public void a(SHARE_MEDIA media, int eCode, SocializeEntity socializeEntity) {
            Timber.d("END SHARE");
        }
    };

    /**
     * The activity is stored before initShareHandlers runs because every platform handler is
     * constructed with it.
     */
    public ShareHelper(Activity activity) {
        this.activity = activity;
        initShareHandlers();
    }

    /**
     * Builds a Param for this feed and platform, loads the content for all four platforms into the
     * service, then starts the share for media alone. When no ShareParam has been synced,
     * buildFeedParam returns a Param with every field null, and those nulls are passed on
     * unchanged. Returns this so calls can be chained.
     */
    public ShareHelper shareFeed(Feed feed, SHARE_MEDIA media) {
        Param param = Param.buildFeedParam(feed, media);
        Timber.tag("DEBUG").i("分享到 %s %s", media.name(), param);
        dispatchShare(shareService, param.shareUrl, param.shareTitle, param.shareContent, param.shareImg);
        // The listener is chosen at call time, so a setPostListener made after construction still
        // applies to later shares.
        shareService.a(activity, media, postListener == null ? defaultListener : postListener);
        return this;
    }

    /**
     * Same flow as shareFeed, with the text, link and poster taken from buildCampaignParam.
     */
    public ShareHelper shareCampaign(Campaign campaign, SHARE_MEDIA media) {
        Param param = Param.buildCampaignParam(campaign, media);
        Timber.tag("DEBUG").i("分享到 %s %s", media.name(), param);
        dispatchShare(shareService,
                param.shareUrl,
                param.shareTitle,
                param.shareContent,
                param.shareImg);
        shareService.a(activity, media, postListener == null ? defaultListener : postListener);
        return this;
    }

    /**
     * Fills the common fields first and then one content object per platform; all four are filled
     * on every call, whatever platform the following share call targets.
     */
    private void dispatchShare(UMSocialService shareService, String url, String title, String content, UMImage image) {
        setCommonParams(shareService, url, content, image);
        shareWeixin(shareService, url, title, content, image);
        shareWeixinCircle(shareService, url, title, content, image);
        shareQZone(shareService, url, title, content, image);
        shareQQ(shareService, url, title, content, image);
    }

    /**
     * Takes content, url and image but no title; the title reaches the service only through the
     * per-platform content objects built next.
     */
    private void setCommonParams(UMSocialService shareService, String url, String content, UMImage image) {
        shareService.a(content);
        shareService.d(url);
        shareService.a(image);
    }

    /**
     * Each platform helper builds a fresh content object from the same four values and registers
     * it on the service, so within one call every platform object carries the values the builder
     * chose for the selected media.
     */
    private void shareQQ(UMSocialService shareService, String url, String title, String content, UMImage image) {
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.d(content);
        qqShareContent.a(title);
        qqShareContent.b(url);
        qqShareContent.a(image);
        shareService.a(qqShareContent);
    }

    private void shareQZone(UMSocialService shareService, String url, String title, String content, UMImage image) {
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.d(content);
        qzone.a(title);
        qzone.b(url);
        qzone.a(image);
        shareService.a(qzone);
    }

    private void shareWeixinCircle(UMSocialService shareService, String url, String title, String content, UMImage image) {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.d(content);
        circleMedia.a(title);
        circleMedia.a(image);
        circleMedia.b(url);
        shareService.a(circleMedia);
    }

    private void shareWeixin(UMSocialService shareService, String url, String title, String content, UMImage image) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.d(content);
        weixinContent.a(title);
        weixinContent.a(image);
        weixinContent.b(url);
        shareService.a(weixinContent);
    }

    /**
     * Credentials for the handlers registered in initShareHandlers: the WeChat pair goes to both
     * WeChat handlers, and the QQ pair to both the QZone and QQ handlers.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String WECHAT_APP_KEY = "YOUR_WECHAT_APP_SECRET";
    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    /**
     * Replaces the listener for later shares; passing null brings back defaultListener, since the
     * share calls test for null each time.
     */
    public void setPostListener(SocializeListeners.SnsPostListener postListener) {
        this.postListener = postListener;
    }

    /**
     * Gets the service by its descriptor string, then creates four handlers, each with the stored
     * activity and the matching credentials. The two WeChat handlers use the same id and key and
     * differ only by the d(true) call on the second; every handler ends with an i() call.
     */
    protected void initShareHandlers() {
        shareService = UMServiceFactory.a("com.umeng.share");
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(activity, WECHAT_APP_ID, WECHAT_APP_KEY);
        wxHandler.i();
        // 支持微信朋友圈
        wxHandler = new UMWXHandler(activity, WECHAT_APP_ID, WECHAT_APP_KEY);
        wxHandler.d(true).i();

        // 添加 QQ 空间参数
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY);
        qZoneSsoHandler.i();
        // 添加QQ 平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY);
        qqSsoHandler.i();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A request code without a handler yields null and nothing happens; any exception from
            // the lookup or the handler is logged and swallowed, so it never reaches the
            // Activity's own result handling.
            UMSsoHandler handler = shareService.c().a(requestCode);
            if (handler != null) {
                handler.a(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            Timber.w(e, "wtf");
        }
    }

    /**
     * Mutable holder of the four values that dispatchShare needs. The no-argument constructor
     * leaves every field null, which is what both builders return when no ShareParam has been
     * synced.
     */
    public static class Param {
        public String shareUrl;
        public String shareTitle;
        public String shareContent;
        public UMImage shareImg;

        public Param() {
        }

        public Param(String shareUrl, String shareTitle, String shareContent, UMImage shareImg) {
            this.shareUrl = shareUrl;
            this.shareTitle = shareTitle;
            this.shareContent = shareContent;
            this.shareImg = shareImg;
        }

        @NonNull
        public static String formatTemplate(String strTemplate, @NonNull Feed feed) {
            try {
                TinyUser feedOwner = feed.getPost().getUser();
                if (feedOwner == null) {
                    feedOwner = new User();
                }
                Post.PostContent feedContent = feed.getPost().getPostContent();

                boolean feedIsAnonymous = feed.isAnonymous();
                // TextUtils.isEmpty treats null like "", so both return an empty string before any
                // user lookup.
                if (TextUtils.isEmpty(strTemplate)) {
                    return "";
                }
                //作者 id
                TinyUser user = App.getApplicationComponent().getUserModel().findUser(feedOwner.getUserId());
                // Falling back to the feed owner keeps user non-null, so the field reads below
                // cannot fail on a missing lookup; the owner's own values are still preferred over
                // it.
                if (user == null) {
                    user = feedOwner;
                }
                //作者的昵称 之类的
                String userName = StringUtil.nullToEmpty(feedIsAnonymous //如果是匿名 发布的话
                        ? StringUtil.defaultIfEmpty(feedOwner.getAnonymousName(), StringUtil.nullToEmpty(user.getAnonymousName()))
                        : StringUtil.defaultIfEmpty(feedOwner.getUserName(), StringUtil.nullToEmpty(user.getUserName())));
                // Each field prefers the feed owner's value and falls back to the looked-up
                // user's, and nullToEmpty turns any remaining null into "", so the replace calls
                // never receive null. For anonymous feeds, the name taken above is the anonymous
                // name instead of the user name.
                String academy = StringUtil.nullToEmpty(StringUtil.defaultIfEmpty(feedOwner.getAcademy(), user.getAcademy()));
                String academyAlias = StringUtil.nullToEmpty(StringUtil.defaultIfEmpty(feedOwner.getAcademyAlias(), user.getAcademyAlias()));
                // Major and class have no fallback to the looked-up user; the owner's value or ""
                // is used.
                String major = StringUtil.nullToEmpty(feedOwner.getMajor());
                String majorClass = StringUtil.nullToEmpty(feedOwner.getMajorClass());
                String schoolName = StringUtil.nullToEmpty(StringUtil.defaultIfEmpty(feedOwner.getSchool(), user.getSchool()));
                String schoolAlias = StringUtil.nullToEmpty(StringUtil.defaultIfEmpty(feedOwner.getSchoolAlias(), user.getSchoolAlias()));

                // Every value starts empty, so placeholders for data the feed lacks are removed
                // rather than left in the text.
                String primePrice = "";
                String presentPrice = "";
                String minPrice = "";
                String maxPrice = "";
                String hobbies = "";
                String organizeName = "";
                String organizeJob = "";
                String organizeDepartment = "";
                Feed.SecondHand secondHand = feed.getSecondHand();
                if (secondHand != null) {
                    // A null price becomes "", otherwise its toString form is used.
                    primePrice = secondHand.getOriginalPrice() == null ? "" : secondHand.getOriginalPrice().toString();
                    presentPrice = secondHand.getPrice() == null ? "" : secondHand.getPrice().toString();
                    minPrice = secondHand.getMinPrice() == null ? "" : secondHand.getMinPrice().toString();
                    maxPrice = secondHand.getMaxPrice() == null ? "" : secondHand.getMaxPrice().toString();
                }

                Profile profile = feed.getProfile();
                if (profile != null) {
                    // Hobbies take precedence: when the hobby list is non-null, organizations are
                    // ignored even if present. Each hobby is followed by "、", so ["Go", "Art"]
                    // gives "Go、Art、".
                    if (profile.getHobbies() != null) {
                        for (String s : feed.getProfile().getHobbies()) {
                            hobbies += s + "、";
                        }
                    } else if (!CollectionUtil.isNullOrEmpty(profile.getOrganizations())) {
                        // Only the first organization supplies the name, department and job.
                        if (profile.getOrganizations().size() > 0) {
                            Organization organization = profile.getOrganizations().get(0);
                            organizeName = organization.name();
                            organizeDepartment = organization.department();
                            organizeJob = organization.job();
                        }
                    }
                }
                //将模板的占位符替换为 值
                String shareTitle = strTemplate.replace(TemplatePlaceholders.USER_NAME, userName)
                        .replace(TemplatePlaceholders.ACADEMY, academy)
                        .replace(TemplatePlaceholders.ACADEMY_ALIAS, academyAlias)
                        .replace(TemplatePlaceholders.MAJOR, major)
                        .replace(TemplatePlaceholders.MAJOR_CLASS, majorClass)
                        .replace(TemplatePlaceholders.SCHOOL_NAME, schoolName)
                        .replace(TemplatePlaceholders.SCHOOL_ALIAS, schoolAlias)
                        .replace(TemplatePlaceholders.PRIME_PRICE, primePrice)
                        .replace(TemplatePlaceholders.PRESENT_PRICE, presentPrice)
                        .replace(TemplatePlaceholders.MIN_PRICE, minPrice)
                        .replace(TemplatePlaceholders.MAX_PRICE, maxPrice)
                        .replace(TemplatePlaceholders.ORGANIZE_NAME, organizeName)
                        .replace(TemplatePlaceholders.ORGANIZE_JOB, organizeJob)
                        .replace(TemplatePlaceholders.ORGANIZE_DEPARTMENT, organizeDepartment)
                        .replace(TemplatePlaceholders.HOBBIES, hobbies)
                        .replace(TemplatePlaceholders.EXCERPT,
                                StringUtil.nullToEmpty(feedContent.getText()))
                        .replace(TemplatePlaceholders.ID_ALIAS,
                                StringUtil.nullToEmpty(feed.getFeedId()));
                // The chained String.replace calls above swap every occurrence of each
                // placeholder, in the listed order, for plain text; braces that match no
                // TemplatePlaceholders constant stay as written.
                return shareTitle;
            } catch (Exception e) {
                // Logged at error level and turned into an empty string, so a broken feed yields
                // an empty title, content or URL instead of an exception in the share call.
                Timber.tag("DEBUG").e(e, "wtf");
                return "";
            }
        }

        /**
         * Without synced ShareParam, returns a Param with every field null. Otherwise it starts
         * from the app-wide url, text and content with the launcher icon. A campaign that is
         * non-null and has an id then replaces title and content with its title for the four
         * handled platforms, and url and image with its url and poster. An invalid campaign keeps
         * the app-wide values.
         */
        public static Param buildCampaignParam(Campaign campaign, SHARE_MEDIA shareMedia) {
            Param shareParam;
            final ShareParam sameParam = App.getApplicationComponent().getSyncModel().getShareParam();

            if (sameParam == null) {
                Timber.tag("DEBUG").i("ShareParam 为空, 请检查同步接口");
                shareParam = new Param();
            } else {
                shareParam = new Param(
                        sameParam.getShareAppUrl(),
                        sameParam.getShareAppText(),
                        sameParam.getShareAppContent(),
                        new UMImage(App.getInstance(), R.mipmap.ic_launcher));
                // 填入活动数据
                if (campaign == null || campaign.getId() == null) {
                    Timber.tag("DEBUG").i("非法的活动数据");
                } else {
                    // Any other SHARE_MEDIA matches no case and keeps the app-wide text and
                    // content, while the campaign url and poster below are still applied.
                    switch (shareMedia) {
                        case WEIXIN:
                        case QZONE:
                        case QQ:
                            shareParam.shareTitle = campaign.getTitle();
                            shareParam.shareContent = campaign.getTitle();
                            break;
                        case WEIXIN_CIRCLE:
                            shareParam.shareTitle = campaign.getTitle();
                            shareParam.shareContent = campaign.getTitle();
                            break;
                    }
                    shareParam.shareUrl = campaign.getUrl();
                    shareParam.shareImg = new UMImage(App.getInstance(), campaign.getPoster());
                }
            }
            return shareParam;
        }

        /**
         * Without synced ShareParam, returns a Param with every field null. For a feed missing its
         * post or post content, the app-wide url, text, content and launcher icon are kept
         * unformatted. Otherwise url, text and content templates are chosen by platform and feed
         * kind and each is run through formatTemplate; the image comes from the feed type or from
         * fillImage.
         */
        public static Param buildFeedParam(Feed feed, SHARE_MEDIA shareMedia) {
            Param shareParam;
            final ShareParam sameParam = App.getApplicationComponent().getSyncModel().getShareParam();

            if (sameParam == null) {
                Timber.tag("DEBUG").i("ShareParam 为空, 请检查同步接口");
                shareParam = new Param();
            } else {
                shareParam = new Param(
                        sameParam.getShareAppUrl(),
                        sameParam.getShareAppText(),
                        sameParam.getShareAppContent(),
                        new UMImage(App.getInstance(), R.mipmap.ic_launcher));
                //对分享的 消息的显示 的内容的提取
                // 填入 Feed 相关的数据
                if (feed == null
                        || feed.getPost() == null
                        || feed.getPost().getPostContent() == null) {
                    Timber.tag("DEBUG").i("Feed 有一部分为空: %s", feed);
                } else {
                    // The locals start from the app-wide templates, so a branch that sets only the
                    // text keeps the app-wide url and content.
                    String shareAppUrl = sameParam.getShareAppUrl();
                    String shareAppText = sameParam.getShareAppText();
                    String shareAppContent = sameParam.getShareAppContent();

                    final boolean feedIsAnonymous = feed.isAnonymous();
                    final boolean hasText = !TextUtils.isEmpty(feed.getPost().getPostContent().getText());
                    final boolean hasSecondHand = feed.getSecondHand() != null;
                    final boolean isSale = feed.getSecondHand() != null && feed.getSecondHand().isSelling();
                    final boolean hasLink = LinkPreviewInfo.getLinkFromFeed(feed) != null;
                    // Feed types 5 and 6 are the ones given the hobby and organize templates and
                    // the fixed images below.
                    final boolean isHobbies = feed.getType() == 5;
                    final boolean isOrganize = feed.getType() == 6;

                    /**
                     * 下面的部分是根据 模板 来的
                     */
                    /**
                     * 分享到微信
                     */
                    switch (shareMedia) {
                        // For QZone and WeChat, types 5 and 6 use the full hobby or organize text
                        // and content and stop; every other feed falls through into the QQ rules.
                        case QZONE:
                        case WEIXIN:
                            if (isHobbies) {
                                shareAppText = sameParam.getAddHobbiesText();
                                shareAppContent = sameParam.getAddHobbiesContent();
                                break;
                            } else if (isOrganize) {
                                shareAppText = sameParam.getAddOrganizeText();
                                shareAppContent = sameParam.getAddOrganizeContent();
                                break;
                            }
                            // 其余情况与 QQ 相同
                        case QQ:
                            // Checked in a fixed priority: link, second-hand, anonymous, type 5,
                            // type 6, then the default. Example: an anonymous feed selling an item
                            // with no link takes the sale second-hand templates, because
                            // second-hand is tested before anonymity.
                            if (hasLink) {
                                shareAppUrl = sameParam.getSharePostFeedUrl();
                                shareAppContent = LinkPreviewInfo.getLinkFromFeed(feed).getTitle();
                                // A link feed whose post has no text takes the template for a link
                                // without description; the content is the link preview's title.
                                shareAppText = TextUtils.isEmpty(Post.PostContent.getPostContentFromFeed(feed).getText())
                                        ? sameParam.getShareLinkFeedTextWithoutContent() // 链接没有描述
                                        : sameParam.getShareLinkFeedTextWithContent(); // 链接有描述
                            } else if (hasSecondHand) {
                                // 二手信息文字
                                shareAppUrl = sameParam.getSharePostFeedUrl();
                                // A selling item uses the sale templates; any other second-hand
                                // entry uses the buy templates.
                                if (isSale) {
                                    shareAppText = sameParam.getSaleSecondHandText();
                                    shareAppContent = sameParam.getSaleSecondHandContent();
                                } else {
                                    shareAppText = sameParam.getBuySecondHandText();
                                    shareAppContent = sameParam.getBuySecondHandContent();
                                }
                            } else if (feedIsAnonymous) {
                                // 匿名文字
                                shareAppUrl = sameParam.getShareAnonyPostFeedUrl();
                                // Anonymous feeds without text use the second template pair.
                                if (hasText) {
                                    shareAppText = sameParam.getShareAnonyPostFeedText();
                                    shareAppContent = sameParam.getShareAnonyPostFeedContent();
                                } else {
                                    shareAppText = sameParam.getShareAnonyPostFeedText2();
                                    shareAppContent = sameParam.getShareAnonyPostFeedContent2();
                                }
                            } else if (isHobbies) {
                                // 兴趣文字
                                shareAppText = sameParam.getAddHobbiesTextSimple();
                                shareAppContent = sameParam.getAddHobbiesContentSimple();
                            } else if (isOrganize) {
                                //社团文字
                                shareAppText = sameParam.getAddOrganizeTextSimple();
                                shareAppContent = sameParam.getAddOrganizeContent();
                            } else {
                                // 默认文字
                                shareAppUrl = sameParam.getSharePostFeedUrl();
                                // As with anonymous feeds, the default pair depends on whether the
                                // post has text.
                                if (hasText) {
                                    shareAppText = sameParam.getSharePostFeedText();
                                    shareAppContent = sameParam.getSharePostFeedContent();
                                } else {
                                    shareAppText = sameParam.getSharePostFeedText2();
                                    shareAppContent = sameParam.getSharePostFeedContent2();
                                }
                            }
                            break;
                        // Moments follows the same priority as QQ but uses Moments-specific text
                        // templates with the same content templates; for types 5 and 6 only the
                        // text changes, so url and content stay app-wide.
                        case WEIXIN_CIRCLE:
                            if (hasLink) {
                                // 链接类型
                                shareAppUrl = sameParam.getSharePostFeedUrl();
                                shareAppContent = LinkPreviewInfo.getLinkFromFeed(feed).getTitle();
                                shareAppText = TextUtils.isEmpty(Post.PostContent.getPostContentFromFeed(feed).getText())
                                        ? sameParam.getShareLinkFeedTextWithoutContent() // 链接没有描述
                                        : sameParam.getShareLinkFeedTextWithContent(); // 链接有描述

                            } else if (hasSecondHand) {
                                // 二手信息文字
                                shareAppUrl = sameParam.getSharePostFeedUrl();
                                if (isSale) {
                                    shareAppText = sameParam.getMomentsSaleSecondHandText();
                                    shareAppContent = sameParam.getSaleSecondHandContent();
                                } else {
                                    shareAppText = sameParam.getMomentsBuySecondHandText();
                                    shareAppContent = sameParam.getBuySecondHandContent();
                                }
                            } else if (feedIsAnonymous) {
                                // 匿名文字
                                shareAppUrl = sameParam.getShareAnonyPostFeedUrl();
                                if (hasText) {
                                    shareAppText = sameParam.getMomentsShareAnonyPostFeedText();
                                    shareAppContent = sameParam.getShareAnonyPostFeedContent();
                                } else {
                                    shareAppText = sameParam.getMomentsShareAnonyPostFeedText2();
                                    shareAppContent = sameParam.getShareAnonyPostFeedContent2();
                                }
                            } else if (isHobbies) {
                                // 兴趣文字
                                shareAppText = sameParam.getAddHobbiesText();
                            } else if (isOrganize) {
                                // 社团文字
                                shareAppText = sameParam.getAddOrganizeText();
                            } else {
                                // 默认文字
                                shareAppUrl = sameParam.getSharePostFeedUrl();
                                if (hasText) {
                                    shareAppText = sameParam.getMomentsSharePostFeedText();
                                    shareAppContent = sameParam.getSharePostFeedContent();
                                } else {
                                    shareAppText = sameParam.getMomentsSharePostFeedText2();
                                    shareAppContent = sameParam.getSharePostFeedContent2();
                                }
                            }
                            break;
                    }

                    // 从 Feed 中读取信息
                    shareParam.shareUrl = formatTemplate(shareAppUrl, feed);
                    // Title, content and the URL on the previous line all go through
                    // formatTemplate, so any of them may carry placeholders; a null template or a
                    // failing substitution leaves an empty string.
                    shareParam.shareTitle = formatTemplate(shareAppText, feed);
                    shareParam.shareContent = formatTemplate(shareAppContent, feed);
                    // Types 5 and 6 get fixed drawables, ignoring any images attached to the post.
                    if (isHobbies) {
                        shareParam.shareImg = new UMImage(App.getInstance(), R.drawable.hobby_image);
                    } else if (isOrganize) {
                        shareParam.shareImg = new UMImage(App.getInstance(), R.drawable.organize_image);
                    } else {
                        fillImage(shareParam, feed.getPost().getPostContent());
                    }
                }
            }
            return shareParam;
        }

        /**
         * A link preview wins over attached images, and its cover is used. Otherwise the first
         * image in the list is used, with the launcher icon when building that image throws.
         * Example: no link and images ["a.jpg", "b.jpg"] gives an image from "a.jpg".
         */
        public static void fillImage(@NonNull Param shareParam, @NonNull Post.PostContent feedContent) {
            if (feedContent.getLink() != null) {
                LinkPreviewInfo linkPreviewInfo = feedContent.getLink();
                shareParam.shareImg = new UMImage(App.getInstance(), linkPreviewInfo.getCover());
            } else {
                if (!CollectionUtil.isNullOrEmpty(feedContent.getImg())) {
                    try {
                        shareParam.shareImg = new UMImage(App.getInstance(), feedContent.getImg().get(0));
                    } catch (Exception e) {
                        Timber.d(e, "wtf");
                        shareParam.shareImg = new UMImage(App.getInstance(), R.mipmap.ic_launcher);
                    }
                }
                // Covers a Param whose image is still null, such as one made with the no-argument
                // constructor, so a post without images still shares the launcher icon.
                if (shareParam.shareImg == null) {
                    shareParam.shareImg = new UMImage(App.getInstance(), R.mipmap.ic_launcher);
                }
            }
        }

        @Override
        public String toString() {
            // Used by the debug log lines in shareFeed and shareCampaign.
            return "Param{" +
                    "shareContent='" + shareContent + '\'' +
                    ", shareUrl='" + shareUrl + '\'' +
                    ", shareTitle='" + shareTitle + '\'' +
                    ", shareImg=" + shareImg +
                    '}';
        }
    }
}
