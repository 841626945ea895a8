/*
 * Makes a search result row open the post it shows, choosing the route by the activity that hosts
 * the row. In the four feed list activities it posts a CommonPostDetailEvent with the feed id.
 * Inside CampusActivity it posts a CampusActivityRouterEvent with the feed id and 0. Any exception
 * during the click, such as one from a row with no feed, is caught and logged.
 */
package cn.sylenix.campus.ui.common.search;

import android.content.Intent;
import android.view.View;

import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.module.connection.qanda.ClassifiedFeedActivity;
import cn.sylenix.campus.ui.module.connection.secondhand.SecondHandActivity;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.newsfeed.AnonyFeedListActivity;
import cn.sylenix.campus.ui.module.postdetail.CampusActivityRouterEvent;
import cn.sylenix.campus.ui.module.postdetail.CommonPostDetailEvent;
import cn.sylenix.campus.ui.module.profile.SentFeedActivity;
import cn.sylenix.campus.ui.utils.ViewUtils;

import timber.log.Timber;

public class SearchFeedItemController<T extends SearchFeedItemViewBundle> extends GeneralController<T> {

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.getRootView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (viewModel.getActivity() instanceof SecondHandActivity ||
                            viewModel.getActivity() instanceof SentFeedActivity ||
                            viewModel.getActivity() instanceof ClassifiedFeedActivity ||
                            viewModel.getActivity() instanceof AnonyFeedListActivity
                            ) {
                        CommonPostDetailEvent event = new CommonPostDetailEvent(viewModel.getFeed()
                                .getFeedId());
                        postEvent(event);

                    } else if (viewModel.getActivity() instanceof CampusActivity) {
                        CampusActivityRouterEvent routerEvent = new CampusActivityRouterEvent
                                (viewModel.getFeed().getFeedId(), 0);
                        postEvent(routerEvent);
                    } else {
                        // Any other host starts CampusActivity directly, with the same feed id and
                        // 0 that the router event carries.
                        Intent intent = CampusActivity.createIntentForReply(viewModel.getFeed()
                                .getFeedId(), 0, "", null);
                        getActivity().startActivity(intent);

                    }
                } catch (Exception e) {
                    Timber.e(e, "wtf");
                }

            }
        });
    }
}
