/*
 * Callbacks for loading an activity's details: the parsed ActivityDetailBean on success, or a
 * message on failure.
 */
package com.galvovex.product.newsdetail.view;

import com.galvovex.product.newsdetail.bean.ActivityDetailBean;

public interface ActivityDetailView {
    void onActivityDetail(ActivityDetailBean activityDetail);

    void onActivityDetailFail(String message);
}
