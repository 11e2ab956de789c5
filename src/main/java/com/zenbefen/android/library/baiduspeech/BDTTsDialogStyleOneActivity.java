/*
 * The settings page for style one; all event wiring comes from the parent once the layout is set.
 */
package com.zenbefen.android.library.baiduspeech;

import android.os.Bundle;

/**
 * 样式一悬浮窗的语音设置页。
 */
public class BDTTsDialogStyleOneActivity extends BDTTsDialogActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bdtts_dialog_layout);
    }
}
