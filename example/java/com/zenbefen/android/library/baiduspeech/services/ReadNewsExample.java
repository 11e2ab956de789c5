/*
 * The start: the news app's part around the library, run under Robolectric, which stands for
 * Android. It starts the news server (or uses -Dnews.server), saves a column's audio list as the
 * app's news list does, binds the player, asks it to read one article and prints what it does.
 *   mvn -q test -Dtest=ReadNewsExample -Dreadnews.style=0|1 -Dreadnews.id=1|2|3
 * It sits in the services package only to print the title that the player's menu shows.
 */
package com.zenbefen.android.library.baiduspeech.services;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.baiduspeech.beans.NewsHistoryBean;
import com.zenbefen.android.library.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReadNewsExample {
    public static final String COLUMN = "news";

    @Test
    public void run() throws Exception {
        int style = Integer.getInteger("readnews.style", 0);
        String id = System.getProperty("readnews.id", "1");
        NewsServer server = null;
        String base = System.getProperty("news.server");
        if (base == null) {
            server = new NewsServer(0);
            base = server.getBase();
        }
        System.out.println("news server: " + base);
        ShadowLog.stream = System.out;
        startHost(base, style);
        EventUtil.getInstance().register(this);
        ReadNewsService service = bind(style, "example");
        new ReflectServices().InitDataByIdView(id, COLUMN);
        System.out.println("menu title: " + service.menu_news_title_tv.getText());
        runFor(Duration.ofMinutes(1));
        ShadowLog.stream = null;
        new ReflectServices().CloseServices(service);
        EventUtil.getInstance().unregister(this);
        if (server != null) {
            server.stop();
        }
    }

    @Subscribe
    public void onEvent(EventBean event) {
        System.out.println("event: " + event.sign + " " + event.action + " " + event.object);
    }

    /** The app's set-up: the server's addresses, the icon style and the column's saved list. */
    public static void startHost(String base, int style) throws Exception {
        ConfigureUtils.setServer(base);
        ConfigureUtils.config_map.put("attrs/readNewsStyle", String.valueOf(style));
        List<String> items = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            try (InputStream in = new URL(base + "/detail?id=" + i).openStream()) {
                JSONObject article = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                JSONObject pic = article.getJSONObject("indexpic");
                NewsHistoryBean item = new NewsHistoryBean();
                item.setCid(article.getString("id"));
                item.setAudioid(article.getString("id"));
                item.setTitle(article.getString("title"));
                item.setUrl(pic.getString("host") + pic.getString("dir") + pic.getString("filepath") + pic.getString("filename"));
                items.add(JSON.toJSONString(item));
            }
        }
        NewsHistoryBean column = new NewsHistoryBean();
        column.setColumnname(COLUMN);
        column.setAudio_list(String.join(";", items));
        Util.getFinalDb().save(column);
    }

    /** Binds the player through ReflectServices, handing the connection the service's binder as Android does. */
    public static ReadNewsService bind(int style, String sign) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Class<? extends ReadNewsService> cls = style == 1 ? ReadNewsStyleTwoService.class : ReadNewsStyleOneService.class;
        Intent intent = new Intent(app, cls).putExtra("sign", sign);
        ReadNewsService service = Robolectric.buildService(cls, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, cls), service.onBind(intent));
        new ReflectServices().BindSercice(app, style, sign);
        runFor(Duration.ZERO);
        return service;
    }

    public static void runFor(Duration duration) throws InterruptedException {
        runUntil(() -> false, duration);
    }

    /**
     * Runs the main looper on, 100 ms of fake time a step, until done or max has passed, giving
     * background work (HTTP, AsyncTask) a little real time each step.
     */
    public static void runUntil(BooleanSupplier done, Duration max) throws InterruptedException {
        for (long fake = 0; fake <= max.toMillis() && !done.getAsBoolean(); fake += 100) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
