// Stand-in for the push service's instance id: the token is made once on the device and kept in its preferences;
// there is none before the push app is started.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {

    public static FirebaseInstanceId a() {
        return new FirebaseInstanceId();
    }

    public String d() {
        if (com.google.firebase.a_2.context == null) {
            return null;
        }
        SharedPreferences preferences = com.google.firebase.a_2.context.getSharedPreferences("push_instance_id", android.content.Context.MODE_PRIVATE);
        if (!preferences.contains("token")) {
            preferences.edit().putString("token", UUID.randomUUID().toString()).commit();
        }
        return preferences.getString("token", null);
    }
}
