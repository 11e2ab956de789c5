/*
 * Stand-in for the Baidu speech SDK's SpeechSynthesizer, a cloud speech engine that no registry
 * serves. It makes no sound, signs in nowhere, and checks and makes no key and reads no licence
 * file. It "speaks" each queued utterance in order on the main looper, one character at a time,
 * and reports to its listener as the engine does; a character takes longer the lower PARAM_SPEED
 * (0-9) is. Each utterance is logged with its speaker and speed.
 */
package com.baidu.tts.client;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_SPEAKER = "spk";
    public static final String PARAM_TTS_LICENCE_FILE = "tts_licence_file";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "MIX_MODE_DEFAULT";

    private static final String TAG = "SpeechSynthesizer";
    private static SpeechSynthesizer sInstance;

    private final Map<String, String> mParams = new HashMap<>();
    private final LinkedList<SpeechSynthesizeBag> mQueue = new LinkedList<>();
    private SpeechSynthesizerListener mListener;
    private Handler mHandler;
    private SpeechSynthesizeBag mCurrent;
    private int mSpoken;
    private boolean mPaused;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public static synchronized SpeechSynthesizer getInstance() {
        if (sInstance == null) {
            sInstance = new SpeechSynthesizer();
        }
        return sInstance;
    }

    public synchronized void setContext(Context context) {
        mHandler = new Handler(context.getMainLooper());
    }

    public synchronized int setParam(String key, String value) {
        mParams.put(key, value);
        return 0;
    }

    public synchronized void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        mListener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int initTts(TtsMode mode) {
        return 0;
    }

    public int speak(String text) {
        SpeechSynthesizeBag bag = new SpeechSynthesizeBag();
        bag.setText(text);
        bag.setUtteranceId("0");
        List<SpeechSynthesizeBag> bags = new LinkedList<>();
        bags.add(bag);
        return batchSpeak(bags);
    }

    public synchronized int batchSpeak(List<SpeechSynthesizeBag> bags) {
        mQueue.addAll(bags);
        if (mCurrent == null && !mPaused) {
            schedule(0);
        }
        return 0;
    }

    /** Holds at the current character. */
    public synchronized int pause() {
        mPaused = true;
        mHandler.removeCallbacks(mTick);
        return 0;
    }

    public synchronized int resume() {
        if (mPaused) {
            mPaused = false;
            schedule(charMillis());
        }
        return 0;
    }

    /** Drops the queue and the utterance being spoken. */
    public synchronized int stop() {
        mQueue.clear();
        mCurrent = null;
        mPaused = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mTick);
        }
        return 0;
    }

    /** Also drops the listener, until the next set-up gives one. */
    public synchronized void release() {
        stop();
        mListener = null;
    }

    private void schedule(long delay) {
        mHandler.removeCallbacks(mTick);
        mHandler.postDelayed(mTick, delay);
    }

    private long charMillis() {
        int speed = 5;
        try {
            speed = Integer.parseInt(mParams.get(PARAM_SPEED));
        } catch (NumberFormatException e) {
        }
        return 400 - 30 * speed;
    }

    private synchronized void step() {
        if (mPaused) {
            return;
        }
        SpeechSynthesizeBag bag = mCurrent;
        if (bag == null) {
            bag = mCurrent = mQueue.poll();
            if (bag == null) {
                return;
            }
            mSpoken = 0;
            Log.i(TAG, "speaker " + mParams.get(PARAM_SPEAKER) + ", speed " + mParams.get(PARAM_SPEED)
                    + ", utterance " + bag.getUtteranceId() + ": " + bag.getText());
            if (mListener != null) {
                mListener.onSynthesizeStart(bag.getUtteranceId());
                mListener.onSynthesizeFinish(bag.getUtteranceId());
                mListener.onSpeechStart(bag.getUtteranceId());
            }
        } else {
            mSpoken++;
            if (mListener != null) {
                mListener.onSpeechProgressChanged(bag.getUtteranceId(), mSpoken);
            }
        }
        // A callback may have stopped the engine or queued a new batch meanwhile.
        if (bag != mCurrent) {
            return;
        }
        if (mSpoken >= bag.getText().length()) {
            mCurrent = null;
            if (mListener != null) {
                mListener.onSpeechFinish(bag.getUtteranceId());
            }
        }
        if (!mPaused) {
            schedule(charMillis());
        }
    }
}
