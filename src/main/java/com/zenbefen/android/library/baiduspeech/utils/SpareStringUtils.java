/*
 * Splits text into clause-sized SpeechSynthesizeBag items for the speech-synthesis client.
 */
package com.zenbefen.android.library.baiduspeech.utils;

import android.text.TextUtils;

import com.baidu.tts.client.SpeechSynthesizeBag;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 将大段的文字分隔成多个小段的文字。
 */
public class SpareStringUtils {


    /**
     * The list that the last call returned. Each call fills a new one, so a list returned before
     * stays as it was.
     */
    private static List<SpeechSynthesizeBag> speechSynthesizeBagList = new ArrayList<>();

    public static List<SpeechSynthesizeBag> getSpeechSynthesizeBagList(String value){
        // Null or empty input returns null, not an empty list.
        if(TextUtils.isEmpty(value)){
            return null;
        }
        speechSynthesizeBagList = new ArrayList<>();
        // Splits on the full-width 。, ？ and ， marks, which are dropped. String.split removes
        // trailing empty pieces but keeps inner ones, so "你好，世界。" gives "你好" and "世界". Each
        // piece's index ("0", "1", …) becomes its utterance id.
        String[] split = value.split("。|？|，");
        List<String> strings = Arrays.asList(split);
        for (int i = 0; i < strings.size(); i++) {
            String string = strings.get(i);
            speechSynthesizeBagList.add(getSpeechSynthesizeBag(string,i+""));
        }

        return speechSynthesizeBagList;
    }

    // 设置SpeechSynthesizeBag的参数
    private static SpeechSynthesizeBag getSpeechSynthesizeBag(String text, String utteranceId) {
        SpeechSynthesizeBag speechSynthesizeBag = new SpeechSynthesizeBag();
        speechSynthesizeBag.setText(text);
        speechSynthesizeBag.setUtteranceId(utteranceId);
        return speechSynthesizeBag;
    }
}
