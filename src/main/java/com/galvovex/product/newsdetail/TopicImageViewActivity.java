package com.galvovex.product.newsdetail;

import android.app.Activity;

/** A screen that the lists open; what it shows lies outside this part. */
public class TopicImageViewActivity extends Activity {
}
