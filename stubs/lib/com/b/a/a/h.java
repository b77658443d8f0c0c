// Stand-in for the async HTTP client's JSON response handler: android-async-http's JsonHttpResponseHandler under the called names.
package com.b.a.a;

import a.a.a.a.e_2;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class h extends JsonHttpResponseHandler {

    public void a(int statusCode, e_2[] headers, JSONObject response) {}

    public void a(int statusCode, e_2[] headers, String response, Throwable throwable) {}

    public void d() {}

    public void e() {}

    private static e_2[] headers(Header[] headers) {
        e_2[] wrapped = new e_2[headers == null ? 0 : headers.length];
        for (int i = 0; i < wrapped.length; i++) {
            wrapped[i] = new e_2(headers[i]);
        }
        return wrapped;
    }

    @Override
    public void onStart() {
        d();
    }

    @Override
    public void onFinish() {
        e();
    }

    /**
     * Only JSONObject replies are passed on; JSONArray and plain-text successes keep
     * android-async-http's default handlers, so they never reach a(...).
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        a(statusCode, headers(headers), response);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
        a(statusCode, headers(headers), response, throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject response) {
        a(statusCode, headers(headers), String.valueOf(response), throwable);
    }
}
