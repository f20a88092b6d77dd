/*
 * Every public entry point here runs the same two-pass decode. A bounds-only pass fills outWidth
 * and outHeight, calculateInSampleSize turns those sizes and the request into a sample factor, and
 * a second pass decodes the pixels with that factor. Stream and zip sources are first copied whole
 * into a byte array by readBytes, because bytes can be decoded twice but a stream can only be read
 * through once. Any IOException on those two paths is logged through Xlog and turned into a null
 * result.
 */
package se.evtenix.liba.helpers;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import se.evtenix.liba.Xlog;

/**
 * Decodes bitmaps sampled down by a power of two to no less than the requested width and height.
 * A request of 0 x 0 (a view not yet measured) gives the full image. Unreadable sources give null.
 */
public class TBitmapHelper {

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and returns null; it only
        // writes the image size into options.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // This must be cleared before the second pass, or that call would again return null with
        // bounds only.
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static Bitmap decodeSampledBitmapFromStream(InputStream inputStream, int reqWidth, int reqHeight) {
        try {
            // readBytes closes the stream in its finally block, so the stream is closed even when
            // reading fails.
            return decodeSampledBitmapFromBytes(readBytes(inputStream), reqWidth, reqHeight);
        } catch (IOException e) {
            Xlog.e(TBitmapHelper.class, e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Decodes the entry named entryName of the zip file at zipPath.
     */
    public static Bitmap decodeSampledBitmapFromZip(String zipPath, String entryName, int reqWidth, int reqHeight) {
        // The entry's bytes are fully copied before try-with-resources closes the zip file, so
        // decoding never touches a closed stream.
        try (ZipFile zipFile = new ZipFile(zipPath)) {
            ZipEntry entry = zipFile.getEntry(entryName);

            // getEntry gives null for a name that is not in the archive, so that case is logged
            // and answered before any read.
            if (entry == null) {
                Xlog.e(TBitmapHelper.class, entryName + " not in " + zipPath);
                return null;
            }

            return decodeSampledBitmapFromBytes(readBytes(zipFile.getInputStream(entry)), reqWidth, reqHeight);
        } catch (IOException e) {
            Xlog.e(TBitmapHelper.class, e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * The factor keeps doubling while both halved sides still reach the request. For example, with
     * a 2000x1500 image and a 400x300 request, 2 gives 1000x750 and 4 gives 500x375, both large
     * enough, but 8 would give 250, which is below 400. The result is 4. A zero or negative width
     * or height skips the loop and keeps 1.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (reqWidth > 0 && reqHeight > 0) {
            while (options.outWidth / (inSampleSize * 2) >= reqWidth
                    && options.outHeight / (inSampleSize * 2) >= reqHeight) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    private static Bitmap decodeSampledBitmapFromBytes(byte[] data, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private static byte[] readBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Reads in 8192-byte chunks; read returns -1 only at end of stream, and count bytes of
        // each chunk are copied.
        byte[] buffer = new byte[8192];
        int count;

        try {
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } finally {
            inputStream.close();
        }

        return outputStream.toByteArray();
    }
}
