/*
 * Drives sign-in through the verify action: it sends an SMS code, reads that code back from the
 * server object, and checks it. It then asserts that the account model holds a user id, a
 * non-empty access token and the phone number. Next it registers a waiter on the event bus,
 * connects the IM poster, polls until the poster is connected and asks for the chat list. The test
 * passes once a chat-info event tagged with the chat-info request token arrives.
 */
package cn.sylenix.campus.action;

import cn.sylenix.campus.App;
import cn.sylenix.campus.ApplicationComponent;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.net.im.Poster;
import cn.sylenix.campus.net.im.Token;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.CampusServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 1 against the stand-in server: the SMS code, the check that signs the account in, then the IM
 * connection and the chat list (IM 4).
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyActionTest {
    /**
     * Kept from StandIn.start() so the test can read the SMS code the server issued for the phone.
     */
    private static CampusServer server;

    @BeforeClass
    public static void server() throws Exception {
        server = StandIn.start();
    }

    @Test
    public void smsCodeSignsInThenTheChatListComesOverIm() throws Exception {
        ApplicationComponent component = App.getApplicationComponent();
        EventToken token = EventToken.forKey("verify-test");
        String phone = "13800138000";

        // Each action call returns a future, and waiting up to 10 seconds keeps the next step from
        // racing it.
        component.getVerifyAction().sendSms(token, phone).get(10, TimeUnit.SECONDS);
        String code = server.smsCode(phone);
        assertNotNull(code);
        component.getVerifyAction().checkCode(token, phone, code).get(10, TimeUnit.SECONDS);

        AccountModel account = component.getAccountModel();
        assertNotNull(account.getUserId());
        assertFalse(account.getAccessToken().isEmpty());
        assertEquals(phone, account.getPhoneNo());

        ChatListWaiter chatList = new ChatListWaiter();
        // Registered before the request, so an answer that arrives quickly is still counted.
        component.getEventBus().register(chatList);
        Poster poster = component.getPoster();
        poster.ensureConnected();
        // Polls at most 300 times at 100 ms, about 30 seconds; if no connection comes, the loop
        // just ends and the next assertion decides.
        for (int i = 0; i < 300 && !poster.isConnected(); i++) {
            Thread.sleep(100);
        }
        assertTrue(poster.requestChatList());
        assertTrue(chatList.arrived.await(10, TimeUnit.SECONDS));
    }

    public static class ChatListWaiter {
        final CountDownLatch arrived = new CountDownLatch(1);

        /**
         * Counts down only for events matching Token.chatInfoRequest, so other chat-info updates
         * on the bus leave the latch alone.
         */
        public void onEvent(IMModel.ChatInfoUpdateEvent event) {
            if (event.matchesToken(Token.chatInfoRequest)) {
                arrived.countDown();
            }
        }
    }
}
