package com.galvovex.product.subscribe.ui;

import android.app.Activity;

/** A screen that the lists open; what it shows lies outside this part. */
public class AddSubColumnActivity2 extends Activity {
}
