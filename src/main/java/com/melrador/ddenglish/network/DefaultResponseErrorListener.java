/*
 * Handles failed Volley requests with user feedback only. OAuth problems decoded by ParrotRequest
 * are logged, with no toast and no token change. A timeout shows the network-timeout string, and
 * every other error shows the generic network error string.
 */
package com.melrador.ddenglish.network;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.R;
import com.melrador.ddenglish.log.Logger;
import com.melrador.ddenglish.log.LoggerFactory;

import net.oauth.OAuthProblemException;

public class DefaultResponseErrorListener implements Response.ErrorListener {

    private static final Logger log = LoggerFactory.getLogger("DefaultResponseErrorListener");

    @Override
    public void onErrorResponse(VolleyError error) {
        // ParrotRequest turns every error that carries an HTTP response into this type, so server
        // errors end here and are only logged.
        if (error instanceof ParrotRequest.OAuthProblemError) {
            OAuthProblemException oAuthProblemException = ((ParrotRequest.OAuthProblemError) error).getOAuthProblemException();
            log.error("OAuth Problem: " + oAuthProblemException.getProblem());
        } else if (error instanceof TimeoutError) {
            Toast.makeText(AppContext.app, AppContext.app.getString(R.string.error_network_timeout), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(AppContext.app, AppContext.app.getString(R.string.error_network), Toast.LENGTH_SHORT).show();
        }
    }
}
