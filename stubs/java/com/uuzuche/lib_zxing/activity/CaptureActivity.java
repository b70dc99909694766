// Stand-in for CaptureActivity of cn.yipianfengye.android:zxing-library (not served here): the
// library's camera QR scanner screen. The callers start it for a result and read the extras
// bundle: "result_type" 1 with the text in "result_string", or 2 when nothing was decoded. This
// stand-in has no camera preview, so it answers at once with result_type 2 (RESULT_OK, as the
// library does for a failed decode).
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putInt("result_type", 2);
        bundle.putString("result_string", "");
        Intent data = new Intent();
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
        finish();
    }
}
