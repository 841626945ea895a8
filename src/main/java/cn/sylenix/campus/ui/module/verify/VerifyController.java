/*
 * Drives the phone verification form: sending an SMS code, checking the typed code and reacting to
 * the results. Tapping get-code strips the phone number to digits, sends the SMS request under
 * sendSmsToken and starts a 60-second countdown. CountRunnable ticks the countdown once a second,
 * and CloseCountRunnable stops it at the end and re-enables the button. Each edit of the code
 * field and each checkbox tap calls verifyCode, which sends a check once the code has codeLength
 * chars, the phone has 11 digits and the protocol box is ticked. Results arrive as main-thread
 * events matched by token; onDestroyActivity cancels both timers.
 */
package cn.sylenix.campus.ui.module.verify;

import android.content.Intent;
import android.view.View;

import cn.sylenix.campus.App;
import cn.sylenix.campus.action.VerifyAction;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.multithread.ExecutorManager;
import cn.sylenix.campus.net.im.Poster;
import cn.sylenix.campus.stat.Stat;
import cn.sylenix.campus.ui.base.GeneralController;
import cn.sylenix.campus.ui.base.eventbus.EventBusActivityController;
import cn.sylenix.campus.ui.base.lifecycle.OnDestroyActivity;
import cn.sylenix.campus.ui.base.lifecycle.OnStartActivity;
import cn.sylenix.campus.ui.module.locate.LocateActivity;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.utils.ToastUtils;
import cn.sylenix.campus.ui.utils.ViewUtils;
import cn.sylenix.campus.ui.widget.TextWatcherAdapter;
import cn.sylenix.campus.util.ObjectUtil;

import java.lang.ref.WeakReference;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Description: 校验信息
 */
public class VerifyController extends GeneralController<VerifyViewBundle> implements OnDestroyActivity, EventBusActivityController, OnStartActivity {
    /**
     * Matches exactly 11 digits. Callers strip every non-digit first, so spaces or dashes in the
     * field don't fail the match.
     */
    public static final String PHONE_PATTERN = "^\\d{11}$";
    public static final int COUNTDOWN_STEP = 1;
    /**
     * Length of the resend lockout. CloseCountRunnable is scheduled this many seconds after the
     * SMS is sent.
     */
    public static final int COUNTDOWN_SECONDS = 60;
    private final EventToken sendSmsToken = EventToken.of(this, "SendSMS");
    private final EventToken checkCodeToken = EventToken.of(this, "CHECK_CODE");
    /**
     * Default code length. A positive digit count from SendSmsSucc replaces it. Typed text is cut
     * to this length, and a check is sent only at exactly this length.
     */
    private int codeLength = 6;
    private VerifyAction verifyAction = App.getApplicationComponent().getVerifyAction();
    private AccountModel accountModel = App.getApplicationComponent().getAccountModel();
    private Poster poster = App.getApplicationComponent().getPoster();
    private ExecutorManager executorManager = App.getApplicationComponent().getExecutorManager();
    /**
     * countFuture is the once-a-second tick and closeFuture the single end-of-countdown task; each
     * successful get-code tap overwrites both.
     */
    private ScheduledFuture<?> countFuture;
    private Future closeFuture;

    @Override
    protected void initView() {
        ViewUtils.setOnClick(viewModel.delView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires the text watcher with empty text, which refreshes the
                // code view. verifyCode then sends nothing, because length 0 is below codeLength.
                viewModel.codeEt.setText("");
            }
        });

        ViewUtils.setOnClickAll(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the label or its wrapper toggles the box by hand and re-runs verifyCode,
                // so ticking the box after a full code starts the check at once.
                viewModel.protocolCheckbox.toggle();
                verifyCode(viewModel.codeEt.getText());
            }
        }, viewModel.checkboxRightTv, viewModel.checkboxWrapper);

        ViewUtils.setOnClick(viewModel.protocolCheckbox, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box toggles itself on a direct tap; re-running verifyCode sends an already
                // complete code once the box is ticked.
                verifyCode(viewModel.codeEt.getText());
            }
        });
        //显示联系协议
        ViewUtils.setOnClick(viewModel.contactProtocolTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().startActivity(ProtocolActivity.createIntent());
            }
        });

        ViewUtils.setOnClick(viewModel.getCodeTv, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Stat.logEvent("获取验证码");
                Stat.sendStatsAsync();
                viewModel.canGetCode = false;
                viewModel.updateCodeView();
                viewModel.codeEt.requestFocus();
                viewModel.codeEt.requestFocusFromTouch();
                // Every non-digit is removed; for example, "138-0013-8000" becomes 13800138000,
                // which matches PHONE_PATTERN.
                String phone = viewModel.phoneNoEt.getText().toString().replaceAll("[^\\d]", "");
                if (!phone.matches(PHONE_PATTERN)) {
                    ToastUtils.showShortToast("号码格式似乎有问题哦");
                } else {
                    verifyAction.sendSms(sendSmsToken, phone);
                    viewModel.canGetCode = false;
                    viewModel.countdownSeconds = COUNTDOWN_SECONDS;
                    viewModel.updateGetCodeView();
                    //60s倒计时
                    WeakReference<VerifyViewBundle> reference = new WeakReference<>(viewModel);
                    RenderRunnable r = new RenderRunnable(reference);
                    // With an initial delay of 0, the first tick runs at once and takes 60 down to
                    // 59; later ticks follow every 1000 ms.
                    countFuture = App.getApplicationComponent().getExecutorManager().scheduleFixedRate(new CountRunnable(reference, r), 0, 1000, TimeUnit.MILLISECONDS);
                    // After 60 * 1000 = 60000 ms this task cancels the ticks, sets the count to 0
                    // and sets canGetCode back to true.
                    closeFuture = App.getApplicationComponent().getExecutorManager().scheduleDelayed(new CloseCountRunnable(r, countFuture), COUNTDOWN_SECONDS * 1000, TimeUnit.MILLISECONDS);
                }
            }
        });

        viewModel.codeEt.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Overlong input is cut to codeLength. setText fires this watcher again with the
                // shorter text, and that second call takes the else branch.
                if (s.toString().length() > codeLength) {
                    viewModel.codeEt.setText(s.toString().substring(0, codeLength));
                } else {
                    viewModel.updateCodeView();
                    verifyCode(s);
                }
            }
        });
    }

    /**
     * Sends a check only when the code has exactly codeLength chars and the digits-only phone
     * matches. If the box is unticked, it shows a toast and sends nothing.
     */
    private void verifyCode(CharSequence s) {
        //入参校验
        String phone = viewModel.phoneNoEt.getText().toString().replaceAll("[^\\d]", "");
        if (codeLength > 0 && s.length() == codeLength && phone.matches(PHONE_PATTERN)) {
            if (!viewModel.protocolCheckbox.isChecked()) {
                ToastUtils.showShortToast("用户协议这么萌，为什么不接受她T_T");
            } else {
                ToastUtils.showShortToast("正在验证");
                verifyAction.checkCode(checkCodeToken, phone, s.toString());
            }
        }
    }

    /**
     * Every AccountEvent reaches this handler; only one carrying checkCodeToken counts as this
     * form's successful check.
     */
    public void onEventMainThread(AccountModel.AccountEvent e) {
        Timber.d("Token: %s", e.getToken());
        if (e.matchesToken(checkCodeToken)) {
            ToastUtils.showShortToast("注册成功!");
            Stat.logEvent("提交验证验证码");
            Stat.sendStatsAsync();
            User user = accountModel.getUser();
            App.getApplicationComponent().getRegisterModel().reset();

            // ensureConnected runs on the executor, not on the main thread this handler runs on.
            executorManager.submit(new Runnable() {
                @Override
                public void run() {
                    poster.ensureConnected();
                }
            });
            Intent intent;
            // A state of 1 or more goes to CampusActivity; 0 or below goes to LocateActivity.
            if (user.getState() >= 1) {
                intent = CampusActivity.createIntent();
            } else {
                intent = LocateActivity.createIntent();
            }
            viewModel.getActivity().startActivity(intent);
            viewModel.getActivity().finish();
        }
    }

    /**
     * Network errors for either request show the same toast. The countdown is left running.
     */
    public void onEventMainThread(VerifyAction.NetError err) {
        if (err.matchesToken(sendSmsToken) || err.matchesToken(checkCodeToken)) {
            ToastUtils.showShortToast("网络出错啦");
        }
    }

    public void onEventMainThread(VerifyAction.RcError e) {
        if (e.matchesToken(sendSmsToken)) { //获取验证码错误
            // For SMS requests, response codes 2 and 3 have their own messages; any other code
            // gets a generic retry message.
            switch (e.getResponseCode()) {
                case 2:
                    ToastUtils.showShortToast("请稍等片刻再获取验证码");
                    break;
                case 3:
                    ToastUtils.showShortToast("无效的号码");
                    break;
                default:
                    ToastUtils.showShortToast("出错啦, 请稍后再试试");
                    break;
            }
        } else if (e.matchesToken(checkCodeToken)) { //检验验证码
            // For code checks, only code 2 has its own message.
            switch (e.getResponseCode()) {
                case 2:
                    ToastUtils.showShortToast("验证码和手机不匹配");
                    break;
                default:
                    ToastUtils.showShortToast("出错啦, 请稍后再试试");
                    break;
            }
        }
    }

    public void onEventMainThread(VerifyAction.SendSmsSucc e) {
        if (e.matchesToken(sendSmsToken)) {
            int digit = 0;
            // Missing digit info or a null digit leaves digit at 0, which keeps the current
            // codeLength.
            if (null != e.getSmsCodeDigit()) {
                digit = ObjectUtil.firstNonNull(e.getSmsCodeDigit().digit, 0);
            }
            if (digit > 0) {
                codeLength = digit;
            }
        }
    }

    /**
     * cancel(true) may interrupt a tick that is running. The fields are nulled, so a second call
     * does nothing.
     */
    @Override
    public void onDestroyActivity() {
        try {
            if (null != countFuture) {
                countFuture.cancel(true);
                countFuture = null;
            }
            if (null != closeFuture) {
                closeFuture.cancel(true);
                closeFuture = null;
            }
        } catch (Exception e) {
            Timber.e(e, e.getMessage());
        }
    }

    /**
     * Runs on the executor's fixed-rate schedule. It lowers the count and hands the redraw to the
     * UI thread through runOnUiThread.
     */
    public static class CountRunnable implements Runnable {
        private WeakReference<VerifyViewBundle> activityRef;
        private RenderRunnable renderRunnable;

        public CountRunnable(WeakReference<VerifyViewBundle> activityRef, RenderRunnable renderRunnable) {
            this.activityRef = activityRef;
            this.renderRunnable = renderRunnable;
        }

        public WeakReference<VerifyViewBundle> getActivityRef() {
            return activityRef;
        }

        public void setActivityRef(WeakReference<VerifyViewBundle> activityRef) {
            this.activityRef = activityRef;
        }

        @Override
        public void run() {
            try {
                // Once the bundle has been collected, get() yields null, and the resulting
                // exception is caught and logged below.
                activityRef.get().countdownSeconds -= COUNTDOWN_STEP;
                // The count is clamped at 0, so a late tick never produces a negative count.
                if (activityRef.get().countdownSeconds <= 0) {
                    activityRef.get().countdownSeconds = 0;
                }
                activityRef.get().getActivity().runOnUiThread(renderRunnable);
            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
        }
    }

    public static class RenderRunnable implements Runnable {
        private WeakReference<VerifyViewBundle> bundleRef;

        public RenderRunnable(WeakReference<VerifyViewBundle> bundleRef) {
            this.setBundleRef(bundleRef);
        }

        public WeakReference<VerifyViewBundle> getBundleRef() {
            return bundleRef;
        }

        public void setBundleRef(WeakReference<VerifyViewBundle> bundleRef) {
            this.bundleRef = bundleRef;
        }

        @Override
        public void run() {
            // The bundle is checked again here because it may be collected between posting and
            // running.
            if (null != bundleRef.get()) {
                bundleRef.get().updateGetCodeView();
            }
        }
    }

    public static class CloseCountRunnable implements Runnable {
        private RenderRunnable renderRunnable;
        /**
         * The tick future is held weakly as well.
         */
        private WeakReference<Future<?>> countFutureRef;

        public CloseCountRunnable(RenderRunnable renderRunnable, Future<?> countFuture) {
            this.setRenderRunnable(renderRunnable);
            this.countFutureRef = new WeakReference<Future<?>>(countFuture);
        }

        public RenderRunnable getRenderRunnable() {
            return renderRunnable;
        }

        public void setRenderRunnable(RenderRunnable renderRunnable) {
            this.renderRunnable = renderRunnable;
        }

        @Override
        public void run() {
            try {
                // The ticks are cancelled first, so no further tick can lower the count after it
                // is set to 0.
                countFutureRef.get().cancel(true);
                getRenderRunnable().getBundleRef().get().countdownSeconds = 0;
                getRenderRunnable().getBundleRef().get().canGetCode = true;
                getRenderRunnable().getBundleRef().get().getActivity().runOnUiThread(renderRunnable);
            } catch (Exception e) {
                Timber.e(e, e.getMessage());
            }
        }
    }
}
