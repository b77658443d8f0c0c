// Stand-in for the push service's messaging: there is no push server here, so a topic subscription only logs.
package com.google.firebase.messaging;

import android.util.Log;

public class a_2 {

    public static a_2 a() {
        return new a_2();
    }

    public void a(String topic) {
        Log.d("FirebaseMessaging", "subscribed to " + topic);
    }
}
