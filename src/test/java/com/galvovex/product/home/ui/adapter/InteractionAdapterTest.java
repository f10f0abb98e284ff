/*
 * Drives InteractionAdapter under Robolectric in a ListView that is the content of a started news
 * detail activity. The three items are built from JSON: one with an image URL, one whose URL is a
 * single space, and one whose publish time is not a date. After the main looper runs, the rows are
 * laid out. The tests then read the rows' views by position and check the intent that a tap
 * starts.
 */
package com.galvovex.product.home.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.bean.InteractionBean;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Interaction rows in a ListView of an activity. */
@RunWith(RobolectricTestRunner.class)
public class InteractionAdapterTest {
    private Activity activity;
    private ListView listView;
    private List<InteractionBean> items;
    private Column column;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can host the list and
        // start other activities.
        activity = Robolectric.buildActivity(NewsDetailService.NewsDetailActivity.class).setup().get();
        listView = new ListView(activity);
        activity.setContentView(listView);
        items = Arrays.asList(
                item("有图", "file:///a.jpg", "2026-03-04 05:06:07"),
                item("链接空", " ", "2026-03-04 05:06:07"),
                item("刚发", "file:///a.jpg", "刚刚"));
        // The test later compares this exact instance, not its contents.
        column = Column.objectFromData("{\"columnId\":3,\"columnName\":\"互动\"}");
        listView.setAdapter(new InteractionAdapter(activity, items, column));
        // Running the main looper lets the list lay out its rows, so that getChildAt returns them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rowsShowTitleTimeAndTheImageGridOnlyWithAnImageUrl() {
        assertEquals("有图", text(0, R.id.paike_title));
        // A parseable publish time is shown as month, day, hour and minute only.
        assertEquals("03-04 05:06", text(0, R.id.paike_time));
        GridView grid = (GridView) listView.getChildAt(0).findViewById(R.id.paike_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Both imageList URLs become cells, whatever the single imageUrl holds.
        assertEquals(2, grid.getAdapter().getCount());
        // A blank imageUrl, here a single space, hides the grid.
        assertEquals(View.GONE, listView.getChildAt(1).findViewById(R.id.paike_grid).getVisibility());
        // A time that does not parse is shown unchanged.
        assertEquals("刚刚", text(2, R.id.paike_time));
    }

    @Test
    public void tappingARowOrAGridImageOpensThatItem() {
        listView.getChildAt(1).performClick();
        assertOpened(items.get(1));

        GridView grid = (GridView) listView.getChildAt(2).findViewById(R.id.paike_grid);
        // Clicking the second cell of row 2's grid opens row 2's item itself.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertOpened(items.get(2));
    }

    private static InteractionBean item(String title, String imageUrl, String publishtime) {
        // The strings are placed into the JSON unescaped, so titles and times must not contain
        // quotes or backslashes; every item gets the same two images.
        return new Gson().fromJson("{\"title\":\"" + title + "\",\"imageUrl\":\"" + imageUrl
                + "\",\"imageList\":[\"file:///a.jpg\",\"file:///b.jpg\"],\"publishtime\":\"" + publishtime + "\"}",
                InteractionBean.class);
    }

    private String text(int row, int id) {
        return ((TextView) listView.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void assertOpened(InteractionBean item) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each check sees the
        // next start.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailService.NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // assertSame requires the very objects that were put into the extras, not equal copies.
        assertSame(item, intent.getSerializableExtra("data"));
        assertSame(column, intent.getSerializableExtra("column"));
    }
}
