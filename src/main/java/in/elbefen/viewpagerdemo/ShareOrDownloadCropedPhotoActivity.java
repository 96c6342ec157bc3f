/*
 * Decodes the image at the intent's path into the crop view, and on either button crops first,
 * then shares or downloads the crop. Sharing writes the crop to a temporary JPEG in the app's
 * files folder and offers it through a FileProvider URI with read access. Downloading runs the
 * public-storage write on an io thread behind a progress dialog, which the main thread closes when
 * the saved path or an error arrives.
 */
package in.elbefen.viewpagerdemo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.edmodo.cropper.CropImageView;

import in.elbefen.jsutilsframework.ui.activities.JSBaseActivity;
import in.elbefen.jsutilsframework.utils.files.FileUtil;

import java.io.File;
import java.io.IOException;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Shows the page file named by the "image_name" extra (a path) in a crop window; Share sends the
 * cropped image through a chooser, Download saves it under the public Pictures folder.
 */
public class ShareOrDownloadCropedPhotoActivity extends JSBaseActivity implements View.OnClickListener {
    CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_or_download_croped_photo);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        // decodeFile returns null for a missing or undecodable path, which leaves the crop view
        // empty.
        cropImageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("image_name")));
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnDownload).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cropped once for both buttons; any click other than Share is taken as Download, so only
        // these two buttons may use this listener.
        Bitmap cropped = cropImageView.getCroppedImage();
        if (v.getId() == R.id.btnShare) {
            shareCroppedImage(cropped);
        } else {
            downloadCroppedImage(cropped);
        }
    }

    private void shareCroppedImage(Bitmap cropped) {
        try {
            // createTempFile picks a new name each time, so repeated shares do not overwrite one
            // another.
            File file = new File(FileUtil.saveBitmapToLocal(cropped, this));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.sharing_intent_message_subject));
            share.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file));
            // Lets the chosen app read the content URI without a storage permission of its own.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share"));
        } catch (IOException e) {
            // Failing to create or write the temp file ends in an alert and nothing is shared.
            showAlertDialog(e.getMessage());
        }
    }

    private void downloadCroppedImage(Bitmap cropped) {
        // Shown before the write starts and hidden in both callbacks, so it stays up exactly as
        // long as the save runs.
        showProgressDialog("Saving Photo...");
        // subscribeOn moves the file write off the main thread; observeOn brings the result back
        // to the main thread, where dialogs may be touched.
        FileUtil.saveBitmapToExternalStorageObservable(cropped, getString(R.string.app_name))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String path) {
                        hideProgressDialog();
                        // A null path means no bitmap or no folder; a thrown IOException goes to
                        // the error callback instead.
                        showAlertDialog(path != null ? "Photo saved to " + path
                                : getString(R.string.error_in_saving_image_to_sd_card));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        hideProgressDialog();
                        showAlertDialog(e.getMessage());
                    }
                });
    }
}
