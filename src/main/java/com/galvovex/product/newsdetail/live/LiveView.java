/*
 * Callbacks a live screen receives: an error message, or a count of viewers online.
 */
package com.galvovex.product.newsdetail.live;

public interface LiveView {
    void onLiveError(String message);

    void onOnlineCount(int count);
}
