/*
 * Drives the post-composing screen by wiring clicks, text changes, keyboard events and activity
 * results into the shared SendViewModel, then re-rendering it after each change. Images and a link
 * preview exclude each other: the image button closes the link bar, and opening the link bar while
 * images are chosen first asks to drop them. Sending trims and checks the text, closes the
 * activity with a result code, stores a local placeholder feed in FeedModel and announces it, then
 * gives a SendTask to the app's async executor. onViewModelBound must run before the click, send
 * and pause paths, which use the activity it caches.
 */
package cn.sylenix.campus.ui.module.send;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.R;
import cn.sylenix.campus.entity.Feed;
import cn.sylenix.campus.entity.Post;
import cn.sylenix.campus.entity.TinyUser;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.FeedModel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.iteraction.OnKeyDown;
import cn.sylenix.campus.ui.base.lifecycle.OnActivityResult;
import cn.sylenix.campus.ui.base.lifecycle.OnPauseActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnResumeActivity;
import cn.sylenix.campus.ui.module.link.EditableLinkViewController;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.AutoHeightLayout;
import cn.sylenix.campus.ui.widget.dialog.AnoleAlertDialog;
import cn.sylenix.campus.ui.widget.dialog.AnoleDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import timber.log.Timber;

public class SendController<T extends SendViewModel> extends GeneralController<T> implements
        TextWatcher, View.OnClickListener, EventBusActivityController, OnKeyDown, OnActivityResult,
        OnPauseActivity, OnResumeActivity {
    /**
     * Used as a format pattern rather than a plain tag: Timber fills the %s with the argument
     * passed after it, as in onActivityResult.
     */
    public static final String TAG = "SENDCONTROLLER %s";

    Activity activity;

    /**
     * counts send attempts rejected because the content is not sendable; a hint is shown at the threshold
     */
    private int shortContentAttempts = 0;
    /**
     * With the value 2 the toast shows on the second rejected send and only then, because trySend
     * compares with == and nothing in this class resets the counter.
     */
    public static final int SEND_HINT_THRESHOLD = 2;

    FeedModel feedModel = App.getApplicationComponent().getFeedModel();

    @Override
    protected void onViewModelBound() {
        super.onViewModelBound();
        // Cached once so handlers need not ask the view model for the activity on every call.
        activity = viewModel.getActivity();
    }


    @Override
    protected void initView() {
        viewModel.mTopbarViewBundle.vRightTextBtn.setOnClickListener(this);
        viewModel.mTopbarViewBundle.vBackBtn.setOnClickListener(this);
        viewModel.imageBtn.setOnClickListener(this);
        viewModel.postEditText.addTextChangedListener(this);
        viewModel.mEmotionBtn.setOnClickListener(this);
        // The keyboard and the emotion panel take turns in the same space: a shown keyboard hides
        // the panel, and a hidden keyboard brings it back.
        viewModel.autoHeightLayout.setKeyboardListener(new AutoHeightLayout.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                viewModel.resetHeightForScrollViewAndOthers();
                viewModel.isShowEmotionPanel = false;
                viewModel.render();
            }

            @Override
            public void onKeyboardHidden() {
                viewModel.isShowEmotionPanel = true;
                viewModel.render();
            }

            @Override
            public void onKeyboardHeightChanged() {
                // Only the heights are recomputed here; the panel flag and render are left as they
                // are.
                viewModel.resetHeightForScrollViewAndOthers(true);
            }
        });

        //finish the activity when back is pressed inside the edit text
        viewModel.postEditText.setOnBackPressed(new Callable() {
            @Override
            public Object call() throws Exception {
                finishActivity();
                return true;
            }

            private void finishActivity() {
                getActivity().finish();
            }
        });

        ViewUtils.setOnClick(viewModel.linkBtn, this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();

        switch (viewId) {
            case R.id.image_btn:
                Stat.logEvent("发帖点击图片");
                // imageMode is only ever switched on in this class; the link button reads it to
                // decide whether to confirm.
                if (!viewModel.imageMode) {
                    viewModel.imageMode = true;
                }

                // Choosing images closes an open link bar, since a post carries either images or a
                // link.
                if (viewModel.toggleFlagOfLinkButton) {
                    viewModel.toggleFlagOfLinkButton = false;
                    viewModel.mLinkViewBundle.setBarVisible(viewModel.toggleFlagOfLinkButton);
                }

                // Request code 1001 is matched in onActivityResult, which replaces the chosen list
                // with the picker's result; a failed launch is only logged and the render below
                // still runs.
                try {
                    activity.startActivityForResult(
                            MultiImageSelectorActivity.a(App.getInstance(),
                                    viewModel.chosedImagePathList), 1001);
                } catch (Exception e) {
                    Timber.e(e, "wtf");
                }
                viewModel.render();
                break;
            case R.id.link_btn:
                // Toggles at once when closing the bar, when not in image mode, or when no image
                // is chosen; e.g. imageMode true with 3 images and the bar closed falls through to
                // the confirmation dialog.
                if (viewModel.toggleFlagOfLinkButton
                        || !viewModel.imageMode
                        || viewModel.chosedImagePathList.size() <= 0
                        ) {
                    viewModel.toggleFlagOfLinkButton = !viewModel.toggleFlagOfLinkButton;
                    viewModel.mLinkViewBundle.setBarVisible(viewModel.toggleFlagOfLinkButton);
                    viewModel.render();
                    break;
                }

                //switching to link mode drops the chosen images, so ask first
                AnoleAlertDialog.create(getActivity(), AnoleDialog.DialogType.TEXT)
                        .setMessage("是否删除已添加的图片")
                        .setNegativeButton("取消", new AnoleAlertDialog.OnAnoleBtnClickListener() {
                            @Override
                            public void onClick(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).setPositiveButton("确定", new AnoleAlertDialog.OnAnoleBtnClickListener() {
                        // Confirming clears the chosen images before opening the link bar, so the
                        // post cannot carry both.
                        @Override
                        public void onClick(Dialog dialog) {
                            viewModel.chosedImagePathList.clear();
                            viewModel.toggleFlagOfLinkButton = !viewModel.toggleFlagOfLinkButton;
                            viewModel.mLinkViewBundle.setBarVisible(viewModel.toggleFlagOfLinkButton);
                            viewModel.render();
                            dialog.dismiss();
                        }
                    })
                        .show();
                break;
            case R.id.emotion_btn:
                // Showing the panel hides the keyboard and hiding it brings the keyboard back, so
                // only one occupies the bottom area.
                viewModel.isShowEmotionPanel = !viewModel.isShowEmotionPanel;
                if (viewModel.isShowEmotionPanel) {
                    viewModel.autoHeightLayout.resetAutoView();
                    KeyBoardManager.hideKeyboard(activity, viewModel.postEditText);
                } else {
                    KeyBoardManager.showKeyboard(activity, viewModel.postEditText);
                }
                viewModel.render();
                break;
            case R.id.top_bar_back_btn_iv:
                KeyBoardManager.hideKeyboard(activity,viewModel.postEditText);
                Stat.logEvent("发帖取消点击");
                // Result code 1 marks a cancel; trySend uses 0 and 2 for sent posts.
                finishWithResult(1);
                activity.overridePendingTransition(R.anim.anim_y_no_move, R.anim.out_to_bottom);
                break;
            case R.id.top_bar_text_btn:
                trySend();
                break;
            default:
                break;
        }
    }

    protected void trySend() {
        // A null text becomes empty and other text is trimmed, so isEnableSend checks, and the
        // post sends, the trimmed text.
        if (viewModel.content == null) {
            viewModel.content = "";
        } else {
            viewModel.content = viewModel.content.trim();
        }

        // Rejected sends only count attempts; nothing is saved or queued.
        if (!viewModel.isEnableSend()) {
            shortContentAttempts++;
            if (SEND_HINT_THRESHOLD == shortContentAttempts) {
                ToastUtils.showShortToast("发送内容最少五个字哦~");
            }
            return;
        }

        // finish() only schedules the close, so the view model is still readable by
        // saveAndPostFeed and submitSendTask below.
        if (canSend()) {
            KeyBoardManager.hideKeyboard(activity, viewModel.postEditText);

            // Result code 2 reports an anonymous post and 0 a named one.
            if (viewModel.isAnonymous()) {
                finishWithResult(2);
            } else {
                finishWithResult(0);
            }
            activity.overridePendingTransition(R.anim.anim_y_no_move, R.anim.out_to_bottom);

            // The placeholder feed is stored and announced before the upload task is queued, so
            // the feed list can show it while images upload.
            saveAndPostFeed();

            submitSendTask();
        }
    }

    /**
     * setResult must come before finish for the caller to receive the code.
     */
    private void finishWithResult(int resultCode) {
        activity.setResult(resultCode);
        activity.finish();
    }

    /**
     * queues the task that uploads the images and sends the post; subclasses may override
     */
    protected void submitSendTask() {
        // In link mode the link constructor is used, which passes no images, category 0 and not
        // anonymous, so the chosen category and anonymity are not sent with a link post.
        if (!viewModel.toggleFlagOfLinkButton) {
            App.getApplicationComponent().getAsyncExecutor().execute(
                    new SendTask(viewModel.content, viewModel.chosedImagePathList,
                            viewModel.getCategory(), viewModel.isAnonymous()
                    ));
        } else {
            App.getApplicationComponent().getAsyncExecutor().execute(
                    new SendTask(viewModel.content, viewModel.mLinkViewBundle.toPreviewInfo()
                    ));
        }
    }

    /**
     * Stores the placeholder feed under the feed type given by anonymity and category, the same
     * pair SendTask uses for its failure event.
     */
    void saveAndPostFeed() {
        boolean isAnony = viewModel.isAnonymous();
        Timber.d("isAnony" + isAnony);
        int category = viewModel.getCategory();
        Feed feed = buildLocalFeed();
        feed.setIsAnonymous(isAnony);
        feedModel.setSendingFeed(isAnony, category, feed);
        // The token key comes from the same feed type SendTask uses on upload failure, so one
        // listener can match both events.
        postEvent(new FeedModel.FeedSendingEvent(EventToken.forKey(
                FeedModel.getFeedType(isAnony, category).getSendPostKey())));
    }

    @NonNull
    public Feed buildLocalFeed() {
        // The local feed holds local image paths and the current user, so it can be shown before
        // any upload finishes.
        Feed f = Feed.getLocalFeed();
        f.setStatus(1);
        f.setType(0);
        f.setCategory(viewModel.getCategory());
        String text = viewModel.content;
        List<String> imgs = viewModel.chosedImagePathList;
        Post.PostContent postContent = new Post.PostContent(text, imgs);
        // Link mode attaches the preview built from the link bar; the image path list is still
        // passed in.
        if (viewModel.toggleFlagOfLinkButton) {
            postContent.setLink(viewModel.mLinkViewBundle.toPreviewInfo());
        }
        Post post = new Post();
        post.setPostContent(postContent);
        User me = App.getApplicationComponent().getAccountModel().getUser();
        TinyUser tu = new TinyUser(me);
        post.setUser(tu);
        f.setPost(post);
        return f;
    }

    /**
     * 判断是能发送, 可以重写这个方法来自定义发送的条件
     */
    protected boolean canSend() {
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // setText below fires this callback again, so repeated blank lines converge: four newlines
        // become three on the first pass and two on the next.
        viewModel.content = editable.toString();
        String cont = editable.toString();
        if (cont.contains("\n\n\n")) {
            ToastUtils.showShortToast("别闹！空上一行就差不多得了~");
            cont = cont.replace("\n\n\n", "\n\n");
            viewModel.postEditText.setText(cont);
            // Moves the cursor to the end, since setText would otherwise reset its position.
            viewModel.postEditText.setSelection(cont.length());
        }
        viewModel.render();
    }

    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Routed through the back button's click so a hardware back also hides the keyboard,
            // sets result code 1 and plays the exit animation.
            onClick(viewModel.mTopbarViewBundle.vBackBtn);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.chosedImagePathList.clear();
                    // Clears and refills the same list instance the view model holds, so later
                    // reads see the new selection.
                    viewModel.chosedImagePathList.addAll(data.getStringArrayListExtra("select_result"));
                    viewModel.render();
                }
                break;
            case 1002:
                Timber.d(TAG, "back from swipe activity, result: "+resultCode);
                if (resultCode == Activity.RESULT_OK) {
                    // This result carries its list under a different extra key than the picker's
                    // result.
                    ArrayList<String> images = data.getStringArrayListExtra("IMAGE_LIST");
                    viewModel.chosedImagePathList.clear();
                    viewModel.chosedImagePathList.addAll(images);
                    viewModel.render();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResumeActivity() {
        //check if we need update the link's title at first
        if (viewModel.mLinkViewBundle.getController() instanceof EditableLinkViewController) {
            Timber.i("trigger check url");
            ((EditableLinkViewController) viewModel.mLinkViewBundle.getController()).loadLink();
        }

        // The keyboard is requested on every resume, after the link title check.
        viewModel.showKeyboard();
    }

    @Override
    public void onPauseActivity() {
        ViewUtils.hideSoftInput(activity);
    }

    public void onEventMainThread(EditableLinkViewController.LinkTitleChangedEvent event) {
        // Only events carrying the title-changed token refresh the send button; others on this bus
        // type are ignored.
        if (event.matchesToken(EditableLinkViewController.titleChangedToken)) {
            viewModel.renderSendBtn();
        }
    }

}
