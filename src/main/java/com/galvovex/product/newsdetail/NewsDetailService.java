package com.galvovex.product.newsdetail;

import android.app.Activity;

public class NewsDetailService {

    /** The news detail screen; what it shows lies outside this part. */
    public static class NewsDetailActivity extends Activity {
    }
}
