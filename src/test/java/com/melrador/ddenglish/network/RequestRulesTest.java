package com.melrador.ddenglish.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.AuthorizationStore;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.TestHost;
import com.melrador.ddenglish.domain.Presses;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestRulesTest {

    private static ParrotRequest request(Map<String, String> params) {
        return new ParrotRequest("http://localhost:8765/api/presses", params, null, null);
    }

    @Test
    public void timeoutAndNetworkFailuresToast() {
        new DefaultResponseErrorListener().onErrorResponse(new TimeoutError());
        assertEquals(AppContext.app.getString(R.string.error_network_timeout), TestHost.latestToast());
        new AdvanceResponseErrorListener().onErrorResponse(new NoConnectionError());
        assertEquals(AppContext.app.getString(R.string.error_network), TestHost.latestToast());
    }

    @Test
    public void expiredTokenIsClearedAndLoginRequiredSentLocally() throws Exception {
        AuthorizationStore store = AuthorizationStore.getInstance(AppContext.app);
        store.setAccessToken("t1");
        store.setTokenSecret("s1");
        store.save();
        AppContext.oauthAccessor.setTokenSecret("t1", "s1");
        final int[] received = {0};
        LocalBroadcastManager.getInstance(AppContext.app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received[0]++;
            }
        }, new IntentFilter("plutus.android.action.LoginRequired"));

        NetworkResponse response = new NetworkResponse(401, "oauth_problem=token_expired".getBytes(StandardCharsets.UTF_8),
                Collections.<String, String>emptyMap(), false);
        VolleyError error = request(null).parseNetworkError(new VolleyError(response));
        assertTrue(error instanceof ParrotRequest.OAuthProblemError);
        assertEquals("token_expired", ((ParrotRequest.OAuthProblemError) error).getOAuthProblemException().getProblem());

        new AdvanceResponseErrorListener().onErrorResponse(error);
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(1, received[0]);
        assertNull(AppContext.oauthAccessor.accessToken);
        assertNull(AuthorizationStore.loadFromPreferences(AppContext.app).getAccessToken());
        assertTrue(ShadowLog.getLogsForTag("ParrotApplication").toString().contains("LoginRequired"));

        new AdvanceResponseErrorListener().onErrorResponse(error);
        ShadowLooper.shadowMainLooper().idle();
        assertEquals(1, received[0]);
    }

    @Test
    public void tokensAreClearedOnlyWhenTheyMatch() {
        AuthorizationStore store = AuthorizationStore.loadFromPreferences(AppContext.app);
        store.setAccessToken("new");
        store.setTokenSecret("secret");
        assertFalse(store.clearIfMatches("old"));
        assertEquals("new", store.getAccessToken());
        assertTrue(store.clearIfMatches("new"));
        assertNull(store.getTokenSecret());

        OAuthAccessor accessor = AppContext.oauthAccessor;
        accessor.setTokenSecret("new", "secret");
        accessor.clearTokenSecret("old");
        assertEquals("secret", accessor.tokenSecret);
        accessor.clearTokenSecret("new");
        assertNull(accessor.tokenSecret);
    }

    @Test
    public void requestsAreSignedAndErrorsWithoutAResponseKeepTheirType() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("editionId", "pep");
        Map<String, String> sent = request(params).getParams();
        assertEquals("pep", sent.get("editionId"));
        assertEquals("YOUR_CONSUMER_KEY", sent.get("oauth_consumer_key"));
        assertTrue(sent.containsKey("oauth_signature"));

        VolleyError timeout = new TimeoutError();
        assertTrue(request(params).parseNetworkError(timeout) == timeout);
    }

    @Test
    public void responseMessagesAreRead() {
        ResponseMessage ok = new ResponseMessage("{\"result\":{\"code\":200,\"msg\":\"\"},\"data\":[{\"editionId\":\"pep\",\"name\":\"人教版\"}]}");
        assertTrue(ok.isSuccess());
        assertEquals("人教版", ok.getListData(Presses.class).get(0).getName());
        assertEquals("pep", ok.getDataJson().getAsJsonArray().get(0).getAsJsonObject().get("editionId").getAsString());

        ResponseMessage single = new ResponseMessage("{\"result\":{\"code\":200},\"data\":{\"editionId\":\"wy\"}}");
        assertEquals("wy", single.getSimpleData(Presses.class).getEditionId());
        assertTrue(single.getListData(Presses.class).isEmpty());

        ResponseMessage failed = new ResponseMessage("{\"result\":{\"code\":500,\"msg\":\"busy\"}}");
        assertFalse(failed.isSuccess());
        assertEquals("busy", failed.getResult().getMsg());
        assertNull(failed.getSimpleData(Presses.class));

        ResponseMessage broken = new ResponseMessage("<html>");
        assertFalse(broken.isSuccess());
        assertNull(broken.getResult());
        assertEquals("<html>", broken.toString());
    }
}
