/*
 * Builds a NewsMp3Bean when constructed, then saves it through the host's FinalDb on AsyncTask's
 * background thread once the task is executed.
 */
package com.zenbefen.android.library.baiduspeech.beans;

import android.os.AsyncTask;

import com.zenbefen.android.library.baiduspeech.utils.CommonUtil;

import java.io.File;

/**
 * Records a downloaded article audio, path/title.mp3, in the host's database.
 */
public class NewsMp3AsyncTask extends AsyncTask<Void, Void, Void> {
    private final NewsMp3Bean mBean = new NewsMp3Bean();

    public NewsMp3AsyncTask(String id, String indexpic, String title, String path) {
        mBean.setId(id);
        mBean.setIndexpic(indexpic);
        mBean.setTitle(title);
        // The title is used as the file name as it stands: path "/sdcard/a" with title "News"
        // gives "/sdcard/a/News.mp3".
        mBean.setPath(path + File.separator + title + ".mp3");
    }

    @Override
    protected Void doInBackground(Void... params) {
        CommonUtil.Util.getFinalDb().save(mBean);
        return null;
    }
}
