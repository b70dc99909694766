/*
 * A process-wide hub for network state changes. Listeners register on the single instance, and
 * dispatch calls each of them in turn with the same NetworkInfo.
 */
package unnamed;

import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners of each change of the network state that ActionReceiver receives.
 */
public class NetworkStateDispatcher {
    private static final NetworkStateDispatcher INSTANCE = new NetworkStateDispatcher();
    /**
     * A copy-on-write list lets a listener add or remove listeners during dispatch without
     * ConcurrentModificationException; the running loop sees the list as it was when dispatch
     * started. A listener added twice is called twice.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public interface Listener {
        /**
         * @param networkInfo the active network, null when there is none
         */
        void onNetworkStateChanged(NetworkInfo networkInfo);
    }

    public static NetworkStateDispatcher getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatch(NetworkInfo networkInfo) {
        for (Listener listener : listeners) {
            listener.onNetworkStateChanged(networkInfo);
        }
    }
}
