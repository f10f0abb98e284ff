/*
 * Sends the news screens' GET and form POST requests through one Retrofit service, whose two
 * methods each take a whole URL and a map of parameters. Each public call turns its alternating
 * name and value arguments into a string map with toMap. enqueue then calls onStart at once,
 * queues the request and returns the Call. Answers come back on the main thread through the
 * callback executor. Some calls take the server URL from their caller; others read it from
 * ReaderApplication, which must have run onCreate first.
 */
package com.galvovex.product.newsdetail.api;

import android.os.Handler;
import android.os.Looper;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.CallBackListener;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The news detail screen's requests to the news server. Each calls onStart on the caller's thread,
 * then onSuccess with the body of a 2xx answer or onFail with a message, on the main thread.
 */
public class NewsDetailApi {
    /**
     * Created lazily by getInstance; all callers share the single Retrofit service it holds.
     */
    private static NewsDetailApi instance;
    private final Service service;

    interface Service {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> query);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> post(@Url String url, @FieldMap Map<String, String> fields);
    }

    private NewsDetailApi() {
        // Every url is whole, so the base url is never used. Off a device Retrofit calls back on
        // OkHttp's thread; the executor brings the answer to the main thread as on a device.
        service = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        // A new Handler for each answer is enough, since each one only posts to
                        // the main looper's queue.
                        new Handler(Looper.getMainLooper()).post(command);
                    }
                })
                .build()
                .create(Service.class);
    }

    public static synchronized NewsDetailApi getInstance() {
        // Synchronized on the class, so two threads asking at the same time still build just one
        // instance.
        if (instance == null) {
            instance = new NewsDetailApi();
        }
        return instance;
    }

    public Call getNewsDetail(String serverUrl, int attId, int newsId, CallBackListener<String> listener,
                              boolean showComments, boolean allowLike, boolean refreshing) {
        // Ints and booleans are sent as String.valueOf text; for example, attId 5 goes as "5" and
        // showComments true goes as "true".
        return get(serverUrl + "getArticle", listener, "attId", attId, "newsId", newsId,
                "showComments", showComments, "allowLike", allowLike, "refreshing", refreshing);
    }

    public Call getActivityDetail(String serverUrl, int userId, int id, CallBackListener<String> listener) {
        return get(serverUrl + "getActivity", listener, "userId", userId, "id", id);
    }

    public void submitCollect(String url, String userId, String siteId, int memberCardId, String cardName,
                              int id, int favCancel, CallBackListener<String> listener) {
        post(url + "fav", listener, "userID", userId, "siteID", siteId, "memberCardId", memberCardId,
                "cardName", cardName, "id", id, "favCancel", favCancel);
    }

    /**
     * The url is requested as given, with no query parameters.
     */
    public void cancelAllFavorites(String url, CallBackListener<String> listener) {
        get(url, listener);
    }

    public void submitCheckResult(String url, String userId, int attId, int postId, String comment,
                                  CallBackListener<String> listener) {
        post(url + "checkResult", listener, "userId", userId, "attId", attId, "postId", postId, "comment", comment);
    }

    public void submitSignUp(String memberId, int userId, int id, int newsId, String mobile, String name,
                             String company, CallBackListener<String> listener) {
        // serverUrl() reads ReaderApplication's field, so this call needs the application instance
        // to be set.
        post(serverUrl() + "signUp", listener, "memberId", memberId, "userId", userId, "id", id,
                "newsId", newsId, "mobile", mobile, "name", name, "company", company);
    }

    public void joinLive(int postId, CallBackListener<String> listener) {
        post(serverUrl() + "joinLive", listener, "postId", postId);
    }

    public void exitLive(int postId, CallBackListener<String> listener) {
        post(serverUrl() + "exitLive", listener, "postId", postId);
    }

    /**
     * liveId is sent under the name postId.
     */
    public void getOnlineCount(int liveId, CallBackListener<String> listener) {
        get(serverUrl() + "onlineCount", listener, "postId", liveId);
    }

    /** Posts the name and value pairs as a form to url. */
    public Call<ResponseBody> post(String url, CallBackListener<String> listener, Object... params) {
        // Public, unlike get, so that TaskSubmitUtil can post its report through the same service.
        return enqueue(service.post(url, toMap(params)), listener);
    }

    private Call<ResponseBody> get(String url, CallBackListener<String> listener, Object... params) {
        return enqueue(service.get(url, toMap(params)), listener);
    }

    private static String serverUrl() {
        return ReaderApplication.getInstance().serverUrl;
    }

    private static Map<String, String> toMap(Object... params) {
        Map<String, String> map = new HashMap<String, String>();
        // params must alternate String names and values and have an even length. An odd count
        // reads past the end and throws ArrayIndexOutOfBoundsException, and a name that is not a
        // String throws ClassCastException. A later duplicate name replaces the earlier value. For
        // example, ("postId", 7) gives {postId=7}.
        for (int i = 0; i < params.length; i += 2) {
            map.put((String) params[i], String.valueOf(params[i + 1]));
        }
        return map;
    }

    private static Call<ResponseBody> enqueue(Call<ResponseBody> call, final CallBackListener<String> listener) {
        // onStart runs on the calling thread before the request is queued, so a loading view can
        // appear before any answer arrives.
        listener.onStart();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A status outside 2xx reports, for example, "HTTP 404" and never reads the body.
                if (!response.isSuccessful()) {
                    listener.onFail("HTTP " + response.code());
                    return;
                }
                try {
                    // string() reads the whole body and closes it; an IOException while reading
                    // goes to onFail instead.
                    listener.onSuccess(response.body().string());
                } catch (IOException e) {
                    listener.onFail(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network errors and cancelled calls end here with the throwable's message, which
                // may be null.
                listener.onFail(t.getMessage());
            }
        });
        // The Call is returned so the caller can cancel it.
        return call;
    }
}
