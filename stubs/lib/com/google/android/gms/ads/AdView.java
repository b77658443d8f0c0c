// Stand-in for the ad service's banner view: a plain view that loads like the interstitial stand-in, so every load answers "failed".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private final g loader;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loader = new g(context);
    }

    public void setAdListener(a_2 listener) {
        loader.a(listener);
    }

    public void a(c_2 request) {
        loader.a(request);
    }
}
