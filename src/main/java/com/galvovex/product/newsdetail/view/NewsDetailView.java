/*
 * Callbacks through which a news detail screen switches between its loading, error and content
 * states and receives the parsed article.
 */
package com.galvovex.product.newsdetail.view;

import com.galvovex.product.newsdetail.bean.NewsDetailResponse;

public interface NewsDetailView {
    void showLoading(boolean show);

    void showError(boolean show, String title, String message);

    void showContentLayout(boolean show);

    void showNewsDetail(NewsDetailResponse response);
}
