/*
 * Forwards each possible result point found during ZXing decoding to the ViewfinderView given at
 * construction, through its a method.
 */
package com.uuzuche.lib_zxing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class b implements ResultPointCallback {

    private final ViewfinderView a;

    public b(ViewfinderView viewfinderView) {
        this.a = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        a.a(point);
    }

}
