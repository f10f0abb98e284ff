package com.galvovex.product.home.ui;

import android.app.Activity;

/** A screen that the lists open; what it shows lies outside this part. */
public class XHSpecialActivity extends Activity {
}
