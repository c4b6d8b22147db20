// Stand-in for CropUtil of the ImageSelector picker library (com.yongchun.library), which no registry here serves:
// shrinks a picture in place and turns it upright by its EXIF orientation.
package com.yongchun.library.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

public class CropUtil {
    private static final int MAX_SIDE = 1280;

    // longest side down to at most 1280 px (by powers of two), written back at quality 80; the EXIF orientation is kept
    public static void compressPic(String path) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        String orientation = new ExifInterface(path).getAttribute(ExifInterface.TAG_ORIENTATION);
        if (write(BitmapFactory.decodeFile(path, options), path) && orientation != null) {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
            exif.saveAttributes();
        }
    }

    public static void rotateFileImgOrientation(String path) throws IOException {
        int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
        if (degrees == 0) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        write(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true), path);
    }

    // true when written as JPEG (PNG pictures stay PNG)
    private static boolean write(Bitmap bitmap, String path) throws IOException {
        if (bitmap == null) {
            throw new IOException("not a picture: " + path);
        }
        boolean png = path.toLowerCase(Locale.ROOT).endsWith(".png");
        try (OutputStream out = new FileOutputStream(path)) {
            bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 80, out);
        }
        return !png;
    }
}
