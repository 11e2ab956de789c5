/*
 * The settings page for style two; it uses the same layout as style one and inherits every event.
 */
package com.zenbefen.android.library.baiduspeech;

import android.os.Bundle;

/**
 * 样式二悬浮窗的语音设置页。
 */
public class BDTTsDialogStyleTwoActivity extends BDTTsDialogActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bdtts_dialog_layout);
    }
}
