// Stand-in for the andbrickslib CompressHelper: scales a picture down and saves it as a JPEG copy
// in the app's cache, for upload.
package com.moral.andbrickslib.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CompressHelper {
    private static final int MAX_SHORT_SIDE = 720;
    private static final int MAX_LONG_SIDE = 960;
    private static final int QUALITY = 80;
    private final Context context;

    private CompressHelper(Context context) {
        this.context = context;
    }

    public static CompressHelper getDefault(Context context) {
        return new CompressHelper(context.getApplicationContext());
    }

    /**
     * A new, smaller JPEG copy of the picture. Never null: a file that cannot be decoded or
     * written is returned as it is.
     */
    public File compressToFile(File file) {
        File out = null;
        try {
            // Unlike the library, which turns the decoded picture by its EXIF orientation, this
            // stub decodes the pixels as stored, and Bitmap.compress writes no EXIF, so a photo
            // taken sideways can come out turned.
            Bitmap bitmap = decodeScaled(file);
            if (bitmap == null) {
                return file;
            }
            File dir = new File(context.getCacheDir(), "compress");
            dir.mkdirs();
            out = File.createTempFile("img_", ".jpg", dir);
            OutputStream stream = new FileOutputStream(out);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                    throw new IOException("JPEG encoding failed");
                }
            } finally {
                stream.close();
                bitmap.recycle();
            }
            return out;
        } catch (IOException | RuntimeException e) {
            if (out != null) {
                out.delete();
            }
            return file;
        }
    }

    // Decodes at most MAX_LONG_SIDE x MAX_SHORT_SIDE (either way round), keeping the aspect ratio.
    private static Bitmap decodeScaled(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        int maxWidth = width > height ? MAX_LONG_SIDE : MAX_SHORT_SIDE;
        int maxHeight = width > height ? MAX_SHORT_SIDE : MAX_LONG_SIDE;
        int sampleSize = 1;
        while (width / (sampleSize * 2) >= maxWidth && height / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }
}
