/*
 * Connects the news-detail screens to NewsDetailApi. Each public method starts one request and
 * turns its callback into calls on one of several interfaces set beforehand: the detail view,
 * action, sign-up, activity and live callbacks. Most paths check the callback for null before
 * using it, so a screen that never sets one simply gets no result. The ids and flags given to the
 * constructor drive loadNewsDetail, and requestCall keeps the latest detail or activity request so
 * that detach can cancel it after clearing the view. Live screens call joinLive, which fetches the
 * online count on success, while startPolling and stopPolling repeat that fetch on a Timer every
 * 15 seconds.
 */
package com.galvovex.product.newsdetail.presenter;

import android.content.Context;
import android.os.Handler;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.digital.callback.CallBackListener;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.beans.ResultBean;
import com.galvovex.product.newsdetail.api.NewsDetailApi;
import com.galvovex.product.newsdetail.bean.ActivityDetailBean;
import com.galvovex.product.newsdetail.bean.LiveUserBean;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.live.LiveView;
import com.galvovex.product.newsdetail.view.ActivityDetailView;
import com.galvovex.product.newsdetail.view.NewsActionView;
import com.galvovex.product.newsdetail.view.NewsDetailView;
import com.galvovex.product.newsdetail.view.SignUpView;
import com.galvovex.product.util.TaskSubmitUtil;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import retrofit2.Call;

public class NewsDetailPresenter {
    protected NewsDetailView view;
    private Context context;

    /**
     * attId, newsId, showComments, allowLike and refreshing are read only by loadNewsDetail, which
     * passes them to getNewsDetail. The four-argument constructor leaves allowLike and refreshing
     * false.
     */
    protected int attId;
    protected int newsId;
    protected  boolean showComments = false;
    protected  boolean allowLike = false;
    private boolean refreshing;
    /**
     * Each loadNewsDetail or loadActivityDetail call overwrites requestCall, so detach cancels
     * only the one started last; the other request methods keep no Call.
     */
    protected Call requestCall;
    protected Call secondaryCall;

    private SignUpView reportCallback;
    private ActivityDetailView activityCallback;
    private LiveView liveCallback;
    protected NewsActionView actionCallback;

    /**
     * Refreshed from the application account on each successful detail response; userId stays "0"
     * while there is no account or no account data.
     */
    private Account account;
    private String userId = "0";

    /**
     * pollTimer also acts as the running flag: startPolling creates a Timer only when it is null,
     * and stopPolling sets it back to null.
     */
    private Timer pollTimer;
    private TimerTask pollTask;

    public NewsDetailPresenter() {
    }

    public NewsDetailPresenter(Context context, int attId, int newsId,boolean showComments) {
        this.context = context;
        this.attId = attId;
        this.newsId = newsId;
        this.showComments = showComments;
    }

    public NewsDetailPresenter(Context context,
                               int attId, int newsId,
                               boolean showComments, boolean allowLike, boolean refreshing) {
        this.context = context;
        this.attId = attId;
        this.newsId = newsId;
        this.showComments = showComments;
        this.allowLike = allowLike;
        this.refreshing = refreshing;
    }

    public void setActionCallback(NewsActionView actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setReportCallback(SignUpView reportCallback) {
        this.reportCallback = reportCallback;
    }

    public void setActivityCallback(ActivityDetailView activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void setLiveCallback(LiveView liveCallback) {
        this.liveCallback = liveCallback;
    }

    /**
     * Runs loadNewsDetail again with the same ids and flags, which replaces requestCall.
     */
    public void refresh() {
        loadNewsDetail();
    }

    public void setView(NewsDetailView view) {
        this.view = view;
    }

    /**
     * Clearing view first turns any detail callback that still arrives into a no-op, since every
     * loadNewsDetail callback checks view. Only calls that have already executed are cancelled.
     * The other callback fields are not cleared, so requests not held in requestCall can still
     * reach them.
     */
    public void detach() {
        view = null;
        if (requestCall != null && requestCall.isExecuted()) requestCall.cancel();

        if (secondaryCall != null && secondaryCall.isExecuted()) secondaryCall.cancel();

    }

    /**
     * Example: attentionId 12 and newsId 345 give "attId_12_newsId_345".
     */
    public String buildAttentionKey(int attentionId, int newsId) {
        return new StringBuffer()
                .append("attId_").append(attentionId)
                .append("_newsId_").append(newsId)
                .toString();
    }

    /**
     * Uses the application's serverUrl. A blank body returns without calling activityCallback at
     * all, so the screen gets neither result. A body that Gson maps to null, such as the text
     * "null", reports failure.
     */
    public void loadActivityDetail(int userId, int id) {
        requestCall = NewsDetailApi.getInstance().getActivityDetail(ReaderApplication.getInstance().serverUrl, userId, id,
                new CallBackListener<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (StringUtils.isBlank(response)) return;
                        ActivityDetailBean activityDetail = new Gson().fromJson(response, ActivityDetailBean.class);
                        if (activityDetail != null) {
                            if (activityCallback != null) {
                                activityCallback.onActivityDetail(activityDetail);
                            }
                        } else {
                            if (activityCallback != null) {
                                activityCallback.onActivityDetailFail("获取活动失败");
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (activityCallback != null) {
                            activityCallback.onActivityDetailFail("获取活动失败");
                        }
                    }
                });
    }


    public void loadNewsDetail() {
        // onStart shows loading and clears any error. The success path does not hide loading
        // itself; only onFail does.
        requestCall = NewsDetailApi.getInstance().getNewsDetail(ReaderApplication.getInstance().serverUrl, attId, newsId, new CallBackListener<String>() {
            @Override
            public void onStart() {
                if (view !=null) {
                    view.showLoading(true);
                    view.showError(false, null, null);
                }
            }

            @Override
            public void onSuccess(String response) {
                if (view !=null) {
                    view.showError(false, null, null);
                    // A null or empty body, or the text "null" in any case, is treated as a
                    // deleted article and goes through onFail with the message "文章已删除".
                    if (response != null && !"".equals(response) && !"null".equalsIgnoreCase(response)) {
                        try {
                            JSONObject jsonObject;
                            account = ReaderApplication.getInstance().getAccount();
                            if (account != null && account.getData() != null)
                                userId = account.getData().getUserid();
                            // Parsing into a JSONObject and back checks the body first. A parse
                            // error goes to onFail, so loading is hidden and the error is shown.
                            jsonObject = new JSONObject(response);
                            NewsDetailResponse newsDetailResponse = NewsDetailResponse.objectFromData(jsonObject.toString());
                            view.showNewsDetail(newsDetailResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            onFail(e.getMessage());
                        }
                    } else {
                        onFail("文章已删除");
                    }
                }
            }

            @Override
            public void onFail(String message) {
                // Hides loading, shows the error with its message and hides the content; when no
                // view is attached it does nothing.
                if (view !=null) {
                    view.showLoading(false);
                    view.showError(true, null, message);
                    view.showContentLayout(false);

                }
            }
        }, showComments, allowLike, refreshing);
    }

    /**
     * Reports through actionCallback.onCollectResult. Success gives "true"; null is given for a
     * blank body, an unparsed or unsuccessful result, or a network failure.
     */
    public void submitCollect(String url, String userId, String siteId,
                              int memberCardId, String cardName, final int id, final int favCancel) {
        NewsDetailApi.getInstance().submitCollect(url, userId, siteId, memberCardId, cardName, id, favCancel,
                new CallBackListener<String>() {

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        if (StringUtils.isBlank(response)) {
                            if (actionCallback != null)
                                actionCallback.onCollectResult(null);
                        } else {
                            ResultBean resultBean = ResultBean.objectFromData(response);
                            if (resultBean != null) {
                                if (resultBean.isSuccess()) {
                                    if (actionCallback != null) {
                                        actionCallback.onCollectResult("true");
                                        // favCancel 0 marks adding a favourite, so only that case
                                        // submits a COLLECT task with the item id, two seconds
                                        // after the result is reported. The task is posted only
                                        // when actionCallback is set.
                                        if (favCancel == 0) {//为收藏
                                            // new Handler() binds to the calling thread's Looper,
                                            // so this callback must run on a thread that has one,
                                            // such as the main thread.
                                            new Handler().postDelayed(
                                                    new Runnable() {
                                                        public void run() {
                                                            ReaderApplication.getInstance().taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.COLLECT, "" + id);
                                                        }
                                                    }, 2000L);
                                        }
                                    }
                                } else {
                                    if (actionCallback != null)
                                        actionCallback.onCollectResult(null);
                                }
                            } else {
                                if (actionCallback != null)
                                    actionCallback.onCollectResult(null);
                            }
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        if (actionCallback != null)
                            actionCallback.onCollectResult(null);
                    }
                });
    }

    public void cancelAllFavorites(String url, String userId, int siteId) {
        // The path and query are appended directly, so url must end where favCancelAll belongs.
        // For example, base with userId "7" and siteId 3 gives base +
        // "favCancelAll?userID=7&siteID=3". Results map to onCollectResult as in submitCollect,
        // but without the delayed task.
        String params = "?userID=" + userId + "&siteID=" + siteId;
        url = url + "favCancelAll" + params;
        NewsDetailApi.getInstance().cancelAllFavorites(url, new CallBackListener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                if (StringUtils.isBlank(response)) {
                    if (actionCallback != null)
                        actionCallback.onCollectResult(null);
                } else {
                    ResultBean resultBean = ResultBean.objectFromData(response);
                    if (resultBean != null) {
                        if (resultBean.isSuccess()) {
                            if (actionCallback != null)
                                actionCallback.onCollectResult("true");
                        } else {
                            if (actionCallback != null)
                                actionCallback.onCollectResult(null);
                        }
                    } else {
                        if (actionCallback != null)
                            actionCallback.onCollectResult(null);
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (actionCallback != null)
                    actionCallback.onCollectResult(null);
            }
        });
    }

    /**
     * onStart shows the check loading. The result is the "result" field of the body read with
     * optBoolean; a missing field, a parse error or a network failure all report false.
     */
    public void submitCheckResult(String url, String userId, int attId, int postId, String comment) {
        NewsDetailApi.getInstance().submitCheckResult(url, userId, attId, postId, comment, new CallBackListener<String>() {
            @Override
            public void onStart() {
                if (actionCallback != null) {
                    actionCallback.showCheckLoading();
                }
            }

            @Override
            public void onSuccess(String response) {
                boolean result = false;
                try {
                    result = new JSONObject(response).optBoolean("result");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                actionCallback.onCheckResult(result);
            }

            @Override
            public void onFail(String message) {
                actionCallback.onCheckResult(false);
            }
        });
    }

    /**
     * Status 0 passes the raw body to onSignUpSuccess, and status 20100 reports an earlier
     * sign-up. Any other status, a blank body or an unparsed result reports a generic failure.
     * hideSignUpLoading follows every success-path branch and the network failure.
     */
    public void submitSignUp(String memberId, int userId, int id, int newsId, String mobile, String name, String company) {
        NewsDetailApi.getInstance().submitSignUp(memberId, userId, id, newsId, mobile, name, company, new CallBackListener<String>() {

            @Override
            public void onStart() {
                if (reportCallback != null) {
                    reportCallback.showSignUpLoading();
                }
            }

            @Override
            public void onSuccess(String response) {
                if (StringUtils.isBlank(response)) {
                    if (reportCallback != null)
                        reportCallback.onSignUpFail("提交报名信息失败!");
                } else {
                    ResultBean resultBean = ResultBean.objectFromData(response);
                    if (resultBean != null) {
                        if (resultBean.getStatus() == 0) {
                            if (reportCallback != null)
                                reportCallback.onSignUpSuccess(response);
                        } else if (resultBean.getStatus() == 20100) {//已经报名过了
                            if (reportCallback != null)
                                reportCallback.onSignUpFail("您已成功提交过一次报名!");
                        } else {
                            if (reportCallback != null)
                                reportCallback.onSignUpFail("提交报名信息失败!");
                        }
                    } else {
                        if (reportCallback != null)
                            reportCallback.onSignUpFail("提交报名信息失败!");
                    }
                }
                if (reportCallback != null) {
                    reportCallback.hideSignUpLoading();
                }
            }

            @Override
            public void onFail(String message) {
                if (reportCallback != null) {
                    reportCallback.onSignUpFail("报名接口异常!");
                    reportCallback.hideSignUpLoading();
                }
            }

        });
    }

    /**
     * A status-0 join goes on to loadOnlineCount for the same id, whose result reaches
     * liveCallback.onOnlineCount; every other outcome reports onLiveError.
     */
    public void joinLive(final int postId) {
        NewsDetailApi.getInstance().joinLive(postId, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                if (StringUtils.isBlank(response)) {
                    if (liveCallback != null)
                        liveCallback.onLiveError("加入直播失败！");
                } else {
                    ResultBean resultBean = ResultBean.objectFromData(response);
                    if (resultBean != null) {
                        if (resultBean.getStatus() == 0) {
                            loadOnlineCount(postId);
                        } else {
                            if (liveCallback != null)
                                liveCallback.onLiveError("加入直播失败！");
                        }
                    } else {
                        if (liveCallback != null)
                            liveCallback.onLiveError("加入直播失败！");
                    }
                }

            }

            @Override
            public void onFail(String message) {
                if (liveCallback != null)
                    liveCallback.onLiveError("加入直播异常！");
            }
        });
    }

    /**
     * Only failures are reported; a status-0 exit calls no callback.
     */
    public void exitLive(final int postId) {

        NewsDetailApi.getInstance().exitLive(postId, new CallBackListener<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                if (StringUtils.isBlank(response)) {
                    if (liveCallback != null)
                        liveCallback.onLiveError("退出直播失败！");
                } else {
                    ResultBean resultBean = ResultBean.objectFromData(response);
                    if (resultBean != null) {
                        if (resultBean.getStatus() != 0) {
                            if (liveCallback != null)
                                liveCallback.onLiveError("退出直播失败！");
                        }
                    } else {
                        if (liveCallback != null)
                            liveCallback.onLiveError("退出直播失败！");
                    }
                }

            }

            @Override
            public void onFail(String message) {
                if (liveCallback != null)
                    liveCallback.onLiveError("退出直播异常！");
            }
        });
    }


    /**
     * Converts the result's data to a string with toString and parses that into LiveUserBean, so
     * the count is read only if that string form is JSON.
     */
    public void loadOnlineCount(int liveId) {
        NewsDetailApi.getInstance().getOnlineCount(liveId, new CallBackListener<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                if (StringUtils.isBlank(response)) {
                    if (liveCallback != null)
                        liveCallback.onLiveError("获取在线人数接口失败！");
                } else {
                    ResultBean resultBean = ResultBean.objectFromData(response);
                    if (resultBean != null) {
                        if (resultBean.getStatus() == 0) {

                            LiveUserBean user = new Gson().fromJson(resultBean.data.toString(), LiveUserBean.class);

                            if (liveCallback != null)
                                liveCallback.onOnlineCount(user.getCount());

                        } else {
                            if (liveCallback != null)
                                liveCallback.onLiveError("获取在线人数接口失败！");
                        }
                    } else {
                        if (liveCallback != null)
                            liveCallback.onLiveError("获取在线人数接口失败！");
                    }
                }

            }

            @Override
            public void onFail(String message) {
                if (liveCallback != null)
                    liveCallback.onLiveError("获取在线人数接口异常！");
            }
        });
    }

    // 每15秒刷新一次在线人数
    public void startPolling(final int postId) {
        // A second call while polling keeps the first Timer and its postId, and the new postId is
        // ignored until stopPolling runs. A delay of 0 fetches at once, then every 15000 ms on the
        // Timer's own thread rather than the main thread.
        if (pollTimer == null) {
            pollTimer = new Timer();
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    loadOnlineCount(postId);
                }
            };
            pollTimer.schedule(pollTask, 0, 15000);
        }
    }

    /**
     * A cancelled Timer cannot schedule again, so it is dropped here and startPolling builds a new
     * one; the task is cancelled as well so any pending run stops.
     */
    public void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }


}
