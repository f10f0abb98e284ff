/*
 * Tests that drive NewsDetailPresenter over HTTP against a local NewsServer loaded from a script
 * file, whose port is read back to form app.serverUrl. A single inner Screen is registered for
 * every callback kind and appends each call as a short string to events, so tests can assert the
 * exact order of what the screen was told. Results are delivered on the main looper, so await
 * polls a condition while repeatedly idling that looper, with a timeout. The server's recorded
 * state (favourites, tasks, checkResults, viewers) is read while holding the server's monitor.
 * tearDown stops polling before stopping the server.
 */
package com.galvovex.product.newsdetail.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.newsdetail.bean.ActivityDetailBean;
import com.galvovex.product.newsdetail.bean.NewsDetailResponse;
import com.galvovex.product.newsdetail.live.LiveView;
import com.galvovex.product.newsdetail.view.ActivityDetailView;
import com.galvovex.product.newsdetail.view.NewsActionView;
import com.galvovex.product.newsdetail.view.NewsDetailView;
import com.galvovex.product.newsdetail.view.SignUpView;
import com.galvovex.stubs.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The news detail screen's requests, through the presenter, NewsDetailApi and the news server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailPresenterTest {
    private NewsServer server;
    private ReaderApplication app;
    private NewsDetailPresenter presenter;
    /** What the screen was told, in order. */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The port actually used is read back through getPort, so the test never depends on a
        // fixed port.
        server = new NewsServer(0, Paths.get("stubs/server/news.txt"));
        app = ReaderApplication.getInstance();
        app.serverUrl = "http://localhost:" + server.getPort() + "/";
        // The third argument, 101, is the news id that loadNewsDetail requests.
        presenter = new NewsDetailPresenter(app, 1, 101, true, false, false);
        // One object serves as every view and callback, so all results land in the same ordered
        // events list.
        Screen screen = new Screen();
        presenter.setView(screen);
        presenter.setActionCallback(screen);
        presenter.setReportCallback(screen);
        presenter.setActivityCallback(screen);
        presenter.setLiveCallback(screen);
    }

    @After
    public void tearDown() {
        // Polling is stopped first so no scheduled fetch runs against a server that is already
        // gone.
        presenter.stopPolling();
        server.stop();
    }

    @Test
    public void loadNewsDetailShowsLoadingThenTheArticle() {
        presenter.loadNewsDetail();
        // The loading and hidden-error events are recorded before loadNewsDetail returns; the
        // article itself arrives only after the looper is pumped.
        assertEquals(Arrays.asList("loading true", "error false null"), events);
        awaitEvent("detail 城市新闻 今天城市举办了新闻发布会。");
    }

    @Test
    public void deletedArticleOrFailureShowsTheError() {
        // Both ids must produce the same deleted-article sequence: loading shown, error hidden
        // twice, loading hidden, the error message, then content hidden.
        for (int newsId : new int[]{999, 103}) {
            events.clear();
            // A separate presenter with the four-argument constructor is used per id, and its
            // Screen writes to the shared events list.
            NewsDetailPresenter deleted = new NewsDetailPresenter(app, 1, newsId, true);
            deleted.setView(new Screen());
            deleted.loadNewsDetail();
            awaitEvent("content false");
            assertEquals(Arrays.asList("loading true", "error false null", "error false null",
                    "loading false", "error true 文章已删除", "content false"), events);
        }

        events.clear();
        // With the server stopped the request fails, and the error event must carry a real message
        // rather than null.
        server.stop();
        presenter.loadNewsDetail();
        awaitEvent("content false");
        // The error is second to last because "content false" is always the final event of a
        // failed load.
        String error = events.get(events.size() - 2);
        assertTrue(error, error.startsWith("error true ") && !error.equals("error true null"));
    }

    @Test
    public void detachDropsLateResultsAndCancelsTheCall() throws Exception {
        presenter.loadNewsDetail();
        presenter.detach();
        // detach cancels the pending HTTP call right away, not just the callbacks.
        assertTrue(presenter.requestCall.isCanceled());
        // About 200 ms of sleeping and looper pumping gives any late response a chance to arrive;
        // the events must stay at the two synchronous ones.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(Arrays.asList("loading true", "error false null"), events);
    }

    @Test
    public void loadActivityDetail() {
        presenter.loadActivityDetail(5, 7);
        awaitEvent("activity 读者见面会");
        server.stop();
        // The same request with the server stopped must report the failure message through
        // onActivityDetailFail.
        presenter.loadActivityDetail(5, 7);
        awaitEvent("activity failed 获取活动失败");
    }

    @Test
    public void collectThenReportTheTaskTwoSecondsLater() {
        // The last argument 0 collects and 1 removes; the server keys favourites by the second and
        // third arguments, here "5/1".
        presenter.submitCollect(app.serverUrl, "5", "1", 0, "card", 101, 0);
        awaitEvent("collect true");
        synchronized (server) {
            assertEquals("[101]", server.favourites.get("5/1").toString());
        }
        // After 1999 ms of looper time no task has been reported, and one more millisecond
        // triggers it, so the delay is exactly two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        synchronized (server) {
            assertTrue(server.tasks.isEmpty());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The task report is itself an HTTP call, so the test waits for it to reach the server
        // rather than checking at once.
        await(() -> {
            synchronized (server) {
                return server.tasks.contains("0:COLLECT:101");
            }
        });

        events.clear();
        presenter.submitCollect(app.serverUrl, "5", "1", 0, "card", 101, 1);
        awaitEvent("collect true");
        // Three seconds pass, yet the task list still holds one entry, so removing a favourite
        // reports no task.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        synchronized (server) {
            assertTrue(server.favourites.get("5/1").isEmpty());
            assertEquals(1, server.tasks.size());
        }
    }

    @Test
    public void cancelAllFavorites() {
        presenter.submitCollect(app.serverUrl, "5", "1", 0, "card", 101, 0);
        awaitEvent("collect true");
        events.clear();
        // Removes the whole "5/1" entry and reports through the same onCollectResult callback as a
        // single collect.
        presenter.cancelAllFavorites(app.serverUrl, "5", 1);
        awaitEvent("collect true");
        synchronized (server) {
            assertFalse(server.favourites.containsKey("5/1"));
        }
    }

    @Test
    public void submitCheckResult() {
        presenter.submitCheckResult(app.serverUrl, "5", 1, 101, "好");
        // The loading event is recorded before submitCheckResult returns.
        assertEquals(Arrays.asList("check loading"), events);
        awaitEvent("check true");
        presenter.submitCheckResult(app.serverUrl, "5", 1, 999, "好");
        // Id 999 yields false, yet the server still recorded both submissions in order.
        awaitEvent("check false");
        synchronized (server) {
            assertEquals(Arrays.asList("101:好", "999:好"), server.checkResults);
        }
    }

    @Test
    public void signUpOnceThenAgainThenForAnUnknownActivityThenWithTheServerDown() {
        presenter.submitSignUp("m1", 5, 7, 101, "13800000000", "张三", "报社");
        awaitEvent("sign-up hidden");
        // A successful sign-up passes the raw response body to onSignUpSuccess and always ends by
        // hiding the loading view.
        assertEquals(Arrays.asList("sign-up loading", "sign-up success {\"status\":0}", "sign-up hidden"), events);

        events.clear();
        presenter.submitSignUp("m1", 5, 7, 101, "13800000000", "张三", "报社");
        awaitEvent("sign-up hidden");
        // The same details submitted again get the server's duplicate message through
        // onSignUpFail.
        assertEquals(Arrays.asList("sign-up loading", "sign-up failed 您已成功提交过一次报名!", "sign-up hidden"), events);

        events.clear();
        presenter.submitSignUp("m1", 5, 99, 101, "13800000000", "张三", "报社");
        awaitEvent("sign-up hidden");
        // Index 1 is the failure event between "sign-up loading" and "sign-up hidden"; activity 99
        // is unknown to the server.
        assertEquals("sign-up failed 提交报名信息失败!", events.get(1));

        events.clear();
        server.stop();
        presenter.submitSignUp("m1", 5, 7, 101, "13800000000", "张三", "报社");
        awaitEvent("sign-up hidden");
        // A network failure gives a message distinct from both server-side failures.
        assertEquals("sign-up failed 报名接口异常!", events.get(1));
    }

    @Test
    public void joinShowsTheOnlineCountAndExitTakesOneAway() {
        presenter.joinLive(102);
        awaitEvent("online 1");
        // Leaving reports nothing to the screen; its effect is checked on the server's viewer
        // count only.
        presenter.exitLive(102);
        presenter.exitLive(102);
        await(() -> {
            synchronized (server) {
                return server.viewers.get("102") == 0;
            }
        });
        presenter.loadOnlineCount(102);
        awaitEvent("online 0");
        // Only the two online counts appear, confirming that join and the explicit load report and
        // exit does not.
        assertEquals(Arrays.asList("online 1", "online 0"), events);
    }

    @Test
    public void pollingFetchesTheCountAtOnceThenEvery15SecondsUntilStopped() {
        // startPolling fetches once immediately, which is why "online 0" arrives well within the
        // default timeout.
        presenter.startPolling(102);
        awaitEvent("online 0");
        long start = System.currentTimeMillis();
        synchronized (server) {
            server.viewers.put("102", 3);
        }
        // The wait is in wall-clock time with a 17 second limit, leaving room for one 15 second
        // interval.
        await(() -> events.contains("online 3"), 17000);
        // Seeing the new count only after more than 14 seconds shows it came from the next
        // scheduled poll, not an earlier fetch.
        assertTrue(System.currentTimeMillis() - start > 14000);

        presenter.stopPolling();
        events.clear();
        presenter.startPolling(102);
        // Restarting after a stop again fetches immediately, so the updated count arrives without
        // a new interval.
        awaitEvent("online 3");
    }

    @Test
    public void buildAttentionKey() {
        // The key joins both ids as "attId_<attention id>_newsId_<news id>".
        assertEquals("attId_12_newsId_345", presenter.buildAttentionKey(12, 345));
    }

    private void awaitEvent(String event) {
        await(() -> events.contains(event));
    }

    private void await(BooleanSupplier condition) {
        // Five seconds is the default limit; only the polling test passes a longer one.
        await(condition, 5000);
    }

    /** Runs the main looper until the condition holds, as the screen's thread would. */
    private void await(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            // The failure message includes every recorded event, to show how far the flow got.
            if (System.currentTimeMillis() > end) fail("timed out; events: " + events);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // Idling runs callbacks the presenter posted to the main thread; without it no result
            // would ever reach events.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Each callback appends one space-separated string naming the event and its arguments, e.g.
     * "error true 文章已删除"; null values print as "null".
     */
    private class Screen implements NewsDetailView, NewsActionView, SignUpView, ActivityDetailView, LiveView {
        public void showLoading(boolean show) { events.add("loading " + show); }
        public void showError(boolean show, String title, String message) { events.add("error " + show + " " + message); }
        public void showContentLayout(boolean show) { events.add("content " + show); }
        public void showNewsDetail(NewsDetailResponse response) { events.add("detail " + response.getTitle() + " " + response.getContent()); }
        public void onCollectResult(String result) { events.add("collect " + result); }
        public void showCheckLoading() { events.add("check loading"); }
        public void onCheckResult(boolean result) { events.add("check " + result); }
        public void showSignUpLoading() { events.add("sign-up loading"); }
        public void hideSignUpLoading() { events.add("sign-up hidden"); }
        public void onSignUpSuccess(String response) { events.add("sign-up success " + response); }
        public void onSignUpFail(String message) { events.add("sign-up failed " + message); }
        public void onActivityDetail(ActivityDetailBean activityDetail) { events.add("activity " + activityDetail.getTitle()); }
        public void onActivityDetailFail(String message) { events.add("activity failed " + message); }
        public void onLiveError(String message) { events.add("live error " + message); }
        public void onOnlineCount(int count) { events.add("online " + count); }
    }
}
