/*
 * Callbacks for a sign-up request: the loading view shown and hidden, then the raw answer or a
 * failure message.
 */
package com.galvovex.product.newsdetail.view;

public interface SignUpView {
    void showSignUpLoading();

    void hideSignUpLoading();

    void onSignUpSuccess(String response);

    void onSignUpFail(String message);
}
