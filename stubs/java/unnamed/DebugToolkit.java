// Stand-in for DoraemonKit (DoKit, the in-app debugging panel; com.didichuxing.doraemonkit, not
// served here) under the name the code gives it: install records the product id and installs no
// panel.
package unnamed;

import android.app.Application;

public class DebugToolkit {
    private static String productId;

    public static void install(Application application, String id) {
        productId = id;
    }
}
