package com.galvovex.product.newsdetail.view;

public interface NewsActionView {
    /** "true" on success, null on failure. */
    void onCollectResult(String result);

    void showCheckLoading();

    void onCheckResult(boolean result);
}
