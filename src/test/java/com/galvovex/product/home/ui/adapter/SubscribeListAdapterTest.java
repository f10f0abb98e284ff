/*
 * Robolectric tests that bind SubscribeListAdapter into a ListView set as the content of a real
 * SubscribeColumnDetailActivity and check the rendered rows and the intents their clicks start.
 * setUp builds six entries: one plain column, four module entries, and one column whose name is
 * only the prefix. Each module entry's name is "module:" followed by JSON whose type field selects
 * the row layout. setUp also supplies an article map keyed by column id and idles the main looper
 * so the rows exist before any test reads them by position. Clicks change app.subscribedColumns,
 * and a later rebind shows that change as subscribe state on the recommended items.
 */
package com.galvovex.product.home.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.newsdetail.SubscribeColumnDetailActivity;
import com.galvovex.product.subscribe.ui.AddSubColumnActivity2;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** The subscribe list's column and module rows in a ListView of an activity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SubscribeListAdapterTest {
    /**
     * Type 0 module with a markTag and two columns, which the row lists as recommended items each
     * followed by its subscribe state text.
     */
    private static final String COLUMNS = "{\"type\":0,\"moduleName\":\"推荐栏目\",\"markTag\":\"荐\","
            + "\"columns\":[{\"columnId\":5,\"columnName\":\"体育\"},{\"columnId\":6,\"columnName\":\"财经\"}]}";
    /**
     * Type 1 module: its two articles go to the vertical list, and its single column (id 8) is
     * what its show_more opens as a column detail.
     */
    private static final String ARTICLES = "{\"type\":1,\"moduleName\":\"要闻\",\"columns\":[{\"columnId\":8,"
            + "\"columnName\":\"要闻\",\"padIcon\":\"file:///pad.png\"}],\"articles\":[{\"title\":\"头条一\"},{\"title\":\"头条二\"}]}";
    /**
     * Type 2 module: markColor true turns on the coloured default mark, and show_more passes
     * specialColumn 90 as the string "90" and columnId 9 as "newsid".
     */
    private static final String SPECIALS = "{\"type\":2,\"moduleName\":\"专题\",\"markColor\":true,"
            + "\"columns\":[{\"columnId\":9,\"specialColumn\":90}],\"articles\":[{\"title\":\"专题一\"}]}";
    /**
     * Type 3 module with articles but no columns; its row keeps show_more GONE.
     */
    private static final String AGGREGATE = "{\"type\":3,\"moduleName\":\"聚合\",\"articles\":[{\"title\":\"聚合一\"}]}";

    private Activity activity;
    /**
     * The application singleton; its subscribedColumns list is what a column-row click fills and
     * what the recommended items' state text is read from.
     */
    private ReaderApplication app;
    private ListView listView;
    private SubscribeListAdapter adapter;
    private ArrayList<Column> columns;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can host the list and
        // start further activities.
        activity = Robolectric.buildActivity(SubscribeColumnDetailActivity.class).setup().get();
        app = ReaderApplication.getInstance();
        // With list images off, the tests expect placeholder drawables rather than loaded
        // pictures.
        app.readerConfig.loadListImage = false;
        listView = new ListView(activity);
        activity.setContentView(listView);
        adapter = new SubscribeListAdapter(activity, app, 1, null, null);
        // Positions follow this order: 0 is column 5, 1 to 4 are module types 0 to 3, and 5 is
        // column 7, whose bare "module:" name is still drawn as a plain column row.
        columns = new ArrayList<>(Arrays.asList(column(5, "体育"), column(0, "module:" + COLUMNS),
                column(0, "module:" + ARTICLES), column(0, "module:" + SPECIALS), column(0, "module:" + AGGREGATE),
                column(7, "module:")));
        adapter.setColumns(columns);
        // Only column 5 gets an entry, so row 0's nested list holds exactly one article titled
        // "球赛".
        HashMap<Integer, ArrayList<HashMap<String, String>>> articleMap = new HashMap<>();
        HashMap<String, String> article = new HashMap<>();
        article.put("title", "球赛");
        articleMap.put(5, new ArrayList<>(Arrays.asList(article)));
        adapter.setArticleMap(articleMap);
        listView.setAdapter(adapter);
        // Without this idle the ListView has not laid out, and getChildAt would return null for
        // every row.
        idle();
    }

    @Test
    public void columnRowShowsNameDefaultIconAndItsArticles() {
        assertEquals("体育", text(row(0), R.id.subscribelist_item_text));
        ImageView icon = (ImageView) row(0).findViewById(R.id.subscribelist_item_image);
        assertEquals(R.drawable.default_image, shadowOf(icon.getDrawable()).getCreatedFromResId());
        ListView articles = (ListView) row(0).findViewById(R.id.subscribelist_item_LV);
        assertEquals(1, articles.getAdapter().getCount());
        // Nested article items use the platform simple-item layout, so their title is read from
        // android.R.id.text1.
        assertEquals("球赛", ((TextView) articles.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("module:", text(row(5), R.id.subscribelist_item_text));
    }

    @Test
    public void tappingAColumnRowOrItsMoreSubscribesAndOpensIt() {
        // Tapping the column area both subscribes, adding column 5 to app.subscribedColumns, and
        // starts its detail screen.
        row(0).findViewById(R.id.subscribelist_item_column).performClick();
        assertEquals(1, app.subscribedColumns.size());
        assertEquals(5, app.subscribedColumns.get(0).getColumnId());
        assertColumnDetailOpened(columns.get(0), 5);

        // The "more" control also opens the detail, but the list stays at one entry, so an already
        // subscribed column is not added a second time.
        row(0).findViewById(R.id.subscribelist_item_more).performClick();
        assertEquals(1, app.subscribedColumns.size());
        assertColumnDetailOpened(columns.get(0), 5);
    }

    @Test
    public void moduleRowsShowTheirContentHeaderAndDivider() {
        assertEquals("推荐栏目", text(row(1), R.id.news_item_title));
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.news_item_mark).getVisibility());
        assertEquals("荐", text(row(1), R.id.news_item_mark));
        // The top divider shows on the first module row (row 1) and is hidden on the next one (row
        // 2).
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.item_top_divider).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.modult_right_text).getVisibility());
        assertEquals(Arrays.asList("体育 订阅", "财经 订阅"), recommended(row(1)));

        assertEquals(View.GONE, row(2).findViewById(R.id.item_top_divider).getVisibility());
        // Row 2 has no markTag, so its text mark is GONE, while its image view is shown.
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.news_item_image).getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.news_item_mark).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.module_right_icon).getVisibility());
        // A type 1 module uses the vertical ListView for its articles and hides the horizontal
        // RecyclerView that types 0, 2 and 3 use.
        ListView articles = (ListView) row(2).findViewById(R.id.recommend_list_view);
        assertEquals(View.VISIBLE, articles.getVisibility());
        assertEquals(View.GONE, row(2).findViewById(R.id.recommend_recycler_view).getVisibility());
        assertEquals("头条二", ((TextView) articles.getChildAt(1).findViewById(android.R.id.text1)).getText().toString());

        // The special module has no markTag; its markColor flag shows the default mark view with a
        // solid colour background instead.
        View mark = row(3).findViewById(R.id.news_item_image_default);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(0xFF1E88E5, ((ColorDrawable) mark.getBackground()).getColor());
        // Special and aggregate items carry no visible state text, so recommended() returns bare
        // titles for them.
        assertEquals(Arrays.asList("专题一"), recommended(row(3)));
        assertEquals(Arrays.asList("聚合一"), recommended(row(4)));
        assertEquals(View.GONE, row(4).findViewById(R.id.show_more).getVisibility());

        // A subscription shows in the recommended columns once the list is rebuilt.
        row(0).findViewById(R.id.subscribelist_item_column).performClick();
        // The rebind is needed because a click changes only the application's list; the
        // recommended items pick up "已订阅" only when getView runs again.
        adapter.notifyDataSetChanged();
        idle();
        assertEquals(Arrays.asList("体育 已订阅", "财经 订阅"), recommended(row(1)));
    }

    @Test
    public void moduleMoreOpensItsTargetAndSkipsAQuickSecondTap() {
        // The type 0 module's show_more opens the column picker, passing the module's own column
        // id (0) as the parent.
        row(1).findViewById(R.id.show_more).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddSubColumnActivity2.class.getName(), picker.getComponent().getClassName());
        assertEquals(0, picker.getIntExtra("theParentColumnId", -1));
        // An immediate second tap starts nothing, which shows that taps close together are
        // dropped.
        row(1).findViewById(R.id.show_more).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Advancing the looper clock by a second lets the next tap through; every later tap in
        // this test is preceded by the same wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(2).findViewById(R.id.show_more).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeColumnDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Both the id extra and the serialized Column come from the module's first column, id 8.
        assertEquals(8, detail.getIntExtra("columnId", -1));
        assertEquals(8, ((Column) detail.getSerializableExtra("column")).getColumnId());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(3).findViewById(R.id.show_more).performClick();
        Intent special = shadowOf(activity).getNextStartedActivity();
        assertEquals(XHSpecialActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("90", special.getStringExtra("specialnodeid"));
        assertEquals(9, special.getIntExtra("newsid", -1));
    }

    /**
     * Builds the bean from JSON through Column.objectFromData, so test columns go through the same
     * parsing path as parsed data.
     */
    private static Column column(int id, String name) {
        JsonObject json = new JsonObject();
        json.addProperty("columnId", id);
        json.addProperty("columnName", name);
        return Column.objectFromData(json.toString());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getChildAt indexes visible children, so position equals adapter position only because the
     * tall screen qualifier keeps all six rows on screen with no scrolling.
     */
    private View row(int position) {
        return listView.getChildAt(position);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The texts of a module's horizontal items. */
    private static ArrayList<String> recommended(View row) {
        // Asserting visibility first makes the helper fail on a module whose items are in the
        // vertical list instead.
        RecyclerView recyclerView = (RecyclerView) row.findViewById(R.id.recommend_recycler_view);
        assertEquals(View.VISIBLE, recyclerView.getVisibility());
        ArrayList<String> items = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View item = recyclerView.getChildAt(i);
            TextView state = (TextView) item.findViewById(R.id.recommend_item_state);
            // State text is appended after a space only when visible, e.g. "体育 订阅", so a hidden
            // state view leaves just the title.
            items.add(text(item, R.id.recommend_item_title)
                    + (state.getVisibility() == View.VISIBLE ? " " + state.getText() : ""));
        }
        return items;
    }

    private void assertColumnDetailOpened(Column column, int columnId) {
        // getNextStartedActivity removes the intent it returns, so consecutive checks each see the
        // next started screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubscribeColumnDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(columnId, intent.getIntExtra("columnId", -1));
        // assertSame requires the extra to be the very Column held in the adapter's list, not an
        // equal copy.
        assertSame(column, intent.getSerializableExtra("column"));
    }
}
