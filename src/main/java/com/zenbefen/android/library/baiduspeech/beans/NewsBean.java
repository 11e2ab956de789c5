/*
 * Holds an id, an outlink and an image URL, all null until set; only imgUrl has a getter.
 */
package com.zenbefen.android.library.baiduspeech.beans;

/**
 * An item of an article's special data.
 */
public class NewsBean {
    private String id;
    private String outlink;
    private String imgUrl;

    public void setId(String id) {
        this.id = id;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
