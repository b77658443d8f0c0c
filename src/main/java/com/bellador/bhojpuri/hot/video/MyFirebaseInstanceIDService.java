/*
 * A started service that reads FirebaseInstanceId.a().d(), logs it at debug level and stops itself
 * at once; START_NOT_STICKY keeps the system from recreating it after a kill, and onBind returning
 * null refuses binding.
 */
package com.bellador.bhojpuri.hot.video;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

public class MyFirebaseInstanceIDService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String refreshedToken = FirebaseInstanceId.a().d();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
