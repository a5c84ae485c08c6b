/*
 * Checks two backend contract rules without Android: EncryptUtil.MD5 against fixed lowercase hex
 * digests, and how HttpData, filled by Gson, turns code and status into success and token-failure
 * answers.
 */
package com.cyneria.aivoice.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyneria.aivoice.api.data.HttpData;
import com.cyneria.aivoice.api.encrypt.EncryptUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.junit.Test;

/** The rules that every backend call rests on: the request signature and the response envelope. */
public class ProtocolTest {

    /**
     * The anonymous TypeToken subclass keeps the String type argument, which a plain
     * HttpData.class would lose to erasure.
     */
    private static HttpData<String> parse(String json) {
        return new Gson().fromJson(json, new TypeToken<HttpData<String>>() {}.getType());
    }

    @Test
    public void signatureIsLowercaseMd5Hex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EncryptUtil.MD5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", EncryptUtil.MD5(""));
    }

    @Test
    public void envelopeSucceedsOnlyWithCode200AndStatus1() {
        HttpData<String> ok = parse("{\"code\":200,\"status\":1,\"msg\":\"ok\",\"data\":\"x\"}");
        assertTrue(ok.isRequestSucceed());
        assertEquals("x", ok.getData());
        assertEquals("ok", ok.getMessage());
        // A success needs both fields: status 0 with code 200 fails, and so does status 1 with
        // code 500.
        assertFalse(parse("{\"code\":200,\"status\":0}").isRequestSucceed());
        assertFalse(parse("{\"code\":500,\"status\":1}").isRequestSucceed());
    }

    @Test
    public void tokenFailureIsStatus1001() {
        HttpData<String> expired = parse("{\"code\":200,\"status\":1001}");
        assertTrue(expired.isTokenFailure());
        // A token failure arrives with code 200 but still does not count as a success.
        assertFalse(expired.isRequestSucceed());
    }
}
