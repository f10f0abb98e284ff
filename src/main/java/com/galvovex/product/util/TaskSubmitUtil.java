/*
 * Reports a finished task by posting the user id, the task type and the item id to the server's
 * submitTask path through NewsDetailApi. Nothing is returned to the caller; the answer or the
 * failure is only logged. This needs ReaderApplication's instance and serverUrl to be set.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.util.Log;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.CallBackListener;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.api.NewsDetailApi;

/** Reports the tasks that a reader finishes to the server. */
public class TaskSubmitUtil {
    private static final String TAG = "TaskSubmitUtil";

    public enum TaskType {
        /**
         * toMap uses String.valueOf, so the enum's name, such as "COLLECT", is what gets sent as
         * taskType.
         */
        COLLECT
    }

    /** Sends the task with the logged-in user's id, "0" when no one is logged in. */
    public void submitTask(Context context, final TaskType type, final String id) {
        ReaderApplication app = ReaderApplication.getInstance();
        Account account = app.getAccount();
        // Falls back to "0" both when there is no account and when the account has no data.
        String userId = account != null && account.getData() != null ? account.getData().getUserid() : "0";
        NewsDetailApi.getInstance().post(app.serverUrl + "submitTask", new CallBackListener<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String result) {
                // Runs on the main thread, where the api's executor posts the answer.
                Log.d(TAG, type + " " + id + ": " + result);
            }

            @Override
            public void onFail(String message) {
                Log.w(TAG, type + " " + id + " not reported: " + message);
            }
        }, "userId", userId, "taskType", type, "id", id);
    }
}
