/*
 * Builds the study screen's table-of-contents data, units first and then courses, and only then
 * sets dataLoaded.
 */
package com.melrador.ddenglish.activity;

class StudyEnglishStartRunnable implements Runnable {
    final StudyEnglishActivity activity;

    StudyEnglishStartRunnable(StudyEnglishActivity studyEnglishActivity) {
        this.activity = studyEnglishActivity;
    }

    @Override
    public void run() {
        //建立目录数据
        this.activity.loadUnits();
        this.activity.loadCourses();
        this.activity.dataLoaded = true;
    }
}
