package com.zenbefen.android.library.baiduspeech.beans;

/**
 * The host's saved row for a column, found by columnname. Its audio_list holds the column's items
 * as JSON objects joined by ';', each one a NewsHistoryBean too: cid, audioid, title and url, the
 * item's picture.
 */
public class NewsHistoryBean {
    private String columnname;
    private String audio_list;
    private String cid;
    private String audioid;
    private String title;
    private String url;

    public String getColumnname() {
        return columnname;
    }

    public void setColumnname(String columnname) {
        this.columnname = columnname;
    }

    public String getAudio_list() {
        return audio_list;
    }

    public void setAudio_list(String audio_list) {
        this.audio_list = audio_list;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getAudioid() {
        return audioid;
    }

    public void setAudioid(String audioid) {
        this.audioid = audioid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
