// Stand-in for the async HTTP client: hands on to android-async-http, through the JVM's http.proxyHost/http.proxyPort when set.
package com.b.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

public class a_2 extends AsyncHttpClient {

    public a_2() {
        String proxyHost = System.getProperty("http.proxyHost");
        if (proxyHost != null) {
            setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
        }
    }

    public void a(Context context, String url, p params, h handler) {
        get(context, url, params, handler);
    }
}
