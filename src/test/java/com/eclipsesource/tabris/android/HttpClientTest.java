/*
 * Checks clients built by OkHttpClientFactory against mock servers. The cases cover cookies kept
 * across clients, accepting an untrusted certificate when strictSSL is off, certificate pinning
 * for image loads, and the app vetoing received certificates. HTTPS cases use a self-signed held
 * certificate for localhost. serveHttps stores that certificate in a trust store file and points
 * the JVM trust properties at it. stopHttpsServer clears those properties after each test so later
 * tests use the default trust.
 */
package com.eclipsesource.tabris.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.drawable.Drawable;

import com.eclipsesource.tabris.android.internal.OkHttpClientFactory;
import com.eclipsesource.tabris.android.internal.toolkit.ImageProvider;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

public class HttpClientTest extends AppTestCase {

  /**
   * Script prefix that adds an App object named app to UI; tests append their own lines.
   */
  private static final String APP = UI + "var app = create('App');\n";

  private final HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName( "localhost" ).build();
  /**
   * The pin of the test certificate, which is what the pinning configuration and the
   * certificatesReceived event compare against.
   */
  private final String pin = CertificatePinner.pin( certificate.certificate() );
  private final MockWebServer httpsServer = new MockWebServer();
  /**
   * Runs requests off the test thread for executeInBackground.
   */
  private final ExecutorService executor = Executors.newSingleThreadExecutor();

  @After
  public void stopHttpsServer() throws Exception {
    // Clears the trust properties before the server stops, so no later test inherits trust in the
    // test certificate.
    trustNoTestCertificate();
    httpsServer.shutdown();
  }

  private static void trustNoTestCertificate() {
    System.clearProperty( "javax.net.ssl.trustStore" );
    System.clearProperty( "javax.net.ssl.trustStorePassword" );
  }

  /**
   * Serves the response over HTTPS for localhost, with a certificate that the platform trusts.
   */
  private HttpUrl serveHttps( MockResponse response ) throws Exception {
    httpsServer.useHttps( new HandshakeCertificates.Builder().heldCertificate( certificate ).build().sslSocketFactory(), false );
    httpsServer.enqueue( response );
    KeyStore trustStore = KeyStore.getInstance( KeyStore.getDefaultType() );
    // Loading with null creates an empty key store that the certificate entry is then added to.
    trustStore.load( null, null );
    trustStore.setCertificateEntry( "test", certificate.certificate() );
    // FileOutputStream throws if the target/tmp directory does not exist.
    try( FileOutputStream out = new FileOutputStream( "target/tmp/trust.jks" ) ) {
      trustStore.store( out, "secret".toCharArray() );
    }
    System.setProperty( "javax.net.ssl.trustStore", "target/tmp/trust.jks" );
    System.setProperty( "javax.net.ssl.trustStorePassword", "secret" );
    // The host is forced to localhost so it matches the certificate's subject alternative name.
    return httpsServer.url( "/" ).newBuilder().host( "localhost" ).build();
  }

  /**
   * Returns "code body" on success, or the simple class name of any exception, so a failure can be
   * asserted as a plain string.
   */
  private static String execute( OkHttpClient client, HttpUrl url ) {
    try( Response response = client.newCall( new Request.Builder().url( url ).build() ).execute() ) {
      return response.code() + " " + response.body().string();
    } catch( Exception exception ) {
      return exception.getClass().getSimpleName();
    }
  }

  @Test
  public void sendsTheCookiesOfEarlierClients() throws Exception {
    // Three cookies: a=b lives 100 seconds, c=d has no lifetime, and e=f has Max-Age=0, so it
    // should not be sent back.
    files.put( "/set", new MockResponse().addHeader( "Set-Cookie", "a=b; Max-Age=100" ).addHeader( "Set-Cookie", "c=d" )
        .addHeader( "Set-Cookie", "e=f; Max-Age=0" ) );
    start( "" );

    execute( OkHttpClientFactory.create( activity ), server.url( "/set" ) );
    Thread.sleep( 1100 );
    // A new client is created here, so the cookies can only arrive through storage shared across
    // clients.
    execute( OkHttpClientFactory.create( activity ), server.url( "/get" ) );

    RecordedRequest request;
    // Earlier requests (such as /set) are also recorded on the server, so the loop takes requests
    // until the one for /get.
    do {
      request = server.takeRequest();
    } while( !request.getPath().equals( "/get" ) );
    assertEquals( "c=d; a=b", request.getHeader( "Cookie" ) );
  }

  @Test
  public void trustsAllCertificatesWithoutStrictSsl() throws Exception {
    start( "" );
    HttpUrl url = serveHttps( new MockResponse().setBody( "ok" ) );
    // Trust is removed right away, so the call can only succeed because strictSSL is false.
    trustNoTestCertificate();
    // The factory reads these extras when it creates the client; debug makes it log "GET url code"
    // under the tag http.
    activity.getIntentOfCreate().putExtra( "strictSSL", false ).putExtra( "debug", true );

    assertEquals( "200 ok", execute( OkHttpClientFactory.create( activity ), url ) );
    assertEquals( "GET " + url + " 200", ShadowLog.getLogsForTag( "http" ).get( 0 ).msg );
  }

  @Test
  public void refusesImagesFromAServerWhosePinDoesNotMatch() throws Exception {
    byte[] image = Files.readAllBytes( Paths.get( "src/main/res/drawable/image_placeholder.png" ) );
    HttpUrl url = serveHttps( new MockResponse().setBody( new Buffer().write( image ) ) );
    // Two responses are queued, one for each loadImage call.
    httpsServer.enqueue( new MockResponse().setBody( new Buffer().write( image ) ) );
    start( APP + "app.set({pinnedCertificates: [{host: 'localhost', hash: '" + pin + "'}]});" );
    assertEquals( "loaded", loadImage( url ) );

    // A hash other than the certificate's pin, so the second load must fail.
    eval( "app.set({pinnedCertificates: [{host: 'localhost', hash: 'sha256/AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA='}]});" );

    assertEquals( "failed", loadImage( url ) );
  }

  private String loadImage( HttpUrl url ) throws InterruptedException {
    // A one-element array lets the anonymous listener hand back its result; await polls until
    // either callback has set it.
    final String[] result = new String[ 1 ];
    activity.getWidgetToolkit().getImageProvider().load( Collections.singletonList( url.toString() ),
                                                         new ImageProvider.ImageProviderListener() {
      @Override
      public void onImageLoaded( Drawable drawable ) {
        result[ 0 ] = "loaded";
      }

      @Override
      public void onImageFailed( Drawable drawable ) {
        result[ 0 ] = "failed";
      }
    } );
    await( () -> result[ 0 ] != null );
    return result[ 0 ];
  }

  @Test
  public void letsTheAppVetoTheReceivedCertificates() throws Exception {
    HttpUrl url = serveHttps( new MockResponse().setBody( "ok" ) );
    // Three responses are queued for three requests: the vetoed call, the allowed call and the
    // font download.
    httpsServer.enqueue( new MockResponse().setBody( "ok" ) );
    httpsServer.enqueue( new MockResponse().setBody( "ok" ) );
    start( APP + "var veto = true;\n"
           + "app.on('certificatesReceived', function(event) {\n"
           + "  log(event.host, event.hashes);\n"
           + "  return veto;\n"
           + "});" );

    // With veto true the client throws SSLPeerUnverifiedException.
    assertEquals( "SSLPeerUnverifiedException", executeInBackground( url ) );
    eval( "veto = false;" );
    assertEquals( "200 ok", executeInBackground( url ) );
    // The font is downloaded from the same HTTPS server, so it also passes through the certificate
    // event.
    eval( "app.call('registerFont', {alias: 'v', file: '" + url + "'});" );
    assertNotNull( activity.getWidgetToolkit().getTypefaceRegistry().get( "v" ) );
    // Each of the three connections logs the host once with a list holding the pin.
    String event = "localhost [[\"" + pin + "\"]]\n";
    assertEquals( event + event + event, console() );
  }

  /**
   * Runs the request on the executor thread and waits with await until the future is done, then
   * returns its string.
   */
  private String executeInBackground( HttpUrl url ) throws Exception {
    OkHttpClient client = OkHttpClientFactory.create( activity );
    Future<String> result = executor.submit( () -> execute( client, url ) );
    await( result::isDone );
    return result.get();
  }

}
