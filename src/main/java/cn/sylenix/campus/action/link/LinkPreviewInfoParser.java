/*
 * Turns a web address into a LinkPreviewInfo holding a page title and an image address. parse adds
 * a scheme when none is present, downloads and cleans the HTML with HtmlCleaner, and converts it
 * to a DOM. It then takes the first rule whose keyword appears in the URL, falling back to the
 * default rule because the rule table is empty. buildPreviewInfo evaluates that rule's XPath
 * expressions, and resolveUrl makes relative image addresses absolute against the page URL.
 */
package cn.sylenix.campus.action.link;

import android.support.annotation.Nullable;

import cn.sylenix.campus.entity.LinkPreviewInfo;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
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

public class LinkPreviewInfoParser {
	static class XpathLinkParseRule {
		String keyword, // url包含keyword时使用此规则
		titleXpath, imageXpath;

		public XpathLinkParseRule(String keyword, String titleXpath,
				String imageXpath) {
			this.keyword = keyword;
			this.titleXpath = titleXpath;
			this.imageXpath = imageXpath;
		}

		public boolean matches(String url) {
			return url.contains(keyword);
		}
	}

	private static final String titleXpath="/html/head/title/text()";
	/**
	 * Evaluated as a string, this yields the src of the first matching img in document order, or
	 * an empty string when the page has none.
	 */
	private static final String imageXpath="//img[1]/@src";

	static final XPath xPath=XPathFactory.newInstance().newXPath();
	static XpathLinkParseRule[] rules = new XpathLinkParseRule[]{
	};
	/**
	 * The empty keyword makes matches return true for every URL, so this rule accepts anything.
	 */
	static XpathLinkParseRule defaultRule = new XpathLinkParseRule("", titleXpath, imageXpath);

	HtmlCleaner cleaner = new HtmlCleaner();
	{
		CleanerProperties props = cleaner.getProperties();
		props.setAdvancedXmlEscape(true);
		props.setTranslateSpecialEntities(true);
		props.setTransResCharsToNCR(true);
		props.setOmitComments(true);
	}

	public LinkPreviewInfoParser() {
	}

	public LinkPreviewInfo parse(String url) throws Exception {
			try {
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url="http://"+url;
				}
				URL urlObject = new URL(url);
				TagNode root = cleaner.clean(urlObject);
				Document doc = new DomSerializer(cleaner.getProperties()).createDOM(root);

				LinkPreviewInfo info = buildPreviewInfo(url, doc, findRule(url));
				return info;
			} catch (MalformedURLException e) {
				Timber.e("url编码失败！！！url已经在LinkViewController进行了判断，正常情况下是不会出错的,可能是没有带协议头部，尝试加上默认协议头http和https进行尝试");
				throw e;
			} catch (IOException e) {
				Timber.e(e,"获取url网页数据失败");
				throw e;
			} catch (ParserConfigurationException e) {
				Timber.e(e,"网页数据解析失败");
				throw e;
			}
	}

	private XpathLinkParseRule findRule(String url) {
		for (XpathLinkParseRule rule : rules) {
			if (rule.matches(url)) {
				return rule;
			}
		}
		return defaultRule;
	}

	/**
	 * try to parse article from doc
	 *
	 * @return null if error is occurred
	 */@Nullable
	private LinkPreviewInfo buildPreviewInfo(String url, Document doc, XpathLinkParseRule rule) {
		String title="", img="";
		try {
			if (rule.titleXpath != null) {
				// A page without a title node gives an empty string here rather than null, and the
				// text is trimmed.
				title = ((String) xPath.evaluate(rule.titleXpath, doc, XPathConstants.STRING)).trim();
			}
			if (rule.imageXpath != null) {
				img = (String) xPath.evaluate(rule.imageXpath, doc, XPathConstants.STRING);
				// Resolution is skipped for an empty result, so the preview keeps an empty image
				// address.
				if (!img.isEmpty()) {
					img = resolveUrl(url,img);
				}
			}
		} catch (XPathExpressionException e) {
			e.printStackTrace();
			// An XPath error produces a null preview instead of an exception.
			return null;
		}
		return new LinkPreviewInfo(url, img, title);
	}

	/**
	 * 以baseURL为基准，解析出targetURL的完整URL，失败时返回空串
	 */
	public String resolveUrl(String baseURL,String targetURL){
		String currentURL="";
		try {
			URI u=new URI(baseURL);
			URL url=u.resolve(targetURL).toURL();
			currentURL= url.toString();
		} catch (Exception e) {
			Timber.e(e,"imgUrl validate fail");
		}
		return currentURL;
	}


}
