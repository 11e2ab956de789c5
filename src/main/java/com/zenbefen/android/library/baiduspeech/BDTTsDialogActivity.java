/*
 * Posts each control on the speech settings page as an event with the sign "BDTTsDialogActivity".
 * The slider is wired in onContentChanged, which runs after each setContentView, so subclasses
 * only set a layout.
 */
package com.zenbefen.android.library.baiduspeech;

import android.app.Activity;
import android.view.View;
import android.widget.SeekBar;

import com.zenbefen.android.library.EventUtil;

/**
 * 语音设置页的共用逻辑：每项设置作为 "BDTTsDialogActivity" 的事件发给朗读服务。
 * 控件的 tag 就是事件的动作（发音人、播放模式）或定时的分钟数。
 */
public abstract class BDTTsDialogActivity extends Activity {
    private static final String SIGN = "BDTTsDialogActivity";

    @Override
    public void onContentChanged() {
        // Any layout set here must contain speech_speed_sb; otherwise findViewById returns null
        // and the next call throws.
        super.onContentChanged();
        ((SeekBar) findViewById(R.id.speech_speed_sb)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every change is posted, whether or not the user made it, with the progress as an
                // Integer payload.
                EventUtil.getInstance().post(SIGN, "source", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** 发音人 "speech_man" / "speech_female"，播放模式 "one_start" / "more_start" */
    public void onSettingClick(View view) {
        // The tag must be a String, or the cast throws ClassCastException.
        EventUtil.getInstance().post(SIGN, (String) view.getTag(), null);
    }

    /** 定时关闭："close"、"15"、"30"、"60" 或 "90" */
    public void onTimerClick(View view) {
        // The tag is passed on unchanged, so the payload's type is whatever the layout sets.
        EventUtil.getInstance().post(SIGN, "Timer", view.getTag());
    }
}
