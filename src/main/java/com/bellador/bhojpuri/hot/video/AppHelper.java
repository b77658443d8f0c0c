/*
 * Static helpers for the screens: one shared loading dialog, a blocking image download scaled to
 * 320 pixels wide, and loadInterstitial, which builds a com.google.android.gms.ads.g from the
 * interstitial_ad_unit_id string resource and relays its callbacks to the listener that showBackAd
 * or showResumeAd passes in.
 */
package com.bellador.bhojpuri.hot.video;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.android.gms.ads.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class AppHelper {

    /**
     * An http URL, so the JVM's http.proxyHost and http.proxyPort settings apply to it, and tests
     * use them to send it to a local server.
     */
    public static String apiUrl = "http://apps-backend.example/android_app/videos/list.php";
    /**
     * Holds only the latest dialog: each showLoading call overwrites it, and tests read it to
     * check that a load ended.
     */
    public static ProgressDialog loadingDialog;

    public static void showLoading(Context context) {
        loadingDialog = ProgressDialog.show(context, null, "Loading...", true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = 320;
        // Keeps the aspect ratio in integer maths, multiplying before dividing: 640 by 360 becomes
        // 320 by 320*360/640 = 180, and 1000 by 333 gives 106560/1000 = 106.
        return Bitmap.createScaledBitmap(bitmap, width, width * bitmap.getHeight() / bitmap.getWidth(), true);
    }

    // Downloads an image the way the video lists do; null when it can't be had.
    static Bitmap loadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            InputStream stream = new URL(url).openConnection().getInputStream();
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (IOException e) {
            System.out.println(e);
        }
        // An empty or malformed URL throws MalformedURLException, which is an IOException, so it
        // lands in the catch and null passes through scaleBitmap.
        return scaleBitmap(bitmap);
    }

    // Back tries an interstitial; the activity finishes once it is closed or none could be had.
    public static void showBackAd(final Context context) {
        // Both callbacks cast the context to Activity, so showBackAd needs an Activity, and any
        // other Context throws ClassCastException when a callback fires.
        loadInterstitial(context, new com.google.android.gms.ads.a_2() {
            @Override
            public void a(int errorCode) {
                ((Activity) context).finish();
            }

            @Override
            public void c() {
                ((Activity) context).finish();
            }
        });
    }

    public static void showResumeAd(Context context) {
        loadInterstitial(context, new com.google.android.gms.ads.a_2() {});
    }

    private static void loadInterstitial(Context context, final com.google.android.gms.ads.a_2 listener) {
        final com.google.android.gms.ads.g interstitialAd = new com.google.android.gms.ads.g(context);
        interstitialAd.a(context.getResources().getString(R.string.interstitial_ad_unit_id));
        interstitialAd.a(new c_2.a_2().a());
        interstitialAd.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {
                interstitialAd.a();
            }

            @Override
            public void a(int errorCode) {
                listener.a(errorCode);
            }

            @Override
            public void c() {
                listener.c();
            }
        });
    }
}
