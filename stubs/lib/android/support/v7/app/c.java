// Stand-in for the support library's compat activity: a platform Activity whose g() gives the action bar.
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {

    public a g() {
        // This is never null here, unlike getSupportActionBar.
        return new a();
    }

    public class a {
        public void a(CharSequence title) {
            setTitle(title);
        }
    }
}
