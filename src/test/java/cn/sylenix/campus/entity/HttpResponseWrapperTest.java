/*
 * Parses JSON answers into HttpResponseWrapper<SwitchParam> with the app's Gson and checks how
 * check() treats rc. With rc 1, check() returns the same wrapper with typed data. With rc 402, it
 * throws UnauthorizedException carrying the code and authInfo. With any other rc, here 5, it
 * throws InvalidRcException holding the wrapper.
 */
package cn.sylenix.campus.entity;

import cn.sylenix.campus.net.GsonModule;
import cn.sylenix.campus.net.InvalidRcException;
import cn.sylenix.campus.net.UnauthorizedException;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.lang.reflect.Type;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

/**
 * The server's answer wrapper, as every action reads it: parsed by the app's Gson, then checked by rc.
 */
public class HttpResponseWrapperTest {
    /**
     * An anonymous TypeToken subclass keeps the generic argument at runtime, so Gson builds a
     * SwitchParam for data.
     */
    private static final Type SWITCH = new TypeToken<HttpResponseWrapper<SwitchParam>>() {}.getType();

    private HttpResponseWrapper<SwitchParam> parse(String json) {
        return GsonModule.buildGson().fromJson(json, SWITCH);
    }

    @Test
    public void rcOneHandsOnTheTypedData() throws Exception {
        HttpResponseWrapper<SwitchParam> wrapper = parse("{\"rc\":1,\"data\":{\"noticeSwitch\":3}}");
        assertSame(wrapper, wrapper.check());
        assertEquals(3, wrapper.data.getNoticeSwitch());
    }

    @Test
    public void rc402IsUnauthorizedWithAuthInfo() throws Exception {
        try {
            parse("{\"rc\":402,\"error\":\"signed in elsewhere\",\"authInfo\":[2]}").check();
            // Reached only if check() returns normally, and that fails the test.
            fail();
        } catch (UnauthorizedException e) {
            assertEquals(402, e.code);
            assertArrayEquals(new int[]{2}, e.authInfo);
        }
    }

    @Test
    public void otherRcIsInvalidAndKeepsTheResponse() throws Exception {
        HttpResponseWrapper<SwitchParam> wrapper = parse("{\"rc\":5,\"error\":\"too many\"}");
        try {
            wrapper.check();
            fail();
        } catch (InvalidRcException e) {
            assertSame(wrapper, e.getResponse());
            assertEquals("too many", e.getResponse().error);
        }
    }
}
