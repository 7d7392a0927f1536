/*
 * Pull-to-refresh handler for the textbook grid. The canSelectEdition flag, set by the press and
 * book response listeners, decides whether a refresh reloads presses or books.
 */
package com.melrador.ddenglish.activity;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

class PullRefreshHandler implements PtrHandler {
    final TextBookActivity activity;

    PullRefreshHandler(TextBookActivity textBookActivity) {
        this.activity = textBookActivity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        if (this.activity.canSelectEdition) {
            this.activity.loadPresses();
        } else {
            this.activity.loadBooks();
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The pull check uses the activity's gridView instead of the passed content view, so a
        // pull starts only when the grid is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, this.activity.gridView, header);
    }
}
