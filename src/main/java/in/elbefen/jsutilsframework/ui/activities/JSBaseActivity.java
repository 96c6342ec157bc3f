package in.elbefen.jsutilsframework.ui.activities;

import android.app.ProgressDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: a plain message alert and one progress dialog at a time.
 */
public class JSBaseActivity extends AppCompatActivity {
    private ProgressDialog progressDialog;

    public void showAlertDialog(String message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public void showProgressDialog(String message) {
        // Dismisses any dialog still up first, so at most one progress dialog is ever held.
        hideProgressDialog();
        // Indeterminate and not cancelable: only hideProgressDialog takes it down.
        progressDialog = ProgressDialog.show(this, null, message, true, false);
    }

    /** Safe to call when no progress dialog is showing. */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
