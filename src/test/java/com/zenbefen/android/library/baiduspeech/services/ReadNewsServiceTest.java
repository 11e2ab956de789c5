/*
 * Drives the news-reading player end to end under Robolectric against a local NewsServer. Each
 * test binds a service through start, loads an item through the ReflectServices player, then
 * clicks the floating window's controls or a settings screen and checks what was spoken, shown or
 * posted. Spoken text is read back from log entries tagged SpeechSynthesizer, whose messages carry
 * speaker, speed, utterance index and text. Time moves only when the main looper is idled. Bus
 * events land in events through onEvent. ReadNewsService keeps static flags and lists, so start
 * resets both mode flags before every bind, and tearDown unregisters and destroys the service
 * after each test.
 */
package com.zenbefen.android.library.baiduspeech.services;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baiduspeech.BDTTsDialogStyleOneActivity;
import com.zenbefen.android.library.baiduspeech.BDTTsDialogStyleTwoActivity;
import com.zenbefen.android.library.baiduspeech.R;
import com.zenbefen.android.library.baiduspeech.beans.NewsHistoryBean;
import com.zenbefen.android.library.baiduspeech.beans.NewsMp3Bean;
import com.zenbefen.android.library.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.library.baiduspeech.utils.SpareStringUtils;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import static com.zenbefen.android.library.baiduspeech.services.ReadNewsExample.COLUMN;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's jobs, through ReflectServices, the floating menu and the settings screens. */
@RunWith(RobolectricTestRunner.class)
public class ReadNewsServiceTest {
    /**
     * The sentences of the three sample articles, spoken after each item's header utterance. Item
     * 1 reads ARTICLE_1, item 2 ARTICLE_2 and item 3 ARTICLE_3, as the title checks and subList
     * ranges below show.
     */
    private static final List<String> ARTICLE_1 = Arrays.asList("今年花展共展出郁金香等花卉三十余种", "展期持续一个月", "园方提醒游客文明赏花", "请勿攀折花木", "周末请错峰出行");
    private static final List<String> ARTICLE_2 = Arrays.asList("五号线连接城东与高铁站", "早晚高峰发车间隔三分钟", "沿线居民出行时间将大大缩短", "您准备好了吗");
    private static final List<String> ARTICLE_3 = Arrays.asList("市图书馆每晚开放至十点", "自习区新增座位两百个", "读者可在线预约", "馆方表示", "将根据读者反馈继续调整服务");
    /**
     * Started once for the class and stopped after the last test; its base URL goes to the host in
     * start.
     */
    private static NewsServer server;
    /**
     * The Robolectric application, whose shadow reports started activities, stopped services,
     * unbound connections and granted permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Calls the service the way a host would. JUnit makes a new test instance per method, so each
     * test gets its own player.
     */
    private final ReflectServices player = new ReflectServices();
    /**
     * Action names of every EventBean received while this instance is registered, in arrival
     * order.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Set by start; tests that loop over both styles replace it on each pass.
     */
    private ReadNewsService service;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new NewsServer(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * EventBus finds this method when start registers the instance; it keeps only the action and
     * drops sign and object.
     */
    @Subscribe
    public void onEvent(EventBean event) {
        events.add(event.action);
    }

    /**
     * Binds style 0 (style one) or 1 (style two) with sign "sign" + style, then waits until the
     * TTS helper exists, since every later call speaks through mBdtTsUtils.
     */
    private void start(int style) throws Exception {
        // Both flags are static and survive between tests, so they are reset before each bind; one
        // test sets mMore_Start to true only after start returns.
        ReadNewsService.mState_Start = true;
        ReadNewsService.mMore_Start = false;
        ReadNewsExample.startHost(server.getBase(), style);
        // Registered before the bind so that events posted while binding are collected too.
        EventUtil.getInstance().register(this);
        service = ReadNewsExample.bind(style, "sign" + style);
        runUntil(() -> service.mBdtTsUtils != null);
    }

    /** Reads an item of the column and waits until its first utterance is spoken. */
    private void read(String id) throws Exception {
        read(id, COLUMN);
    }

    /**
     * Waits on whatever title the menu shows after the lookup, so the wait follows the item
     * actually found.
     */
    private void read(String id, String column) throws Exception {
        player.InitDataByIdView(id, column);
        awaitTitle(service.menu_news_title_tv.getText().toString());
    }

    /** Clicks a control that starts another item and waits until it is spoken. */
    private void clickAndRead(View control, String title) throws Exception {
        control.performClick();
        // Checked right after the click and before any idling, so the click itself must set the
        // menu title.
        assertEquals(title, service.menu_news_title_tv.getText().toString());
        awaitTitle(title);
    }

    private static void awaitTitle(String title) throws Exception {
        // Done once something has been spoken and the latest text starts with the title, which
        // heads each item's first utterance.
        runUntil(() -> !spoken().isEmpty() && spoken().get(spoken().size() - 1).startsWith(title));
    }

    @After
    public void tearDown() {
        // Unregistering keeps later events out of this list. Tests that loop over styles also call
        // this directly, so each bound service is destroyed.
        EventUtil.getInstance().unregister(this);
        service.onDestroy();
    }

    private static void runUntil(BooleanSupplier done) throws Exception {
        // Three minutes is the limit handed to ReadNewsExample.runUntil for the condition to turn
        // true.
        ReadNewsExample.runUntil(done, Duration.ofMinutes(3));
    }

    public static void idle(Duration duration) {
        // Advances the main looper's clock by duration and runs each task that falls due;
        // Duration.ZERO runs only what is already due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(duration);
    }

    /** The texts that the speech engine has spoken, in order. */
    private static List<String> spoken() {
        List<String> texts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SpeechSynthesizer")) {
            // Keeps the text after the first ": ", dropping the speaker, speed and utterance
            // prefix that lastLog returns whole.
            texts.add(item.msg.substring(item.msg.indexOf(": ") + 2));
        }
        return texts;
    }

    public static String lastLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SpeechSynthesizer");
        // Needs at least one logged entry; with none, get(-1) throws.
        return logs.get(logs.size() - 1).msg;
    }

    private boolean speaksOn() {
        // Counts new utterances over one minute of looper time. The clock really moves forward,
        // and the sleep timer test counts that minute.
        int before = spoken().size();
        idle(Duration.ofMinutes(1));
        return spoken().size() > before;
    }

    /** The views that the window manager shows. */
    public static List<View> shown() {
        // The views the shadow window manager holds, in the order added; tests compare against
        // one-element lists so that exactly one window must be up.
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private static int icon(ImageView view) {
        // The resource id the drawable was created from, so icon states compare by R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static void click(Activity settings, String tag) {
        // Finds the control by its view tag; with an unknown tag findViewWithTag gives null and
        // the click throws.
        settings.getWindow().getDecorView().findViewWithTag(tag).performClick();
    }

    private File mp3(String title) {
        // Where a downloaded article is expected: the NewsDetailMp3 folder on external storage,
        // with the title plus ".mp3" as the name.
        return new File(Environment.getExternalStorageDirectory(), "NewsDetailMp3/" + title + ".mp3");
    }

    @Test
    public void bindsEachStyleWithItsWindowAndSign() throws Exception {
        // Style 0 must bind ReadNewsStyleOneService and style 1 ReadNewsStyleTwoService, each
        // keeping its own sign.
        for (int style = 0; style < 2; style++) {
            start(style);
            assertEquals(style == 0 ? ReadNewsStyleOneService.class : ReadNewsStyleTwoService.class, ReflectServices.mReadNewsService.getClass());
            assertEquals("sign" + style, service.sign);
            service.show();
            assertEquals(Arrays.asList(service.mFloatView), shown());
            // tearDown and dismiss end this style before the next start; the @After run then ends
            // the last one.
            tearDown();
            service.dismiss();
        }
    }

    @Test
    public void readsTheItemFromTheDetailUrlInOrder() throws Exception {
        start(0);
        // The title is set and the float window shown as soon as the item is chosen, before any
        // speech and without calling show.
        player.InitDataByIdView("2", COLUMN);
        assertEquals("地铁五号线年底通车", service.menu_news_title_tv.getText().toString());
        assertEquals(Arrays.asList(service.mFloatView), shown());
        // Five utterances are the header plus the four ARTICLE_2 sentences; the menu image must be
        // set as well.
        runUntil(() -> spoken().size() == 5 && service.menu_news_iv.getDrawable() != null);
        // Formatted in the default time zone, so the expected header follows the zone the test
        // runs in.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1772413200000L));
        // Title, time, the 来源： label and the rest of the header text form one utterance.
        assertEquals("地铁五号线年底通车" + time + "来源：交通日报全线设站十八座", spoken().get(0));
        assertEquals(ARTICLE_2, spoken().subList(1, 5));
    }

    @Test
    public void tellsWhichItemIsPlaying() throws Exception {
        start(0);
        read("3");
        // Only the item now playing matches.
        assertTrue(player.mCidEqualId("3"));
        assertFalse(player.mCidEqualId("1"));
    }

    @Test
    public void findsAColumnWhoseNameHoldsAQuote() throws Exception {
        start(0);
        NewsHistoryBean column = new NewsHistoryBean();
        // A column name with an apostrophe; the lookup by name must still find this row.
        column.setColumnname("it's");
        // Copies COLUMN's saved audio list so the same items exist under the new name.
        column.setAudio_list(service.getSavedBean(COLUMN).getAudio_list());
        Util.getFinalDb().save(column);
        read("3", "it's");
        assertEquals("图书馆延长夜间开放时间", service.menu_news_title_tv.getText().toString());
    }

    @Test
    public void downloadsTheArticleAudioThenHandsTheHostItsCachePage() throws Exception {
        start(0);
        player.InitDataByIdView("2", COLUMN);
        player.DownLoadFile(); // before the article has loaded: nothing to download yet
        awaitTitle("地铁五号线年底通车");
        // Called again after the header has been spoken, and this time the download starts.
        player.DownLoadFile();
        File file = mp3("地铁五号线年底通车");
        // The open icon marks the finished download.
        runUntil(() -> icon(service.menu_download_iv) == R.drawable.news_float_read_open);
        // The saved bytes must match the server's files/2.mp3 exactly.
        assertArrayEquals(Files.readAllBytes(new File(NewsServer.DATA, "files/2.mp3").toPath()), Files.readAllBytes(file.toPath()));
        // The NewsMp3Bean row may come after the file, so it is awaited separately; the clause
        // "1=1" selects every row.
        runUntil(() -> !Util.getFinalDb().findAllByWhere(NewsMp3Bean.class, "1=1").isEmpty());
        assertEquals(file.getPath(), Util.getFinalDb().findAllByWhere(NewsMp3Bean.class, "1=1").get(0).getPath());
        // With the audio already saved, a third call opens the host's cache page instead: the data
        // is the sign followed by "://ModUserCenterAudioCache".
        player.DownLoadFile();
        assertEquals("sign0://ModUserCenterAudioCache", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void aTitleThatClimbsOutOfTheFolderDownloadsNothing() throws Exception {
        start(0);
        NewsHistoryBean column = new NewsHistoryBean();
        column.setColumnname("climb");
        // One item whose title climbs two folders up.
        column.setAudio_list("{\"audioid\":\"4\",\"cid\":\"4\",\"title\":\"../../越界标题\"}");
        Util.getFinalDb().save(column);
        read("4", "climb");
        player.DownLoadFile();
        // Two seconds pass; the icon must stay on download, and no file may appear outside
        // NewsDetailMp3.
        ReadNewsExample.runFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.news_float_read_download, icon(service.menu_download_iv));
        assertFalse(mp3("../../越界标题").exists());
    }

    @Test
    public void closesThePlayer() throws Exception {
        start(0);
        read("1");
        // Closing posts both finsh_state and refrashitem; the windows go only once
        // idle(Duration.ZERO) runs the pending tasks.
        player.CloseServices(app);
        assertTrue(events.containsAll(Arrays.asList("finsh_state", "refrashitem")));
        idle(Duration.ZERO);
        assertTrue(shown().isEmpty());
        assertFalse(player.mCidEqualId("1"));
        assertFalse(speaksOn());
    }

    @Test
    public void unbinds() throws Exception {
        start(0);
        player.UnBindServices(app);
        // Exactly one service connection must be released.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void theFloatIconOpensTheMenuAndItsControlsFoldIt() throws Exception {
        start(0);
        service.show();
        // Both the close control and the news image fold the menu; each pass opens the menu first.
        for (View fold : Arrays.<View>asList(service.close_spread_iv, service.menu_news_iv)) {
            service.mFloatView.performClick();
            assertEquals(Arrays.asList(service.mSpreadView), shown());
            fold.performClick();
            assertEquals(Arrays.asList(service.mFloatView), shown());
        }
    }

    @Test
    public void previousAndNextWrapAtBothEnds() throws Exception {
        start(0);
        read("1");
        // Back from item 1 wraps to item 3 and posts refrash_icon on the way.
        clickAndRead(service.menu_back_iv, "图书馆延长夜间开放时间");
        assertTrue(events.contains("refrash_icon"));
        // Forward from item 3 wraps to item 1, then goes on to item 2.
        clickAndRead(service.menu_go_iv, "城市公园春季花展开幕");
        clickAndRead(service.menu_go_iv, "地铁五号线年底通车");
    }

    @Test
    public void pausesAndResumes() throws Exception {
        start(1);
        read("1");
        // The first click pauses, with the stop icon and a silent minute; the second resumes, with
        // the play icon and speech again.
        service.menu_resume_iv.performClick();
        assertEquals(R.drawable.news_float_read_stop, icon(service.menu_resume_iv));
        assertFalse(speaksOn());
        service.menu_resume_iv.performClick();
        assertEquals(R.drawable.news_float_read_play, icon(service.menu_resume_iv));
        assertTrue(speaksOn());
    }

    @Test
    public void dismissClosesThePlayerAndStopsStyleTwo() throws Exception {
        start(1);
        read("1");
        // Style two's dismiss control removes every window, posts finsh_state and stops
        // ReadNewsStyleTwoService.
        service.menu_dismiss_iv.performClick();
        idle(Duration.ZERO);
        assertTrue(shown().isEmpty());
        assertTrue(events.contains("finsh_state"));
        assertEquals(ReadNewsStyleTwoService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void settingsOpensEachStylesScreen() throws Exception {
        for (int style = 0; style < 2; style++) {
            start(style);
            service.show();
            service.mFloatView.performClick();
            service.menu_setting_iv.performClick();
            Intent intent = shadowOf(app).getNextStartedActivity();
            // Style 0 must open BDTTsDialogStyleOneActivity and style 1
            // BDTTsDialogStyleTwoActivity.
            assertEquals((style == 0 ? BDTTsDialogStyleOneActivity.class : BDTTsDialogStyleTwoActivity.class).getName(), intent.getComponent().getClassName());
            // The screen is started from a service, and Android needs FLAG_ACTIVITY_NEW_TASK to
            // start an activity from outside one.
            assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // style one folds its menu first; style two leaves it open
            assertEquals(Arrays.asList(style == 0 ? service.mFloatView : service.mSpreadView), shown());
            tearDown();
            service.dismiss();
        }
    }

    @Test
    public void styleTwosDownloadIconShowsLoadingThenDone() throws Exception {
        start(1);
        read("3");
        service.menu_download_iv.performClick();
        // The loading icon appears at once on the click, before the download finishes; the open
        // icon follows once the file is written.
        assertEquals(R.drawable.news_float_read_loading, icon(service.menu_download_iv));
        runUntil(() -> icon(service.menu_download_iv) == R.drawable.news_float_read_open);
        assertTrue(mp3("图书馆延长夜间开放时间").exists());
    }

    @Test
    public void voiceGoesOnFromTheCurrentUtterance() throws Exception {
        start(0);
        read("1");
        // Two texts means the header and ARTICLE_1's first sentence have both been logged.
        runUntil(() -> spoken().size() == 2);
        Activity settings = Robolectric.setupActivity(BDTTsDialogStyleOneActivity.class);
        // Choosing the female voice restarts the current utterance, index 1, with speaker 0 and
        // speed still 5.
        click(settings, "speech_female");
        runUntil(() -> lastLog().startsWith("speaker 0"));
        assertEquals("speaker 0, speed 5, utterance 1: " + ARTICLE_1.get(0), lastLog());
        // a shorter article, its list just in and its first utterance not yet started
        runUntil(() -> lastLog().endsWith(ARTICLE_1.get(4)));
        // Moves on to item 2 while the last sentence of ARTICLE_1 is being spoken.
        service.menu_go_iv.performClick();
        // Runs the main looper one task at a time, sleeping 5 ms between so other threads can
        // deliver the new list. It stops as soon as the static bag list begins with item 2's
        // title, before its first utterance is logged.
        while (!ReadNewsService.mSpeechSynthesizeBagList.get(0).getText().startsWith("地铁")) {
            Thread.sleep(5);
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        // Switching voice now must restart at utterance 0 of the new list, not at index 1 left
        // over from the old article.
        click(settings, "speech_man");
        runUntil(() -> lastLog().startsWith("speaker 1"));
        assertTrue(lastLog().startsWith("speaker 1, speed 5, utterance 0: 地铁五号线年底通车"));
    }

    @Test
    public void speedGoesOnFromTheCurrentUtterance() throws Exception {
        start(1);
        read("1");
        runUntil(() -> spoken().size() == 2);
        Activity settings = Robolectric.setupActivity(BDTTsDialogStyleTwoActivity.class);
        ((SeekBar) settings.findViewById(R.id.speech_speed_sb)).setProgress(9);
        // Moving the seek bar to 9 restarts the current utterance at speed 9; style two speaks
        // with speaker 1 here.
        runUntil(() -> lastLog().contains("speed 9"));
        assertEquals("speaker 1, speed 9, utterance 1: " + ARTICLE_1.get(0), lastLog());
    }

    @Test
    public void continuousModeReadsEachWholeArticleThenTheNextWrapping() throws Exception {
        start(0);
        // more_start turns on continuous mode before any item is read.
        click(Robolectric.setupActivity(BDTTsDialogStyleOneActivity.class), "more_start");
        read("2");
        // Reading from item 2 goes to 3 and then wraps to 1; the wait ends on ARTICLE_1's last
        // sentence.
        runUntil(() -> spoken().contains(ARTICLE_1.get(ARTICLE_1.size() - 1)));
        List<String> texts = spoken();
        // Each article has a header first: header at 0, ARTICLE_2 at 1–4, header at 5, ARTICLE_3
        // at 6–10, header at 11, ARTICLE_1 at 12–16, which is 17 texts.
        assertEquals(ARTICLE_2, texts.subList(1, 5));
        assertEquals(ARTICLE_3, texts.subList(6, 11));
        assertEquals(ARTICLE_1, texts.subList(12, 17));
        assertEquals(17, texts.size());
    }

    @Test
    public void anArticlesEndPostsFinishAndSingleModeStaysOnIt() throws Exception {
        start(0);
        // Continuous mode is forced on, so the one_start click must switch back to single mode.
        ReadNewsService.mMore_Start = true;
        click(Robolectric.setupActivity(BDTTsDialogStyleOneActivity.class), "one_start");
        read("3");
        // At the article's end finsh_state is posted, and the item no longer counts as playing.
        runUntil(() -> events.contains("finsh_state"));
        assertFalse(player.mCidEqualId("3"));
        ReadNewsExample.runFor(Duration.ofSeconds(30));
        // Thirty more seconds bring nothing beyond item 3's header and five sentences, and the
        // menu keeps its title.
        assertEquals(6, spoken().size());
        assertEquals("图书馆延长夜间开放时间", service.menu_news_title_tv.getText().toString());
    }

    /** A long text is spoken, so that only the timer stops it. */
    private void speakLong() {
        // 1500 sentences, split at each 。, make speech outlast every timer, so only the timer can
        // silence it.
        service.mBdtTsUtils.initialTts();
        service.mBdtTsUtils.batchSpeak(new ArrayList<>(SpareStringUtils.getSpeechSynthesizeBagList("一二三四五六七八九十一二三四五六七八九十。".repeat(1500))));
    }

    @Test
    public void sleepTimerStopsSpeechWhenItRunsOut() throws Exception {
        start(0);
        Activity settings = Robolectric.setupActivity(BDTTsDialogStyleOneActivity.class);
        // For "15": idle 13 minutes, speaksOn covers minute 13 to 14 and expects speech, then 61 s
        // reaches 15:01 and the next minute must be silent.
        for (String minutes : new String[]{"15", "30", "60", "90"}) {
            // Each pass restarts the long speech that the previous timer stopped.
            speakLong();
            click(settings, minutes);
            idle(Duration.ofMinutes(Integer.parseInt(minutes) - 2));
            assertTrue(minutes, speaksOn());
            idle(Duration.ofSeconds(61));
            assertFalse(minutes, speaksOn());
        }
    }

    @Test
    public void closingTheSleepTimerCancelsIt() throws Exception {
        start(0);
        Activity settings = Robolectric.setupActivity(BDTTsDialogStyleOneActivity.class);
        speakLong();
        click(settings, "15");
        // The close option cancels the 15-minute timer, so speech goes on past 16 minutes.
        click(settings, "close");
        idle(Duration.ofMinutes(16));
        assertTrue(speaksOn());
    }

    @Test
    public void anIncomingCallPausesWhenThePhoneStateMayBeRead() throws Exception {
        // Granted before start, ahead of the service's setup.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start(0);
        read("1");
        // A ringing call must pause: the resume control shows float_view_start and a minute passes
        // in silence.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(R.drawable.float_view_start, icon(service.menu_resume_iv));
        assertFalse(speaksOn());
    }

    @Test
    public void anIncomingCallIsNotHeardWithoutThePermission() throws Exception {
        start(0);
        read("1");
        // Without the permission, the same ringing state leaves speech running.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(speaksOn());
    }
}
