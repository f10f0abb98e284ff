/*
 * Robolectric tests that show TopicInBean rows through TopicInAdapter in a ListView hosted by
 * TopicAuditActivity and check each row's views and click targets. Beans are parsed with Gson from
 * JSON built by topic(). That helper numbers image URLs from 0 under the title and fixes the
 * praise and discuss counts at 12 and 3. show() attaches a fresh adapter and idles the main looper
 * so rows are laid out before they are read by position. The cases cover the audit badge for
 * statuses 0 to 2, the one, two and three image layouts with their aspect ratios, and the two
 * "more" indicators. They also cover navigation on taps, null topics and null image lists in a
 * reused row, and whether a deferred content check survives repeated binds.
 */
package com.galvovex.product.newsdetail.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.TopicAuditActivity;
import com.galvovex.product.newsdetail.TopicImageViewActivity;
import com.galvovex.product.newsdetail.bean.TopicInBean;
import com.galvovex.product.view.SelfadaptionRoundImageView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.List;

/** Topic rows in a ListView of an activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class TopicInAdapterTest {
    private Activity activity;
    private ListView listView;

    @Before
    public void setUp() {
        // The activity only hosts the list and is the context whose started intents the tests
        // inspect.
        activity = Robolectric.buildActivity(TopicAuditActivity.class).setup().get();
        listView = new ListView(activity);
        activity.setContentView(listView);
    }

    @Test
    public void rowsShowTheAuditStateTextTimeAndCountsOfPassedTopics() {
        // GregorianCalendar months are zero-based, so month 0 renders as "01"; both this value and
        // the row's formatted time use the default time zone.
        long pubTime = new GregorianCalendar(2026, 0, 2, 3, 4).getTimeInMillis();
        // Status 0, 1 and 2 are expected to map to the waiting, passed and refused badge
        // respectively.
        show(topic(0, "待审", 0, pubTime), topic(1, "已过", 0, pubTime), topic(2, "驳回", 0, pubTime));

        // Only the passed row shows the praise and discuss counts; the other two states hide that
        // bar.
        assertAudit(row(0), "待审核", 0xFF9270E7, 0xffebe5f9, R.drawable.img_topic_wait_audit, View.GONE);
        assertAudit(row(1), "已通过", 0xFF0499F3, 0xffcde8f9, R.drawable.img_topic_pass, View.VISIBLE);
        assertAudit(row(2), "未通过", 0xFFF15A30, 0xfffee4dd, R.drawable.img_topic_refuse, View.GONE);
        // 12 and 3 are the countPraise and countDiscuss values that topic() always writes.
        assertEquals("12", text(row(1), R.id.topic_attention_like_number));
        assertEquals("3", text(row(1), R.id.topic_attention_commit_number));
        assertEquals("已过", text(row(1), R.id.topic_item_title));
        assertEquals("已过的内容", text(row(1), R.id.topic_item_content));
        assertEquals("01-02 03:04", text(row(1), R.id.topic_attention_publish_time));
    }

    @Test
    public void imagesFillOneTwoOrThreeSlotsWithTheirRatiosAndPlaceholder() {
        show(topic(1, "无图", 0, 0), topic(1, "一图", 1, 0), topic(1, "两图", 2, 0), topic(1, "三图", 3, 0));

        // With no images none of the three image layouts shows; each other row shows exactly the
        // layout that matches its count.
        assertLayouts(row(0), View.GONE, View.GONE, View.GONE);
        assertLayouts(row(1), View.VISIBLE, View.GONE, View.GONE);
        assertSlot(row(1), R.id.img_topic_attention_one, 1.8f);
        assertLayouts(row(2), View.GONE, View.VISIBLE, View.GONE);
        assertSlot(row(2), R.id.img_topic_attention_two_first, 0.86f);
        assertSlot(row(2), R.id.img_topic_attention_two_second, 0.86f);
        assertLayouts(row(3), View.GONE, View.GONE, View.VISIBLE);
        // In the three-image layout the first slot is taller (ratio 0.86) and the other two use
        // the wide 1.8 ratio.
        assertSlot(row(3), R.id.img_topic_attention_three_first, 0.86f);
        assertSlot(row(3), R.id.img_topic_attention_three_second, 1.8f);
        assertSlot(row(3), R.id.img_topic_attention_three_third, 1.8f);
    }

    @Test
    public void moreShowsForContentOverFourLinesOrOverThreeImages() {
        // Built directly so the content can be 3000 characters, far more than four lines at this
        // screen width, with an empty image list.
        TopicInBean longContent = new Gson().fromJson("{\"status\":1,\"topic\":\"长文\",\"imgUrl\":[],\"pubTime\":\"0\",\"content\":\""
                + String.join("", Collections.nCopies(3000, "字")) + "\"}", TopicInBean.class);
        // Five images exceed the three slots and three do not, giving one row per combination of
        // indicators.
        show(longContent, topic(1, "五图", 5, 0), topic(1, "三图", 3, 0));

        assertEquals(View.VISIBLE, row(0).findViewById(R.id.img_content_more).getVisibility());
        // Hidden indicators are INVISIBLE, not GONE, so they keep their space in the row.
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.rl_more).getVisibility());
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.img_content_more).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.rl_more).getVisibility());
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.img_content_more).getVisibility());
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.rl_more).getVisibility());
    }

    @Test
    public void tapsOpenTheAuditDetailOrImageScreen() {
        // Row 2 combines refused status with three images, so its image slots and both indicators
        // can be tapped below.
        show(topic(0, "待审", 0, 0), topic(1, "已过", 0, 0), topic(2, "驳回", 3, 0));

        // Statuses 0 and 2 open the audit screen and status 1 opens the news detail marked as a
        // topic; each intent carries the bean under "data".
        row(0).performClick();
        assertOpened(TopicAuditActivity.class, "待审");
        row(1).performClick();
        Intent detail = assertOpened(NewsDetailService.NewsDetailActivity.class, "已过");
        assertTrue(detail.getBooleanExtra("isTopic", false));
        row(2).performClick();
        assertOpened(TopicAuditActivity.class, "驳回");

        // The third slot maps to the URL with index 2, because topic() numbers images from 0.
        row(2).findViewById(R.id.img_topic_attention_three_third).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(TopicImageViewActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("file:///驳回/2.jpg", image.getStringExtra("topicImageUrl"));
        assertEquals("驳回", image.getStringExtra("topicTitle"));
        assertTrue(image.getBooleanExtra("isTopic", false));

        // Both "more" indicators lead to the same screen as tapping the row itself.
        row(2).findViewById(R.id.img_content_more).performClick();
        assertOpened(TopicAuditActivity.class, "驳回");
        row(2).findViewById(R.id.rl_more).performClick();
        assertOpened(TopicAuditActivity.class, "驳回");
    }

    @Test
    public void aNullTopicOrImageListBindsAndHidesTheImagesOfAReusedRow() {
        List<TopicInBean> topics = new ArrayList<>();
        topics.add(topic(1, "三图", 3, 0));
        // A single three-image row is bound first so that the next bind reuses a view whose image
        // layouts were shown.
        listView.setAdapter(new TopicInAdapter(activity, topics));
        shadowOf(Looper.getMainLooper()).idle();

        // The JSON has no imgUrl key, giving the null image list case named by the test.
        topics.set(0, new Gson().fromJson("{\"status\":1,\"topic\":\"无图\",\"content\":\"短\",\"pubTime\":\"0\"}", TopicInBean.class));
        // A null entry must still bind without throwing.
        topics.add(null);
        ((TopicInAdapter) listView.getAdapter()).notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        // The reused view must have every image layout hidden again and no image "more" indicator.
        assertLayouts(row(0), View.GONE, View.GONE, View.GONE);
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.rl_more).getVisibility());
        // A null topic falls back to the waiting badge, and tapping it starts no screen.
        assertEquals("待审核", text(row(1), R.id.tv_audit_state));
        row(1).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rebindingARowLeavesNoLayoutCheckBehind() {
        show(topic(1, "一图", 1, 0));
        View row = row(0);
        for (int i = 0; i < 3; i++) {
            // Passing the same view as convertView rebinds it three times, the way ListView
            // recycles rows.
            listView.getAdapter().getView(0, row, listView);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // A one-element array is used because the anonymous watcher can only capture effectively
        // final locals.
        final int[] contentSets = {0};
        ((TextView) row.findViewById(R.id.topic_item_content)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                contentSets[0]++;
            }
        });

        // Forces a fresh layout pass; any check left behind by the three binds would run here and
        // set the content text again.
        row.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();

        // Zero text changes means no bind left a pending layout callback that rewrites the
        // content.
        assertEquals(0, contentSets[0]);
    }

    private static TopicInBean topic(int status, String title, int images, long pubTime) {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            urls.add("file:///" + title + "/" + i + ".jpg");
        }
        // pubTime is written as a quoted string of epoch milliseconds, so 0 gives the epoch
        // instant.
        return new Gson().fromJson("{\"status\":" + status + ",\"topic\":\"" + title + "\",\"content\":\"" + title
                + "的内容\",\"imgUrl\":" + new Gson().toJson(urls) + ",\"countPraise\":12,\"countDiscuss\":3,\"pubTime\":\""
                + pubTime + "\"}", TopicInBean.class);
    }

    /**
     * Creates a new adapter on each call, so rows never carry state over from an earlier show().
     */
    private void show(TopicInBean... topics) {
        List<TopicInBean> list = new ArrayList<>();
        Collections.addAll(list, topics);
        listView.setAdapter(new TopicInAdapter(activity, list));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        return listView.getChildAt(position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Checks the badge text, its text colour, the badge background colour, the icon resource and
     * the visibility of the counts bar in one call.
     */
    private static void assertAudit(View row, String word, int textColor, int background, int icon, int numbers) {
        TextView state = (TextView) row.findViewById(R.id.tv_audit_state);
        assertEquals(word, state.getText().toString());
        assertEquals(textColor, state.getCurrentTextColor());
        assertEquals(background, ((ColorDrawable) row.findViewById(R.id.ll_audit_state).getBackground()).getColor());
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.img_audit_state)).getDrawable()).getCreatedFromResId());
        assertEquals(numbers, row.findViewById(R.id.ll_topic_bottom_number).getVisibility());
    }

    private static void assertLayouts(View row, int one, int two, int three) {
        assertEquals(one, row.findViewById(R.id.ll_topic_attention_one).getVisibility());
        assertEquals(two, row.findViewById(R.id.ll_topic_attention_two).getVisibility());
        assertEquals(three, row.findViewById(R.id.ll_topic_attention_three).getVisibility());
    }

    private static void assertSlot(View row, int id, float ratio) {
        SelfadaptionRoundImageView image = (SelfadaptionRoundImageView) row.findViewById(id);
        // A positive width shows the slot was laid out, so the height check below is not trivially
        // 0 = 0.
        assertTrue(image.getWidth() > 0);
        // Height must equal width divided by the ratio, truncated; e.g. a 180 px slot at 1.8 must
        // be 100 px tall.
        assertEquals((int) (image.getWidth() / ratio), image.getHeight());
        assertEquals(R.drawable.list_image_default, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    /**
     * Returns the intent so callers can check further extras, such as the isTopic flag.
     */
    private Intent assertOpened(Class<?> screen, String topicTitle) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(topicTitle, ((TopicInBean) intent.getSerializableExtra("data")).getTopic());
        return intent;
    }
}
