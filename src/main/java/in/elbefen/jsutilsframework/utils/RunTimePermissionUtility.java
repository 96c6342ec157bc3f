package in.elbefen.jsutilsframework.utils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

/**
 * Checks and requests the storage permission; the result comes back to the activity's
 * onRequestPermissionsResult under the request code given here.
 */
public class RunTimePermissionUtility {

    /**
     * True only when write access to external storage is granted right now.
     */
    public static boolean doWeHaveWriteExternalStoragePermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns at once; the answer arrives later in the activity's onRequestPermissionsResult under
     * this requestCode, so each flow should keep its own code.
     */
    public static void requestWriteExternalStoragePermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    /** Tells the user why storage is needed; its button asks again with the same request code. */
    public static void showReasonBoxForWriteExternalStoragePermission(final Activity activity,
                                                                     final int requestCode) {
        new AlertDialog.Builder(activity)
                .setTitle("Storage permission needed")
                .setMessage("The page is saved to storage before it can be cropped or downloaded. "
                        + "Please allow access to storage.")
                .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Asks with the same request code again, so the later result resumes the
                        // flow that first asked.
                        requestWriteExternalStoragePermission(activity, requestCode);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }
}
