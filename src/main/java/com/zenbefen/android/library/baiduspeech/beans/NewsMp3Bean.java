/*
 * Four string fields, all null until set. NewsMp3AsyncTask fills them and saves the bean, and path
 * holds the full file path ending in the title plus ".mp3".
 */
package com.zenbefen.android.library.baiduspeech.beans;

/**
 * A downloaded article audio, recorded for the host's audio-cache page.
 */
public class NewsMp3Bean {
    private String id;
    private String title;
    private String indexpic;
    private String path;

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

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
