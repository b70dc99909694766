package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * Shows toasts through a handler that catches {@link WindowManager.BadTokenException}.
 */
public class ToastCompat {

  private static Field tnField;
  private static Field handlerField;

  static {
    // Looks up the toast's internal fields once. If the lookup fails they stay null,
    // replaceHandler swallows the resulting exception, and the toast keeps its own handler.
    try {
      tnField = Toast.class.getDeclaredField("mTN");
      tnField.setAccessible(true);
      handlerField = tnField.getType().getDeclaredField("mHandler");
      handlerField.setAccessible(true);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Replaces {@code mHandler} instance in toast.
   *
   * @param toast Toast instance, mustn't be {@code null}.
   * @param callback Callback for bad token error, may be {@code null}.
   */
  private static void replaceHandler(Toast toast, final BadTokenListener callback) {
    try {
      Object tn = tnField.get(toast);
      Handler preHandler = (Handler) handlerField.get(tn);
      // The wrapper keeps the previous handler so that message handling still goes to it.
      Handler handler = new SafeToastHandler(toast, preHandler, callback);
      handlerField.set(tn, handler);
    } catch (Throwable e) {
      e.printStackTrace();
    }
  }

  @SuppressLint("ShowToast")
  public static void showSafely(final Toast toast) {
    if (toast == null) {
      return;
    }

    // The swap happens before show(), so messages posted from then on go through the wrapper.
    replaceHandler(toast, null);
    toast.show();
  }

  private static class SafeToastHandler extends Handler {
    private final Toast toast;
    private final Handler originalHandler;
    private final BadTokenListener callback;

    SafeToastHandler(Toast toast, Handler originalHandler, BadTokenListener callback) {
      this.toast = toast;
      this.originalHandler = originalHandler;
      this.callback = callback;
    }

    /**
     * Only BadTokenException is caught here. Any other exception still propagates to the caller.
     */
    @Override public void dispatchMessage(Message msg) {
      try {
        super.dispatchMessage(msg);
      } catch (WindowManager.BadTokenException e) {
        e.printStackTrace();
        /*
         * WindowManager$BadTokenException will be caught and the app would not display
         * the 'Force Close' message.
         */
        if (callback != null) {
          callback.onBadTokenCaught(toast);
        }
      }
    }

    @Override public void handleMessage(Message msg) {
      //need to delegate
      originalHandler.handleMessage(msg);
    }
  }
}
