/*
 * Sends OAuth-signed POST requests through Volley and returns the body text as a ResponseMessage.
 * Each constructor takes the shared accessor from AppContext and installs a retry policy that
 * stops on auth failures. Without files, Volley form-encodes the signed map from getParams. With
 * files, getBody builds a multipart body from the same signed map plus each file.
 * parseNetworkError turns error responses into an OAuthProblemError that carries the decoded body,
 * the headers, the status and the token used; the package's error listeners read it.
 */
package com.melrador.ddenglish.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.HttpHeaderParser;
import com.melrador.ddenglish.AppContext;
import com.melrador.ddenglish.log.Logger;
import com.melrador.ddenglish.log.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import net.oauth.OAuth;
import net.oauth.OAuthProblemException;

public class ParrotRequest extends Request<ResponseMessage> {

    private static final Logger log = LoggerFactory.getLogger("ParrotRequest");

    /**
     * Read from AppContext once per request, so setTokenSecret or clearTokenSecret on that same
     * object still changes what getParams signs later.
     */
    private final net.oauth.OAuthAccessor mAccessor;
    private final Map<String, String> mParameters;
    private final Map<String, File> mFiles;
    private final Response.Listener<ResponseMessage> mListener;
    /**
     * getBody replaces this before each build, and getBodyContentType reads whichever entity
     * getBody last created, so the boundary in the header matches the body.
     */
    private MultipartEntity mMultiPartEntity;


    public ParrotRequest(String url, Map<String, String> parameters,
                         Response.Listener<ResponseMessage> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        setRetryPolicy(new ParrotRetryPolicy(this));
        this.mMultiPartEntity = new MultipartEntity();
        this.mAccessor = AppContext.oauthAccessor;
        this.mParameters = parameters;
        // With no files, getBody and getBodyContentType fall back to Volley's form encoding of
        // getParams.
        this.mFiles = null;
        this.mListener = listener;
    }

    public ParrotRequest(String url, Map<String, String> parameters, Map<String, File> files,
                         Response.Listener<ResponseMessage> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        setRetryPolicy(new ParrotRetryPolicy(this));
        this.mMultiPartEntity = new MultipartEntity();
        this.mAccessor = AppContext.oauthAccessor;
        this.mParameters = parameters;
        this.mFiles = files;
        this.mListener = listener;
    }

    @Override
    protected void deliverResponse(ResponseMessage response) {
        // mListener is called without a null check, so callers must pass a listener.
        mListener.onResponse(response);
    }

    public String getAccessToken() {
        // Returns the token the accessor holds now; parseNetworkError calls this when the error is
        // parsed, not when the request was signed.
        return mAccessor != null ? mAccessor.accessToken : null;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (mFiles != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // A fresh entity each time, so a retry does not send the parts twice.
            mMultiPartEntity = new MultipartEntity();

            try {
                // add non-file entries
                Map<String, String> params = getParams();
                if (params != null && params.size() > 0) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        mMultiPartEntity.addStringPart(entry.getKey(), entry.getValue());
                    }
                }

                // add file entries
                for (Map.Entry<String, File> entry : mFiles.entrySet()) {
                    mMultiPartEntity.addFilePart(entry.getKey(), entry.getValue());
                }

                // write the multipart body
                mMultiPartEntity.writeTo(bos);
            } catch (IOException e) {
                // After an IOException, whatever bytes were already written are still returned as
                // the body.
                log.error("IOException writing to ByteArrayOutputStream");
            }
            return bos.toByteArray();
        } else {
            return super.getBody();
        }
    }

    @Override
    public String getBodyContentType() {
        if (mFiles != null) {
            return mMultiPartEntity.getContentType().getValue();
        } else {
            return super.getBodyContentType();
        }
    }

    @Override
    protected Map<String, String> getParams() {
        try {
            // newRequestMessage builds and signs a POST message for this URL with the caller's
            // parameters, and OAuth.newMap turns its parameter list into a map, keeping one value
            // per name.
            return OAuth.newMap(mAccessor
                    .newRequestMessage("POST", getUrl(), mParameters != null ? mParameters.entrySet() : null)
                    .getParameters());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If signing throws, for example because mAccessor is null, the caller's unsigned map is
        // returned; it may be null.
        return mParameters;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        // Only errors with an HTTP response are converted; timeouts and connection failures have
        // none and pass through unchanged, so listeners still see TimeoutError.
        if (volleyError.networkResponse != null) {
            String response;
            try {
                response = new String(volleyError.networkResponse.data,
                        HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
            } catch (UnsupportedEncodingException e) {
                response = new String(volleyError.networkResponse.data);
            }

            OAuthProblemException oAuthProblemException = new OAuthProblemException();

            // The body is read as form pairs, e.g. "oauth_problem=token_expired" makes
            // getProblem() return token_expired, which AdvanceResponseErrorListener checks.
            Map<String, String> parameters = OAuth.newMap(OAuth.decodeForm(response));
            oAuthProblemException.getParameters().putAll(parameters);

            // Headers are added after the body pairs, so a header with the same name overwrites a
            // body field.
            oAuthProblemException.getParameters().putAll(volleyError.networkResponse.headers);

            // Stored as an Integer status code, e.g. 401.
            oAuthProblemException.getParameters().put("HTTP status", volleyError.networkResponse.statusCode);

            // Records which token failed, so listeners clear only that token.
            oAuthProblemException.getParameters().put("accessToken",getAccessToken());

            volleyError = new OAuthProblemError(oAuthProblemException);
        }
        return volleyError;
    }

    @Override
    protected Response<ResponseMessage> parseNetworkResponse(NetworkResponse response) {
        String body;
        try {
            // The charset comes from the Content-Type header; when decoding with it throws, the
            // platform default charset is used instead.
            body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            body = new String(response.data);
        }
        if (log.isDebugEnabled()) {
            log.debug("RECEIVE: (" + response.data.length + " bytes) " + body);
        }
        // Any response that reaches this method becomes a success, with cache metadata parsed from
        // its headers.
        return Response.success(new ResponseMessage(body),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Carries the OAuthProblemException built in parseNetworkError to the error listeners.
     */
    public static class OAuthProblemError extends VolleyError {

        private static final long serialVersionUID = -6641626947810618199L;

        private OAuthProblemException problem;

        public OAuthProblemError(OAuthProblemException problem) {
            this.problem = problem;
        }

        public OAuthProblemException getOAuthProblemException() {
            return problem;
        }
    }

    static class ParrotRetryPolicy extends DefaultRetryPolicy {

        final ParrotRequest request;

        ParrotRetryPolicy(ParrotRequest request) {
            this.request = request;
        }

        @Override
        public void retry(VolleyError error) throws VolleyError {
            // An AuthFailureError is rethrown at once, so no retry happens; other errors follow
            // DefaultRetryPolicy's retry count and backoff.
            if (error instanceof AuthFailureError) {
                throw error;
            }
            super.retry(error);
        }
    }
}
