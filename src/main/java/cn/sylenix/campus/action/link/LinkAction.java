/*
 * Fetches link previews off the caller's thread. fetchLinkPreview submits an unnamed task that
 * parses the page with the shared parser and caches the result in LinkModel under the caller's
 * token. Any exception is posted as a BaseNetError carrying that token.
 */
package cn.sylenix.campus.action.link;

import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.action.Action;
import cn.sylenix.campus.entity.LinkPreviewInfo;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.LinkModel;

import java.util.concurrent.Future;

import javax.inject.Inject;

@PerApp
public class LinkAction extends Action {

	static LinkPreviewInfoParser linkPreviewParser =new LinkPreviewInfoParser();

	@Inject LinkModel linkModel;
	@Inject public LinkAction() {}

	public Future<?> fetchLinkPreview(final EventToken token, final String url) {
		return submitTaskWithoutName(new Runnable() {
			@Override
			public void run() {
				try {
					LinkPreviewInfo previewInfo = linkPreviewParser.parse(url);
					linkModel.cachePreview(token, url, previewInfo);
				} catch (Exception e) {
					postEvent(new BaseNetError(token, e));
				}
			}
		});
	}
}
