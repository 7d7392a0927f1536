/*
 * Handles a failed category-detail request by running the default error handling and then ending
 * the pull-to-refresh animation, if that frame exists yet.
 */
package com.melrador.ddenglish.activity;

import com.android.volley.VolleyError;
import com.melrador.ddenglish.network.DefaultResponseErrorListener;

class CategoryDetailErrorListener extends DefaultResponseErrorListener {
    final CategoryDetailActivity activity;

    CategoryDetailErrorListener(CategoryDetailActivity categoryDetailActivity) {
        this.activity = categoryDetailActivity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        super.onErrorResponse(error);
        // ptrFrame is checked for null because it may not exist yet when an error arrives.
        if (this.activity.ptrFrame != null) {
            this.activity.ptrFrame.refreshComplete();
        }
    }
}
