/*
 * Fetches a picture through RequestUtil.downLoad into the app's cache folder. Then, on the main
 * thread, it decodes the file and scales the bitmap to the asked width and height before handing
 * it to the listener. An empty URL, a download error or a file that does not decode each end in
 * onLoadFailed.
 */
package com.zenbefen.android.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.File;

/**
 * Loads a picture into the cache folder off the main thread, then decodes it at the asked size.
 */
public class CoreImageLoaderUtil {

    public interface LoadingImageListener {
        <T> void onResourceReady(T resource);

        void onLoadFailed();
    }

    public static void loadingImg(Context context, String url, final LoadingImageListener listener, final int width, final int height) {
        if (TextUtils.isEmpty(url)) {
            // This failure is reported at once on the caller's thread, and no download is started.
            listener.onLoadFailed();
            return;
        }
        // The file name depends only on the URL's hashCode, so the same URL always lands in the
        // same cache file and overwrites it; a URL whose hash is 255 becomes img_ff.
        RequestUtil.downLoad(context, url, context.getCacheDir().getPath(), "img_" + Integer.toHexString(url.hashCode()), null,
                new RequestUtil.FileResponseListener() {
                    @Override
                    public void successResponse(File file) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                        if (bitmap == null) {
                            listener.onLoadFailed();
                        } else {
                            listener.onResourceReady(Bitmap.createScaledBitmap(bitmap, width, height, true));
                        }
                    }
                }, new RequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String response) {
                        listener.onLoadFailed();
                    }
                }, null);
    }
}
