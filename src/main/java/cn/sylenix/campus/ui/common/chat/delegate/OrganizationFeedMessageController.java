package cn.sylenix.campus.ui.common.chat.delegate;

import android.view.View;

import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.pan.ViewModel;
import cn.sylenix.pan.annotaions.Xml;

public class OrganizationFeedMessageController<T extends OrganizationMessageDelegate> extends AbstractFeedMessageDelegateController<T> {
    @Override
    protected void initListeners() {
        ViewUtils.setOnClick(mViewModel.vContentWrapper, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Xml(layout = R.layout.piece_full_screen_organization_message)
    public static class OrganizationFeedFullScreenDelegate extends OrganizationMessageDelegate{
        @Override
        public AbstractFeedMessageDelegate setFeed(Feed feed) {
            return bindFeedFullScreen(feed);
        }

        @Override
        public ViewModel refresh() {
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

        /**
         * This must call super.refreshView(). An unqualified refreshView() would call back into
         * this method and recurse without end.
         */
        public OrganizationFeedFullScreenDelegate refreshFullScreen(){
            super.refreshView();
            return this;
        }
    }
}
