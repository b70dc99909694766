/*
 * Resolves host names by passing each lookup to OkHttp's system resolver, which throws
 * UnknownHostException when no address is found.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

/**
 * The DNS of the app's HTTP and WebSocket clients: the system resolver, shared by all clients.
 */
public class DnsResolver implements Dns {
    /**
     * Stateless, so one eager instance serves every caller.
     */
    private static final DnsResolver INSTANCE = new DnsResolver();

    public static DnsResolver getInstance() {
        return INSTANCE;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
