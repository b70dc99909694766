/*
 * Wraps a PopupController created from the given context, and passes each lifecycle call and the
 * listener straight to it without further logic.
 */
package unnamed;

import android.content.Context;

public class PopupManager {

    private PopupController controller;


    public PopupManager(Context context) {
        controller = new PopupController(context);
    }

    public void start() {
        controller.start();
    }


    public void stop() {
        controller.stop();
    }


    public void pause() {
        controller.pause();
    }


    public void resume() {
        controller.resume();
    }

    public void setListener(PopupListener mListener) {
        controller.setListener(mListener);
    }

    public void release() {
        controller.release();
    }

}
