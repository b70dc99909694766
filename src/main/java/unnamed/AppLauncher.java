/*
 * Asks the package manager, reached through the application context, for a package's launch
 * intent, which is null when the package has none.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public class AppLauncher {

    public static Intent getLaunchIntent(Context context,String packageName){
        return context.getApplicationContext().getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
