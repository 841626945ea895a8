/*
 * Runs the two verification steps as background tasks, each reporting on the bus with the caller's
 * token. sendSms posts the server's SmsCodeDigit on success. checkCode sends the device id, client
 * details, phone and code to the HTTPS service; with the returned user it saves the phone and the
 * account, starts a sync and uploads the saved push client id. Both methods report failures
 * through VerifyAction's own RcError and NetError types.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.App;
import cn.sylenix.campus.PerApp;
import cn.sylenix.campus.entity.HttpResponseWrapper;
import cn.sylenix.campus.entity.SmsCodeDigit;
import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.BaseEvent;
import cn.sylenix.campus.event.BaseNetError;
import cn.sylenix.campus.event.BaseRcError;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.UserModel;
import cn.sylenix.campus.net.InvalidRcException;
import cn.sylenix.campus.net.http.services.HttpsService;
import cn.sylenix.campus.net.http.services.VerifyService;
import cn.sylenix.campus.push.PushAction;
import cn.sylenix.campus.util.DeviceUtil;

import java.util.concurrent.Future;

import javax.inject.Inject;

/**
 * Phone verification: asks the server to send an SMS code, then checks the code and signs the
 * account in.
 */
@PerApp
public class VerifyAction extends Action {
    /**
     * Sent with checkCode; VERSION_CODE holds the same 57 that UpdateAction sends, here as a
     * String.
     */
    static final int OS_TYPE = 0;
    static final String CHANNEL = "official";
    static final String VERSION_CODE = "57";

    @Inject
    AccountModel accountModel;
    @Inject
    UserModel userModel;
    @Inject
    VerifyService verifyService;
    @Inject
    HttpsService httpsService;
    @Inject
    PushAction pushAction;

    @Inject
    public VerifyAction() {
    }

    public Future<?> sendSms(final EventToken token, final String phone) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponseWrapper<SmsCodeDigit> wrapper = verifyService.sendSms(phone).check();
                    // The payload comes from the wrapper that check() returned.
                    postEvent(new SendSmsSucc(token, wrapper.data));
                } catch (InvalidRcException e) {
                    postEvent(new RcError(token, e.getResponse()));
                } catch (Exception e) {
                    postEvent(new NetError(token, e));
                }
            }
        });
    }

    /**
     * A right code signs the account in: it is saved and AccountModel posts its AccountEvent with
     * this token; then the server sync runs and the push client id is bound to the user.
     */
    public Future<?> checkCode(final EventToken token, final String phone, final String code) {
        return submitTask(new Runnable() {
            @Override
            public void run() {
                try {
                    User user = httpsService.checkCode(DeviceUtil.getUniqueId(), OS_TYPE, CHANNEL,
                            phone, code, VERSION_CODE).check().data;
                    // The phone is stored before setAccount posts the AccountEvent, so it is
                    // already set when that event goes out.
                    accountModel.setPhoneNo(phone);
                    accountModel.setAccount(token, user);
                    // App.sync only submits the task, so the sync runs after this and its outcome
                    // is not waited on.
                    App.sync();
                    // Comes after setAccount, so the user the client id is bound to is already
                    // saved.
                    pushAction.uploadSavedClientId();
                } catch (InvalidRcException e) {
                    postEvent(new RcError(token, e.getResponse()));
                } catch (Exception e) {
                    // Any other failure, network errors included, is a NetError; no success event
                    // is posted here, because the AccountEvent takes its place.
                    postEvent(new NetError(token, e));
                }
            }
        });
    }

    /**
     * Posted by sendSms with the server's SmsCodeDigit.
     */
    public static class SendSmsSucc extends BaseEvent {
        private final SmsCodeDigit smsCodeDigit;

        public SendSmsSucc(EventToken token, SmsCodeDigit smsCodeDigit) {
            super(token);
            this.smsCodeDigit = smsCodeDigit;
        }

        public SmsCodeDigit getSmsCodeDigit() {
            return smsCodeDigit;
        }
    }

    /**
     * Named types for this action's errors, still usable wherever the base error types are
     * accepted.
     */
    public static class RcError extends BaseRcError {
        public RcError(EventToken token, HttpResponseWrapper<?> response) {
            super(token, response);
        }
    }

    public static class NetError extends BaseNetError {
        public NetError(EventToken token, Throwable error) {
            super(token, error);
        }
    }
}
