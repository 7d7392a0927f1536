/*
 * Callbacks for the two share targets a ShareDialog offers, timeline and friend.
 */
package com.melrador.ddenglish.dialog;

public interface ShareListener {
    public void onShareTimeline();

    public void onShareFriend();
}
