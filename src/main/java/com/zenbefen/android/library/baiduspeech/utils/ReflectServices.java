/*
 * Binds to one of two read-news services and forwards calls to it through static state.
 * BindSercice stores the style and picks ReadNewsStyleTwoService for style 1 or
 * ReadNewsStyleOneService otherwise. It then binds with the shared mServiceConnection, which on
 * connect casts the binder by that same style and saves the service in mReadNewsService. Since
 * these fields are static, every instance shares the one bound service.
 */
package com.zenbefen.android.library.baiduspeech.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentManager;

import com.zenbefen.android.library.baiduspeech.popuwindows.DownLoadSpeechDialog;
import com.zenbefen.android.library.baiduspeech.services.ReadNewsService;
import com.zenbefen.android.library.baiduspeech.services.ReadNewsStyleOneService;
import com.zenbefen.android.library.baiduspeech.services.ReadNewsStyleTwoService;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ReflectServices {

    private static ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast depends on mReadNewsStyle still holding the style used for the bind: style
            // 1 pairs with the style-two binder, and every other value pairs with the style-one
            // binder.
            if (mReadNewsStyle==1){
                mReadNewsService = ((ReadNewsStyleTwoService.NewsBinder) service).getService();
            }else {
                mReadNewsService = ((ReadNewsStyleOneService.NewsBinder) service).getService();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };


    /**
     * Null until onServiceConnected runs, which happens after bindService returns rather than
     * during it. InitDataByIdView and DownLoadFile need it set; CloseServices tolerates null.
     */
    public static ReadNewsService mReadNewsService;
    private static int mReadNewsStyle;
    private static Intent mServiceIntent;

    public void BindSercice(Context context, int ReadNewsStyle, String sign) {
        mReadNewsStyle = ReadNewsStyle;
        if (mReadNewsStyle != 1) {
            mServiceIntent = new Intent(context, ReadNewsStyleOneService.class);
        } else {
            mServiceIntent = new Intent(context, ReadNewsStyleTwoService.class);
        }
        // The caller's sign reaches the service as the "sign" intent extra.
        mServiceIntent.putExtra("sign", sign);
        context.bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public boolean mCidEqualId(String id){
        return ReadNewsService.mCid.equals(id);
    }


    public void InitDataByIdView(String id,String Column_id){
        mReadNewsService.initDataByIdView(id, Column_id);
        mReadNewsService.show();
    }

    public boolean ExitsSpeechFile(){
        return BDTTsUtils.ExitsSpeechFile();
    }

    private DownLoadSpeechDialog mDownLoadSpeechDialog;
    public  void InitDownLoadSpeechDialog(FragmentManager fragmentManager){
        mDownLoadSpeechDialog = new DownLoadSpeechDialog();
        mDownLoadSpeechDialog.show(fragmentManager,"downloadspeechdialog");
    }

    /**
     * Unbinds the shared connection; mReadNewsService keeps its last value.
     */
    public void  UnBindServices(Context context){
        context.unbindService(mServiceConnection);
    }

    public  void CloseServices(Context context){
        if (mReadNewsService!=null){
          mReadNewsService.closeFloatView();
        }
    }


    public void DownLoadFile(){
       mReadNewsService.DownLoadNewsFile();
    }

}
