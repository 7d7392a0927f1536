/*
 * Sets up the study pager. It builds a StudyController from the activity's pages and bookPath,
 * attaches it, and restores the page saved under "studyIndex".
 */
package com.melrador.ddenglish.activity;

import com.melrador.ddenglish.adapter.StudyController;

class StudyPagerSetup implements Runnable {
    final StudyEnglishLoadRunnable owner;

    StudyPagerSetup(StudyEnglishLoadRunnable loadRunnable) {
        this.owner = loadRunnable;
    }

    @Override
    public void run() {
        this.owner.activity.adapter = new StudyController(this.owner.activity.pages, this.owner.activity, this.owner.activity.bookPath);
        // The adapter is attached before setCurrentItem, so the saved index points into pages that
        // exist.
        this.owner.activity.viewPager.setAdapter(this.owner.activity.adapter);
        this.owner.activity.adapter.setActivity(this.owner.activity);
        this.owner.activity.currentIndex = this.owner.activity.themeConfig.getInt("studyIndex");
        this.owner.activity.viewPager.setCurrentItem(this.owner.activity.currentIndex);
    }
}
