/*
 * Sends posts to the server on a background task and reports the outcome on the event bus. Both
 * send methods work the same way: the event token is worked out from the anonymous flag and
 * category before the task is submitted, and the request runs with the signed-in user's id and
 * school. The returned feed is then cached in FeedModel, and success or a typed error is posted
 * with that token.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.net.InvalidRcException;
import cn.sylenix.campus.net.UnauthorizedException;
import cn.sylenix.campus.net.http.services.FeedService;

import java.util.concurrent.Future;

import javax.inject.Inject;

/**
 * Publishes a post whose content is PostContent JSON. Results carry the token of the feed type's
 * send key, which the lists of that type listen on.
 */
public class SendPostAction extends Action {
    @Inject
    FeedService feedService;
    @Inject
    AccountModel accountModel;
    @Inject
    FeedModel feedModel;

    @Inject
    public SendPostAction() {
    }

    /**
     * anonymous goes to the server as 1 or 0; the returned Future lets a caller cancel the task or
     * wait on it.
     */
    public Future<?> sendPost(final String content, final int category, final boolean anonymous) {
        final EventToken token = tokenOf(anonymous, category);
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Feed feed = feedService.post(accountModel.getUserId(), accountModel.getSchool(),
                            content, category, anonymous ? 1 : 0).check().data;
                    // The feed is cached under the same anonymous/category pair the token came
                    // from, before the success event goes out.
                    feedModel.cacheFeed(feed, anonymous, category);
                    postEvent(new SendPostSuccess(token, feed));
                } catch (UnauthorizedException e) {
                    // An unauthorized response goes to handleUnauthorized; no event is posted with
                    // this token here.
                    handleUnauthorized(e);
                } catch (InvalidRcException e) {
                    // A response whose result code is not accepted becomes a BaseRcError carrying
                    // that response.
                    postEvent(new BaseRcError(token, e.getResponse()));
                } catch (Exception e) {
                    // Any other failure, network errors included, becomes a BaseNetError.
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    /**
     * A sale (sellType 0) carries the original and the present price, a purchase (sellType 1)
     * the highest and the lowest price it would pay.
     */
    public Future<?> sendSecondHandPost(final String content, final boolean selling,
                                        final double maxOrOriginalPrice, final double minOrPresentPrice) {
        // Second-hand posts always use the non-anonymous category 1 feed type, for both the token
        // and the cache.
        final EventToken token = tokenOf(false, 1);
        // Boxed so the unused pair can be sent as null. Example: selling with 100 and 80 sends
        // sellType 0 with 100 and 80 as the sale pair and null for the purchase pair; buying with
        // the same numbers sends sellType 1, null, null, 100, 80. The cast to float can round
        // values such as 19.99 slightly.
        final Float high = (float) maxOrOriginalPrice;
        final Float low = (float) minOrPresentPrice;
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    Feed feed = feedService.postSecondHand(accountModel.getUserId(), accountModel.getSchool(),
                            content, selling ? 0 : 1,
                            selling ? high : null, selling ? low : null,
                            selling ? null : high, selling ? null : low).check().data;
                    feedModel.cacheFeed(feed, false, 1);
                    postEvent(new SendPostSuccess(token, feed));
                } catch (UnauthorizedException e) {
                    handleUnauthorized(e);
                } catch (InvalidRcException e) {
                    postEvent(new BaseRcError(token, e.getResponse()));
                } catch (Exception e) {
                    postEvent(new BaseNetError(token, e));
                }
            }
        });
    }

    /**
     * The same anonymous flag and category always give the same send key, so a sender and the list
     * of that type share results.
     */
    private static EventToken tokenOf(boolean anonymous, int category) {
        return EventToken.forKey(FeedModel.getFeedType(anonymous, category).getSendPostKey());
    }

    public static class SendPostSuccess extends BaseEvent {
        private final Feed feed;

        public SendPostSuccess(EventToken token, Feed feed) {
            super(token);
            this.feed = feed;
        }

        public Feed getFeed() {
            return feed;
        }
    }
}
