// Stand-in for UltimateBarX of UltimateBarX (com.gitee.zackratos:UltimateBarX, not served here):
// the status bar of an activity or fragment (colour, layout under the bar, light icons) and the
// bar heights that views are fitted to.
package com.zackratos.ultimatebarx.ultimatebarx;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zackratos.ultimatebarx.ultimatebarx.operator.Operator;

public class UltimateBarX {

    public static Operator statusBar(FragmentActivity activity) {
        return new StatusBarOperator(activity, null);
    }

    /** A fragment's bar is its activity's window bar, applied once the fragment is attached. */
    public static Operator statusBar(Fragment fragment) {
        return new StatusBarOperator(null, fragment);
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return systemDimen("navigation_bar_height");
    }

    private static int systemDimen(String name) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    private static final class StatusBarOperator implements Operator {
        private final FragmentActivity activity;
        private final Fragment fragment;
        // the layout stays below the bar until transparent() puts it under the bar
        private boolean fitWindow = true;
        private boolean light;
        private Integer color;

        StatusBarOperator(FragmentActivity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        @Override
        public Operator transparent() {
            this.fitWindow = false;
            this.color = Color.TRANSPARENT;
            return this;
        }

        @Override
        public Operator light(boolean light) {
            this.light = light;
            return this;
        }

        @Override
        public void apply() {
            Activity host = activity != null ? activity : fragment.getActivity();
            if (host == null) {
                return;
            }
            Window window = host.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            if (color != null) {
                window.setStatusBarColor(color);
            }
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (fitWindow) {
                flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            } else {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            }
            if (light) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
