/*
 * Reads news articles aloud through the speech synthesizer wrapped by BDTTsUtils and drives a
 * floating set of play controls. onCreate starts engine setup on a background thread, reads the
 * style and detail URL from configuration, registers for bus events and, when permitted, listens
 * for calls. initDataView or initDataByIdView loads a column's saved audio list from the local
 * database and picks an item; loadNewsHistoryView then updates the controls and calls
 * getNewsDetailsDatas, which fetches the article, builds one text, splits it into bags and speaks
 * them. The speech listener tracks utterance ids and, in continuous mode, posts the next position
 * to mHandler after the last bag. Clicks and bus events handle previous/next, pause, voice, speed
 * and a sleep timer; float_view_cv and menu_news_title_tv must be assigned before any item is
 * loaded.
 */
package com.zenbefen.android.library.baiduspeech.services;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.TypeReference;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.zenbefen.android.library.CoreImageLoaderUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.RequestUtil;
import com.zenbefen.android.library.baiduspeech.R;
import com.zenbefen.android.library.baiduspeech.beans.NewsDetailBean;
import com.zenbefen.android.library.baiduspeech.beans.NewsHistoryBean;
import com.zenbefen.android.library.baiduspeech.beans.NewsMp3AsyncTask;
import com.zenbefen.android.library.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.library.baiduspeech.utils.CommonUtil;
import com.zenbefen.android.library.baiduspeech.utils.DetailJsonUtil;
import com.zenbefen.android.library.baiduspeech.utils.SpareStringUtils;
import com.zenbefen.android.library.baiduspeech.views.CircleImageView;
import com.zenbefen.android.library.baiduspeech.views.FloatWindows;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class ReadNewsService extends Service implements View.OnClickListener {


    /**
     * 服务样式，来自配置 attrs/readNewsStyle
     */
    protected int ServiceStyle;

    /**
     * Set to this service in onCreate and used as the context for network requests.
     */
    private Context mContext;
    /**
     * Items parsed from the column's saved audio_list; mCurrentPostion indexes into it and
     * mListMaxPos holds its size.
     */
    private ArrayList<NewsHistoryBean> mNewsHistoryBeenList;
    /**
     * Static, so it is shared across instances and read by the voice and speed tasks; the listener
     * parses utterance ids as indexes into this list.
     */
    public static List<SpeechSynthesizeBag> mSpeechSynthesizeBagList;
    private NewsHistoryBean mNewsHistoryBean;
    /**
     * Detail of the article being read; supplies the title and voice_read URL used by
     * DownLoadNewsFile.
     */
    private NewsDetailBean mNewsDetailBean;
    private TelephonyManager mTelephonyManager;
    /**
     * Sleep timer; CountDownTimer() releases any previous one first, so at most one runs.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Downloaded audio is stored as <external storage>/NewsDetailMp3/<title>.mp3.
     */
    private String mFilePath = Environment.getExternalStorageDirectory().toString();
    private String mFileName = "NewsDetailMp3";
    /**
     * Used as the first part of the navigation target when an already downloaded file is opened.
     */
    protected String sign;

    /**
     * 悬浮窗
     */
    protected FloatWindows mFloatWindows;
    /**
     * True while speech is playing and false after a pause by the user or an incoming call;
     * static, so it survives across instances.
     */
    protected static boolean mState_Start = true;
    /**
     * Continuous mode, switched by the one_start and more_start events; when true, finishing the
     * last bag moves to the next list item.
     */
    protected static boolean mMore_Start = false;
    protected static boolean mIsMan_Speech = true;

    /**
     * Detail URL prefix ending in "&id=", completed with the item's audio id in
     * loadNewsHistoryView.
     */
    protected String mUrl;
    protected int mCurrentPostion = 0;
    /**
     * Id of the utterance now being spoken, "0" before any; the voice and speed tasks restart
     * speaking from this index.
     */
    protected String mLastUtteranceId = "0";
    /**
     * Empty until the second-to-last bag finishes, then holds the last bag's index; with 5 bags,
     * finishing "3" sets it to "4".
     */
    protected String mEndUtteranceId = "";
    private int mSpeechMaxList;
    private int mListMaxPos;
    /**
     * Download state for the current article: 1 while downloading, 2 after a successful rename, 0
     * after an error.
     */
    private int mLoadState;

    /**
     * Audio id of the item being read, or "000" when reading has finished or the controls were
     * closed; static so it can be read without an instance.
     */
    public static String mCid = "000";
    /**
     * Cid of the loaded item, posted with the refrashitem event; cleared to "" on close.
     */
    protected String mCurrentId;
    protected String mColumnId = "";

    /**
     * 悬浮窗的控制组件
     */
    protected View mFloatView, mSpreadView;
    /* 悬浮窗的封面*/
    protected CircleImageView float_view_cv;
    /**
     * menu_download_iv and menu_news_iv are null-checked before every use, so a layout may leave
     * them out; menu_news_title_tv is dereferenced directly in loadNewsHistoryView.
     */
    protected ImageView menu_dismiss_iv;
    protected ImageView menu_back_iv;
    protected ImageView menu_go_iv;
    protected ImageView menu_resume_iv;
    protected ImageView menu_setting_iv;
    protected ImageView menu_download_iv;
    protected ImageView menu_news_iv;
    protected ImageView close_spread_iv;

    protected TextView menu_news_title_tv;

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // Engine setup is queued first on AsyncTask's background thread, so mBdtTsUtils stays null
        // until that task runs; the call listener and onDestroy check it for null.
        super.onCreate();
        /** 异步初始化语音合成 */
        new InitAsyncTask().execute();

        mContext = this;
        // Style comes from the readNewsStyle attribute, default "0"; a value of 1 selects the
        // news_float_read_* icons and any other value the float_view_* icons.
        this.ServiceStyle = ConvertUtils.toInt(CommonUtil.ConfigureUtils.getMultiValue((Map) CommonUtil.ConfigureUtils.getStaticField("config_map"), "attrs/readNewsStyle", "0"));
        //注册事件
        EventUtil.getInstance().register(this);
        mUrl = CommonUtil.ConfigureUtils.getUrl((Map) CommonUtil.ConfigureUtils.getStaticField("api_map"), "publish/detail_url") + "&id=";
        // 监听电话
        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Creates the engine wrapper bound to mSpeechSynthesizerListener and initialises it;
     * InitAsyncTask calls this off the main thread.
     */
    protected void initBDTTS() {
        // 初始化语音SDK
        if (mSpeechSynthesizerListener != null) {
            mBdtTsUtils = new BDTTsUtils(this, mSpeechSynthesizerListener);
            mBdtTsUtils.initialTts();
        }
    }

    /**
     * 初始化悬浮窗,并添加播放控制组件
     */
    protected void initFloatView() {
        // Inflated without a parent; float_view_cv must be set here before loadNewsHistoryView
        // runs, since it is used there without a null check.
        mFloatView = LayoutInflater.from(this).inflate(R.layout.layout_float, null);
        float_view_cv = (CircleImageView) mFloatView.findViewById(R.id.float_view_cv);
    }

    protected BDTTsUtils mBdtTsUtils;

    /**
     * 异步监听列表的位置改变播放
     */
    protected Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            initDataView(msg.what, mColumnId);
            return false;
        }
    });

    protected SpeechSynthesizerListener mSpeechSynthesizerListener = new SpeechSynthesizerListener() {

        @Override
        public void onSynthesizeStart(String utteranceId) {

        }

        @Override
        public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int progress) {

        }

        @Override
        public void onSynthesizeFinish(String utteranceId) {

        }

        // Recording the id here lets the voice and speed tasks resume from the utterance that was
        // playing.
        @Override
        public void onSpeechStart(String utteranceId) {
            mLastUtteranceId = utteranceId;
        }


        // Advances only when the end marker names the last bag, the reported progress equals this
        // utterance's text length and continuous mode is on; e.g. with 4 bags and bag "3" of 120
        // characters, progress 120 after mEndUtteranceId became "3" moves to the next item, and
        // with 5 items position 4 wraps to 0.
        @Override
        public void onSpeechProgressChanged(String utteranceId, int progress) {
            if (mEndUtteranceId.equals(String.valueOf(mSpeechMaxList - 1))
                    && mSpeechSynthesizeBagList.get(Integer.valueOf(utteranceId)).getText().length() == progress
                    && mMore_Start) {
                mCurrentPostion++;
                if (mCurrentPostion > mListMaxPos - 1) {
                    mCurrentPostion = 0;
                }
                Message message = new Message();
                message.what = mCurrentPostion;
                mHandler.removeCallbacks(null);
                mHandler.sendMessage(message);
            }
        }

        // Fires on the second-to-last bag so the end marker is in place before the last bag's
        // progress arrives; it also resets mCid and posts finsh_state.
        @Override
        public void onSpeechFinish(String utteranceId) {
            if (utteranceId.equals(String.valueOf(mSpeechMaxList - 2))) {
                mEndUtteranceId = String.valueOf(Integer.valueOf(utteranceId) + 1);
                mCid = "000";
                EventUtil.getInstance().post("ReadNewsService", "finsh_state", null);
            }
        }

        @Override
        public void onError(String utteranceId, SpeechError error) {

        }
    };

    /**
     * 传递数据实现,播放控制组件上的内容更新
     *
     * @param position
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void initDataView(int position, String columnid) {
        mNewsHistoryBeenList = getAudioList(columnid);
        mListMaxPos = mNewsHistoryBeenList.size();
        mColumnId = columnid;
        mCurrentPostion = position;
        mNewsHistoryBean = getSavedBean(columnid);
        if (position < mNewsHistoryBeenList.size()) {
            loadNewsHistoryView(mNewsHistoryBeenList.get(position));
        }
    }

    /**
     * 传递数据实现,播放控制组件上的内容更新
     *
     * @param id
     */
    public void initDataByIdView(String id, String columnid) {
        mNewsHistoryBeenList = getAudioList(columnid);
        mListMaxPos = mNewsHistoryBeenList.size();
        mColumnId = columnid;
        for (int i = 0; i < mNewsHistoryBeenList.size(); i++) {
            if (mNewsHistoryBeenList.get(i).getAudioid().equals(id)) {
                mCurrentPostion = i;
                NewsHistoryBean newsHistoryBean = mNewsHistoryBeenList.get(mCurrentPostion);
                if (newsHistoryBean == null) return;
                loadNewsHistoryView(newsHistoryBean);
                EventPostPosition();
            }
        }
    }

    /**
     * 加载播放控制组件上内容
     */
    private void loadNewsHistoryView(NewsHistoryBean newsHistoryBean) {
        // Updates the ids and control icons, loads a 60dp thumbnail, sets the title and then
        // fetches the detail, which is what starts speech for the new item.
        if (newsHistoryBean != null) {
            mCurrentId = newsHistoryBean.getCid();
            mCid = newsHistoryBean.getAudioid();
            // The play icon is reset because the new item starts speaking once its detail arrives.
            CommonUtil.ThemeUtil.setImageResource(this, menu_resume_iv, this.ServiceStyle == 1 ? R.drawable.news_float_read_play : R.drawable.float_view_resum);
            //判断是否存在文件件
            if (isExistFile(newsHistoryBean)) {
                if (menu_download_iv != null) {
                    CommonUtil.ThemeUtil.setImageResource(this, menu_download_iv, R.drawable.news_float_read_open);
                }
            } else {
                if (menu_download_iv != null) {
                    CommonUtil.ThemeUtil.setImageResource(this, menu_download_iv, mLoadState == 1 ? R.drawable.news_float_read_loading : R.drawable.news_float_read_download);
                }
            }
            float_view_cv.setImageResource(R.drawable.news_float_read);
            if (menu_news_iv != null) {
                // The loaded resource is cast to Bitmap, so the loader must deliver a bitmap for
                // this listener.
                CoreImageLoaderUtil.loadingImg(this, newsHistoryBean.getUrl(), new CoreImageLoaderUtil.LoadingImageListener() {
                    @Override
                    public <T> void onResourceReady(T resource) {
                        menu_news_iv.setImageBitmap((Bitmap) resource);
                    }

                    @Override
                    public void onLoadFailed() {

                    }
                }, CommonUtil.ThemeUtil.dip2px(60), CommonUtil.ThemeUtil.dip2px(60));
            }
            menu_news_title_tv.setText(newsHistoryBean.getTitle());
            getNewsDetailsDatas(mUrl + newsHistoryBean.getAudioid());
        }
    }

    /**
     * 显示播放控制组件
     */
    public void show() {
        // Both show and dismiss do nothing while mFloatWindows is null.
        if (mFloatWindows != null) {
            mFloatWindows.show();
        }
    }

    /**
     * 隐藏播放控制组件
     */
    public void dismiss() {
        if (mFloatWindows != null) {
            mFloatWindows.dismiss();
        }
    }

    /**
     * 获取详情数据
     */
    public void getNewsDetailsDatas(String url) {
        CommonUtil.FloatViewUtil.closeFloatViewAndSerivce(this);
        // On success the spoken text is title, formatted publish time, source label with source,
        // brief and finally content_read; the time is skipped when empty or "0" and parse failures
        // are ignored, so title "A", time "0", source "X" and no brief give "A" + source_str + "X"
        // + content. Error responses are ignored.
        RequestUtil.request(mContext, url, 0, CommonUtil.Util.getMXUReqHeader(mContext), new RequestUtil.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    mNewsDetailBean = DetailJsonUtil.getNewsDetailContent(response);
                    if (mNewsDetailBean != null) {
                        StringBuilder builder = new StringBuilder(mNewsDetailBean.getTitle());
                        if (!TextUtils.isEmpty(mNewsDetailBean.getPublish_time()) && !"0".equals(mNewsDetailBean.getPublish_time())) {
                            try {
                                builder.append(DataConvertUtil.timestampToString(DataConvertUtil.timestampToLong(mNewsDetailBean.getPublish_time()), "yyyy-MM-dd HH:mm:ss"));
                            } catch (Exception e) {

                            }
                        }
                        if (!TextUtils.isEmpty(mNewsDetailBean.getSource())) {
                            builder.append(getString(R.string.source_str));
                            builder.append(mNewsDetailBean.getSource());
                        }
                        if (!TextUtils.isEmpty(mNewsDetailBean.getBrief())) {
                            builder.append(mNewsDetailBean.getBrief());
                        }
                        builder.append(mNewsDetailBean.getContent_read());
                        mSpeechSynthesizeBagList = SpareStringUtils.getSpeechSynthesizeBagList(builder.toString());
                        mSpeechMaxList = mSpeechSynthesizeBagList.size();
                        if (mSpeechSynthesizeBagList != null) {
                            // The engine is stopped, released and re-initialised before the new
                            // list is spoken, so the previous article's queue, end marker and last
                            // utterance do not carry over.
                            mEndUtteranceId = "";
                            mLastUtteranceId = "0";
                            mBdtTsUtils.stop();
                            mBdtTsUtils.releaseSource();
                            mBdtTsUtils.initialTts();
                            mBdtTsUtils.batchSpeak(mSpeechSynthesizeBagList);
                        }
                    }
                } catch (Exception e) {
                    // Any parsing or engine exception is caught and printed, so a bad response
                    // leaves no new speech started.
                    e.printStackTrace();
                }
            }
        }, new RequestUtil.ErrorResponseListener() {
            @Override
            public void errorResponse(String response) {

            }
        });
    }

    /**
     * 获取全局保存bean
     */
    public NewsHistoryBean getSavedBean(String columnid) {
        // Single quotes are doubled so the column name stays inside the SQL literal, e.g. O'Neil
        // becomes 'O''Neil'; only the first matching row is returned, or null when none match.
        List<NewsHistoryBean> records = CommonUtil.Util.getFinalDb().findAllByWhere(NewsHistoryBean.class, "columnname='" + String.valueOf(columnid).replace("'", "''") + "'");
        if (records != null && records.size() > 0) {
            return records.get(0);
        } else {
            return null;
        }
    }

    /**
     * 获取Audiolist的值
     */
    protected ArrayList<NewsHistoryBean> getAudioList(String columnid) {
        // audio_list holds JSON objects joined by ';', each parsed into one bean, so "{…};{…}"
        // yields two items; an empty audio_list gives an empty list.
        ArrayList<NewsHistoryBean> list = new ArrayList<>();
        if (!TextUtils.isEmpty(getSavedBean(columnid).getAudio_list())) {
            String[] datelist = getSavedBean(columnid).getAudio_list().split(";");
            for (String string : datelist) {
                NewsHistoryBean historyBean = CoreJsonUtil.getJsonByTypeReference(string, new TypeReference<NewsHistoryBean>() {
                });
                list.add(historyBean);
            }
        }
        return list;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        // Back and next wrap around the list and reset the play icon; resume toggles between pause
        // and resume on the engine.
        if (v.getId() == R.id.close_spread_iv) {
            mFloatWindows.closeSpreadView();
        } else if (v.getId() == R.id.menu_back_iv) {
            // With 5 items, going back from position 0 wraps to 4.
            mCurrentPostion--;
            if (mCurrentPostion < 0) {
                mCurrentPostion = mListMaxPos - 1;
            }
            initDataView(mCurrentPostion, mColumnId);
            EventUtil.getInstance().post("ReadNewsService", "refrash_icon", null);
            CommonUtil.ThemeUtil.setImageResource(this, menu_resume_iv, this.ServiceStyle == 1 ? R.drawable.news_float_read_play : R.drawable.float_view_resum);
        } else if (v.getId() == R.id.menu_resume_iv) {
            if (mState_Start) {
                mBdtTsUtils.pause();
                mState_Start = false;
                CommonUtil.ThemeUtil.setImageResource(this, menu_resume_iv, this.ServiceStyle == 1 ? R.drawable.news_float_read_stop : R.drawable.float_view_start);
            } else {
                mState_Start = true;
                mBdtTsUtils.resume();
                CommonUtil.ThemeUtil.setImageResource(this, menu_resume_iv, this.ServiceStyle == 1 ? R.drawable.news_float_read_play : R.drawable.float_view_resum);
            }
        } else if (v.getId() == R.id.menu_go_iv) {
            // With 5 items, going forward from position 4 wraps to 0.
            mCurrentPostion++;
            if (mCurrentPostion > mListMaxPos - 1) {
                mCurrentPostion = 0;
            }
            initDataView(mCurrentPostion, mColumnId);
            EventUtil.getInstance().post("ReadNewsService", "refrash_icon", null);
            CommonUtil.ThemeUtil.setImageResource(this, menu_resume_iv, this.ServiceStyle == 1 ? R.drawable.news_float_read_play : R.drawable.float_view_resum);
        } else if (v.getId() == R.id.menu_download_iv) {
            // 下载按钮在此不做处理
        } else if (v.getId() == R.id.menu_dismiss_iv) {
            closeFloatView();
        } else if (v.getId() == R.id.menu_news_iv) {
            mFloatWindows.closeSpreadView();
        }
    }


    /**
     * mCurrentId is cleared before EventPostPosition, so receivers of refrashitem get an empty id
     * after closing.
     */
    public void closeFloatView() {
        EventUtil.getInstance().post("ReadNewsService", "finsh_state", null);
        mBdtTsUtils.releaseSource();
        mCurrentId = "";
        mCid = "000";
        dismiss();
        EventPostPosition();
    }

    /**
     * Handled on the main thread, so icon updates here touch views safely; voice and speed changes
     * run on AsyncTask threads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        if (EventUtil.isEvent(event, "BDTTsDialogActivity", "speech_man")) {
            new SpeechAsyncTask("男声").execute();
            CommonUtil.ThemeUtil.setImageResource(this, menu_resume_iv, this.ServiceStyle == 1 ? R.drawable.news_float_read_play : R.drawable.float_view_resum);
        } else if (EventUtil.isEvent(event, "BDTTsDialogActivity", "speech_female")) {
            new SpeechAsyncTask("女声").execute();
            CommonUtil.ThemeUtil.setImageResource(this, menu_resume_iv, this.ServiceStyle == 1 ? R.drawable.news_float_read_play : R.drawable.float_view_resum);
        } else if (EventUtil.isEvent(event, "BDTTsDialogActivity", "source")) {
            // event.object must be an Integer, as the cast unboxes it; the speed is passed on as
            // its decimal string.
            int value = (int) event.object;
            new SpeechSpeedTask(value + "").execute();
        } else if (EventUtil.isEvent(event, "BDTTsDialogActivity", "one_start")) {
            mMore_Start = false;
        } else if (EventUtil.isEvent(event, "BDTTsDialogActivity", "more_start")) {
            mMore_Start = true;
        } else if (EventUtil.isEvent(event, "BDTTsDialogActivity", "Timer")) {
            // Values are minutes; "15" gives 1000 * 60 * 15 = 900000 ms, "close" cancels the timer
            // and any other value is ignored.
            String value = (String) event.object;
            if (value.equals("close")) {
                ReleaseCountDownTimer();
            } else if (value.equals("15")) {
                CountDownTimer(1000 * 60 * 15);
            } else if (value.equals("30")) {
                CountDownTimer(1000 * 60 * 30);
            } else if (value.equals("60")) {
                CountDownTimer(1000 * 60 * 60);
            } else if (value.equals("90")) {
                CountDownTimer(1000 * 60 * 90);
            }
        }
    }

    /**
     * Creates the download folder if missing as a side effect, then reports true only when
     * <title>.mp3 resolves inside that folder and exists.
     */
    private boolean isExistFile(NewsHistoryBean mNewsDetailBean) {
        File file = new File(mFilePath, mFileName);
        if (!file.exists()) {
            file.mkdirs();
        }
        File targetfile = new File(file.getPath() + File.separator + mNewsDetailBean.getTitle() + ".mp3");
        if (isInsideFolder(file, targetfile) && targetfile.exists()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares canonical paths with a trailing separator, so a title containing "../" that escapes
     * the folder, or a sibling such as NewsDetailMp3x, is rejected; an IOException also yields
     * false.
     */
    private boolean isInsideFolder(File folder, File target) {
        try {
            String base = folder.getCanonicalPath();
            return target.getCanonicalPath().startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载文件进行显示
     */
    public void DownLoadNewsFile() {
        // Nothing happens without a detail bean or voice_read URL; an existing file opens the
        // audio cache module instead of downloading again.
        String url = mNewsDetailBean == null ? null : mNewsDetailBean.getVoice_read();
        if (url != null) {
            File file = new File(mFilePath, mFileName);
            if (!file.exists()) {
                file.mkdirs();
            }
            final File targetfile = new File(file.getPath() + File.separator + mNewsDetailBean.getTitle() + ".mp3");
            if (!isInsideFolder(file, targetfile)) {
                return;
            }
            if (targetfile.exists()) {
                CommonUtil.Go2Util.goTo(this, CommonUtil.Go2Util.join(sign, "ModUserCenterAudioCache", null), "", "", null);
            } else if (mLoadState != 1 && mNewsDetailBean != null) {
                mLoadState = 1;
                if (menu_download_iv != null) {
                    CommonUtil.ThemeUtil.setImageResource(this, menu_download_iv, R.drawable.news_float_read_loading);
                }
                // Values are captured now because mNewsDetailBean can be replaced by a later
                // article before the download callback fires.
                final String id = mNewsDetailBean.getId();
                final String title = mNewsDetailBean.getTitle();
                final String indexpic = mNewsDetailBean.getIndexpic();
                final String path = file.getPath();
                RequestUtil.downLoad(mContext, url, path, title, CommonUtil.Util.getMXUReqHeader(mContext), new RequestUtil.FileResponseListener() {
                    @Override
                    public void successResponse(File fristfile) {
                        // The downloaded file is renamed to <title>.mp3; state 2 and the cache
                        // task follow only when the rename succeeds.
                        if (fristfile.renameTo(targetfile)) {
                            mLoadState = 2;
                            ToastDownLoad();
                            new NewsMp3AsyncTask(id, indexpic, title, path).execute();
                        }
                    }
                }, new RequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String response) {
                        // Resetting to 0 lets the user start the download again.
                        mLoadState = 0;
                    }
                }, new RequestUtil.ProgressResponseListener() {
                    @Override
                    public void progressResponse(int precent) {
                    }
                });
            }
        }
    }

    /**
     * toast提示
     */
    public void ToastDownLoad() {
        // Shows the open icon when the control exists, otherwise a toast confirms the download.
        if (menu_download_iv != null) {
            CommonUtil.ThemeUtil.setImageResource(this, menu_download_iv, R.drawable.news_float_read_open);
        } else {
            Toast.makeText(this, R.string.download_success, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call replaces any running timer; when time runs out the engine is stopped and released,
     * and the one-second ticks do nothing.
     */
    protected void CountDownTimer(long time) {
        ReleaseCountDownTimer();
        mCountDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                mBdtTsUtils.stop();
                mBdtTsUtils.releaseSource();
                mCountDownTimer.cancel();
            }
        }.start();
    }

    protected void ReleaseCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    /**
     * Posts the current cid so the list screen can refresh the item being read.
     */
    protected void EventPostPosition() {
        EventUtil.getInstance().post("ReadNewsService", "refrashitem", mCurrentId);
    }

    /**
     * Any non-idle call state pauses playback if it is playing and the engine exists; returning to
     * idle does not resume, so the user resumes by tapping.
     */
    private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (state != TelephonyManager.CALL_STATE_IDLE && mState_Start && null != mBdtTsUtils) {
                mBdtTsUtils.pause();
                mState_Start = false;
                CommonUtil.ThemeUtil.setImageResource(ReadNewsService.this, menu_resume_iv, ServiceStyle == 1 ? R.drawable.news_float_read_stop : R.drawable.float_view_start);
            }
        }
    };

    /**
     * Changes the voice, rebuilds the engine and speaks from mLastUtteranceId to the end; with 10
     * bags and last id "4", subList(4, 10) speaks six bags.
     */
    public class SpeechAsyncTask extends AsyncTask<Integer, Integer, Integer> {
        public String mValue;

        public SpeechAsyncTask(String value) {
            mValue = value;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            if (mSpeechSynthesizeBagList != null) {
                mBdtTsUtils.setSpeekModel_cn(mValue);
                mBdtTsUtils.releaseSource();
                mBdtTsUtils.initialTts();
                mBdtTsUtils.batchSpeak(mSpeechSynthesizeBagList.subList(Integer.valueOf(mLastUtteranceId), mSpeechSynthesizeBagList.size()));
            }
            return null;
        }
    }

    public class SpeechSpeedTask extends AsyncTask<Integer, Integer, Integer> {
        public String mValue;

        /**
         * Same restart as SpeechAsyncTask, but the engine is stopped before release and the new
         * speed is applied instead of a voice.
         */
        public SpeechSpeedTask(String value) {
            mValue = value;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            if (mSpeechSynthesizeBagList != null) {
                // The speed is set before init, which is where the engine takes it.
                mBdtTsUtils.setChangeSpeech(mValue);
                mBdtTsUtils.stop();
                mBdtTsUtils.releaseSource();
                mBdtTsUtils.initialTts();
                mBdtTsUtils.batchSpeak(mSpeechSynthesizeBagList.subList(Integer.valueOf(mLastUtteranceId), mSpeechSynthesizeBagList.size()));
            }
            return null;
        }
    }

    /**
     * Runs initBDTTS on a background thread so engine setup does not block onCreate.
     */
    public class InitAsyncTask extends AsyncTask<Integer, Integer, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            initBDTTS();
            return null;
        }
    }

    /**
     * Releases the engine, unregisters from the bus, cancels the timer, drops pending handler
     * messages and stops call listening.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBdtTsUtils != null) {
            mBdtTsUtils.releaseSource();
        }
        EventUtil.getInstance().unregister(this);
        ReleaseCountDownTimer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        // Clearing and nulling the static list makes voice or speed tasks that run afterwards skip
        // speaking.
        if (mSpeechSynthesizeBagList != null) {
            mSpeechSynthesizeBagList.clear();
            mSpeechSynthesizeBagList = null;
        }
        if (mTelephonyManager != null) {
            if (mPhoneStateListener != null) {
                mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    }
}
