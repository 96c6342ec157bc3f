/*
 * Serves each content URI from the asset of the same file name under pages/, chosen by the URI's
 * last path segment, and hands back an asset file descriptor so the reader gets the bundled JPEG
 * bytes. Every URI reports the JPEG type, and query, insert, delete and update do nothing.
 */
package in.elbefen.viewpagerdemo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Serves the page images to other apps: content://<package_name>/assets/pageN.jpg is the asset
 * pages/pageN.jpg. Read only.
 */
public class AssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // Only the last path segment counts, so /assets/page3.jpg and /x/page3.jpg open the same
        // asset; a URI with no path gives a null segment and so a missing asset.
        try {
            return getContext().getAssets().openFd("pages/" + uri.getLastPathSegment());
        } catch (IOException e) {
            // openAssetFile may only throw FileNotFoundException, so the IOException is rethrown
            // as one, with the URI kept in the message.
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every URI gets this type, even one whose asset does not exist.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // No cursor, so queries find nothing; reading works through openAssetFile alone.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
