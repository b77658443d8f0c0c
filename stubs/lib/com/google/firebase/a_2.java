// Stand-in for the push service's app start-up: keeps the application context for the other push stand-ins.
package com.google.firebase;

import android.content.Context;

public class a_2 {
    public static Context context;

    public static void a(Context context) {
        a_2.context = context.getApplicationContext();
    }
}
