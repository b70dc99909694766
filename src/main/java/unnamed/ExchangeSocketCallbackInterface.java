/*
 * Lets the depth configs drive a market socket without knowing whether it serves spot or perpetual
 * markets: start, stop and reconnect it, check its state and send through it, with one
 * SocketMessageListener attached by setListener.
 */
package unnamed;

/**
 * A market WebSocket connection (spot: ExchangeWebSocketController, perpetual:
 * PerpetualWebSocketController) as DepthConfig and PerpetualDepthConfig drive it.
 */
public interface ExchangeSocketCallbackInterface {
    void startConnect();

    void stopConnect();

    void reConnect();

    /**
     * Sends at once when open; otherwise queues subscription-like messages for the next open and
     * returns false.
     */
    boolean sendMessage(String message);

    boolean isOpen();

    boolean isConnecting();

    void setListener(SocketMessageListener listener);
}
