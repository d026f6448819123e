package com.eclipsesource.tabris.js.launcher.utils.loader;

import android.content.res.AssetManager;

import java.io.InputStream;
import java.net.URI;

import okio.BufferedSource;
import okio.Okio;

/**
 * A BootLoader capable of loading scripts from inside the app's assets
 * folder, at some base-path.
 */
public class AssetBootLoader extends AbstractBootLoader {

  private final AssetManager assetManager;
  private final String basePath;

  public AssetBootLoader(AssetManager assetManager, String basePath) {
    this.assetManager = assetManager;
    this.basePath = basePath;
  }

  @Override
  protected String loadFile(String fileName) {
    try {
      // Use URI to properly handle any potential "/../" inside the path
      URI uri = new URI(basePath + "/" + fileName);
      String path = uri.normalize().toString();
      InputStream inputStream = assetManager.open(path);
      try (BufferedSource source = Okio.buffer(Okio.source(inputStream))) {
        return source.readUtf8();
      }
    } catch(Exception e) {
      return null;
    }
  }

  @Override
  public String getBaseUri() {
    // basePath is appended unnormalized, so relative references resolve against the asset folder.
    return "file:///android_asset/" + basePath;
  }

}
