/*
 * Robolectric tests of MainActivity built on the AppTestBase helpers. They check that the bottom
 * bar lists four tabs and each tab swaps in its page, that a first back press only shows a toast,
 * and that an HTTP proxy set in the system properties makes the activity quit.
 */
package com.solnodex.video.v2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.solnodex.video.v2.AppTestBase;
import com.solnodex.video.v2.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsTabsAndHomeTitlesAndEachTabItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View bar = activity.findViewById(R.id.bnb_bar);
        assertEquals(Arrays.asList("首页", "电视", "影视", "我的"), texts(bar));
        View content = activity.findViewById(R.id.vp_content);
        // Home data arrives from worker threads, so the test waits for one known title before
        // checking the rest.
        waitUntil(() -> texts(content).contains("长街笑谈"));
        assertTrue(texts(content).containsAll(Arrays.asList("推荐", "电影", "电视剧", "综艺", "动漫", "星河彼岸")));

        // Each pair is a tab label and a text expected on that tab's page. Ending on home checks
        // that the first page comes back.
        String[][] pages = {{"电视", "CCTV-1"}, {"影视", "优酷"}, {"我的", "我的收藏"}, {"首页", "长街笑谈"}};
        for (String[] page : pages) {
            ((View) withText(bar, page[0]).getParent()).performClick();
            waitUntil(() -> texts(content).contains(page[1]));
        }
    }

    @Test
    public void firstBackPressAsksForASecond() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This calls onKeyDown directly, so only the activity's own back handling is exercised.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void proxyIsRefused() {
        // These are the two properties that VerifyProxyUils.isWifiProxy reads. Any non-empty host
        // with a numeric port counts as a proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        try {
            // Only create() runs, so the toast and finish are checked as results of onCreate
            // alone.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).create().get();
            assertEquals("非法监听", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        } finally {
            // The properties are cleared in finally so they do not leak into later tests in the
            // same JVM.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
