/*
 * Handles the like button on one anonymous comment row optimistically. A click flips the comment's
 * liked state and posts a RenderEvent so the list redraws, while the like request for the comment
 * id runs through Pot.chain. If that request is rejected, the handler shows a short failure toast,
 * flips the state back and posts another RenderEvent.
 */
package cn.sylenix.campus.ui.module.postdetail.anony;

import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.promise.OnRejectedM;
import cn.sylenix.campus.promise.Pot;
import cn.sylenix.campus.promise.Promise;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;

public class AnonyCommentItemController<T extends AnonyCommentItemViewBundle> extends GeneralController<T> {
    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.vLikeBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Pot.chain(new Promise<Void, Void>() {
                    @Override
                    public Void process(Void aVoid) throws Exception {
                        App.getApplicationComponent().getCommentAction().likeComment(viewModel.getComment().getCommentId());
                        return null;
                    }
                }, new OnRejectedM() {
                    @Override
                    public boolean handle(Throwable reason) {
                        ToastUtils.showShortToast("点赞失败了喵…");
                        viewModel.getComment().toggleIsLike();
                        postEvent(new AnonyCommentListController.RenderEvent());
                        return false;
                    }
                });
                // The local toggle does not wait for the like request. The rejection handler
                // undoes it by toggling a second time, so a failed like ends in the state shown
                // before the click.
                viewModel.getComment().toggleIsLike();
                postEvent(new AnonyCommentListController.RenderEvent());
            }
        });
    }
}
