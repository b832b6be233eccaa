package com.belneza.sikil.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Decodes a picture scaled down to about the given size and writes it as a JPEG copy into the
 * given directory, off the main thread. The arguments are strings: picture path, output
 * directory, whether the picture came from the gallery, and the size in pixels. A camera picture
 * is the app's own full-size file, so it is deleted once its copy is written. The copy, or null on
 * failure, goes to the callback.
 */
public class GetSampledImage extends AsyncTask<String, Void, File> {

    public interface SampledImageAsyncResp {
        void onSampledImageAsyncPostExecute(File file);
    }

    private final SampledImageAsyncResp mCallback;

    public GetSampledImage(SampledImageAsyncResp callback) {
        mCallback = callback;
    }

    @Override
    protected File doInBackground(String... params) {
        try {
            String picturePath = params[0];
            boolean isGalleryImage = Boolean.parseBoolean(params[2]);
            int size = Integer.parseInt(params[3]);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(picturePath, options);
            // Halve while the smaller side stays at least twice the wanted size.
            int smallerSide = Math.min(options.outWidth, options.outHeight);
            options.inSampleSize = 1;
            while (smallerSide / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(picturePath, options);
            File file = bitmap == null ? null : GeneralFunctions.setUpImageFile(params[1]);
            if (file == null) {
                return null;
            }
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            bitmap.recycle();
            if (!isGalleryImage) {
                new File(picturePath).delete();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        mCallback.onSampledImageAsyncPostExecute(file);
    }
}
