// Stand-in for the Logger library (com.orhanobut:logger's Logger, not served here) under the name
// the code gives it: the adapters that log lines go through.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LoggerHelper {
    private static final List<DefaultLogAdapter> ADAPTERS = new CopyOnWriteArrayList<>();

    public static void addAdapter(DefaultLogAdapter adapter) {
        ADAPTERS.add(adapter);
    }
}
