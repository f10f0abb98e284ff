package com.galvovex.product.digital.callback;

/** The outcome of one request: started, answered with a body, or failed with a message. */
public interface CallBackListener<T> {
    void onStart();

    void onSuccess(T result);

    void onFail(String message);
}
