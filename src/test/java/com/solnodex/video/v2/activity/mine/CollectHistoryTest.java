/*
 * Checks the favourites screen and the history screen, which both list rows in the same
 * rv_collect_list. Each test first opens an empty screen, then writes five rows through BlackDao
 * and opens a fresh screen. It checks that the rows are listed newest first, that each row starts
 * the detail screen for its type, and that a long press followed by 删除 removes exactly that row.
 * TYPES and SCREENS are parallel arrays that opensByType walks together, and the item helper
 * scrolls rows into view so the list can be polled for them.
 */
package com.solnodex.video.v2.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solnodex.video.v2.AppTestBase;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.vip.VideoMoveDetailActivity;
import com.solnodex.video.v2.activity.vip.VideoMoveHomeDetailActivity;
import com.solnodex.video.v2.activity.vip.VideoZongYiDetailActivity;
import com.solnodex.video.v2.activity.vip.VipTVDetialActivity;
import com.solnodex.video.v2.bean.VideoParse.VideoMove;
import com.solnodex.video.v2.sql.BlackDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectHistoryTest extends AppTestBase {

    /** Stored types, newest first, and the detail screen each opens. */
    private static final String[] TYPES = {"tuijian", "dongman", "zongyi", "tv", "move"};
    /**
     * Index i here is the screen expected for TYPES[i], so both arrays must keep the same length
     * and order.
     */
    private static final Class<?>[] SCREENS = {VideoMoveHomeDetailActivity.class, VipTVDetialActivity.class,
            VideoZongYiDetailActivity.class, VipTVDetialActivity.class, VideoMoveDetailActivity.class};

    @Test
    public void favouritesListedNewestFirstOpenedByTypeAndDeleted() {
        CollectActivity empty = Robolectric.buildActivity(CollectActivity.class).setup().get();
        // With nothing stored yet, the screen shows ly_show_title instead of rows.
        waitUntil(() -> empty.findViewById(R.id.ly_show_title).isShown());
        // Rows are written from the last type to the first, so "tuijian" is stored last and must
        // come out first in the newest-first list.
        for (int i = TYPES.length - 1; i >= 0; i--) {
            BlackDao.getInstance(RuntimeEnvironment.getApplication())
                    .addBlackNum("片" + TYPES[i], "http://www.360kan.com/" + TYPES[i] + ".html", "http://images.example/a.jpg", "简介", TYPES[i]);
        }
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
        opensByType(collect);
        // Position 0 is 片tuijian, so only that name drops out and the other four keep their order.
        longPressDelete(collect, 0);
        waitUntil(() -> names(collect).equals(Arrays.asList("片dongman", "片zongyi", "片tv", "片move")));
    }

    @Test
    public void historyListedNewestFirstWithDirectorAndActorsInPlaceOpenedByTypeAndDeleted() {
        HistoryActivity empty = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        waitUntil(() -> empty.findViewById(R.id.ly_show_title).isShown());
        // The loop stops before i == 0, so "tuijian" is not written here; i also numbers the actor
        // and director, so 片dongman (i = 1) gets 演员1 and 导演1.
        for (int i = TYPES.length - 1; i > 0; i--) {
            BlackDao.getInstance(RuntimeEnvironment.getApplication()).addHistoryData("片" + TYPES[i], "http://images.example/a.jpg",
                    "http://www.360kan.com/" + TYPES[i] + ".html", "演员" + i, "导演" + i, "类型：剧情", "简介", TYPES[i]);
        }
        // the recommended title's row is written by playing it
        VideoMove move = new VideoMove();
        move.setMove_name("片tuijian");
        move.setPlay_url("http://www.360kan.com/tuijian.html");
        move.setIntroduce("简介");
        Robolectric.buildActivity(VideoMoveHomeDetailActivity.class, new Intent().putExtra("videoMove", move))
                .setup().get().findViewById(R.id.bt_play).performClick();
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        opensByType(history);
        // Row 1 is 片dongman. The type text and the director appear in one text view, joined by two
        // spaces, between the actor and the introduction.
        assertEquals(Arrays.asList("片dongman", "演员1", "类型：剧情  导演1", "简介"), texts(item(history, 1)));
        // Deleting position 1 removes 片dongman, while 片tuijian, written last by the play click,
        // stays first.
        longPressDelete(history, 1);
        waitUntil(() -> names(history).equals(Arrays.asList("片tuijian", "片zongyi", "片tv", "片move")));
    }

    /** Waits for the five rows, newest first; each opens the screen its type names. */
    private static void opensByType(Activity screen) {
        waitUntil(() -> names(screen).size() == TYPES.length);
        for (int i = 0; i < TYPES.length; i++) {
            assertEquals("片" + TYPES[i], names(screen).get(i));
            item(screen, i).performClick();
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), intent.getComponent().getClassName());
            // Only the recommended type (i == 0) carries a serialized VideoMove; every other type
            // passes the page address as the "url" string extra.
            assertEquals("http://www.360kan.com/" + TYPES[i] + ".html", i == 0
                    ? ((VideoMove) intent.getSerializableExtra("videoMove")).getPlay_url() : intent.getStringExtra("url"));
        }
    }

    private static void longPressDelete(Activity screen, int position) {
        // performLongClick returns true only if a listener handled the press, so an unhandled
        // press fails here rather than at the popup lookup.
        assertTrue(item(screen, position).performLongClick());
        // The delete menu is read from the latest popup window the application shadow recorded.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        withText(popup, "删除").performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** The first text of each row. */
    private static List<String> names(Activity screen) {
        List<String> names = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.rv_collect_list);
        // The adapter check returns an empty list before the list is bound, so waitUntil can poll
        // this without a NullPointerException.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            names.add(texts(item(screen, i)).get(0));
        }
        return names;
    }

    /** The row view at position, scrolled into the list. */
    private static View item(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_collect_list);
        // RecyclerView has view holders only for rows it has laid out, so the row is scrolled into
        // view and waited for before its view is read.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
