/*
 * Hosts HomeFragment in a plain AppCompatActivity and checks its recommended grid against the
 * server. The grid loads 18 titles per page and pages on scroll until the last page, and a rebuilt
 * view starts again from page one. A long press saves a title as a favourite. The tests also cover
 * load-more replies fed through the private progressData, banner taps that open the detail screen
 * for each type, an error title that a refresh clears, and the player address each route of the
 * home detail screen loads. A Volley RequestEventListener on MyApp's shared queue records
 * "event+url" strings so the tests can count requests.
 */
package com.solnodex.video.v2.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.RequestQueue;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solnodex.video.v2.AppTestBase;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.vip.VideoMoveHomeDetailActivity;
import com.solnodex.video.v2.application.MyApp;
import com.solnodex.video.v2.bean.VideoParse.VideoMove;
import com.solnodex.video.v2.sql.BlackDao;
import com.solnodex.video.v2.sql.BlackNumBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

public class HomeFragmentTest extends AppTestBase {

    /**
     * The title the grid shows after a failed load.
     */
    private static final String ERROR = "加载失败，请下拉刷新重试";

    @Test
    public void gridPagesUntilNoNextPageAndItsTitlesStillOpenAndBecomeFavourites() {
        // Volley reports events from its own threads while the test reads the list, so the list
        // must tolerate concurrent writes.
        List<String> events = new CopyOnWriteArrayList<>();
        RequestQueue.RequestEventListener listener = (request, event) -> events.add(event + request.getUrl());
        MyApp.getRequestQueue().addRequestEventListener(listener);
        try {
            // With 18 per page, page 2 is the last page, and the test waits for its request to
            // finish.
            String lastPage = "http://videoserver.example/api/getHomeMove?limit=18&page=2";
            HomeFragment home = host(new HomeFragment());
            waitUntil(() -> count(home) == 18);
            waitScrolledToEnd(home, () -> count(home) == 36);
            waitScrolledToEnd(home, () -> events.contains(RequestQueue.RequestEvent.REQUEST_FINISHED + lastPage));
            // the grid bound again: nothing is asked for after the last page
            RecyclerView rv = home.getView().findViewById(R.id.rv_home_list);
            rv.getAdapter().notifyDataSetChanged();
            waitScrolledToEnd(home, () -> true);
            assertEquals(36, count(home));
            // The last page must have been queued exactly once, even after the grid was bound
            // again and scrolled to its end.
            assertEquals(1, events.stream().filter((RequestQueue.RequestEvent.REQUEST_QUEUED + lastPage)::equals).count());

            // the page's view made again (the page strip leaves 推荐 and comes back) starts afresh,
            // without a load error an earlier reply left behind
            ReflectionHelpers.setField(home, "isError", true);
            home.getFragmentManager().beginTransaction().detach(home).commitNow();
            home.getFragmentManager().beginTransaction().attach(home).commitNow();
            // Title 18 and title 36 both appear again, so the rebuilt view reloaded from page one
            // and then paged.
            waitUntil(() -> count(home) == 18 && withText(home.getView(), "星河彼岸") != null);
            waitScrolledToEnd(home, () -> count(home) == 36 && withText(home.getView(), "绿茵之王") != null);
            rv = home.getView().findViewById(R.id.rv_home_list);

            ((View) withText(rv, "绿茵之王").getParent()).performClick();
            Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
            assertEquals(VideoMoveHomeDetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("绿茵之王", ((VideoMove) intent.getSerializableExtra("videoMove")).getMove_name());
            ((View) withText(rv, "绿茵之王").getParent()).performLongClick();
            View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            assertEquals(List.of("收藏", "取消"), texts(popup));
            popup.findViewById(R.id.btn_coll).performClick();
            BlackNumBean stored = BlackDao.getInstance(home.getContext()).getBlackNumByPage(0, 10).get(0);
            // The favourite stores the title, its m3u8 play address and the type "tuijian".
            assertEquals(List.of("绿茵之王", "http://download.example/video/36.m3u8", "tuijian"), List.of(stored.name, stored.playUrl, stored.type));
        } finally {
            // The request queue is shared through MyApp, so the listener is removed even when an
            // assertion fails.
            MyApp.getRequestQueue().removeRequestEventListener(listener);
        }
    }

    @Test
    public void loadMoreAfterAFailedCodeGoesOnAndKeepsTheLastPageItsTapsOpen() {
        HomeFragment home = host(new HomeFragment());
        waitUntil(() -> count(home) == 18);
        RecyclerView rv = home.getView().findViewById(R.id.rv_home_list);
        // mLoading is set as if a load-more were already running; a reply with a failed code must
        // clear it.
        ReflectionHelpers.setField(rv.getAdapter(), "mLoading", true);
        loadMoreReply(home, "{\"code\":\"500\"}");
        assertEquals(false, ReflectionHelpers.getField(rv.getAdapter(), "mLoading"));
        loadMoreReply(home, "{\"code\":\"000000\",\"hasNextPage\":true,\"nextPage\":2,\"videoDatas\":[{\"move_name\":\"甲\"}]}");
        loadMoreReply(home, "{\"code\":\"000000\",\"hasNextPage\":false,\"nextPage\":0,\"videoDatas\":[{\"move_name\":\"乙\"}]}");
        // The failed reply adds nothing and each good reply adds one title: 18 + 1 + 1 = 20.
        assertEquals(20, count(home));
        rv.scrollToPosition(20);
        shadowOf(Looper.getMainLooper()).idle();
        ((View) withText(rv, "乙").getParent()).performClick();
        assertEquals("乙", ((VideoMove) shadowOf(home.getActivity()).getNextStartedActivity().getSerializableExtra("videoMove")).getMove_name());
    }

    @Test
    public void bannerShowsTheTitlesAndOpensTheScreenOfItsType() {
        HomeFragment home = host(new HomeFragment());
        waitUntil(() -> count(home) == 18 && texts(home.getView()).contains("星河彼岸 热映中"));
        // The pager is taken to be the banner's first child, which is what this lookup relies on.
        ViewPager pager = (ViewPager) ((ViewGroup) home.getView().findViewById(R.id.banner)).getChildAt(0);
        Map<String, String> opened = new TreeMap<>();
        for (int i = 0; i < 5; i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            // Every child is clicked, since the pager may hold neighbouring pages as children. The
            // map collapses repeat starts of the same item.
            for (int c = 0; c < pager.getChildCount(); c++) {
                pager.getChildAt(c).performClick();
            }
            for (Intent it; (it = shadowOf(home.getActivity()).getNextStartedActivity()) != null; ) {
                // Intents without a component are external links and are keyed by their action;
                // the others are keyed by title and described by class, urlType and url.
                opened.put(it.getComponent() == null ? it.getAction() : it.getStringExtra("title"), it.getComponent() == null
                        ? it.getDataString() : it.getComponent().getShortClassName() + " " + it.getStringExtra("urlType") + " " + it.getStringExtra("url"));
            }
        }
        // The film item opens its screen without a urlType (null), and the last item opens the
        // coupon address as a link.
        assertEquals(new TreeMap<>(Map.of(
                "星河彼岸 热映中", ".activity.vip.VideoMoveDetailActivity null http://www.360kan.com/dianying/detail/1.html",
                "南巷人家 更新至24集", ".activity.vip.VipTVDetialActivity tv http://www.360kan.com/dianshi/detail/15.html",
                "歌声之夜 最新一期", ".activity.vip.VideoZongYiDetailActivity zongyi http://www.360kan.com/zongyi/detail/24.html",
                "火焰少年 新番", ".activity.vip.VipTVDetialActivity dongman http://www.360kan.com/dongman/detail/30.html",
                Intent.ACTION_VIEW, "http://coupon.example/index.html")), opened);
    }

    @Test
    public void serverErrorShowsTheErrorTitleUntilARefreshLoadsTheFirstPage() {
        HomeFragment home = host(new HomeFragment());
        waitUntil(() -> count(home) == 18);
        // every request goes to a closed port
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        try {
            refresh(home);
            waitUntil(() -> withText(home.getView(), ERROR) != null);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        // With requests going direct again, a refresh clears the error and shows page one.
        refresh(home);
        waitUntil(() -> withText(home.getView(), ERROR) == null && withText(home.getView(), "星河彼岸") != null);
    }

    @Test
    public void detailShowsTheTitleAndPlaysOnlyM3u8ThroughThePlayerPages() {
        HomeFragment home = host(new HomeFragment());
        waitUntil(() -> count(home) == 18);

        VideoMoveHomeDetailActivity m3u8 = openDetail(home, "星河彼岸");
        assertTrue(texts(m3u8.getWindow().getDecorView()).containsAll(List.of("星河彼岸", "类型：科幻", "年代：2018\t\t地区：美国",
                "一艘飞船在星河尽头发现了回家的路，船员们必须在燃料耗尽前做出选择。")));
        m3u8.findViewById(R.id.bt_play).performClick();
        // Route one wraps the m3u8 address in a player page, route two uses another player page,
        // and route three plays the address as it is.
        assertEquals("https://www.ixxplayer.com/video.php?url=http://download.example/video/1.m3u8", loaded(m3u8));
        m3u8.findViewById(R.id.jx_two).performClick();
        assertEquals("https://api.xhgzyz.com/m3u8.php?url=http://download.example/video/1.m3u8", loaded(m3u8));
        assertEquals(List.of(0xFF555555, 0xFFFFFFFF, 0xFF555555), routeColours(m3u8));
        m3u8.findViewById(R.id.jx_three).performClick();
        assertEquals("http://download.example/video/1.m3u8", loaded(m3u8));
        assertEquals(List.of(0xFF555555, 0xFF555555, 0xFFFFFFFF), routeColours(m3u8));

        VideoMoveHomeDetailActivity plain = openDetail(home, "长街笑谈");
        plain.findViewById(R.id.bt_play).performClick();
        // A title without an m3u8 address plays its address directly, whichever route is pressed.
        assertEquals("http://download.example/video/2.mp4", loaded(plain));
        plain.findViewById(R.id.jx_two).performClick();
        assertEquals("http://download.example/video/2.mp4", loaded(plain));
    }

    private static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow gives the fragment its view before host returns, so callers can look up views
        // at once.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Titles in the grid (the adapter's data, without the banner). */
    private static int count(HomeFragment home) {
        RecyclerView rv = home.getView().findViewById(R.id.rv_home_list);
        // An unbound grid counts as 0, so waitUntil can poll before the first reply.
        return rv.getAdapter() == null ? 0 : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /** Scrolls the grid to its end and lets the load-more delay pass until the condition holds. */
    private static void waitScrolledToEnd(HomeFragment home, BooleanSupplier condition) {
        waitUntil(() -> {
            RecyclerView rv = home.getView().findViewById(R.id.rv_home_list);
            // Scrolling to the last position is what asks for the next page; idling for one second
            // lets the delayed load-more callback run.
            rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    private static void loadMoreReply(HomeFragment home, String json) {
        // Calls the private progressData with its flag set to true, the way these tests feed it a
        // load-more reply.
        ReflectionHelpers.callInstanceMethod(home, "progressData", ReflectionHelpers.ClassParameter.from(String.class, json),
                ReflectionHelpers.ClassParameter.from(boolean.class, true));
    }

    private static void refresh(HomeFragment home) {
        SwipeRefreshLayout layout = home.getView().findViewById(R.id.swiperefreshlayout);
        // Calls the listener kept in SwipeRefreshLayout's mListener field directly, in place of a
        // pull gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
    }

    private static VideoMoveHomeDetailActivity openDetail(HomeFragment home, String name) {
        ((View) withText(home.getView(), name).getParent()).performClick();
        Intent intent = shadowOf(home.getActivity()).getNextStartedActivity();
        return Robolectric.buildActivity(VideoMoveHomeDetailActivity.class, intent).setup().get();
    }

    private static String loaded(AppCompatActivity detail) {
        return shadowOf((WebView) detail.findViewById(R.id.wv)).getLastLoadedUrl();
    }

    private static List<Integer> routeColours(AppCompatActivity detail) {
        // Text colours of the first three route buttons, in button order.
        return List.of(R.id.jx_one, R.id.jx_two, R.id.jx_three).stream()
                .map(id -> ((Button) detail.findViewById(id)).getCurrentTextColor()).toList();
    }
}
