// Stand-in for the ad service's interstitial. There is no ad network here: every load answers "failed"
// later on the main thread (callers set the listener after the load), so there is never an ad to show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class g {
    private a_2 listener;

    public g(Context context) {}

    public void a(String adUnitId) {}

    public void a(c_2 request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.a(a_2.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }

    public void a() {}
}
