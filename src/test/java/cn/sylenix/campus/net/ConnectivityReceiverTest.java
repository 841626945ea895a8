/*
 * Signs up the app user and a second student, then connects the IM poster. It fakes the network
 * through Robolectric's ConnectivityManager shadow. Wifi disconnected, no mobile network and a
 * CONNECTIVITY_ACTION broadcast marked no-connectivity must close IM. Wifi connected and a plain
 * broadcast must then reopen it. Last, the other student opens a chat and sends a message over IM,
 * and that message must show up in the app's IM model under the chat id.
 */
package cn.sylenix.campus.net;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.sylenix.campus.App;
import cn.sylenix.campus.StandIn;
import cn.sylenix.campus.Student;
import cn.sylenix.campus.model.IMModel;
import cn.sylenix.campus.net.im.Poster;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 44: the network going down closes the IM connection, and coming back opens a new one that
 * carries messages again.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectivityReceiverTest {
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void networkDownClosesAndUpReopensIm() throws Exception {
        String me = StandIn.signUp("13900110071", "李雷").getUserId();
        Student other = Student.signUp("13900110072", "韩梅梅");
        Poster poster = App.getApplicationComponent().getPoster();
        poster.ensureConnected();
        StandIn.waitFor("IM connected", poster::isConnected);

        Application app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi(NetworkInfo.DetailedState.DISCONNECTED));
        // Mobile is cleared as well, so no network type is left that could count as connected.
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // The shadow's state is set before the broadcast, so a receiver that reads the
        // connectivity manager on receipt sees the new state.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        StandIn.waitFor("IM closed", () -> !poster.isConnected());

        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi(NetworkInfo.DetailedState.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.waitFor("IM reopened", poster::isConnected);
        Student.Im im = other.im();
        // The first IM call's answer carries data.chatId, which the second call reuses together
        // with the message content.
        String chatId = im.call(5, "toUserId", me).getAsJsonObject("data").get("chatId").getAsString();
        im.call(1, "chatId", chatId, "toUserId", me, "content", "{\"text\":\"网好了吗\"}");
        IMModel imModel = App.getApplicationComponent().getIMModel();
        // The chat id arrives as a string but the model looks chats up by long, hence the parse.
        StandIn.waitFor("the message over the new connection", () -> imModel.findChatMessages(Long.parseLong(chatId)).size() == 1);
    }

    /**
     * Builds a wifi NetworkInfo with subtype 0 that is always available; its last argument is true
     * only for CONNECTED, so DISCONNECTED gives a network that is not connected.
     */
    static NetworkInfo wifi(NetworkInfo.DetailedState state) {
        return ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                state == NetworkInfo.DetailedState.CONNECTED);
    }
}
