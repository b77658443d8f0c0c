// Stand-in for the support library's notification manager compat, answered by the platform's NotificationManager.
package android.support.v4.b;

import android.app.NotificationManager;
import android.content.Context;

public class ao {
    private final NotificationManager manager;

    private ao(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static ao a(Context context) {
        return new ao(context);
    }

    public boolean a() {
        // This needs API 24, unlike the compat class, which also answers on older versions.
        return manager.areNotificationsEnabled();
    }
}
