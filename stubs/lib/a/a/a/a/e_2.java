// Stand-in for the HTTP library's response header, holding the header that android-async-http gives.
package a.a.a.a;

import cz.msebera.android.httpclient.Header;

public class e_2 {
    public final Header header;

    public e_2(Header header) {
        this.header = header;
    }
}
