/*
 * Builds the OkHttpClient used for HTTP traffic, with a cookie jar backed by a
 * PersistentCookieStore, a 50 MB response cache under the activity's cache directory, and TLS
 * handling chosen from the launching intent. In strict mode, which is the default, it adds
 * certificate pins taken from the App object's pinned certificates. It also adds a hostname
 * verifier that, when the App remote object listens for certificatesReceived, sends the host and
 * peer certificate pins to the script side. The verifier then blocks the network thread until the
 * UI thread returns an answer. The debug support gets the builder last, just before build, so it
 * can attach traffic monitoring.
 */
package com.eclipsesource.tabris.android.internal;

import android.app.Activity;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.VisibleForTesting;

import com.eclipsesource.tabris.android.ObjectRegistry;
import com.eclipsesource.tabris.android.RemoteObject;
import com.eclipsesource.tabris.android.TabrisActivity;
import com.eclipsesource.tabris.android.internal.toolkit.App;
import com.eclipsesource.tabris.android.internal.toolkit.IAndroidWidgetToolkit;
import com.eclipsesource.tabris.android.internal.toolkit.util.PersistentCookieStore;

import java.io.File;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

  private static final String HTTP_REQUEST_CACHE_DIR = ".tabris/http-request-cache";
  /**
   * 50 * 1024 * 1024 = 52,428,800 bytes, the largest size the OkHttp Cache may grow to.
   */
  private static final int HTTP_REQUEST_CACHE_SIZE = 50 * 1024 * 1024; //50 mb

  private static X509TrustManager[] trustAllCerts = new X509TrustManager[] { new X509TrustManager() {
    @Override
    public void checkClientTrusted( X509Certificate[] chain, String authType ) {
    }
    @Override
    public void checkServerTrusted( X509Certificate[] chain, String authType ) {
    }
    @Override
    public X509Certificate[] getAcceptedIssuers() {
      return new X509Certificate[0];
    }
  } };

  public static OkHttpClient create( TabrisActivity activity ) {
    ParamCheck.notNull( activity, Activity.class );
    OkHttpClient.Builder builder = new OkHttpClient.Builder()
        .cookieJar( createCookieJar( activity ) )
        .cache( createCache( activity ) );
    // The extra defaults to true, so only an explicit strictSSL=false on the creating intent takes
    // this branch.
    if( !activity.getIntentOfCreate().getBooleanExtra( "strictSSL", true ) ) {
      applyLenientHostnameVerifier( builder );
      applyLenientTrustManager( builder );
    } else {
      // Pins are copied out of the App's list here, once, so pinned certificates added after the
      // client is built are not part of this pinner.
      builder.certificatePinner( createCertificatePinner( activity ) );
      builder.hostnameVerifier( new CertificateVerifier( activity ) );
    }
    activity.getDebugSupport().monitorOkHttpTraffic( builder );
    return builder.build();
  }

  @SuppressWarnings( "deprecation" )
  private static Cache createCache( TabrisActivity activity ) {
    // mkdirs' result is ignored because it also returns false when the directory already exists.
    File cacheDir = new File( activity.getCacheDir(), HTTP_REQUEST_CACHE_DIR );
    //noinspection ResultOfMethodCallIgnored
    cacheDir.mkdirs();
    return new Cache( cacheDir, HTTP_REQUEST_CACHE_SIZE );
  }

  @NonNull
  private static JavaNetCookieJar createCookieJar( TabrisActivity activity ) {
    // ACCEPT_ALL stores cookies from any host, and the cookies go to the PersistentCookieStore
    // built for this activity.
    CookieManager cookieManager = new CookieManager( new PersistentCookieStore( activity ), CookiePolicy.ACCEPT_ALL );
    return new JavaNetCookieJar( cookieManager );
  }

  private static void applyLenientHostnameVerifier( OkHttpClient.Builder builder ) {
    builder.hostnameVerifier( ( String hostname, SSLSession session ) -> true );
  }

  private static void applyLenientTrustManager( OkHttpClient.Builder builder ) {
    try {
      SSLContext sslContext = SSLContext.getInstance( "TLS" );
      sslContext.init( null, trustAllCerts, new SecureRandom() );
      builder.sslSocketFactory( sslContext.getSocketFactory(), trustAllCerts[ 0 ] );
    } catch( Exception e ) {
      throw new RuntimeException( "Could not set trust-all trust manager on ssl connection", e );
    }
  }

  /**
   * Walks activity, widget toolkit, object registry and App, stopping at the first null. A toolkit
   * that is not ready yet gives an empty pinner that pins nothing.
   */
  private static CertificatePinner createCertificatePinner( TabrisActivity activity ) {
    CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
    IAndroidWidgetToolkit widgetToolkit = activity.getWidgetToolkit();
    if( widgetToolkit != null ) {
      ObjectRegistry objects = widgetToolkit.getObjectRegistry();
      if( objects != null ) {
        App app = objects.getObjectByClass( App.class );
        if( app != null ) {
          List<App.PinnedCertificate> pinnedCertificates = app.getPinnedCertificates();
          if( pinnedCertificates != null ) {
            for( int i = 0; i < pinnedCertificates.size(); i++ ) {
              App.PinnedCertificate pinnedCertificate = pinnedCertificates.get( i );
              pinnerBuilder.add( pinnedCertificate.getHost(), pinnedCertificate.getHash() );
            }
          }
        }
      }
    }
    return pinnerBuilder.build();
  }

  @VisibleForTesting
  static class CertificateVerifier implements HostnameVerifier {

    private final TabrisActivity activity;
    private boolean runInUiThread;

    CertificateVerifier( TabrisActivity activity ) {
      this.activity = activity;
      runInUiThread = true;
    }

    @Override
    public boolean verify( String hostname, SSLSession session ) {
      // Unlike the pinner, this path has no null checks, so the toolkit, registry, App and its
      // remote object must all exist when a handshake reaches verification.
      ObjectRegistry objectRegistry = activity.getWidgetToolkit().getObjectRegistry();
      App app = objectRegistry.getObjectByClass( App.class );
      RemoteObject remoteObject = objectRegistry.getRemoteObjectForObject( app );
      // With no certificatesReceived listener, every host passes this verifier and only the
      // CertificatePinner applies.
      boolean valid = true;
      if( remoteObject.isListeningToEvent( "certificatesReceived" ) ) {
        try {
          Certificate[] peerCertificates = session.getPeerCertificates();
          List<String> hashes = new ArrayList<>( peerCertificates.length );
          for( int i = 0; i < peerCertificates.length; i++ ) {
            // CertificatePinner.pin gives one "sha256/" plus base64 pin string per certificate,
            // kept in chain order.
            hashes.add( CertificatePinner.pin( peerCertificates[ i ] ) );
          }
          Map<String, Object> certificates = new HashMap<>();
          certificates.put( "host", hostname );
          certificates.put( "hashes", hashes );
          valid = verifyCertificates( remoteObject, certificates );
        } catch( Exception e ) {
          activity.logError( OkHttpClientFactory.class.getSimpleName(), e );
          valid = false;
        }
      }
      return valid;
    }

    private boolean verifyCertificates( RemoteObject remoteObject, Map<String, Object> certificates ) throws InterruptedException {
      VerifierRunnable runnable = new VerifierRunnable( remoteObject, certificates );
      // Off the main looper, the event is posted to the UI thread and this thread waits on the
      // activity's monitor until the runnable calls notify. On the main thread, or when
      // runInUiThread is false, it runs inline so the thread does not wait on itself.
      if( runInUiThread && Looper.myLooper() != Looper.getMainLooper() ) {
        synchronized( activity ) {
          activity.runOnUiThread( runnable );
          activity.wait();
        }
      } else {
        runnable.run();
      }
      return runnable.certificatesValid();
    }

    @VisibleForTesting
    void setRunInUiThread( boolean runInUiThread ) {
      this.runInUiThread = runInUiThread;
    }

    private class VerifierRunnable implements Runnable {

      private final RemoteObject remoteObject;
      private final Map<String, Object> certificates;
      private Object result;

      VerifierRunnable( RemoteObject remoteObject, Map<String, Object> certificates ) {
        this.remoteObject = remoteObject;
        this.certificates = certificates;
      }

      @Override
      public void run() {
        synchronized( activity ) {
          // The waiting thread holds this monitor from posting until wait releases it, so this
          // block cannot enter, and notify cannot fire, before the wait has begun.
          result = remoteObject.notify( "certificatesReceived", certificates );
          activity.notify();
        }
      }

      boolean certificatesValid() {
        // Boolean true gives false, so the host is rejected. Boolean false, null or any
        // non-Boolean result gives true.
        return !( result instanceof Boolean ) || !( ( Boolean )result ).booleanValue();
      }
    }
  }

}
