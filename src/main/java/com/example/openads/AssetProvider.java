/*
 * Serves bundled assets to other apps by content URI: openAssetFile and getType both read the
 * URI's decoded last path segment, so Flowers%2Fflower2.png names the asset Flowers/flower2.png,
 * while the table methods answer null or zero.
 */
package com.example.openads;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the shared wallpapers: content://com.example.openads/<Folder%2Ffile> opens the asset
 * whose path is the decoded last segment. Read-only.
 */
public class AssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // The mode is ignored; AssetManager.openFd needs the asset stored uncompressed in the
            // package and throws otherwise.
            return getContext().getAssets().openFd(uri.getLastPathSegment());
        } catch (IOException e) {
            // The override may only throw FileNotFoundException, so any IOException is rewrapped
            // as one.
            throw new FileNotFoundException(uri + ": " + e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // Guessed from the extension alone: flower2.png gives image/png, and an unknown extension
        // gives null.
        return URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
