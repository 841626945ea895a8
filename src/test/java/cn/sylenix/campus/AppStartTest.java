/*
 * Checks under Robolectric that the running application is App and is the same object
 * App.getInstance returns, that the component hands out one account model but a new push action on
 * each call, and that an account saved through the model is read back by a separately created
 * component.
 */
package cn.sylenix.campus;

import cn.sylenix.campus.entity.User;
import cn.sylenix.campus.event.EventToken;
import cn.sylenix.campus.model.AccountModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The program's start: Robolectric creates App from the manifest, App builds the graph.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Runs once before the class's tests, so each test's app finds the server already running.
     */
    @BeforeClass
    public static void server() throws Exception {
        StandIn.start();
    }

    @Test
    public void appBuildsTheGraphWithItsScopes() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
        ApplicationComponent component = App.getApplicationComponent();
        assertSame(component.getAccountModel(), component.getAccountModel());
        assertNotSame(component.getPushAction(), component.getPushAction());
    }

    @Test
    public void savedAccountOutlivesTheGraph() {
        User user = new User();
        user.setUserId("u-1");
        user.setUserName("小明");
        App.getApplicationComponent().getAccountModel().setAccount(EventToken.forKey("test"), user);

        // A new component rather than App's, so the values cannot come from the first model
        // object.
        AccountModel reloaded = DaggerApplicationComponent.create().getAccountModel();
        assertEquals("u-1", reloaded.getUserId());
        assertEquals("小明", reloaded.getUser().getUserName());
    }
}
