/*
 * Keeps one OkHttp WebSocket to CurrentHosts.webSocketHost, with state in the int status (per the
 * log text: -1 disconnected, 0 connecting, 1 connected, -2 disconnecting). startConnect opens a
 * socket only from the disconnected state; the socket listener updates status, forwards open and
 * text events through a main-looper Handler to the SocketMessageListener, and on server close or
 * failure calls reConnect. reConnect closes the socket and, if the data service runs, tryReconnect
 * schedules startConnect 2500 ms later when a listener is set and the network is up. While
 * disconnected, sendMessage queues matching messages, resent on each open until stopConnect clears
 * them.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.quarenia.trade.utils.ActivityUtils;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.CollectionUtils;
import com.quarenia.trade.utils.LogUtils;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.logging.HttpLoggingInterceptor;

public class ExchangeWebSocketController implements ExchangeSocketCallbackInterface {
	//连接的状态
	private int status = -1;
	/**
	 * Holds messages sent while disconnected, without duplicates; resending does not remove them,
	 * so every later open sends them again, and only stopConnect clears them.
	 */
	private final ArrayList<String> pendingMessages = new ArrayList<>();
	private SocketMessageListener listener;//回调，连接成功和收到服务器端的数据时通知
	private WebSocket socket;
	private final ConnectionMonitor.Factory connector = ConnectionMonitor.factory();
	/**
	 * Runs on the main looper so listener callbacks happen on the main thread whatever thread
	 * OkHttp reports on: what 1 means the socket opened, what 2 carries the received text in obj,
	 * and other codes are ignored.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message msg)
		{
			//触发回调
			switch (msg.what)
			{
				case 1:
					if (listener != null) {
						listener.onOpen();
					}
					break;
				case 2:
					if (listener != null) {
						String message = (String) msg.obj;
						listener.onMessage(message);
					}
					break;
			}
		}
	};

	//未连接时只缓存这些方法的消息，连接成功后重发
	private final String[] allowedMethods = {
			"deals.subscribe", "deals.unsubscribe",
			"kline.query", "kline.subscribe", "kline.unsubscribe",
			"order.query", "order.subscribe", "order.unsubscribe",
			"depth.subscribe", "depth.unsubscribe",
			"server.auth"
	};
	/**
	 * Posted by tryReconnect and removed by cancelReconnect, which onOpen and stopConnect call so
	 * a pending retry does not fire once a connection is up or stopped.
	 */
	private final Runnable reconnectTask = () -> {
		LogUtils.debug("ExchangeWebSocketController", "ReConnect Runnable");
		//重新连接
		startConnect();
	};

	private void cancelReconnect()
	{
		handler.removeCallbacks(reconnectTask);
	}

	/**
	 * Matches by substring anywhere in the message, so a request whose method is "kline.subscribe"
	 * qualifies while one for "depth.query" does not.
	 */
	private boolean containsAllowedMethod(String message)
	{
		boolean flag = false;
		for (int i = 0; i < allowedMethods.length; i++)
		{
			if (message.contains(allowedMethods[i]))
			{
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Builds a fresh OkHttpClient on each attempt with a 10 s connect timeout, host lookup through
	 * DnsResolver, and compression only for messages of 1024 bytes or more; the listener closes
	 * over socketSession so each callback updates the session of its own attempt.
	 */
	private void connect(ConnectionMonitor socketSession) {
		socketSession.markConnecting();
		new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("203.0.113.10", 18000));
		OkHttpClient client = new OkHttpClient.Builder()
				.dns(DnsResolver.getInstance())
				.connectTimeout(10, TimeUnit.SECONDS)
				.minWebSocketMessageToCompress(1024)
				.addInterceptor(new HttpLoggingInterceptor(message -> LogUtils.debug("ExchangeWebSocketController", message)))
				.build();
		Request request = new Request.Builder().url(CurrentHosts.webSocketHost).build();
		//连接服务器
		socket = client.newWebSocket(request, new WebSocketListener() {
			@Override
			public void onClosed(WebSocket webSocket, int i, String s)
			{
				super.onClosed(webSocket, i, s);
			}

			@Override
			public void onClosing(WebSocket webSocket, int code, String reason)
			{
				super.onClosing(webSocket, code, reason);
				// The server closes: reConnect answers its close and connects again.
				if (webSocket.equals(socket))
				{
					reConnect();
				}
			}

			@Override
			public void onFailure(WebSocket webSocket, Throwable t, Response response) {
				LogUtils.error("ExchangeWebSocketController", "onFailure " + webSocket.toString());
				// socket is replaced on each connect and nulled by disconnect, so failures from an
				// earlier or already closed socket are ignored instead of starting another
				// reconnect.
				if (!webSocket.equals(socket))
				{
					LogUtils.error("ExchangeWebSocketController", "Not current webSocket exception, do nothing, return!");
					return;
				}
				socketSession.markFailed();
				LogUtils.debug("ExchangeWebSocketController", "onFailure, setCurrentStatus(WsStatus.DISCONNECTED)");

				if (t != null)
				{
					LogUtils.debug("ExchangeWebSocketController", "onFailure throwable: " + t.toString());
				}
				//WebSocket连接失败时会调用
				//所以在这里连接失败后重新连接
				reConnect();
			}

			/**
			 *
			 * @param text body of the message. 服务器返回的信息
			 */
			@Override
			public void onMessage(WebSocket webSocket, String text) {
				// Posted to the main thread instead of calling the listener here; the listener
				// receives texts in the order they arrived.
				handler.sendMessage(handler.obtainMessage(2, text));
			}

			@Override
			public void onOpen(WebSocket webSocket, Response response)
			{
				socketSession.markConnected();
				// Set before resendPendingMessages runs, because isOpen checks for status 1 and
				// would otherwise skip the resend.
				status = 1;
				LogUtils.debug("ExchangeWebSocketController", "onOpen, setCurrentStatus(WsStatus.CONNECTED)");
				//web socket成功连接之后会走这个方法
				cancelReconnect();
				handler.sendEmptyMessage(1);
				resendPendingMessages();
			}
		});
    }

	private void resendPendingMessages() {
		if (isOpen() && CollectionUtils.isCollectionNotEmpty(pendingMessages))
		{
			LogUtils.debug("ExchangeWebSocketController", "resendMessage, count = " + pendingMessages.size());
			for (int i = 0; i < pendingMessages.size(); i++)
			{
				socket.send(pendingMessages.get(i));
			}
		}
	}

	/**
	 * Schedules a retry only when a listener is set, the network is available, and the state is
	 * neither connected nor connecting; with no network it just marks the state disconnected and
	 * waits for the next call.
	 */
	private void tryReconnect()
    {
		if (listener == null) {
			return;
		}

		if (!AppUtils.isNetworkAvailable())//判断网络是否可用
        {
			status = -1;
			LogUtils.debug("ExchangeWebSocketController", "tryReconnect, setCurrentStatus(WsStatus.DISCONNECTED)");
			return;
		}

		if (isOpen() || isConnecting())
        {
			LogUtils.debug("ExchangeWebSocketController", "tryReconnect, isOpen() or isConnecting(), return");
			return;
		}

		status = -1;
		LogUtils.debug("ExchangeWebSocketController", "tryReconnect, setCurrentStatus(WsStatus.DISCONNECTED);");
		handler.postDelayed(reconnectTask, 2500);
	}

	@Override
	public synchronized void stopConnect()
	{
		LogUtils.debug("ExchangeWebSocketController", "stopConnect method");
		cancelReconnect();
		// When already disconnected it returns here, so the queue is kept in that case; otherwise
		// the socket is closed and the queue cleared.
		if (getStatus() == -1)
		{
			return;
		}

		disconnect();//如果现在有连接则主动关闭

		if (CollectionUtils.isCollectionNotEmpty(pendingMessages))
		{
			pendingMessages.clear();
		}
	}

	@Override
	public void reConnect()
	{
		LogUtils.debug("ExchangeWebSocketController", "reConnect method");
		// Closing first leaves status at -1 and socket null, which tryReconnect needs to schedule
		// a retry; because socket is then null, the closed socket's own onClosing fails its equals
		// check and does not loop back here.
		disconnect();
		// reConnect schedules a retry only while a service with this class name is running.
		boolean isServiceAlive = ActivityUtils.isServiceRunning(AppContextHolder.getContext(), "com.quarenia.trade.datamanager.ExchangeDataService");
		LogUtils.debug("ExchangeWebSocketController", "reConnect, service isAlive = " + isServiceAlive);
		if (isServiceAlive)
		{
			tryReconnect();
		}
	}

	@Override
	public boolean sendMessage(String message)
	{
		if (isOpen())
		{
			socket.send(message);
			return true;
		}

		// When not open, a matching message is moved to the end of the queue rather than added
		// twice: with queue [A, B], sending A gives [B, A]; non-matching messages are dropped, and
		// either way false is returned and a reconnect is attempted.
		if (containsAllowedMethod(message))
		{
			int index = pendingMessages.indexOf(message);
			if (index != -1)
			{
				pendingMessages.remove(index);
			}
			pendingMessages.add(message);
		}

		LogUtils.debug("ExchangeWebSocketController", "sendMessage, tryReconnect");
		//消息是发送失败的，尝试重新连接服务器
		tryReconnect();
		return false;
	}

	@Override
	public synchronized void startConnect()
	{
		if (AppUtils.isNetworkAvailable())//判断网络是否可用
		{
			int curStatus = getStatus();
			// Only -1 or an unknown value starts a connection; the other states just log, so
			// repeated calls while connecting do not open a second socket.
			switch (curStatus)
			{
				case 0:
					LogUtils.debug("ExchangeWebSocketController", "startConnect, Status is CONNECTING");
					break;
				case 1:
					LogUtils.debug("ExchangeWebSocketController", "startConnect, Status is CONNECTED");
					break;
				case -2:
					LogUtils.debug("ExchangeWebSocketController", "startConnect, Status is DISCONNECTING");
					break;
				case -1:
				default:
					status = 0;
					LogUtils.debug("ExchangeWebSocketController", "startConnect, setCurrentStatus(WsStatus.CONNECTING)");
					//发起连接
					connect(connector.create(CurrentHosts.webSocketHost));
					break;
			}
		}
        else
        {
			LogUtils.debug("ExchangeWebSocketController", "startConnect, network not Available, setCurrentStatus(WsStatus.DISCONNECTED)");
			status = -1;
		}
	}

	@Override
	public boolean isConnecting() {
		return getStatus() == 0;
	}

	@Override
	public void setListener(SocketMessageListener socketMessageListener) {
		listener = socketMessageListener;
	}

	@Override
	public boolean isOpen() {
		return isConnected();
	}

	/**
	 * disconnect
	 */
	public void disconnect()
	{
		// Passes through -2 and back to -1 within this call; nulling socket makes later callbacks
		// from the closed socket fail their equals checks.
		status = -2;
		LogUtils.debug("ExchangeWebSocketController", "disconnect, setCurrentStatus(WsStatus.DISCONNECTING)");
		if (socket != null)
		{
			socket.close(1000, "normalClose");
			LogUtils.debug("ExchangeWebSocketController", "stopConnect, webSocket.close()");
		}
		status = -1;
		LogUtils.debug("ExchangeWebSocketController", "disconnect, setCurrentStatus(WsStatus.DISCONNECTED)");
		socket = null;
	}

	/**
	 * get status of the connection
	 *
	 * @return status
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * is connected
	 *
	 * @return true for connected
	 */
	public boolean isConnected() {
		// Requires both a socket and status 1, so setStatus(1) alone does not make the controller
		// report open.
		return socket != null && status == 1;
	}

	/**
	 * Overwrites the state with no side effects: no connect, close or retry follows from it.
	 */
	public void setStatus(int status)
	{
		this.status = status;
	}
}
