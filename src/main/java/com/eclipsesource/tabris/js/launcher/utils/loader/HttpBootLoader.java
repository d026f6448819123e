/*
 * Fetches boot script files over HTTP relative to the URL of a load request. The constructor
 * parses that URL as the base and takes the shared client. loadFile resolves each name against the
 * base and sends a blocking request carrying the user agent and the request's extra headers. It
 * returns the body text, or null on any exception or unsuccessful status.
 */
package com.eclipsesource.tabris.js.launcher.utils.loader;

import android.net.Uri;

import com.eclipsesource.tabris.js.launcher.utils.LauncherApp;
import com.eclipsesource.tabris.js.launcher.utils.LoadRequest;

import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class HttpBootLoader extends AbstractBootLoader {

  private final LoadRequest loadRequest;
  private final Uri baseUri;
  private final OkHttpClient httpClient;
  private final String userAgent;

  HttpBootLoader(LoadRequest loadRequest, String userAgent) {
    this.loadRequest = loadRequest;
    this.userAgent = userAgent;
    baseUri = Uri.parse(loadRequest.getUrl());
    httpClient = LauncherApp.getOkHttpClient();
  }

  @Override
  protected String loadFile(String fileName) {
    Request.Builder builder = new Request.Builder()
        .url(getFileUrl(fileName))
        .header("User-Agent", userAgent);
    // This runs after User-Agent is set, and header() replaces existing values, so a User-Agent
    // entry in the request headers overrides the constructor's value.
    appendHeader(builder);
    ResponseBody responseBody = null;
    try {
      Call call = httpClient.newCall(builder.build());
      Response response = call.execute();
      responseBody = response.body();
      // A non-2xx status or a missing body falls through to the null return below.
      if (response.isSuccessful() && responseBody != null) {
        return responseBody.string();
      }
    } catch (Exception exception) {
      return null;
    } finally {
      // The body is closed in every path, including after string() has already read it.
      if (responseBody != null) {
        responseBody.close();
      }
    }
    return null;
  }

  private void appendHeader(Request.Builder requestBuilder) {
    Map<String, String> headers = loadRequest.getHeaders();
    for (Map.Entry<String, String> header : headers.entrySet()) {
      requestBuilder.header(header.getKey(), header.getValue());
    }
  }

  private String getFileUrl(String fileName) {
    String result = fileName;
    Uri fileUri = Uri.parse(fileName);
    if (!fileUri.isAbsolute()) {
      fileUri = Uri.withAppendedPath(baseUri, fileName);
      result = fileUri.toString();
    }
    return result;
  }

  @Override
  public String getBaseUri() {
    return baseUri.toString();
  }

}
