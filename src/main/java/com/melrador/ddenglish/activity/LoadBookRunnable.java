/*
 * Installs the updated book whose path is currently stored in the activity's bookPath.
 */
package com.melrador.ddenglish.activity;

class LoadBookRunnable implements Runnable {
    final TextBookActivity activity;

    LoadBookRunnable(TextBookActivity textBookActivity) {
        this.activity = textBookActivity;
    }

    public void run() {
        this.activity.installUpdatedBook(this.activity.bookPath);
    }
}
