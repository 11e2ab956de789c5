/*
 * Wraps the Baidu SpeechSynthesizer singleton for one context and listener. The voice and speed
 * setters only store strings; initialTts reads them, points the engine at model and licence files
 * under the external storage root, and initialises it in online mode. Any setter call after
 * initialTts has no effect until initialTts runs again. speak, batchSpeak, pause, resume and stop
 * forward to the engine and need initialTts to have run first. releaseSource stops the engine and
 * releases it.
 */
package com.zenbefen.android.library.baiduspeech.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;

import java.io.File;
import java.util.List;

public class BDTTsUtils {
    private Context mContext;
    /**
     * This stays null until initialTts runs; the forwarding methods use it without a null check,
     * and only releaseSource checks it.
     */
    public SpeechSynthesizer mSpeechSynthesizer;
    public SpeechSynthesizerListener mSpeechSynthesizerListener;
    /**
     * Passed as a string to PARAM_SPEED, and read only inside initialTts.
     */
    private String paramSpeed = "5";
    /**
     * Any value other than exactly "女声" selects the male model.
     */
    private String speekModel_cn = "男声";
    private String online_speekModel_cn = "0";
    /**
     * Computed once when the class loads; every model, licence and offline-file path below is
     * built from this root.
     */
    public static final String mSampleDirPath = Environment.getExternalStorageDirectory().toString();
    public BDTTsUtils(Context context,SpeechSynthesizerListener listener) {
        this.mContext = context;
        mSpeechSynthesizerListener = listener;
    }

    public void initialTts() {
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        mSpeechSynthesizer.setContext(mContext);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/bd_etts_text.dat");
        // Example: after setSpeekModel_cn("女声"), the female model and speaker "0" are used; the
        // default "男声" falls to the else branch and gives the male model and speaker "1".
        if ("女声".equals(speekModel_cn)) {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/bd_etts_speech_female.dat");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        } else {
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/bd_etts_speech_male.dat");
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "1");
        }
        // The listener is registered before initTts, so it is already in place when the engine
        // initialises.
        mSpeechSynthesizer.setSpeechSynthesizerListener(mSpeechSynthesizerListener);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_LICENCE_FILE, mSampleDirPath + "/temp_license");
        mSpeechSynthesizer.setAppId("YOUR_APP_ID");
		mSpeechSynthesizer.setApiKey("YOUR_API_KEY", "YOUR_SECRET_KEY");
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, paramSpeed);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        mSpeechSynthesizer.initTts(TtsMode.ONLINE);
    }

    public void speak(String content) {
        // Null or empty content is replaced by a fixed failure message, so the engine never
        // receives an empty string.
        String text = TextUtils.isEmpty(content) ? "语音合成失败" : content;
        mSpeechSynthesizer.speak(text);
    }

    public void batchSpeak(List<SpeechSynthesizeBag> contentList) {
        mSpeechSynthesizer.batchSpeak(contentList);
    }

    /**
     * Returns true only when the file at the root exists and its length is under 40000000 bytes;
     * it returns false when the file is absent or larger.
     */
    public static boolean ExitsSpeechFile() {
        File file = new File(mSampleDirPath, "offline_femal+male");
        if (file.exists() || file.isFile()) {
            if (file.length() < 40000000) return true;
        }
        return false;
    }

    public void pause() {
        mSpeechSynthesizer.pause();
    }

    public void resume() {
        mSpeechSynthesizer.resume();
    }

    public void stop() {
        mSpeechSynthesizer.stop();
    }

    public void releaseSource() {
        // The null check allows releaseSource to be called even when initialTts never ran.
        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.stop();
            mSpeechSynthesizer.release();
        }
    }

    public void setOnline_speekModel_cn(String online_speekModel_cn) {
        this.online_speekModel_cn = online_speekModel_cn;
    }

    public void setSpeekModel_cn(String speekModel_cn) {
        this.speekModel_cn = speekModel_cn;
    }

    public void setParamSpeed(String paramSpeed) {
        this.paramSpeed = paramSpeed;
    }

    /**
     * Has the same effect as setParamSpeed and also only takes effect at the next initialTts.
     */
    public void setChangeSpeech(String paramSpeed){
        this.paramSpeed=paramSpeed;
    }
}
