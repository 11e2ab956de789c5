/*
 * Holds one article's detail as plain fields. Nothing is checked or derived, so every field stays
 * null, or 0 for the two ints, until its setter runs. Getters return the stored reference, so the
 * arrays and the specialData list are shared with every reader, and changes made through them show
 * in the bean.
 */
package com.zenbefen.android.library.baiduspeech.beans;

import java.util.ArrayList;
import java.util.Map;

/**
 * An article's detail, as DetailJsonUtil reads it from the detail API.
 */
public class NewsDetailBean {
    private String id;
    private String title;
    private String content;
    /**
     * content_read is a field of its own beside content; setting one does not change the other,
     * and only content_read has a getter.
     */
    private String content_read;
    private String publish_time;
    private String source;
    private String comm_num;
    private String content_url;
    private String column_name;
    private String brief;
    private String module_id;
    private String duration;
    private String column_id;
    private String content_id;
    private String bundle_id;
    private String keywords;
    private String isComment;
    private String content_fromid;
    private String voice_read;
    /**
     * The index picture is held twice: indexpicBean keeps its parsed parts, and indexpic keeps a
     * single string. Each setter touches only its own field, so the two can disagree, and only
     * indexpic can be read back.
     */
    private IndexPicBean indexpicBean;
    private String indexpic;
    private String video_id;
    private String video_url;
    private String is_audio;
    /**
     * ratio_width and ratio_height are plain ints, so an unset ratio reads as 0 by 0; code that
     * divides by them has to allow for that.
     */
    private int ratio_width;
    private int ratio_height;
    /**
     * material and outurl are stored and returned as the same arrays the caller passed in, not
     * copies.
     */
    private String[] material;
    private String[] outurl;
    private String content_material_list;
    /**
     * specialData is null until set, not an empty list, so readers must allow for null.
     */
    private ArrayList<NewsBean> specialData;
    private String treasure_img;
    private String treasure_id;
    /**
     * shareMap can only be set; the bean keeps the map the caller passed.
     */
    private Map<String, String> shareMap;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_read() {
        return content_read;
    }

    public void setContent_read(String content_read) {
        this.content_read = content_read;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getVoice_read() {
        return voice_read;
    }

    public void setVoice_read(String voice_read) {
        this.voice_read = voice_read;
    }

    public void setIndexpicBean(IndexPicBean indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public int getRatio_width() {
        return ratio_width;
    }

    public void setRatio_width(int ratio_width) {
        this.ratio_width = ratio_width;
    }

    public int getRatio_height() {
        return ratio_height;
    }

    public void setRatio_height(int ratio_height) {
        this.ratio_height = ratio_height;
    }

    /**
     * The stored array itself is returned, so writing into it changes the bean.
     */
    public String[] getMaterial() {
        return material;
    }

    public void setMaterial(String[] material) {
        this.material = material;
    }

    public String[] getOuturl() {
        return outurl;
    }

    public void setOuturl(String[] outurl) {
        this.outurl = outurl;
    }

    public void setContent_material_list(String content_material_list) {
        this.content_material_list = content_material_list;
    }

    public ArrayList<NewsBean> getSpecialData() {
        return specialData;
    }

    /**
     * The list is kept by reference; items the caller adds later appear here too.
     */
    public void setSpecialData(ArrayList<NewsBean> specialData) {
        this.specialData = specialData;
    }

    public String getTreasure_img() {
        return treasure_img;
    }

    public void setTreasure_img(String treasure_img) {
        this.treasure_img = treasure_img;
    }

    public void setTreasure_id(String treasure_id) {
        this.treasure_id = treasure_id;
    }

    public void setShareMap(Map<String, String> shareMap) {
        this.shareMap = shareMap;
    }
}
