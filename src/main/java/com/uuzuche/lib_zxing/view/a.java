/*
 * Centered dialog that inflates its layout, keeps the view with id d.ok for callers through a(),
 * and widens its window to a share of the display width.
 */
package com.uuzuche.lib_zxing.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.uuzuche.lib_zxing.d;
import com.uuzuche.lib_zxing.e;

public class a extends Dialog {
    private TextView c;
    private final Context b;

    public a(Context context) {
        super(context);
        this.b = context;
        // Setup runs in the constructor, so a() already returns the view as soon as the dialog is
        // built.
        b();
    }

    private void b() {
        View localView = LayoutInflater.from(b).inflate(e.layout_dialog_permission,null );
        c = localView.findViewById(d.ok);
        setContentView(localView);

        Window localWindow = getWindow();
        // The cast requires the constructor's Context to be an Activity; any other Context throws
        // ClassCastException here.
        WindowManager wm = ((Activity) b).getWindowManager();

        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        localWindow.setGravity(Gravity.CENTER);

        // Width is 82% of the display width, truncated by the int cast: 1080 pixels gives 885.
        localLayoutParams.width = (int) ((wm.getDefaultDisplay().getWidth()) * 0.82);
        localWindow.setAttributes(localLayoutParams);

    }

    public TextView a() {
        return c;
    }
}
