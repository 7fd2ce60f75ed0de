/*
 * Content provider that serves files from the app's assets, where the URI path minus its leading
 * slash names the asset. openAssetFile and openTypedAssetFile open that asset through the
 * AssetManager stored in onCreate. query returns one row with the last path segment as the name, a
 * fixed JPEG type, and the length when it can be read. Write operations change nothing and return
 * 0 or null.
 */
package com.mivorio.dev623844.app664011;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    /**
     * Formats the unable_to_open_file string with the URI, taken from the application instance
     * rather than the provider's context.
     */
    private static String createErrorMessage(Uri originalUri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, originalUri);
    }

    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever the asset is.
        return "image/jpeg";
    }

    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    public AssetFileDescriptor openAssetFile(Uri originalUri, String mode) throws FileNotFoundException {
        // Example: path /images/a.jpg opens asset images/a.jpg. openFd fails for assets stored
        // compressed, and any IOException is turned into FileNotFoundException.
        String assetFilePath = originalUri.getPath().substring(1);
        if (assetFilePath != null) {
            try {
                return this.assetManager.openFd(assetFilePath);
            } catch (IOException e) {
                throw new FileNotFoundException(createErrorMessage(originalUri));
            }
        }
        throw new FileNotFoundException(createErrorMessage(originalUri));
    }

    /**
     * Returns null; descriptors are served by openAssetFile instead.
     */
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Ignores the MIME filter and options and uses the same lookup as openAssetFile.
     */
    public AssetFileDescriptor openTypedAssetFile(Uri originalUri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String assetFilePath = originalUri.getPath().substring(1);
        if (assetFilePath != null) {
            try {
                return this.assetManager.openFd(assetFilePath);
            } catch (IOException e) {
                throw new FileNotFoundException(createErrorMessage(originalUri));
            }
        }
        throw new FileNotFoundException(createErrorMessage(originalUri));
    }

    public Cursor query(Uri originalUri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long fileSize = 0;
        String assetFilePath = originalUri.getPath().substring(1);
        if (assetFilePath == null) {
            fileSize = 0;
        } else {
            try {
                AssetFileDescriptor afd = this.assetManager.openFd(assetFilePath);
                if (afd != null) {
                    fileSize = afd.getLength();
                    // Only the length is needed, so the descriptor is closed at once, and a
                    // failure to close is ignored.
                    try {
                        afd.close();
                    } catch (IOException e) {
                    }
                }
            } catch (IOException e2) {
                fileSize = 0;
            }
        }
        // A size of 0, from a failed open or an empty asset, leaves out the _size column entirely;
        // _data holds the last path segment, not a file path.
        MatrixCursor cursor = new MatrixCursor(fileSize == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"});
        cursor.addRow(fileSize == 0 ? new Object[]{originalUri.getLastPathSegment(), "image/jpeg", originalUri.getLastPathSegment()} : new Object[]{originalUri.getLastPathSegment(), Long.valueOf(fileSize), "image/jpeg", originalUri.getLastPathSegment()});
        return cursor;
    }

    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
