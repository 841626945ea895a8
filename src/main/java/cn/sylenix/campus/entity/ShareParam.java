/*
 * Supplies text, content and URL templates for sharing posts, second-hand listings, the app
 * itself, links, hobbies and organizations. Each stored field has a getter that passes the stored
 * value and a built-in default to StringUtil.defaultIfEmpty, so a template comes back even when
 * the field was never filled. Templates carry brace tokens such as {userName}, {schoolAlias} or
 * {excerpt} as literal text. The methods from getShareLinkFeedTextWithoutContent onward have no
 * backing field and always return the same fixed template.
 */
package cn.sylenix.campus.entity;

import android.support.annotation.NonNull;

import cn.sylenix.campus.util.StringUtil;

public class ShareParam implements Entity {
    /**
     * Fields with a 2 suffix back a second variant of the same share message, each with its own
     * getter and default.
     */
    String shareAnonyPostFeedContent;
    String shareAnonyPostFeedContent2;
    String shareAnonyPostFeedText;
    String shareAnonyPostFeedText2;
    String shareAnonyPostFeedUrl;
    String sharePostFeedContent;
    String sharePostFeedContent2;
    String sharePostFeedText;
    String sharePostFeedText2;
    String sharePostFeedUrl;
    String shareAppContent;
    String shareAppText;
    String shareAppUrl;
    /**
     * Second-hand fields: the Content getters default to token templates, while the Text getters
     * default to one fixed sentence shared by buy and sale.
     */
    String buySecondHandContent;
    String saleSecondHandContent;
    String buySecondHandText;
    String saleSecondHandText;

    /**
     * The moments-prefixed fields are a separate set of templates; several of their defaults match
     * the non-moments ones word for word, e.g. getMomentsBuySecondHandText and
     * getBuySecondHandContent.
     */
    String momentsBuySecondHandText;
    String momentsSaleSecondHandText;
    String momentsShareAnonyPostFeedText;
    String momentsShareAnonyPostFeedText2;
    String momentsSharePostFeedText;
    String momentsSharePostFeedText2;

    public String getMomentsSaleSecondHandText() {
        // String.format inserts the brace tokens as literal text, so the default is the template
        // with {schoolAlias}, {primePrice}, {presentPrice} and {excerpt} in place of the four %s
        // markers; it is built on every call even when the field is used.
        String def = String.format("【Campus%s二手】原价%s元，现价%s元，%s", "{schoolAlias}", "{primePrice}", "{presentPrice}", "{excerpt}");
        return StringUtil.defaultIfEmpty(momentsSaleSecondHandText, def );
    }

    public void setMomentsSaleSecondHandText(String momentsSaleSecondHandText) {
        this.momentsSaleSecondHandText = momentsSaleSecondHandText;
    }

    public String getBuySecondHandContent() {
        // Same pattern with a price range: the two %s around the tilde become {minPrice} and
        // {maxPrice}, giving "{minPrice}~{maxPrice}" in the default.
        String def = String.format("【Campus%s二手】 %s~%s元求购，%s", "{schoolAlias}", "{minPrice}", "{maxPrice}", "{excerpt}");
        return StringUtil.defaultIfEmpty(buySecondHandContent, def );
    }

    public void setBuySecondHandContent(String buySecondHandContent) {
        this.buySecondHandContent = buySecondHandContent;
    }

    public String getBuySecondHandText() {
        // A plain string default with no tokens, so nothing in it depends on the listing being
        // shared.
        return StringUtil.defaultIfEmpty(buySecondHandText, "我在Campus中发现了一则很不错的校园二手交易信息");
    }

    public void setBuySecondHandText(String buySecondHandText) {
        this.buySecondHandText = buySecondHandText;
    }

    public String getMomentsBuySecondHandText() {
        String def =String.format("【Campus%s二手】 %s~%s元求购，%s", "{schoolAlias}", "{minPrice}", "{maxPrice}", "{excerpt}");
        return StringUtil.defaultIfEmpty(momentsBuySecondHandText, def);
    }

    public void setMomentsBuySecondHandText(String momentsBuySecondHandText) {
        this.momentsBuySecondHandText = momentsBuySecondHandText;
    }

    public String getSaleSecondHandContent() {
        String def = String.format("【Campus%s二手】原价%s元，现价%s元，%s", "{schoolAlias}", "{primePrice}", "{presentPrice}", "{excerpt}");
        return StringUtil.defaultIfEmpty(saleSecondHandContent, def );
    }

    public void setSaleSecondHandContent(String saleSecondHandContent) {
        this.saleSecondHandContent = saleSecondHandContent;
    }

    public String getSaleSecondHandText() {

        return StringUtil.defaultIfEmpty(saleSecondHandText, "我在Campus中发现了一则很不错的校园二手交易信息");
    }

    public void setSaleSecondHandText(String saleSecondHandText) {
        this.saleSecondHandText = saleSecondHandText;
    }

    public String getMomentsShareAnonyPostFeedText2() {
        // Uses {schoolName}, whereas the first moments anonymous text uses {schoolAlias}; whoever
        // fills the tokens must supply the ones the chosen template contains.
        String def = String.format("%s有人在Campus发布了一个匿名动态", "{schoolName}");
        return StringUtil.defaultIfEmpty(momentsShareAnonyPostFeedText2, def);
    }

    public void setMomentsShareAnonyPostFeedText2(String momentsShareAnonyPostFeedText2) {
        this.momentsShareAnonyPostFeedText2 = momentsShareAnonyPostFeedText2;
    }

    public String getMomentsShareAnonyPostFeedText() {
        String def = String.format("%s有人匿名说:%s", "{schoolAlias}", "{excerpt}");
        return StringUtil.defaultIfEmpty(momentsShareAnonyPostFeedText, def);
    }

    public void setMomentsShareAnonyPostFeedText(String momentsShareAnonyPostFeedText) {
        this.momentsShareAnonyPostFeedText = momentsShareAnonyPostFeedText;
    }

    public String getMomentsSharePostFeedText2() {
        // The three %s in a row give "{userName}{schoolAlias}{academyAlias}" with no separators
        // between the tokens.
        String def = String.format("%s%s%s在Campus发布了一个实名动态", "{userName}", "{schoolAlias}", "{academyAlias}");
        return StringUtil.defaultIfEmpty(momentsSharePostFeedText2, def);
    }

    public void setMomentsSharePostFeedText2(String momentsSharePostFeedText2) {
        this.momentsSharePostFeedText2 = momentsSharePostFeedText2;
    }

    public String getMomentsSharePostFeedText() {
        String def = String.format("%s%s%s说:%s", "{userName}", "{schoolAlias}", "{academyAlias}", "{excerpt}");
        return StringUtil.defaultIfEmpty(momentsSharePostFeedText, def);
    }

    public void setMomentsSharePostFeedText(String momentsSharePostFeedText) {
        this.momentsSharePostFeedText = momentsSharePostFeedText;
    }

    public String getShareAnonyPostFeedContent2() {
        String def = String.format("%s有人在Campus发布了一个匿名动态", "{schoolName}");
        return StringUtil.defaultIfEmpty(shareAnonyPostFeedContent2, def);
    }

    public void setShareAnonyPostFeedContent2(String shareAnonyPostFeedContent2) {
        this.shareAnonyPostFeedContent2 = shareAnonyPostFeedContent2;
    }

    public String getShareAnonyPostFeedContent() {
        String def = String.format("%s有人匿名说:%s", "{schoolName}", "{excerpt}");
        return StringUtil.defaultIfEmpty(shareAnonyPostFeedContent, def);
    }

    public void setShareAnonyPostFeedContent(String shareAnonyPostFeedContent) {
        this.shareAnonyPostFeedContent = shareAnonyPostFeedContent;
    }

    public String getShareAnonyPostFeedText2() {
        return StringUtil.defaultIfEmpty(shareAnonyPostFeedText2, "我在Campus中发现了一个很有趣的匿名动态");
    }

    public void setShareAnonyPostFeedText2(String shareAnonyPostFeedText2) {
        this.shareAnonyPostFeedText2 = shareAnonyPostFeedText2;
    }

    public String getShareAnonyPostFeedText() {
        // Both anonymous text getters fall back to the same sentence, so the two variants differ
        // only when their fields are set.
        return StringUtil.defaultIfEmpty(shareAnonyPostFeedText, "我在Campus中发现了一个很有趣的匿名动态");
    }

    public void setShareAnonyPostFeedText(String shareAnonyPostFeedText) {
        this.shareAnonyPostFeedText = shareAnonyPostFeedText;
    }

    public String getShareAnonyPostFeedUrl() {
        // The default URL ends with the literal {idAlias} token in place of %s.
        String def = String.format("http://203.0.113.10/wx/#post/%s", "{idAlias}");
        return StringUtil.defaultIfEmpty(shareAnonyPostFeedUrl, def);
    }

    public void setShareAnonyPostFeedUrl(String shareAnonyPostFeedUrl) {
        this.shareAnonyPostFeedUrl = shareAnonyPostFeedUrl;
    }

    public String getSharePostFeedContent2() {
        String def = String.format("%s%s%s在Campus发布了一个实名动态", "{userName}", "{schoolAlias}", "{academyAlias}");
        return StringUtil.defaultIfEmpty(sharePostFeedContent2, def);
    }

    public void setSharePostFeedContent2(String sharePostFeedContent2) {
        this.sharePostFeedContent2 = sharePostFeedContent2;
    }

    public String getSharePostFeedText2() {
        return StringUtil.defaultIfEmpty(sharePostFeedText2, "我在Campus中发现了一个很有趣的实名动态");
    }

    public void setSharePostFeedText2(String sharePostFeedText2) {
        this.sharePostFeedText2 = sharePostFeedText2;
    }

    @NonNull
    public String getShareAppUrl() {
        // The @NonNull marking rests on defaultIfEmpty returning the non-null default when the
        // field has no value.
        return StringUtil.defaultIfEmpty(shareAppUrl, "http://app-site.example");
    }

    public void setShareAppUrl(String shareAppUrl) {
        this.shareAppUrl = shareAppUrl;
    }

    @NonNull
    public String getShareAppText() {
        // For example the default becomes 我最近在玩Campus，搜索{schoolAlias}“{userName}”加我好友吧！, with both
        // tokens still in braces.
        String def = String.format("我最近在玩Campus，搜索%s“%s”加我好友吧！", "{schoolAlias}", "{userName}");
        return StringUtil.defaultIfEmpty(shareAppText, def);
    }

    public void setShareAppText(String shareAppText) {
        this.shareAppText = shareAppText;
    }

    @NonNull
    public String getShareAppContent() {
        return StringUtil.defaultIfEmpty(shareAppContent, "我在这里认识了很多志同道合的新同学，还有校园二手、社团信息，你也来试试吧！");
    }

    public void setShareAppContent(String shareAppContent) {
        this.shareAppContent = shareAppContent;
    }

    @NonNull
    public String getSharePostFeedUrl() {
        String def =String.format("http://203.0.113.10/wx/#post/%s", "{idAlias}");
        return StringUtil.defaultIfEmpty(sharePostFeedUrl, def);
    }

    public void setSharePostFeedUrl(String sharePostFeedUrl) {
        this.sharePostFeedUrl = sharePostFeedUrl;
    }

    @NonNull
    public String getSharePostFeedText() {
        return StringUtil.defaultIfEmpty(sharePostFeedText, "我在Campus中发现了一个很有趣的实名动态");
    }

    public void setSharePostFeedText(String sharePostFeedText) {
        this.sharePostFeedText = sharePostFeedText;
    }

    @NonNull
    public String getSharePostFeedContent() {
        String def = String.format("%s%s%s说:%s", "{userName}", "{schoolAlias}", "{academy}", "{excerpt}");
        return StringUtil.defaultIfEmpty(sharePostFeedContent, def);
    }

    public void setSharePostFeedContent(String sharePostFeedContent) {
        this.sharePostFeedContent = sharePostFeedContent;
    }

    /**
     * Unlike the getters above, this and the following template methods read no field, so no
     * stored value can replace their result.
     */
    public String getShareLinkFeedTextWithoutContent(){
        return String.format("%s(%s%s)在Campus分享了一个链接", "{userName}", "{schoolAlias}", "{academyAlias}");
    }
    public String getShareLinkFeedTextWithContent(){
        // Adds an {excerpt} token after the same user, school and academy prefix used by the link
        // template above.
        return String.format("%s(%s%s)分享了一个链接并且说:%s", "{userName}", "{schoolAlias}", "{academyAlias}", "{excerpt}");
    }


    public String getAddHobbiesText(){
        return String.format("%s(%s%s)添加了爱好信息：%s", "{userName}", "{schoolAlias}", "{academyAlias}", "{hobbies}");
    }

    /**
     * Shorter form of getAddHobbiesText that drops the school and academy tokens.
     */
    public String getAddHobbiesTextSimple(){
        return String.format("%s的爱好：%s", "{userName}", "{hobbies}");
    }

    public String getAddOrganizeText(){
        return String.format("%s(%s%s)添加了社团信息：%s", "{userName}", "{schoolAlias}", "{academyAlias}", "{organizeName}");
    }

    /**
     * Organization counterpart of getAddHobbiesTextSimple, with {organizeName} in place of
     * {hobbies}.
     */
    public String getAddOrganizeTextSimple(){
        return String.format("%s的社团：%s", "{userName}", "{organizeName}");
    }

    public String getAddHobbiesContent(){
        return "Campus，遇见校园新朋友。点击查看并下载";
    }

    public String getAddHobbiesContentSimple(){
        return "Campus，遇见校园新朋友。";
    }

    public String getAddOrganizeContent(){
        // Joins two tokens with one space, giving "{organizeDepartment} {organizeJob}".
        return String.format("%s %s" , "{organizeDepartment}", "{organizeJob}");
    }
}
