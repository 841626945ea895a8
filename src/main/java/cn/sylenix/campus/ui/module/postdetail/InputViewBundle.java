/*
 * Runs the comment input bar: a text field, a send button and an emoji panel that shares space
 * with the soft keyboard inside an AutoHeightLayout. A single inputMode value records which panel
 * is open. The keyboard listener, the emoji button, the focus, click and back handlers all move it
 * between none, emoji and keyboard, and then redraw the emoji button icon. onInit wires the views
 * together, and it must run after the view fields are bound because every step dereferences them.
 * The send button is enabled only while the trimmed text is non-empty, kept current by a text
 * watcher and by render.
 */
package cn.sylenix.campus.ui.module.postdetail;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;

import cn.sylenix.campus.R;
import cn.sylenix.campus.security.Sentinel;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.ViewBundle;
import cn.sylenix.campus.ui.base.ViewModel;
import cn.sylenix.campus.ui.base.annotaions.Xml;
import cn.sylenix.campus.ui.module.connection.secondhand.SecondHandActivity;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.send.KeyBoardManager;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.AutoHeightLayout;
import cn.sylenix.campus.ui.widget.BackEventEditText;
import cn.sylenix.campus.ui.widget.EmojiPanel;

import java.util.concurrent.Callable;

@Xml(R.layout.view_input_text_emoji)
public class InputViewBundle extends ViewBundle implements AutoHeightLayout.KeyboardStateKeeper {
    @Bind(R.id.auto_height)
    public AutoHeightLayout vWrapper;

    @Bind(R.id.emoji_panel)
    public EmojiPanel vEmojiPanel;

    @Bind(R.id.facelet_btn)
    public ImageView vFaceletBtn;

    @Bind(R.id.input)
    public BackEventEditText vContentEt;

    @Bind(R.id.input_bar)
    public View vInputBar;

    @Bind(R.id.send)
    public Button vSendBtn;

    // 0: none, 1: emoji panel, 2: keyboard
    int inputMode = 0;

    /**
     * When true, focus changes on the text field do not open the panel area. Callers set it
     * through setIgnoreFocusChange.
     */
    private boolean ignoreFocusChange = false;


    @Override
    protected void onInit() {
        super.onInit();
        vEmojiPanel.bindEditText(vContentEt);

        // Tells the wrapper which view is its resizable panel and which view sits above it. The
        // next call lets the wrapper read the mode back through getKeyboardState.
        vWrapper.setAutoHeightLayoutView(vEmojiPanel);
        vWrapper.setInputBar(vInputBar);

        vWrapper.setKeyboardStateKeeper(this);

        initListeners();

        watchInputText();
    }


    private void initListeners() {
        vWrapper.setKeyboardListener(new AutoHeightLayout.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                // 显示键盘的时候，隐藏emojiPanel
                inputMode = 2;
                updateFaceletIcon();
                vWrapper.hideAutoView();
            }

            @Override
            public void onKeyboardHidden() {
                // Only a keyboard close that happens while in keyboard mode resets the mode to
                // none and collapses the panel area. If the emoji button has already switched to
                // mode 1, the emoji panel stays open.
                if (inputMode == 2) {
                    inputMode = 0;
                    vWrapper.collapseAutoView();
                }
            }

            @Override
            public void onKeyboardHeightChanged() {
            }
        });

        vFaceletBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap advances the mode. From none (0) the panel area is reset and emoji mode
                // starts. From emoji (1) the field is focused and the keyboard shown (mode 2).
                // From keyboard (2) the keyboard is hidden and the mode falls back to emoji. For
                // example, two taps from mode 0 leave the keyboard showing in mode 2.
                switch (inputMode) {
                    case 0:
                        vWrapper.resetAutoView();
                        inputMode = 1;
                        break;
                    case 1:
                        vContentEt.requestFocus();
                        vContentEt.requestFocusFromTouch();
                        KeyBoardManager.showKeyboard(mActivity, vContentEt);
                        inputMode = 2;
                        break;
                    case 2:
                        KeyBoardManager.hideKeyboard(mActivity, vContentEt);
                        vWrapper.hideAutoView();
                        inputMode = 1;
                        break;
                }
                updateFaceletIcon();
                reportEmojiClick();
            }
        });

        bindFocusListeners();

        bindBackPressed();

    }

    public void bindBackPressed() {
        vContentEt.setOnBackPressed(new Callable() {
            @NonNull
            @Override
            public Object call() throws Exception {
                return handleBackPressed();
            }

            @NonNull
            public Boolean handleBackPressed() {
                final boolean remark; // 是否消费事件
                // With the keyboard up, the panel collapses but false is returned, so the event is
                // not consumed. With only the emoji panel up, it collapses and true is returned.
                // For example, one back press in mode 1 closes emoji and is consumed; a second
                // press in mode 0 passes through untouched.
                if (isKeyboardVisible()) {
                    vWrapper.collapseAutoView();
                    inputMode = 0;
                    updateFaceletIcon();
                    remark = false;
                } else if (isEmojiVisible()) {
                    vWrapper.collapseAutoView();
                    inputMode = 0;
                    updateFaceletIcon();
                    remark = true;
                } else {
                    remark = false;
                }
                return remark;
            }
        });
    }

    private void bindFocusListeners() {
        vContentEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the field while any panel is open does nothing. From mode 0 it only
                // shows the panel area and leaves inputMode alone; the keyboard listener sets the
                // mode to 2 if the keyboard then appears.
                if (isInputVisible()) {
                    return;
                }

                vWrapper.showAutoView();
            }
        });

        vContentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // If Sentinel.tryOpenCampusInfo returns true for the activity, the focus change is
                // dropped before any other check.
                if (Sentinel.tryOpenCampusInfo(getActivity())) {
                    return;
                }
                if (ignoreFocusChange) {
                    return;
                }


                // hasFocus is not checked, so in mode 0 both gaining and losing focus reach
                // showAutoView.
                if (isInputVisible()) {
                    return;
                }

                vWrapper.showAutoView();
            }
        });
    }


    public void hideInputPanels() {
        // Does nothing in mode 0, so the icon is left unchanged.
        if (isInputVisible()) {
            vWrapper.hideAutoViewAndKeyboard();
            inputMode = 0;
            updateFaceletIcon();
        }
    }


    public void hideAutoHeightLayout() {
        // Unlike hideInputPanels, this neither checks nor resets inputMode, and it accepts a
        // wrapper that has not been bound yet.
        if (vWrapper != null) {
            vWrapper.hideAutoViewAndKeyboard();
        }
    }

    public boolean isInputVisible() {
        return inputMode != 0;
    }

    public boolean isKeyboardVisible() {
        return inputMode == 2;
    }

    public boolean isEmojiVisible() {
        return inputMode == 1;
    }

    private void reportEmojiClick() {
        // The click is logged only when the hosting activity is one of these two types.
        if (getActivity() instanceof CampusActivity
                || getActivity() instanceof SecondHandActivity) {
            Stat.logEvent("帖子内页表情点击");
        }
    }


    protected void watchInputText() {
        vContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty. For example, "  " keeps the send button
                // disabled, while " a" enables it.
                if (s.toString().trim().length() > 0) {
                    ViewUtils.enableButton(vSendBtn);
                } else {
                    ViewUtils.disableButton(vSendBtn);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    public ViewModel render() {
        // Rebuilds both controls from inputMode and the current text, so they match state that
        // changed while no listener ran.
        updateFaceletIcon();
        updateSendButton();
        return this;
    }


    private void updateFaceletIcon() {
        // Only emoji mode shows the keyboard icon, matching the tap that switches back to typing.
        // Modes 0 and 2 show the grey emoji icon.
        if (inputMode == 1) {
            ViewUtils.setImageResourceSafe(vFaceletBtn, R.drawable.emoji_btn_keyboard);
        } else {
            ViewUtils.setImageResourceSafe(vFaceletBtn, R.drawable.emoji_btn_grey);
        }

    }


    /**
     * 配置发送按钮的可用状态
     */
    protected void updateSendButton() {
        if (hasInputText()) {
            ViewUtils.enableButton(vSendBtn);
        } else {
            ViewUtils.disableButton(vSendBtn);
        }
    }

    protected boolean hasInputText() {
        return vContentEt.getText().toString().trim().length() > 0;
    }


    /**
     * Reports true whatever inputMode holds.
     */
    @Override
    public boolean isKeyboardShowing() {
        return true;
    }


    /**
     * Hands the wrapper the raw mode: 0, 1 or 2.
     */
    @Override
    public int getKeyboardState() {
        return inputMode;
    }


    /**
     * Changes the mode only. The panels and the icon stay as they are until render or another
     * handler runs.
     */
    public void setInputMode(int mode) {
        this.inputMode = mode;
    }


    @Override
    public void resetKeyboardState() {
        // Posting to the emoji panel's queue runs hideInputPanels on the UI thread after the
        // current call returns, not inside the wrapper's call.
        vEmojiPanel.post(new Runnable() {
            @Override
            public void run() {
                hideInputPanels();
            }
        });
    }


    public InputViewBundle showInputAndFocus() {
        // Returns early when a panel is already open, so a repeat call neither refocuses nor
        // reopens the keyboard. Mode 2 is set later by the keyboard listener, not here.
        if (isInputVisible()) {
            return this;
        }

        vWrapper.showAutoView();
        vContentEt.requestFocus();
        vContentEt.requestFocusFromTouch();
        KeyBoardManager.showKeyboard(getActivity(), vContentEt);
        return this;
    }


    public void setIgnoreFocusChange(boolean ignoreFocusChange) {
        this.ignoreFocusChange = ignoreFocusChange;
    }
}
