package in.elbefen.jsutilsframework.utils.files;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import rx.Observable;

public class FileUtil {

    /** Writes the bitmap as a JPEG into the app's own files folder and returns the file's path. */
    public static String saveBitmapToLocal(Bitmap bitmap, Context context) throws IOException {
        // createTempFile adds a unique part to the name, so repeated shares never overwrite each
        // other's files.
        File file = File.createTempFile("page", ".jpg", context.getFilesDir());
        writeJpeg(bitmap, file);
        return file.getAbsolutePath();
    }

    /**
     * Writes the bitmap as a JPEG under the public Pictures/appName folder when subscribed, and
     * emits the file's path, or null when nothing was written (no bitmap, or no folder).
     */
    public static Observable<String> saveBitmapToExternalStorageObservable(final Bitmap bitmap,
                                                                           final String appName) {
        // Nothing runs until subscription, and then on the subscriber's scheduler; an IOException
        // goes to onError.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws IOException {
                File dir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES), appName);
                // A plain file with the folder's name makes mkdirs fail, which gives null rather
                // than an error.
                if (bitmap == null || !(dir.isDirectory() || dir.mkdirs())) {
                    return null;
                }
                File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                return writeJpeg(bitmap, file) ? file.getAbsolutePath() : null;
            }
        });
    }

    private static boolean writeJpeg(Bitmap bitmap, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            // Quality 95 of 100; false from compress means no usable image was written.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            // Closed even when compress throws; an IOException from close reaches the caller.
            out.close();
        }
    }
}
