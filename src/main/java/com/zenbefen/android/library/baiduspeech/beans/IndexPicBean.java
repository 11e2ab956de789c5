package com.zenbefen.android.library.baiduspeech.beans;

/**
 * An article's index picture: its URL is host + dir + filepath + filename.
 */
public class IndexPicBean {
    private String host;
    private String dir;
    private String filepath;
    private String filename;

    public void setHost(String host) {
        this.host = host;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
