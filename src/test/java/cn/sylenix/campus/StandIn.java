package cn.sylenix.campus;

import android.os.Looper;

import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.ui.module.main.CampusActivity;
import cn.sylenix.campus.ui.module.verify.VerifyActivity;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import standin.server.CampusServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in server once in this JVM on a free port and points the app at it (the
 * campus.server setting), before any App is created; signs the app's own user up through its actions.
 */
public final class StandIn {
    /** The school with campus-info branches on the stand-in. */
    public static final String SCHOOL = "东海大学";

    private static CampusServer server;

    private StandIn() {
    }

    public static synchronized CampusServer start() throws IOException {
        if (server == null) {
            server = new CampusServer();
            System.setProperty("campus.server", "127.0.0.1:" + server.start(0));
        }
        return server;
    }

    /** The app's own user signed in as the program does it: SMS code, check, school (state 1). */
    public static User signIn(String phone) throws Exception {
        ApplicationComponent component = App.getApplicationComponent();
        EventToken token = EventToken.forKey("stand-in-sign-in");
        component.getVerifyAction().sendSms(token, phone).get(10, TimeUnit.SECONDS);
        component.getVerifyAction().checkCode(token, phone, start().smsCode(phone)).get(10, TimeUnit.SECONDS);
        component.getAccountAction().signIn(token, null, null, SCHOOL).get(10, TimeUnit.SECONDS);
        return component.getAccountModel().getUser();
    }

    /**
     * Signed in, then the campus info and name that make the account complete (state 2), as the
     * program stores them. Answers the account.
     */
    public static User signUp(String phone, String name) throws Exception {
        User user = signIn(phone);
        user.setUserName(name);
        user.setDegree("本科");
        user.setGrade("2024");
        user.setAcademy("计算机学院");
        user.setMajor("软件工程");
        user.setMajorClass("软件工程2401班");
        App.getApplicationComponent().getAccountAction().updateInfo(EventToken.forKey("stand-in-sign-up"), user)
                .get(10, TimeUnit.SECONDS);
        User account = App.getApplicationComponent().getAccountModel().getUser();
        if (account.getState() != 2) {
            throw new IllegalStateException("sign-up ended in state " + account.getState());
        }
        return account;
    }

    /** The program's start for a signed-in user: the launcher hands on to the main screen. */
    public static CampusActivity mainScreen() {
        VerifyActivity launcher = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        return Robolectric.buildActivity(CampusActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get();
    }

    /** Runs the main looper until done answers true (answers come back on background threads). */
    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(done.call())) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
