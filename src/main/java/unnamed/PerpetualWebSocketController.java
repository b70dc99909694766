/*
 * Keeps one OkHttp WebSocket to the perpetual host, passes its open event and text frames to a
 * SocketMessageListener on the main thread, and reconnects after failures or server closes. An int
 * status drives the flow: -1 disconnected, 0 connecting, 1 connected and -2 disconnecting, as the
 * log lines name them. Socket callbacks update the status and, on failure or close, go through
 * reConnect and tryReconnect, which run startConnect again after 2.5 seconds. Subscription-style
 * messages sent while the socket is closed are queued and resent on every open.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.logging.HttpLoggingInterceptor;

public class PerpetualWebSocketController implements  ExchangeSocketCallbackInterface {

    private static final String TAG = "PerpetualWebSocketController";
    /**
     * Substrings that mark a message as a channel request worth queueing while the socket is
     * closed.
     */
    private final String[] channelMethods;
    private final ConnectionMonitor.Factory requestFactory;
    private final Runnable reconnectTask;
    private WebSocket webSocket;
    private SocketMessageListener listener;
    /**
     * Starts at -1, so the first startConnect call goes straight to connecting.
     */
    private int status = -1;
    private final Handler handler;
    /**
     * Kept across reconnects and emptied only by stopConnect, so each open resends the whole list.
     */
    private final ArrayList<String> pendingMessages;

    public PerpetualWebSocketController() {
        this.pendingMessages = new ArrayList<>();
        this.requestFactory = ConnectionMonitor.factory();
        this.channelMethods = new String[]{
                "deals.subscribe", "deals.unsubscribe", "kline.query", "kline.subscribe",
                "kline.unsubscribe", "order.query", "order.subscribe", "order.unsubscribe",
                "depth.subscribe", "depth.unsubscribe", "server.auth"
        };
        // OkHttp calls its listener off the main thread. Posting what 1 for open and what 2 with
        // the text makes the listener run on the main looper. When no listener is set, the event
        // is dropped.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                String text;
                switch (msg.what) {
                    case 1:
                        if (PerpetualWebSocketController.this.listener != null) {
                            PerpetualWebSocketController.this.listener.onOpen();
                            break;
                        }
                        break;
                    case 2:
                        if (PerpetualWebSocketController.this.listener != null) {
                            text = (String) msg.obj;
                            PerpetualWebSocketController.this.listener.onMessage(text);
                            break;
                        }
                        break;
                }
            }
        };

        // Posted by tryReconnect with a 2.5 second delay, and withdrawn by cancelReconnect when a
        // socket opens or stopConnect runs.
        this.reconnectTask = () -> {
            LogUtils.debug(TAG, "ReConnect Runnable");
            this.startConnect();
        };
    }

    private void cancelReconnect() {
        this.handler.removeCallbacks(this.reconnectTask);
    }

    /**
     * Builds a fresh client and socket for each attempt and replaces the webSocket field.
     * onClosing and onFailure compare their socket with that field so they can ignore events from
     * an older connection.
     */
    private void connect(final ConnectionMonitor monitor) {
        monitor.markConnecting();
        // Messages under 1024 bytes are sent uncompressed, host lookups go through DnsResolver,
        // and the connect timeout is 10 seconds.
        final OkHttpClient client = new OkHttpClient.Builder()
                .dns(DnsResolver.getInstance())
                .connectTimeout(10L, TimeUnit.SECONDS)
                .minWebSocketMessageToCompress(1024)
                .addInterceptor(new HttpLoggingInterceptor(log -> LogUtils.debug(TAG, log)))
                .build();
        final Request request = new Request.Builder()
                .url(CurrentHosts.perpetualWebSocketHost)
                .build();
        this.webSocket = client.newWebSocket(request,
                new WebSocketListener() {
                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {
                        super.onClosed(webSocket, code, reason);
                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {
                        super.onClosing(webSocket, code, reason);
                        // The server closes: reConnect answers its close and connects again.
                        if (webSocket.equals(PerpetualWebSocketController.this.webSocket)) {
                            PerpetualWebSocketController.this.reConnect();
                        }
                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable throwable, Response response) {
                        LogUtils.error(TAG, "onFailure " + webSocket.toString());
                        // A socket that reConnect or disconnect has already dropped is no longer
                        // in the field, because it was set to null or replaced. Its late failure
                        // is therefore only logged.
                        if (!webSocket.equals(PerpetualWebSocketController.this.webSocket)) {
                            LogUtils.error(TAG, "Not current webSocket exception, do nothing, return!");
                            return;
                        }
                        monitor.markFailed();
                        LogUtils.debug(TAG, "onFailure, setCurrentStatus(WsStatus.DISCONNECTED)");
                        if (throwable != null) {
                            LogUtils.debug(TAG, "onFailure throwable: " + throwable.toString());
                        }
                        PerpetualWebSocketController.this.reConnect();
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        PerpetualWebSocketController.this.handler.sendMessage(PerpetualWebSocketController.this.handler.obtainMessage(2, text));
                    }

                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {
                        // Status becomes 1 before resendPendingMessages runs, because that method
                        // sends nothing unless isOpen already reports true.
                        monitor.markConnected();
                        PerpetualWebSocketController.this.setStatus(1);
                        LogUtils.debug(TAG, "onOpen, setCurrentStatus(WsStatus.CONNECTED)");
                        PerpetualWebSocketController.this.cancelReconnect();
                        PerpetualWebSocketController.this.handler.sendEmptyMessage(1);
                        PerpetualWebSocketController.this.resendPendingMessages();
                    }
                });
    }

    /**
     * Matches by plain substring anywhere in the text. For example, any request whose text
     * contains depth.subscribe counts as a subscription message.
     */
    private boolean isSubscriptionMessage(String string) {
        for (int i = 0; i < this.channelMethods.length; ++i) {
            if (string.contains(this.channelMethods[i])) {
                return true;
            }
        }
        return false;
    }

    private void resendPendingMessages() {
        if (this.isOpen() && CollectionUtils.isCollectionNotEmpty(this.pendingMessages)) {
            LogUtils.debug(TAG, "resendMessage, " + this.pendingMessages.size());
            for (int i = 0; i < this.pendingMessages.size(); ++i) {
                this.webSocket.send(this.pendingMessages.get(i));
            }
        }
    }

    /**
     * Schedules a retry only when a listener is set, the network is available and no socket is
     * open or connecting. With no network it just marks the status disconnected and schedules
     * nothing, so a later startConnect or sendMessage has to start again.
     */
    private void tryReconnect() {
        if (this.listener == null) {
            return;
        }
        if (!AppUtils.isNetworkAvailable()) {
            this.setStatus(-1);
            LogUtils.debug(TAG, "tryReconnect, setCurrentStatus(WsStatus.DISCONNECTED)");
            return;
        }
        if (this.isOpen() || this.isConnecting()) {
            LogUtils.debug(TAG, "tryReconnect, isOpen() or isConnecting(), return");
            return;
        }
        this.setStatus(-1);
        LogUtils.debug(TAG, "tryReconnect, setCurrentStatus(WsStatus.DISCONNECTED);");
        this.handler.postDelayed(this.reconnectTask, 2500L);
    }

    @Override
    public synchronized void stopConnect() {
        LogUtils.debug(TAG, "stopConnect method");
        this.cancelReconnect();
        if (this.getStatus() == -1) {
            return;
        }
        this.disconnect();
        if (CollectionUtils.isCollectionNotEmpty(this.pendingMessages)) {
            this.pendingMessages.clear();
        }
    }

    @Override
    public void reConnect() {
        LogUtils.debug(TAG, "reConnect method");
        this.disconnect();
        boolean serviceAlive = ActivityUtils.isServiceRunning(AppContextHolder.getContext(), "com.quarenia.trade.datamanager.PerpetualDataService");
        LogUtils.debug(TAG, "reConnect, service isAlive = " + serviceAlive);
        if (serviceAlive) {
            this.tryReconnect();
        }
    }

    @Override
    public boolean sendMessage(String string) {
        if (this.isOpen()) {
            this.webSocket.send(string);
            return true;
        }
        if (this.isSubscriptionMessage(string)) {
            // A repeated request is removed and added again, so the queue holds it once, at the
            // position of its latest send. For example, queue [a, b] plus a becomes [b, a].
            int indexOf = this.pendingMessages.indexOf(string);
            if (indexOf != -1) {
                this.pendingMessages.remove(indexOf);
            }
            this.pendingMessages.add(string);
        }
        LogUtils.debug(TAG, "sendMessage, tryReconnect");
        this.tryReconnect();
        return false;
    }

    @Override
    public synchronized void startConnect() {
        if (!AppUtils.isNetworkAvailable()) {
            LogUtils.debug(TAG, "startConnect, network not Available, setCurrentStatus(WsStatus.DISCONNECTED)");
            this.setStatus(-1);
            return;
        }
        switch (this.getStatus()) {
            case 1: {
                LogUtils.debug(TAG, "startConnect, Status is CONNECTED");
                return;
            }
            case 0: {
                LogUtils.debug(TAG, "startConnect, Status is CONNECTING");
                return;
            }
            case -2: {
                LogUtils.debug(TAG, "startConnect, Status is DISCONNECTING");
                return;
            }
            default: {
                this.setStatus(0);
                LogUtils.debug(TAG, "startConnect, setCurrentStatus(WsStatus.CONNECTING)");
                // A new ConnectionMonitor is made for the current host on each attempt. connect
                // and its callbacks mark it connecting, connected or failed.
                final ConnectionMonitor monitor = this.requestFactory.create(CurrentHosts.perpetualWebSocketHost);
                this.connect(monitor);
            }
        }
    }

    @Override
    public boolean isConnecting() {
        return this.getStatus() == 0;
    }

    @Override
    public void setListener(final SocketMessageListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isOpen() {
        return isConnected();
    }

    /**
     * The status passes through -2 while the close is requested with the normal closure code 1000,
     * then becomes -1. Setting the field to null makes later callbacks from the closed socket fail
     * their identity check.
     */
    public void disconnect() {
        this.setStatus(-2);
        LogUtils.debug(TAG, "disconnect, setCurrentStatus(WsStatus.DISCONNECTING)");
        if (this.webSocket != null) {
            this.webSocket.close(1000, "normalClose");
            LogUtils.debug(TAG, "stopConnect, webSocket.close()");
        }
        this.setStatus(-1);
        LogUtils.debug(TAG, "disconnect, setCurrentStatus(WsStatus.DISCONNECTED)");
        this.webSocket = null;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isConnected() {
        return this.webSocket != null && this.status == 1;
    }

    public void setStatus(final int n) {
        this.status = n;
    }
}
