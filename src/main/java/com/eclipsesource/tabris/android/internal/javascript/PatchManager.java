/*
 * Each downloadPatch call runs on a new thread. install fetches the URL with a client from
 * OkHttpClientFactory, checks the response, clears the patch directory, writes every zip entry
 * into it, and then reads its package.json. The result, or the exception's message, goes to each
 * listener from a runnable posted to the UI thread. That runnable reads the listener list when it
 * runs, so listeners added while the download is still in progress are notified too.
 */
package com.eclipsesource.tabris.android.internal.javascript;

import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.OkHttpClientFactory;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * Downloads a patch zip off the UI thread and unpacks it into the patch directory. The listeners
 * learn on the UI thread of the patch's package.json ("" if it has none) or of the failure.
 */
public class PatchManager {

  private static final String PATCH_DIR = "patch";

  private final TabrisActivity activity;
  private final File patchDir;
  private final List<IPatchInstallListener> listeners = new ArrayList<>();

  public PatchManager( TabrisActivity activity, File patchDir ) {
    this.activity = activity;
    this.patchDir = patchDir;
  }

  public static File getPatchDir( TabrisActivity activity ) {
    // The patch directory is "patch" under the app's internal files directory.
    return new File( activity.getFilesDir(), PATCH_DIR );
  }

  public void addPatchInstallListener( IPatchInstallListener listener ) {
    listeners.add( listener );
  }

  public void downloadPatch( String url ) {
    // The client is built on the calling thread, before the worker thread starts.
    OkHttpClient client = OkHttpClientFactory.create( activity );
    new Thread( () -> {
      try {
        String packageJson = install( client, url );
        activity.runOnUiThread( () -> {
          for( IPatchInstallListener listener : listeners ) {
            listener.patchInstalled( packageJson );
          }
        } );
      } catch( Exception exception ) {
        activity.runOnUiThread( () -> {
          for( IPatchInstallListener listener : listeners ) {
            // String.valueOf turns a null message into "null".
            listener.patchInstallFailed( String.valueOf( exception.getMessage() ) );
          }
        } );
      }
    } ).start();
  }

  private String install( OkHttpClient client, String url ) throws IOException {
    try( Response response = client.newCall( new Request.Builder().url( url ).build() ).execute() ) {
      if( !response.isSuccessful() ) {
        // A response outside the 2xx range fails before anything is deleted, so, for example, a
        // 404 leaves the old patch in place.
        throw new IOException( "Could not download patch from " + url + ": " + response.code() );
      }
      ZipInputStream zip = new ZipInputStream( response.body().byteStream() );
      ZipEntry entry = zip.getNextEntry();
      // A body with no zip entries, such as an empty one, also fails before the old patch is
      // deleted.
      if( entry == null ) {
        throw new IOException( "No patch zip at " + url );
      }
      // The old contents are removed only once a first entry has been read, so afterwards the
      // directory holds just this patch's files.
      deleteRecursively( patchDir );
      unzip( zip, entry );
    }
    File packageJson = new File( patchDir, "package.json" );
    if( !packageJson.exists() ) {
      // A patch without a package.json reports the empty string to the listeners.
      return "";
    }
    try( BufferedSource source = Okio.buffer( Okio.source( packageJson ) ) ) {
      return source.readUtf8();
    }
  }

  private void unzip( ZipInputStream zip, ZipEntry first ) throws IOException {
    // install has already read the first entry, so the loop starts from it instead of calling
    // getNextEntry again.
    for( ZipEntry entry = first; entry != null; entry = zip.getNextEntry() ) {
      // Entry names are taken as paths under patchDir, so "src/app.js" becomes patch/src/app.js.
      File file = new File( patchDir, entry.getName() );
      if( entry.isDirectory() ) {
        file.mkdirs();
      } else {
        file.getParentFile().mkdirs();
        try( BufferedSink sink = Okio.buffer( Okio.sink( file ) ) ) {
          // The zip source is left open, because closing it would close the ZipInputStream and end
          // the loop; ZipInputStream signals end of input at the end of each entry.
          sink.writeAll( Okio.source( zip ) );
        }
      }
    }
  }

  private static void deleteRecursively( File file ) {
    // listFiles returns null for a plain file or a missing path, so the recursion stops there and
    // a missing patchDir causes no error.
    File[] children = file.listFiles();
    if( children != null ) {
      for( File child : children ) {
        deleteRecursively( child );
      }
    }
    // Children are deleted first, because File.delete fails on a directory that is not empty.
    file.delete();
  }

  public interface IPatchInstallListener {

    void patchInstalled( String successContent );

    void patchInstallFailed( String error );
  }

}
