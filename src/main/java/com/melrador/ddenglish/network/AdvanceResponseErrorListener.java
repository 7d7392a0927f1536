/*
 * Reacts to failed Volley requests according to the kind of error. An OAuth problem decoded by
 * ParrotRequest is logged first. If the server reports token_expired, the token is dropped from
 * the shared accessor and the authorization store, and a local login-required broadcast may
 * follow. Any other OAuth problem shows its problem text. A timeout, and every remaining error,
 * shows a short localized toast.
 */
package com.melrador.ddenglish.network;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.AuthorizationStore;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.log.Logger;
import com.melrador.ddenglish.log.LoggerFactory;

import net.oauth.OAuthProblemException;

public class AdvanceResponseErrorListener implements Response.ErrorListener {

    private static final Logger log = LoggerFactory.getLogger("AdvanceResponseErrorListener");

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error instanceof ParrotRequest.OAuthProblemError) {
            OAuthProblemException oAuthProblemException = ((ParrotRequest.OAuthProblemError) error).getOAuthProblemException();
            log.error("OAuth Problem: " + oAuthProblemException.getProblem());
            if ("token_expired".equals(oAuthProblemException.getProblem())) {
                // ParrotRequest.parseNetworkError stores the token the failed request used under
                // "accessToken", so only that token is cleared and any newer one stays.
                String expireToken = (String) oAuthProblemException.getParameters().get("accessToken");
                AppContext.oauthAccessor.clearTokenSecret(expireToken);
                // The login-required broadcast is sent only when clearIfMatches returns true;
                // otherwise handling ends after the accessor check.
                if (AuthorizationStore.getInstance(AppContext.app).clearIfMatches(expireToken)) {
                    Intent intent = new Intent("plutus.android.action.LoginRequired");
                    LocalBroadcastManager.getInstance(AppContext.app).sendBroadcast(intent);
                }
            } else {
                // Other OAuth problems show the raw problem string, for example
                // "signature_invalid", as the toast text.
                Toast.makeText(AppContext.app, oAuthProblemException.getProblem(), Toast.LENGTH_SHORT).show();
            }
        } else if (error instanceof TimeoutError) {
            Toast.makeText(AppContext.app, AppContext.app.getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AppContext.app, AppContext.app.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        }
    }
}
