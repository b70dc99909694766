// Stand-in for the Logger library's AndroidLogAdapter (com.orhanobut:logger, not served here):
// writes to android.util.Log.
package unnamed;

import android.util.Log;

public class DefaultLogAdapter {
    public void log(int priority, String tag, String message) {
        // Written bare, without the bordered pretty format of Logger's adapter.
        Log.println(priority, tag == null ? "PRETTY_LOGGER" : tag, message);
    }
}
