/*
 * Adjusts screen brightness while the user drags a seek bar. Each change writes the value to the
 * system brightness setting, reads it back, and applies it to this window as a 0–1 fraction of
 * 255.
 */
package com.melrador.ddenglish.activity;

import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

// 亮度调节监听器
class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final StudyEnglishActivity activity;

    BrightnessSeekBarListener(StudyEnglishActivity studyEnglishActivity) {
        this.activity = studyEnglishActivity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The seek bar's own progress is read here, and values below 80 are raised to 80 so the
        // screen never goes too dark to use.
        int brightness = seekBar.getProgress();
        if (brightness < 80) {
            brightness = 80;
        }
        Settings.System.putInt(this.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
        // The value is read back from the system setting. If the read fails it returns -1, the
        // ratio is negative, and the window keeps its previous brightness.
        brightness = Settings.System.getInt(this.activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        WindowManager.LayoutParams params = this.activity.getWindow().getAttributes();
        // For example, a progress of 80 gives 80 / 255 ≈ 0.31, and 255 gives exactly 1.0.
        float ratio = (float) brightness / 255.0f;
        if (ratio > 0.0f && ratio <= 1.0f) {
            params.screenBrightness = ratio;
        }
        this.activity.getWindow().setAttributes(params);
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
