/*
 * Shows a confirm dialog whose positive button downloads the offline speech package through
 * RequestUtil.downLoad. The URL is read by key from the host's api_map, and the request carries
 * the host's request headers. Success shows a toast; a failure shows nothing.
 */
package com.zenbefen.android.library.baiduspeech.popuwindows;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Toast;

import com.zenbefen.android.library.RequestUtil;
import com.zenbefen.android.library.baiduspeech.R;
import com.zenbefen.android.library.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.library.baiduspeech.utils.CommonUtil;

import java.io.File;
import java.util.Map;

/**
 * 下载离线语音包的对话框：下载到 BDTTsUtils.mSampleDirPath 下的 "offline_femal+male"。
 */
public class DownLoadSpeechDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.download_speech_title)
                .setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The application context is passed so the download and its toast do not
                        // rely on the dialog's activity, which may be gone when the download ends.
                        downLoadSpeech(getActivity().getApplicationContext());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    private void downLoadSpeech(final Context context) {
        // The host must have put "speech/download_url" into api_map before the button is pressed.
        // Otherwise getUrl finds no entry, and the download ends in the empty error listener.
        String url = CommonUtil.ConfigureUtils.getUrl((Map) CommonUtil.ConfigureUtils.getStaticField("api_map"), "speech/download_url");
        // The package is written straight into mSampleDirPath under the fixed name
        // "offline_femal+male", replacing any earlier file of that name.
        RequestUtil.downLoad(context, url, BDTTsUtils.mSampleDirPath, "offline_femal+male", CommonUtil.Util.getMXUReqHeader(context),
                new RequestUtil.FileResponseListener() {
                    @Override
                    public void successResponse(File file) {
                        Toast.makeText(context, R.string.download_success, Toast.LENGTH_SHORT).show();
                    }
                }, new RequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String response) {
                    }
                }, null);
    }
}
