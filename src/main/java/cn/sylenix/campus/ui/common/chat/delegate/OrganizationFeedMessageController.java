/*
 * Pairs the organization feed delegate with a controller whose wrapper click listener has an empty
 * body, and defines a full-screen variant of that delegate that uses its own layout. The variant
 * routes setFeed, render and refreshView through bindFeedFullScreen and refreshFullScreen. Those
 * two methods call the parent implementations and return this with the narrower type.
 */
package cn.sylenix.campus.ui.common.chat.delegate;

import android.view.View;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;

public class OrganizationFeedMessageController<T extends OrganizationMessageDelegate> extends AbstractFeedMessageDelegateController<T> {
    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vContentWrapper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Xml(R.layout.piece_full_screen_organization_message)
    public static class OrganizationFeedFullScreenDelegate extends OrganizationMessageDelegate{
        @Override
        public AbstractFeedMessageDelegate setFeed(Feed feed) {
            return bindFeedFullScreen(feed);
        }

        @Override
        public ViewModel render() {
            return refreshFullScreen();
        }

        @Override
        public OrganizationMessageDelegate refreshView() {
            return refreshFullScreen();
        }

        public OrganizationFeedFullScreenDelegate bindFeedFullScreen(Feed feed){
            super.setFeed(feed);
            return this;
        }

        public OrganizationFeedFullScreenDelegate refreshFullScreen(){
            // The call must be super.refreshView, because the overridden refreshView calls
            // refreshFullScreen and would recurse without end.
            super.refreshView();
            return this;
        }
    }
}
