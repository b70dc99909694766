/*
 * Two callbacks: onOpen, and onMessage, which carries each message as text.
 */
package unnamed;

/**
 * Callbacks of a market WebSocket controller, delivered on the main thread.
 */
public interface SocketMessageListener {
    void onOpen();

    void onMessage(String message);
}
