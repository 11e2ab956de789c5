/*
 * A bound service that builds a floating menu overlay when created and lets a client in the same
 * process reach it. onCreate inflates an expanded menu view and a collapsed float view, then hands
 * both to one FloatWindows instance. Every menu click goes to the base ReadNewsService handler
 * first; this class adds only the settings case, which collapses the menu and opens the style-one
 * settings dialog. onBind stores the intent's "sign" extra and returns a binder whose getService()
 * gives the caller this instance.
 */
package com.zenbefen.android.library.baiduspeech.services;

import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.library.baiduspeech.BDTTsDialogStyleOneActivity;
import com.zenbefen.android.library.baiduspeech.R;
import com.zenbefen.android.library.baiduspeech.views.FloatWindows;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ReadNewsStyleOneService extends ReadNewsService implements View.OnClickListener {


	@Override
	public void onCreate() {
		super.onCreate();
		// The overlay is built at creation, so the views already exist before any client binds.
		initFloatWindows();
	}

	/**
	 * A local binder: after bindService, a client in the same process casts the IBinder to this
	 * type and calls getService() to use the service directly.
	 */
	public class NewsBinder extends Binder {
		public ReadNewsStyleOneService getService() {
			return ReadNewsStyleOneService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// This is null when the binding intent carries no "sign" extra.
		sign = intent.getStringExtra("sign");
		return new NewsBinder();
	}

	public void initFloatWindows() {
		// Both views must exist before they are handed to FloatWindows below.
		initSpreadView();
		initFloatView();
		mFloatWindows = new FloatWindows(this);
		mFloatWindows.setFloatView(mFloatView);
		mFloatWindows.setSpreadView(mSpreadView);
	}

	protected void initSpreadView() {
		// The view is inflated with a null parent, so it is detached until FloatWindows receives
		// it through setSpreadView.
		mSpreadView = LayoutInflater.from(this).inflate(R.layout.layout_menu, null);
		close_spread_iv = (ImageView) mSpreadView.findViewById(R.id.close_spread_iv);
		close_spread_iv.setOnClickListener(this);

		menu_news_iv = (ImageView) mSpreadView.findViewById(R.id.menu_news_iv);
		menu_news_iv.setOnClickListener(this);
		// The title view gets no listener; only the image icons send clicks to onClick.
		menu_news_title_tv = (TextView) mSpreadView.findViewById(R.id.menu_news_title_tv);

		menu_back_iv = (ImageView) mSpreadView.findViewById(R.id.menu_back_iv);
		menu_back_iv.setOnClickListener(this);

		menu_resume_iv = (ImageView) mSpreadView.findViewById(R.id.menu_resume_iv);
		menu_resume_iv.setOnClickListener(this);

		menu_go_iv = (ImageView) mSpreadView.findViewById(R.id.menu_go_iv);
		menu_go_iv.setOnClickListener(this);

		menu_download_iv = (ImageView) mSpreadView.findViewById(R.id.menu_download_iv);
		menu_download_iv.setOnClickListener(this);

		menu_setting_iv = (ImageView) mSpreadView.findViewById(R.id.menu_setting_iv);
		menu_setting_iv.setOnClickListener(this);

		menu_dismiss_iv = (ImageView) mSpreadView.findViewById(R.id.menu_dismiss_iv);
		menu_dismiss_iv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The base handler runs for every click, so the settings branch adds to the base behaviour
		// and does not replace it.
		super.onClick(v);
		if (v.getId() == R.id.menu_setting_iv) {
			mFloatWindows.closeSpreadView();
			// FLAG_ACTIVITY_NEW_TASK is set because the activity is started from a Service context
			// rather than an Activity.
			Intent setintent = new Intent(ReadNewsStyleOneService.this, BDTTsDialogStyleOneActivity.class);
			setintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(setintent);
		}
	}

}
