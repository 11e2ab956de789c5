/*
 * Tests the library's helpers one by one under Robolectric: news detail JSON parsing, splitting
 * text into utterances, the BDTTsUtils speech wrapper, the offline speech file check and its
 * download dialog, the CommonUtil fallbacks, RequestUtil failures and FloatWindows. A local
 * NewsServer serves detail JSON and files, and its base URL is registered with ConfigureUtils
 * before any test. Speech is observed through lastLog from ReadNewsServiceTest and through a
 * recording listener proxy that stores each callback in heard. Time moves only when a test idles
 * the main looper or waits with runUntil.
 */
package com.zenbefen.android.library.baiduspeech.utils;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.baidu.tts.client.SpeechSynthesizeBag;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.library.RequestUtil;
import com.zenbefen.android.library.baiduspeech.R;
import com.zenbefen.android.library.baiduspeech.beans.NewsDetailBean;
import com.zenbefen.android.library.baiduspeech.views.FloatWindows;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import newsserver.NewsServer;

import static com.zenbefen.android.library.baiduspeech.services.ReadNewsExample.runUntil;
import static com.zenbefen.android.library.baiduspeech.services.ReadNewsServiceTest.idle;
import static com.zenbefen.android.library.baiduspeech.services.ReadNewsServiceTest.lastLog;
import static com.zenbefen.android.library.baiduspeech.services.ReadNewsServiceTest.shown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The public helpers, the download dialog and the floating window. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * One server for the whole class, stopped after the last test.
     */
    private static NewsServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new NewsServer(0);
        // URLs that the helpers build, such as the detail URL checked in
        // commonUtilAsksTheHostOrFallsBack, point at this server.
        ConfigureUtils.setServer(server.getBase());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static NewsDetailBean detail(String json) throws Exception {
        // Malformed input comes out as JSONException, as malformedDetailThrows expects.
        return DetailJsonUtil.getNewsDetailContent(json);
    }

    private static String pic(String filename) {
        // A picture object whose parts join to "h/d/p/" plus the file name.
        return "{\"host\":\"h/\",\"dir\":\"d/\",\"filepath\":\"p/\",\"filename\":\"" + filename + "\"}";
    }

    @Test
    public void detailReadsAnArraysFirstObjectAndJoinsItsUrls() throws Exception {
        // Given an array, only the first object is read; id 8 is ignored.
        NewsDetailBean bean = detail("[{\"id\":\"7\",\"title\":\"T\",\"attr\":{\"voice_read\":\"v.mp3\"},\"indexpic\":" + pic("f.jpg")
                + ",\"video\":{\"host\":\"vh\",\"dir\":\"vd/\",\"filepath\":\"vp/\",\"filename\":\"v.mp4\",\"aspect\":\"16:9\"}},{\"id\":\"8\"}]");
        assertEquals("7", bean.getId());
        assertEquals("v.mp3", bean.getVoice_read());
        // Picture and video URLs join host, dir, filepath and filename in that order.
        assertEquals("h/d/p/f.jpg", bean.getIndexpic());
        assertEquals("vh/vd/vp/v.mp4", bean.getVideo_url());
        // "16:9" splits at the colon into width 16 and height 9.
        assertArrayEquals(new int[]{16, 9}, new int[]{bean.getRatio_width(), bean.getRatio_height()});
    }

    private static int[] ratio(String video) throws Exception {
        // Adds the extra fields after an id of 1; an empty argument gives an item with no video.
        NewsDetailBean bean = detail("{\"id\":\"1\"" + video + "}");
        return new int[]{bean.getRatio_width(), bean.getRatio_height()};
    }

    @Test
    public void aspectFallsBackPerPartOrAsAWhole() throws Exception {
        // A width of 0 or less falls back to 4 (0:9 → 4:9), a height of 0 or less to 3 (16:-1 →
        // 16:3), text without numbers to 4:3, and a missing video leaves 0:0.
        assertArrayEquals(new int[]{4, 9}, ratio(",\"video\":{\"aspect\":\"0:9\"}"));
        assertArrayEquals(new int[]{16, 3}, ratio(",\"video\":{\"aspect\":\"16:-1\"}"));
        assertArrayEquals(new int[]{4, 3}, ratio(",\"video\":{\"aspect\":\"wide\"}"));
        assertArrayEquals(new int[]{0, 0}, ratio(""));
    }

    @Test
    public void materialKeepsEntriesWithoutIdUntilOneFails() throws Exception {
        // Six entries: a.jpg is kept, id 9 is skipped, b.gif is kept, outlink c.png is kept using
        // only host and filename, then the entry without pic ends the scan, so late.jpg is never
        // added. Only a.jpg gets a size segment between dir and filepath.
        NewsDetailBean bean = detail("{\"material\":[{\"id\":\"\",\"pic\":{\"host\":\"h/\",\"dir\":\"d/\",\"filepath\":\"p/\",\"filename\":\"a.jpg\",\"outurl\":\"o\"}},"
                + "{\"id\":\"9\",\"pic\":" + pic("skip.jpg") + "},{\"id\":\"\",\"pic\":" + pic("b.gif") + "},"
                + "{\"id\":\"\",\"pic\":{\"is_outlink\":\"1\",\"host\":\"x/\",\"filename\":\"c.png\"}},{\"id\":\"\"},{\"id\":\"\",\"pic\":" + pic("late.jpg") + "}]}");
        // the host has no Variable.WIDTH, so the width is 0
        assertArrayEquals(new String[]{"h/d/0x/p/a.jpg", "h/d/p/b.gif", "x/c.png"}, bean.getMaterial());
        // outurl runs parallel to material, with "" where an entry has none.
        assertArrayEquals(new String[]{"o", "", ""}, bean.getOuturl());
    }

    @Test
    public void specialDataAndTreasure() throws Exception {
        NewsDetailBean bean = detail("{\"special_datas\":[{\"id\":\"s1\",\"indexpic\":" + pic("s.jpg") + "},{\"id\":\"s2\"}],"
                + "\"treasure\":[{\"treasure_img\":\"ti\"},{\"treasure_img\":\"later\"}]}");
        // Both special entries are kept; the one without indexpic has a null image URL.
        assertEquals(2, bean.getSpecialData().size());
        assertEquals("h/d/p/s.jpg", bean.getSpecialData().get(0).getImgUrl());
        assertNull(bean.getSpecialData().get(1).getImgUrl());
        // Only the first treasure image is taken.
        assertEquals("ti", bean.getTreasure_img());
        // An empty special_datas gives null rather than an empty list.
        assertNull(detail("{\"special_datas\":[],\"treasure\":[{\"treasure_img\":\"ti\"}]}").getSpecialData());
        // a special_datas that is no array also skips the treasure
        assertNull(detail("{\"special_datas\":\"x\",\"treasure\":[{\"treasure_img\":\"ti\"}]}").getTreasure_img());
    }

    @Test
    public void malformedDetailThrows() throws Exception {
        // A cut-off object, an empty array and plain text must each throw JSONException; fail
        // flags any input that parses.
        for (String json : new String[]{"{\"id\":", "[]", "nothing"}) {
            try {
                detail(json);
                fail(json);
            } catch (JSONException expected) {
            }
        }
    }

    @Test
    public void splitsTextIntoUtterances() {
        // Splits at 。, ？ and ，, dropping the mark. That gives four bags, the third holding 丙 and
        // the fourth with utterance id "3", so ids count from 0.
        List<SpeechSynthesizeBag> bags = SpareStringUtils.getSpeechSynthesizeBagList("甲。乙？丙，丁。");
        assertEquals(4, bags.size());
        assertEquals("丙", bags.get(2).getText());
        assertEquals("3", bags.get(3).getUtteranceId());
        // Empty and null text give null rather than an empty list.
        assertNull(SpareStringUtils.getSpeechSynthesizeBagList(""));
        assertNull(SpareStringUtils.getSpeechSynthesizeBagList(null));
    }

    private final List<String> heard = new ArrayList<>();
    /**
     * A new BDTTsUtils per test. Its listener is a dynamic proxy that records each callback as its
     * name plus its arguments, such as onSpeechStart[1].
     */
    private final BDTTsUtils tts = new BDTTsUtils(app, (SpeechSynthesizerListener) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[]{SpeechSynthesizerListener.class}, (proxy, method, args) -> heard.add(method.getName() + Arrays.toString(args))));

    @Test
    public void ttsTakesTheFemaleVoiceOnlyWhenAskedExactly() {
        // Only the exact text 女声 selects speaker 0; 女 alone leaves speaker 1, and stop ends each
        // run before the next.
        for (String voice : new String[]{"女声", "女"}) {
            tts.setSpeekModel_cn(voice);
            tts.initialTts();
            tts.speak("你好");
            idle(Duration.ZERO);
            assertEquals(voice, "女声".equals(voice) ? "speaker 0, speed 5, utterance 0: 你好" : "speaker 1, speed 5, utterance 0: 你好", lastLog());
            tts.stop();
        }
    }

    @Test
    public void ttsSpeaksAFallbackForEmptyText() {
        tts.initialTts();
        // Empty text makes the engine speak 语音合成失败 instead.
        tts.speak("");
        idle(Duration.ZERO);
        assertTrue(lastLog().endsWith(": 语音合成失败"));
    }

    @Test
    public void ttsBatchPausesResumesStopsAndReleases() {
        // The speed is set before initialTts, so the batch runs at speed 9.
        tts.setParamSpeed("9");
        tts.initialTts();
        tts.batchSpeak(SpareStringUtils.getSpeechSynthesizeBagList("一二三。四五六。七八九。"));
        // After 300 ms the pause must hold back every callback for 10 s of looper time.
        idle(Duration.ofMillis(300));
        tts.pause();
        int held = heard.size();
        idle(Duration.ofMillis(10000));
        assertEquals(held, heard.size());
        tts.resume();
        idle(Duration.ofMillis(600));
        // After resuming, utterance 1 starts within 600 ms.
        assertTrue(heard.contains("onSpeechStart[1]"));
        tts.stop();
        // After stop nothing more arrives, and utterance 2 never starts.
        held = heard.size();
        idle(Duration.ofMillis(10000));
        assertEquals(held, heard.size());
        assertFalse(heard.contains("onSpeechStart[2]"));
        tts.releaseSource();
        // After releaseSource, even a direct speak on the engine yields no callback.
        tts.mSpeechSynthesizer.speak("不再回报");
        idle(Duration.ofMillis(10000));
        assertEquals(held, heard.size());
    }

    @Test
    public void speechFileCountsOnlyBelowItsBound() throws Exception {
        File file = new File(BDTTsUtils.mSampleDirPath, "offline_femal+male");
        file.getParentFile().mkdirs();
        // Deleted first so the check starts with no file.
        file.delete();
        assertFalse(new ReflectServices().ExitsSpeechFile());
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // 39,999,999 bytes counts and 40,000,000 does not, so the size must stay below
            // 40,000,000.
            raf.setLength(39999999);
            assertTrue(new ReflectServices().ExitsSpeechFile());
            raf.setLength(40000000);
            assertFalse(new ReflectServices().ExitsSpeechFile());
        }
        file.delete();
    }

    @Test
    public void downloadSpeechDialogFetchesTheOfflinePackage() throws Exception {
        File file = new File(BDTTsUtils.mSampleDirPath, "offline_femal+male");
        file.getParentFile().mkdirs();
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        new ReflectServices().InitDownLoadSpeechDialog(activity.getSupportFragmentManager());
        // Idling lets the dialog appear before getLatestDialog reads it.
        idle(Duration.ZERO);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button fetches files/offline_femal+male from the server; success shows the
        // 下载成功 toast and closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        runUntil(() -> ShadowToast.getTextOfLatestToast() != null, Duration.ofMinutes(1));
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        // The file arrives complete, and at the server's size it passes ExitsSpeechFile's bound.
        assertEquals(new File(NewsServer.DATA, "files/offline_femal+male").length(), file.length());
        assertTrue(new ReflectServices().ExitsSpeechFile());
        file.delete();
    }

    @Test
    public void commonUtilAsksTheHostOrFallsBack() {
        // The host's api_map, read as a static field.
        Map<String, String> apis = (Map<String, String>) CommonUtil.ConfigureUtils.getStaticField("api_map");
        // The detail URL is the server base plus /detail?format=json.
        assertEquals(server.getBase() + "/detail?format=json", CommonUtil.ConfigureUtils.getUrl(apis, "publish/detail_url"));
        // A missing key gives back the default passed in, "0".
        assertEquals("0", CommonUtil.ConfigureUtils.getMultiValue(apis, "absent", "0"));
        assertTrue(CommonUtil.Util.getFinalDb() != null);
        ImageView view = new ImageView(app);
        CommonUtil.ThemeUtil.setImageResource(app, view, R.drawable.news_float_read);
        assertEquals(R.drawable.news_float_read, shadowOf(view.getDrawable()).getCreatedFromResId());
        // what the host lacks
        assertNull(CommonUtil.ConfigureUtils.getStaticField("absent"));
        assertEquals(0, CommonUtil.Variable.getWidth());
        // dip2px and toDip cut the value to an int: 2.7 → 2 and 3.9 → 3.
        assertEquals(2, CommonUtil.ThemeUtil.dip2px(2.7f));
        assertEquals(3, CommonUtil.ThemeUtil.toDip(3.9f));
        assertEquals(Collections.emptyMap(), CommonUtil.Util.getMXUReqHeader(app));
        assertNull(CommonUtil.JsonUtil.getShareMap(new JSONObject()));
        // "NULL" and "[]" count as empty, "[1]" does not.
        assertTrue(CommonUtil.Util.isEmpty("NULL") && CommonUtil.Util.isEmpty("[]") && !CommonUtil.Util.isEmpty("[1]"));
    }

    @Test
    public void requestsReportErrorsAndLeaveNoFile() throws Exception {
        List<String> results = new ArrayList<>();
        // Three failing calls: an unknown detail id, a request to port 1 on localhost, and a
        // missing file. Each must report one error and nothing else, not even progress.
        RequestUtil.request(app, server.getBase() + "/detail?id=99", 0, null, results::add, error -> results.add("error"));
        RequestUtil.request(app, "http://127.0.0.1:1/detail", 0, null, results::add, error -> results.add("error"));
        File cache = app.getCacheDir();
        RequestUtil.downLoad(app, server.getBase() + "/files/none.mp3", cache.getPath(), "none", null,
                file -> results.add("file"), error -> results.add("error"), percent -> results.add("progress"));
        runUntil(() -> results.size() == 3, Duration.ofMinutes(1));
        assertEquals(Arrays.asList("error", "error", "error"), results);
        // The failed download leaves no file named none in the cache directory.
        assertFalse(new File(cache, "none").exists());
    }

    @Test
    public void floatWindowsShowsOpensFoldsAndDismisses() {
        FloatWindows windows = new FloatWindows(app);
        View icon = new View(app);
        View menu = new View(app);
        windows.setFloatView(icon);
        windows.setSpreadView(menu);
        // Closing the menu before any show adds no window.
        windows.closeSpreadView();
        assertTrue(shown().isEmpty());
        windows.show();
        // A second show does not add the icon twice.
        windows.show();
        assertEquals(Arrays.asList(icon), shown());
        // Clicking the icon swaps it for the menu, and show then leaves the menu as the only
        // window.
        icon.performClick();
        windows.show();
        assertEquals(Arrays.asList(menu), shown());
        // closeSpreadView puts the icon back, and dismiss removes every window.
        windows.closeSpreadView();
        assertEquals(Arrays.asList(icon), shown());
        windows.dismiss();
        assertTrue(shown().isEmpty());
    }
}
