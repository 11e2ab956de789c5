/*
 * Each request runs on a thread of its own. open sends it and turns any status of 400 or more into
 * an IOException, and copy streams the body. Every result, progress step and error is posted to
 * the main looper, so listeners never run on the worker thread. A call ends in either one success
 * or one error.
 */
package com.zenbefen.android.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * HTTP on a background thread; every callback arrives on the main thread.
 */
public class RequestUtil {
    public interface SuccessResponseListener {
        void successResponse(String response);
    }

    public interface FileResponseListener {
        void successResponse(File file);
    }

    public interface ErrorResponseListener {
        void errorResponse(String response);
    }

    public interface ProgressResponseListener {
        void progressResponse(int precent);
    }

    /**
     * method 0 is GET, the only one the library uses. The body goes to success as text; a failed
     * connection or an error status goes to error.
     */
    public static void request(Context context, final String url, int method, final Map<String, String> headers,
                               final SuccessResponseListener success, final ErrorResponseListener error) {
        // Each call starts its own thread and returns before the request is sent.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(url, headers);
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    copy(conn, body, null);
                    // The body is decoded as UTF-8 whatever charset the server declares.
                    final String text = body.toString("UTF-8");
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            success.successResponse(text);
                        }
                    });
                } catch (IOException e) {
                    // Only IOException is caught; its message reaches error as text.
                    postError(error, e);
                }
            }
        }).start();
    }

    /**
     * Streams the body into the file title in folder path and hands that File to success; the
     * caller renames it. Progress is reported in percent when the length is known.
     */
    public static void downLoad(Context context, final String url, final String path, final String title,
                                final Map<String, String> headers, final FileResponseListener success,
                                final ErrorResponseListener error, final ProgressResponseListener progress) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The File is built before the try so that the catch can remove a partly written
                // file.
                final File file = new File(path, title);
                try {
                    HttpURLConnection conn = open(url, headers);
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(conn, out, progress);
                    } finally {
                        // The stream is closed even when copy throws, and before success is
                        // posted, so the listener sees a finished file.
                        out.close();
                    }
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            success.successResponse(file);
                        }
                    });
                } catch (IOException e) {
                    // If the file was never created, delete just returns false and the error is
                    // still reported.
                    file.delete();
                    postError(error, e);
                }
            }
        }).start();
    }

    private static HttpURLConnection open(String url, Map<String, String> headers) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        // getResponseCode sends the request. A 404 becomes an IOException reading "HTTP 404 " plus
        // the URL, and the body is never read.
        if (conn.getResponseCode() >= 400) {
            throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
        }
        return conn;
    }

    private static void copy(HttpURLConnection conn, OutputStream out, final ProgressResponseListener progress) throws IOException {
        // This is -1 when the server sends no length, and then no progress is posted.
        long length = conn.getContentLengthLong();
        long done = 0;
        byte[] buffer = new byte[8192];
        InputStream in = conn.getInputStream();
        try {
            // Each read fills at most 8192 bytes, and progress is posted once per chunk, so the
            // same percent can repeat.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (progress != null && length > 0) {
                    // The product is taken in long so large files don't overflow; with a length of
                    // 200000 and 50000 bytes done, the percent is 50000*100/200000 = 25.
                    final int percent = (int) (done * 100 / length);
                    onMain(new Runnable() {
                        @Override
                        public void run() {
                            progress.progressResponse(percent);
                        }
                    });
                }
            }
        } finally {
            in.close();
        }
    }

    private static void onMain(Runnable runnable) {
        // The posted runnables run on the main looper in the order they were posted, so progress
        // arrives before success.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void postError(final ErrorResponseListener error, final IOException e) {
        onMain(new Runnable() {
            @Override
            public void run() {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null.
                error.errorResponse(String.valueOf(e.getMessage()));
            }
        });
    }
}
