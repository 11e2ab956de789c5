/*
 * A bound service that shows a style-two floating menu overlay. It differs from the style-one
 * variant in three ways. It keeps the binding intent so the dismiss icon can stop the service. Its
 * layout has no news icon. Its own onClick handles settings, dismiss and download after the base
 * ReadNewsService handler has run. onCreate builds the expanded and collapsed views and passes
 * them to FloatWindows. onBind records the "sign" extra and returns a binder that exposes this
 * instance.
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

import com.zenbefen.android.library.baiduspeech.BDTTsDialogStyleTwoActivity;
import com.zenbefen.android.library.baiduspeech.R;
import com.zenbefen.android.library.baiduspeech.views.FloatWindows;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ReadNewsStyleTwoService extends ReadNewsService implements View.OnClickListener {
	/**
	 * Holds the intent from the most recent onBind, which the dismiss icon passes to stopService;
	 * it is null until a client binds.
	 */
	private Intent mReadNewsStyleTwoIntent;

	@Override
	public void onCreate() {
		super.onCreate();
		// The overlay views are created here, so they exist before any client binds.
		initFloatWindows();
	}

	@Override
	public IBinder onBind(Intent intent) {
		mReadNewsStyleTwoIntent=intent;
		sign=mReadNewsStyleTwoIntent.getStringExtra("sign");
		return new NewsBinder();
	}


	public void initFloatWindows() {
		initSpreadView();
		initFloatView();
		mFloatWindows=new FloatWindows(this);
		mFloatWindows.setFloatView(mFloatView);
		mFloatWindows.setSpreadView(mSpreadView);
	}

	public class NewsBinder extends Binder {
		public ReadNewsStyleTwoService getService() {
			return ReadNewsStyleTwoService.this;
		}
	}

	protected void initSpreadView() {
		// The style-two layout is used, and no menu_news_iv is looked up, so that icon gets no
		// listener here.
		mSpreadView=LayoutInflater.from(this).inflate(R.layout.news_speech_menu_style_two_layout, null);

		close_spread_iv=(ImageView)mSpreadView.findViewById(R.id.close_spread_iv);
		close_spread_iv.setOnClickListener(this);

		menu_news_title_tv=(TextView)mSpreadView.findViewById(R.id.menu_news_title_tv);

		menu_back_iv=(ImageView)mSpreadView.findViewById(R.id.menu_back_iv);
		menu_back_iv.setOnClickListener(this);

		menu_resume_iv=(ImageView)mSpreadView.findViewById(R.id.menu_resume_iv);
		menu_resume_iv.setOnClickListener(this);

		menu_go_iv=(ImageView)mSpreadView.findViewById(R.id.menu_go_iv);
		menu_go_iv.setOnClickListener(this);

		menu_download_iv=(ImageView)mSpreadView.findViewById(R.id.menu_download_iv);
		menu_download_iv.setOnClickListener(this);
		
		menu_setting_iv=(ImageView)mSpreadView.findViewById(R.id.menu_setting_iv);
		menu_setting_iv.setOnClickListener(this);


		menu_dismiss_iv=(ImageView)mSpreadView.findViewById(R.id.menu_dismiss_iv);
		menu_dismiss_iv.setOnClickListener(this);

		menu_setting_iv=(ImageView)mSpreadView.findViewById(R.id.menu_setting_iv);
		menu_setting_iv.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId()==R.id.menu_setting_iv) {
			// Unlike style one, the menu is not collapsed before the settings dialog opens;
			// FLAG_ACTIVITY_NEW_TASK is needed because this is a Service context.
			Intent setintent = new Intent(ReadNewsStyleTwoService.this, BDTTsDialogStyleTwoActivity.class);
			setintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(setintent);
		}else if(v.getId()==R.id.menu_dismiss_iv) {
			// The stored bind intent names this service class, so stopService targets this
			// service; this depends on onBind having run first.
			stopService(mReadNewsStyleTwoIntent);
		}else if(v.getId()==R.id.menu_download_iv){
			// The download is handled by DownLoadNewsFile, which this class inherits from
			// ReadNewsService.
			DownLoadNewsFile();
		}
	}

}
