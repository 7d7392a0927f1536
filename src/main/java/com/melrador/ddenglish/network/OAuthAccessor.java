/*
 * Extends the net.oauth accessor with two helpers: one sets the access token and secret together,
 * and the other clears both only when the current token matches a given expired one.
 */
package com.melrador.ddenglish.network;

import com.melrador.ddenglish.utils.StringUtils;

import net.oauth.OAuthConsumer;

public class OAuthAccessor extends net.oauth.OAuthAccessor {

    private static final long serialVersionUID = 1L;

    public OAuthAccessor(OAuthConsumer consumer) {
        super(consumer);
    }

    public void clearTokenSecret(String expireToken) {
        // Comparing first means an older request's expired token never wipes a newer token already
        // stored.
        if (StringUtils.isEqual(this.accessToken, expireToken)) {
            this.accessToken = null;
            this.tokenSecret = null;
        }
    }

    public void setTokenSecret(String accessToken, String secret) {
        this.accessToken = accessToken;
        this.tokenSecret = secret;
    }
}
