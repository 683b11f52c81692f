/*
 * Robolectric tests for the TV and site tabs and the home toolbar of MainActivity. tiles()
 * switches tabs by tapping the parent of a label in bnb_bar and waits until a known tile text
 * appears. It then collects the tiles through views(), a depth-first walk that keeps shown
 * LinearLayouts whose id entry name starts with "ly_". A tile tap is checked through the next
 * started intent, and that intent is used to build the target activity, whose WebView URL and
 * toolbar title are read. channels() turns a channel list's adapter data into a url-to-title map,
 * which the TV test uses to match every tile.
 */
package com.solnodex.video.v2.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solnodex.video.v2.AppTestBase;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.MainActivity;
import com.solnodex.video.v2.activity.ShowUrlActivity;
import com.solnodex.video.v2.activity.ShowVideoDetialActivity;
import com.solnodex.video.v2.activity.daqo.TvLiveActivity;
import com.solnodex.video.v2.activity.mine.HistoryActivity;
import com.solnodex.video.v2.bean.daqo.TvLiveBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabsTest extends AppTestBase {

    @Test
    public void everyChannelTileOpensTheLiveScreenOnItsChannelBesideBothLists() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<View> tiles = tiles(main, "电视", "CCTV-1");
        // The TV tab must show exactly 21 tiles.
        assertEquals(21, tiles.size());
        tiles.get(0).performClick();
        Intent first = shadowOf(main).getNextStartedActivity();
        // Keeping the controller allows the same TvLiveActivity to be recreated at the end of the
        // test.
        ActivityController<TvLiveActivity> controller = Robolectric.buildActivity(TvLiveActivity.class, first).setup();
        TvLiveActivity live = controller.get();
        WebView web = live.findViewById(R.id.wv);
        assertEquals(first.getStringExtra("url"), shadowOf(web).getLastLoadedUrl());
        // The two frames hold different channel kinds, marked by "?ysid=" or "?wsid=" in their
        // URLs. Both maps are merged so any tile's URL can be looked up.
        Map<String, String> channels = channels(live.findViewById(R.id.fl_live_ys), "?ysid=");
        channels.putAll(channels(live.findViewById(R.id.fl_live_ws), "?wsid="));
        for (View tile : tiles) {
            tile.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(TvLiveActivity.class.getName(), intent.getComponent().getClassName());
            String channel = channels.get(intent.getStringExtra("url"));
            // The channel title is also the failure message, so a miss prints "null". The title
            // must begin with the tile's first text.
            assertTrue(channel, channel != null && channel.startsWith(texts(tile).get(0)));
        }

        View item = withText(live.findViewById(R.id.fl_live_ws), "浙江卫视");
        ((View) item.getParent()).performClick();
        assertEquals("http://www.tvsource.example/MT/play_app.php?wsid=2", shadowOf(web).getLastLoadedUrl());
        assertEquals("浙江卫视", ((Toolbar) live.findViewById(R.id.tool_bar)).getTitle());

        // turned: the lists come back and a tap still plays its channel
        TvLiveActivity turned = controller.recreate().get();
        // Recreation rebuilds the lists, so the test waits for the item to reappear before tapping
        // it.
        waitUntil(() -> withText(turned.findViewById(R.id.fl_live_ws), "浙江卫视") != null);
        ((View) withText(turned.findViewById(R.id.fl_live_ws), "浙江卫视").getParent()).performClick();
        assertEquals("http://www.tvsource.example/MT/play_app.php?wsid=2", shadowOf((WebView) turned.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void siteTilesWithAListenerOpenTheirPageUnderTheirName() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Collects the names of tiles whose tap starts nothing. Only "哔哩哔哩" may be among them.
        List<String> silent = new ArrayList<>();
        Intent last = null;
        for (View tile : tiles(main, "影视", "优酷")) {
            String name = texts(tile).get(0);
            tile.performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            if (intent == null) {
                silent.add(name);
                continue;
            }
            assertEquals(ShowUrlActivity.class.getName(), intent.getComponent().getClassName());
            // The tile name serves as the failure message. The title extra may extend it but must
            // start with it.
            assertTrue(name, intent.getStringExtra("title").startsWith(name));
            last = intent;
        }
        assertEquals(Arrays.asList("哔哩哔哩"), silent);

        // last holds the intent from the final tile that started an activity, and it is expected
        // to be the 乐视视频 page.
        ShowUrlActivity site = Robolectric.buildActivity(ShowUrlActivity.class, last).setup().get();
        assertEquals("乐视视频", ((Toolbar) site.findViewById(R.id.tool_bar)).getTitle());
        assertEquals("http://m.le.com/movie/", shadowOf((WebView) site.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void homeToolbarOpensHistoryAndSearchesTheTextGiven() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View content = main.findViewById(R.id.vp_content);
        content.findViewById(R.id.title_history_img).performClick();
        assertEquals(HistoryActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The blank text must start nothing, and the padded text must be trimmed to "星河". That is
        // why exactly one intent is queued after the loop.
        for (String text : new String[] {"   ", " 星河 "}) {
            content.findViewById(R.id.title_search_img).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) views(dialog.getWindow().getDecorView(), EditText.class).get(0)).setText(text);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the work posted by the dialog button before the next round or the checks below.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowVideoDetialActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("星河", search.getStringExtra("searchContent"));
        // No second intent exists, which confirms the whitespace-only search was dropped.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Opens the bottom-bar tab until it shows text, and returns its tiles (rows named ly_...). */
    private static List<View> tiles(MainActivity main, String tab, String text) {
        View content = main.findViewById(R.id.vp_content);
        ((View) withText(main.findViewById(R.id.bnb_bar), tab).getParent()).performClick();
        // The wait ends once a tile with the given text is shown, so the tab's views are in place
        // before they are collected.
        waitUntil(() -> withText(content, text) != null);
        return views(content, LinearLayout.class);
    }

    /** The shown views of the type under root (layouts: only those with an id named ly_...). */
    private static List<View> views(View root, Class<? extends View> type) {
        List<View> found = new ArrayList<>();
        // && binds tighter than ||, so the id test applies only when LinearLayouts are sought.
        // NO_ID is checked first because getResourceEntryName throws for an id it cannot find.
        if (type.isInstance(root) && root.isShown() && (type != LinearLayout.class || root.getId() != View.NO_ID
                && root.getResources().getResourceEntryName(root.getId()).startsWith("ly_"))) {
            found.add(root);
        }
        // Children are visited in order after their parent, so the list follows layout order. A
        // non-ViewGroup ends the loop at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** Waits for the channel list in frame and returns its channels as url -> title. */
    private static Map<String, String> channels(View frame, String kind) {
        RecyclerView list = frame.findViewById(R.id.rv_home_list);
        // Waits until the list has an adapter and at least one bound row. It then reads the
        // adapter's full data, not only the rows on screen.
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        Map<String, String> channels = new HashMap<>();
        for (Object item : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            String url = ((TvLiveBean.ListBean) item).getUrl();
            // Every URL in the frame must carry the given kind marker.
            assertTrue(url, url.contains(kind));
            channels.put(url, ((TvLiveBean.ListBean) item).getTitle());
        }
        return channels;
    }
}
