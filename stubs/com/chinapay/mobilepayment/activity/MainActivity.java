// Stand-in for com.chinapay.mobilepayment.activity.MainActivity (ChinaPay payment screen, not served): pays nothing, returns cancelled.
package com.chinapay.mobilepayment.activity;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
