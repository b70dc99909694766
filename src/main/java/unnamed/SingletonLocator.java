/*
 * Lazily created singleton, built by Holder on the first getInstance call, that forwards context
 * lookups to ContextValueSource's shared instance.
 */
package unnamed;

import android.content.Context;

public final class SingletonLocator {
    public static SingletonLocator getInstance() {
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final SingletonLocator INSTANCE = new SingletonLocator();
    }

    private SingletonLocator() {
    }

    public String getByContext(Context context) {
        return ContextValueSource.getInstance().getByContext(context);
    }
}
