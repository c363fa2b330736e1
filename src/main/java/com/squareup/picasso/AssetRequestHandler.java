/*
 * Loads images packaged as app assets: URIs with scheme file and first path segment android_asset
 * are accepted, the rest of the URI is opened through the AssetManager, and the stream is returned
 * marked as loaded from disk.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/** A {@link RequestHandler} for loading images from {@code file:///android_asset/}. */
final class AssetRequestHandler extends RequestHandler {
  private static final int ASSET_PREFIX_LENGTH = "file:///android_asset/".length();

  private final AssetManager assets;

  public AssetRequestHandler(Context context) {
    this.assets = context.getAssets();
  }

  @Override public boolean canHandleRequest(Request data) {
    Uri uri = data.uri;
    // The empty check keeps get(0) from failing on a file URI with no path.
    return ("file".equals(uri.getScheme())
        && !uri.getPathSegments().isEmpty()
        && "android_asset".equals(uri.getPathSegments().get(0)));
  }

  @Override public RequestHandler.Result load(Request data) throws IOException {
    String filePath = data.uri.toString().substring(ASSET_PREFIX_LENGTH);
    InputStream is = assets.open(filePath);
    return new Result(is, Picasso.LoadedFrom.DISK);
  }
}
