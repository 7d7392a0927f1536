/*
 * Error listener for the book update request that adds nothing to the default handling: it keeps
 * its owner and passes every error to the superclass.
 */
package com.melrador.ddenglish.lifecycle;

import com.android.volley.VolleyError;
import com.melrador.ddenglish.network.DefaultResponseErrorListener;

class BookUpdateErrorListener extends DefaultResponseErrorListener {
    final AppStartupCallbacks owner;

    BookUpdateErrorListener(AppStartupCallbacks owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
    }
}
