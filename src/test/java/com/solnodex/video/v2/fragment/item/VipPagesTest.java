/*
 * Robolectric tests for four VIP list fragments, each hosted alone in a bare AppCompatActivity by
 * host(). Their data comes over HTTP from StandInServer. The tests steer it by adding URL parts to
 * its static FAILING and SLOW sets and count requests with asked(). After each action, settle()
 * waits before the adapter data is read with names() and the chosen filters with highlighted().
 * Scrolling to the last row loads the next page, refresh() calls the SwipeRefreshLayout listener
 * directly, and redraw() rebinds the shown rows.
 */
package com.solnodex.video.v2.fragment.item;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solnodex.video.v2.AppTestBase;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.vip.VideoMoveDetailActivity;
import com.solnodex.video.v2.bean.VideoParse.VideoUpParseBean;
import com.solnodex.video.v2.sql.BlackDao;
import com.solnodex.video.v2.sql.BlackNumBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

public class VipPagesTest extends AppTestBase {

    /**
     * Fourteen titles in all. The first page shows twelve and the next page the other two.
     */
    private static final List<String> FILMS = List.of("星河彼岸", "长街笑谈", "雨夜追凶", "初雪之约", "铁血边关", "迷雾小镇", "深海孤舟",
            "疾风行动", "古城旧梦", "午夜回廊", "云端奇旅", "远山的歌", "江湖小记", "纸上王朝");
    /** Per page of pages(): a filter of its first row. */
    private static final List<String> FILTERS = List.of("喜剧", "言情", "访谈", "热血");

    @Test
    public void filmPageFiltersAndPagesAsTheSiteAnswers() {
        VipMoveFragment page = host(new VipMoveFragment());
        settle(page);
        assertEquals(FILMS.subList(0, 12), names(page));
        // Three filter rows, each starting on "全部".
        assertEquals(List.of("全部", "全部", "全部"), highlighted(page));
        assertTrue(texts(page.getView()).contains("HD"));
        // long-press stores a film favourite; a tap opens the film's detail screen
        View item = (View) withText(page.getView(), "雨夜追凶").getParent();
        item.performLongClick();
        // The long-press opens a popup window. Its btn_coll button stores the film, which is read
        // back through BlackDao.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_coll).performClick();
        BlackNumBean stored = BlackDao.getInstance(page.getContext()).getBlackNumByPage(0, 10).get(0);
        assertEquals(List.of("雨夜追凶", "http://www.360kan.com/dianying/detail/3.html", "move"), List.of(stored.name, stored.playUrl, stored.type));
        item.performClick();
        Intent intent = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(VideoMoveDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://www.360kan.com/dianying/detail/3.html", intent.getStringExtra("url"));
        assertEquals("http://images.example/poster/3.jpg", intent.getStringExtra("imgUrl"));

        scrollToEnd(page);
        assertEquals(FILMS, names(page));

        // Filters combine: "喜剧" leaves two films, and adding "香港" from the third row leaves one.
        withText(page.getView(), "喜剧").performClick();
        settle(page);
        assertEquals(List.of("长街笑谈", "江湖小记"), names(page));
        assertEquals(List.of("喜剧", "全部", "全部"), highlighted(page));
        withText(page.getView(), "香港").performClick();
        settle(page);
        assertEquals(List.of("江湖小记"), names(page));
        assertEquals(List.of("喜剧", "全部", "香港"), highlighted(page));

        // refresh resets the filters and shows the unfiltered first page
        refresh(page);
        assertEquals(List.of("全部", "全部", "全部"), highlighted(page));
        assertEquals(FILMS.subList(0, 12), names(page));
    }

    @Test
    public void failedLoadStopsTheSpinnerAndIsNotRepeated() {
        // Every first load fails here. Each page must hide proBar and send exactly one list
        // request, so a failed load is not retried.
        StandInServer.FAILING.add("/list?");
        try {
            for (Fragment page : pages()) {
                long asked = asked("/list?");
                settle(host(page));
                assertFalse(page.getView().findViewById(R.id.proBar).isShown());
                assertEquals(asked + 1, asked("/list?"));
            }
        } finally {
            // The sets are static and shared across tests, so they are cleared even when an
            // assertion fails.
            StandInServer.FAILING.clear();
        }
    }

    @Test
    public void failedLaterPageIsAskedForAgainOnTheNextScroll() {
        VipMoveFragment page = host(new VipMoveFragment());
        settle(page);
        // Only the second page fails. The list stays at twelve until the rebind of the last row
        // asks for it again.
        StandInServer.FAILING.add("pageno=2");
        try {
            scrollToEnd(page);
        } finally {
            StandInServer.FAILING.clear();
        }
        assertEquals(FILMS.subList(0, 12), names(page));
        redraw(page);
        assertEquals(FILMS, names(page));
    }

    @Test
    public void filterTappedWhileALaterPageLoadsShowsOnlyItsOwnFirstPage() {
        // (the variety page's titles all fit on one screen, so its later page is asked for at once)
        for (Fragment page : List.of(new VipMoveFragment(), new VipTVFragment(), new VipDongManFragment())) {
            settle(host(page));
            List<String> first = names(page);
            long asked = asked("pageno=2");
            // The second page is slowed, then "全部" is tapped while it is in flight. Its late
            // answer must not be appended to the reloaded first page.
            StandInServer.SLOW.add("pageno=2");
            try {
                rv(page).scrollToPosition(first.size() - 1);
                // Confirms the second-page request was actually sent before the filter is tapped.
                waitUntil(() -> asked("pageno=2") > asked);
                withText(page.getView(), "全部").performClick();
                settle(page);
            } finally {
                StandInServer.SLOW.clear();
            }
            assertEquals(first, names(page));
        }
    }

    @Test
    public void refreshAfterAFilterShowsTheUnfilteredFirstPage() {
        for (int i = 0; i < FILTERS.size(); i++) {
            Fragment page = host(pages().get(i));
            settle(page);
            List<String> first = names(page);
            TextView filter = withText(page.getView(), FILTERS.get(i));
            filter.performClick();
            settle(page);
            // the filtered page asked for by the refresh's rebuild answers last
            StandInServer.SLOW.add("cat=" + filter.getTag() + "&");
            try {
                refresh(page);
            } finally {
                StandInServer.SLOW.clear();
            }
            assertEquals(first, names(page));
        }
    }

    @Test
    public void emptyPageEndsTheList() {
        for (Fragment page : pages()) {
            settle(host(page));
            // The second scroll reaches a page that answers empty. After that, rebinding the last
            // row must send no further list request.
            scrollToEnd(page);
            scrollToEnd(page);
            long asked = asked("/list?");
            redraw(page);
            assertEquals(asked, asked("/list?"));
        }
    }

    private static List<Fragment> pages() {
        return List.of(new VipMoveFragment(), new VipTVFragment(), new VipZongYiFragment(), new VipDongManFragment());
    }

    private static long asked(String part) {
        // Counts every request so far whose text contains part.
        return StandInServer.requests().stream().filter(r -> r.contains(part)).count();
    }

    private static RecyclerView rv(Fragment page) {
        return page.getView().findViewById(R.id.rv_home_list);
    }

    private static void refresh(Fragment page) {
        SwipeRefreshLayout layout = page.getView().findViewById(R.id.swiperefreshlayout);
        // The private mListener field is read by reflection and called as a swipe would call it.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        settle(page);
    }

    /** Binds the shown titles again, the last one too, as a scroll back to the end does. */
    private static void redraw(Fragment page) {
        rv(page).getAdapter().notifyDataSetChanged();
        settle(page);
    }

    private static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow makes the view exist by the time the fragment is returned.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Idles until no page load of the fragment runs and every answer is shown. */
    private static void settle(Fragment page) {
        // The "$" prefix matches classes nested in the fragment, so only threads whose classes are
        // declared inside it are waited on. The main looper must also be idle.
        String loader = page.getClass().getName() + "$";
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(loader))
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static void scrollToEnd(Fragment page) {
        // Scrolling to the last adapter position binds the last row, which loads the next page.
        rv(page).scrollToPosition(rv(page).getAdapter().getItemCount() - 1);
        settle(page);
    }

    private static List<String> names(Fragment page) {
        List<String> names = new ArrayList<>();
        for (Object bean : ((BaseQuickAdapter<?, ?>) rv(page).getAdapter()).getData()) {
            // Every data item is read as a VideoUpParseBean, and its video name is taken.
            names.add(((VideoUpParseBean) bean).getVideoName());
        }
        return names;
    }

    /** The highlighted (black) filter of each row that has one. */
    private static List<String> highlighted(Fragment page) {
        List<String> chosen = new ArrayList<>();
        for (int row : new int[]{R.id.id_gallery, R.id.id_gallery2, R.id.id_gallery3}) {
            ViewGroup gallery = page.getView().findViewById(row);
            for (int i = 0; i < gallery.getChildCount(); i++) {
                // Each gallery child is a ViewGroup whose first child is the filter label. A row
                // with no black label adds nothing.
                TextView filter = (TextView) ((ViewGroup) gallery.getChildAt(i)).getChildAt(0);
                if (filter.getCurrentTextColor() == Color.BLACK) {
                    chosen.add(filter.getText().toString());
                }
            }
        }
        return chosen;
    }
}
