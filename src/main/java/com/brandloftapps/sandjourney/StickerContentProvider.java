/*
 * Serves the sticker packs to WhatsApp by URI: pack metadata rows for all packs or one, sticker
 * rows for one pack, and a file descriptor for one sticker file in assets. The packs are loaded
 * through StickerPackLoader on first use and then kept for the provider's life. Unknown paths and
 * unknown pack identifiers raise IllegalArgumentException, and insert, delete and update are not
 * supported.
 */
package com.brandloftapps.sandjourney;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import app.sticker.StickerItem;
import app.sticker.StickerPack;
import app.sticker.StickerPackLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * What WhatsApp reads a pack from: the packs' metadata, their stickers and the sticker files, as
 * WhatsApp's third-party sticker interface asks for them.
 */
public class StickerContentProvider extends ContentProvider {
    public static final String AUTHORITY = "com.brandloftapps.sandjourney.stickercontentprovider";

    /**
     * Codes returned by MATCHER; a path matching no pattern returns NO_MATCH and falls to the
     * error branch of query or openAssetFile.
     */
    private static final int METADATA = 1;
    private static final int METADATA_SINGLE_PACK = 2;
    private static final int STICKERS = 3;
    private static final int STICKERS_ASSET = 4;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "metadata", METADATA);
        // Each "*" matches one path segment: "metadata/oasis" gives METADATA_SINGLE_PACK and
        // "stickers_asset/dunes/sun.webp" gives STICKERS_ASSET.
        MATCHER.addURI(AUTHORITY, "metadata/*", METADATA_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, "stickers/*", STICKERS);
        MATCHER.addURI(AUTHORITY, "stickers_asset/*/*", STICKERS_ASSET);
    }

    private List<StickerPack> packs;

    @Override
    public boolean onCreate() {
        // Returns without loading anything, so contents.json is first read by the first query or
        // file request.
        return true;
    }

    private List<StickerPack> getPacks() {
        // Loaded once and kept, so later calls reuse the same list instead of reading the assets
        // again.
        if (packs == null) {
            packs = StickerPackLoader.fetchStickerPacks(getContext());
        }
        return packs;
    }

    /**
     * Linear search returning the first pack with that identifier; a missing one throws instead of
     * returning null, so callers never check for null.
     */
    private StickerPack getPack(String identifier) {
        for (StickerPack pack : getPacks()) {
            if (pack.identifier.equals(identifier)) {
                return pack;
            }
        }
        throw new IllegalArgumentException("Unknown sticker pack: " + identifier);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA:
                return packCursor(getPacks());
            case METADATA_SINGLE_PACK:
                return packCursor(Collections.singletonList(getPack(uri.getLastPathSegment())));
            case STICKERS:
                MatrixCursor cursor = new MatrixCursor(new String[] {"sticker_file_name", "sticker_emoji"});
                for (StickerItem sticker : getPack(uri.getLastPathSegment()).stickers) {
                    // Emojis are joined with commas, so a sticker with "☀️" and "😎" gets "☀️,😎".
                    cursor.addRow(new Object[] {sticker.fileName, TextUtils.join(",", sticker.emojis)});
                }
                return cursor;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private static Cursor packCursor(List<StickerPack> packs) {
        // MatrixCursor rows are positional, so the values in addRow below must stay in this column
        // order; the tray image file fills the "sticker_pack_icon" column.
        MatrixCursor cursor = new MatrixCursor(new String[] {"sticker_pack_identifier", "sticker_pack_name",
                "sticker_pack_publisher", "sticker_pack_icon", "android_play_store_link", "ios_app_download_link",
                "sticker_pack_publisher_email", "sticker_pack_publisher_website", "sticker_pack_privacy_policy_website",
                "sticker_pack_license_agreement_website", "image_data_version", "animated_sticker_pack"});
        for (StickerPack pack : packs) {
            cursor.addRow(new Object[] {pack.identifier, pack.name, pack.publisher, pack.trayImageFile,
                    pack.androidPlayStoreLink, pack.iosAppStoreLink, pack.publisherEmail, pack.publisherWebsite,
                    pack.privacyPolicyWebsite, pack.licenseAgreementWebsite, pack.imageDataVersion,
                    pack.animated ? 1 : 0});
        }
        return cursor;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKERS_ASSET) {
            throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        List<String> segments = uri.getPathSegments();
        // Segment 0 is "stickers_asset", 1 the pack identifier and 2 the file name; getPack
        // rejects an unknown pack before any file is opened, and the path has the same form the
        // loader measured.
        String path = getPack(segments.get(1)).identifier + "/" + segments.get(2);
        try {
            // AssetManager.openFd only works for assets stored uncompressed in the package.
            return getContext().getAssets().openFd(path);
        } catch (IOException e) {
            // openAssetFile may only throw FileNotFoundException, so the read failure is reported
            // as that, naming the path.
            throw new FileNotFoundException(path);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
