/*
 * Keeps at most one of two views on the WindowManager: the float icon or the expanded menu, placed
 * at the right edge and centred vertically. showView removes the current view before adding the
 * next, and mShownView records which is up. Both views must be set before show, and clicking the
 * icon swaps in the menu.
 */
package com.zenbefen.android.library.baiduspeech.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 悬浮窗：在 WindowManager 上显示悬浮图标，点击图标后以展开的菜单代替它。
 */
public class FloatWindows {
    private final WindowManager mWindowManager;
    private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    private View mFloatView;
    private View mSpreadView;
    /* 当前显示的视图，未显示时为 null */
    private View mShownView;

    public FloatWindows(Context context) {
        mWindowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // From Android O onward the window uses the overlay type; before that it uses the phone
        // window type.
        mParams.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // The window never takes focus, so keys and input focus stay with the app beneath.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.format = PixelFormat.TRANSLUCENT;
        mParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public void setFloatView(View floatView) {
        mFloatView = floatView;
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showView(mSpreadView);
            }
        });
    }

    public void setSpreadView(View spreadView) {
        mSpreadView = spreadView;
    }

    /** Puts the float icon up when nothing is shown. */
    public void show() {
        // Calling again while either view is up does nothing, so this never replaces an open menu.
        if (mShownView == null) {
            showView(mFloatView);
        }
    }

    /** Folds the menu back into the float icon. */
    public void closeSpreadView() {
        if (mShownView == mSpreadView) {
            showView(mFloatView);
        }
    }

    public void dismiss() {
        showView(null);
    }

    private void showView(View view) {
        if (mShownView != null) {
            mWindowManager.removeView(mShownView);
        }
        // The field is updated even for null, so after dismiss nothing is shown, and a later show
        // brings the icon back.
        mShownView = view;
        if (view != null) {
            mWindowManager.addView(view, mParams);
        }
    }
}
