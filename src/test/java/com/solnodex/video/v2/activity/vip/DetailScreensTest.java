/*
 * Opens the three kinds of detail screen with the extras that list pages pass, and waits for
 * proBar to hide as the sign that the detail page was read. For the film screen, it checks the
 * fields read from the page, the player address each route loads into the WebView, the route
 * button colours, the extra-routes panel and the tip link. Pressing play must write a HistoryData
 * row keyed by the detail page address, with the type of the screen. Pages without a play link,
 * and missing pages, each show one failure toast. A reply delivered after the screen is destroyed
 * must be ignored.
 */
package com.solnodex.video.v2.activity.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebView;
import android.widget.Button;

import com.solnodex.video.v2.AppTestBase;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.sql.BlackDao;
import com.solnodex.video.v2.sql.HistoryData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class DetailScreensTest extends AppTestBase {

    @Test
    public void filmDetailReadsThePageAndPlayRecordsTheHistory() {
        awaitBoot();
        VideoMoveDetailActivity detail = open(VideoMoveDetailActivity.class, "星河彼岸", "dianying/detail/1.html", null);
        assertTrue(texts(detail.getWindow().getDecorView()).containsAll(List.of("星河彼岸", "类型：科幻", "林一舟", "陈晓岚 / 周远航", "2018\t\t美国",
                "一艘飞船在星河尽头发现了回家的路，船员们必须在燃料耗尽前做出选择。")));

        WebView web = detail.findViewById(R.id.wv);
        detail.findViewById(R.id.bt_play).performClick();
        // The first route loads its player page with the video's m3u8 address appended after
        // "url=".
        assertEquals("http://jx.videoparse.example/jx1.php?url=http://download.example/video/1.m3u8", shadowOf(web).getLastLoadedUrl());
        // The history row is found by the detail page address, and holds the title, the type
        // "move", the director and the actors.
        HistoryData played = history("http://www.360kan.com/dianying/detail/1.html");
        assertEquals(List.of("星河彼岸", "move", "林一舟", "陈晓岚 / 周远航"), List.of(played.name, played.type, played.daoyan, played.yanyuan));

        detail.findViewById(R.id.jx_three).performClick();
        assertEquals("http://jx.videoparse.example/jx3.php?url=http://download.example/video/1.m3u8", shadowOf(web).getLastLoadedUrl());
        // Only the pressed route button is white; the other five stay 0xFF555555.
        assertMarked(detail, R.id.jx_three);
        detail.findViewById(R.id.more_xl).performClick();
        assertTrue(detail.findViewById(R.id.jx_five).isShown());
        // routes four to six take their players from the config page (one26..one28)
        detail.findViewById(R.id.jx_five).performClick();
        // Route five loads the jx2 player, not one named after its own number.
        assertEquals("http://jx.videoparse.example/jx2.php?url=http://download.example/video/1.m3u8", shadowOf(web).getLastLoadedUrl());
        assertMarked(detail, R.id.jx_five);
        detail.findViewById(R.id.more_xl).performClick();
        // A second press on more_xl hides the panel again.
        assertTrue(!detail.findViewById(R.id.more_ly).isShown());

        detail.findViewById(R.id.bt_dasahng).performClick();
        Intent tip = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tip.getAction());
        // The tip button starts an ACTION_VIEW intent whose data begins with the fixed prefix
        // checked here.
        assertTrue(tip.getDataString().startsWith("alipayqr://platformapi/startapp?saId=10000007&qrcode=https%3A%2F%2Fqr.alipay.com%2F"));
    }

    @Test
    public void tvAnimeAndVarietyScreensRecordTheirOwnHistoryType() {
        // The TV screen records whatever urlType it is given, so the same screen stores "tv" or
        // "dongman". The variety screen records "zongyi" with no urlType.
        play(open(VipTVDetialActivity.class, "南巷人家", "dianshi/detail/15.html", "tv"));
        assertEquals("tv", history("http://www.360kan.com/dianshi/detail/15.html").type);
        play(open(VipTVDetialActivity.class, "火焰少年", "dongman/detail/30.html", "dongman"));
        assertEquals("dongman", history("http://www.360kan.com/dongman/detail/30.html").type);
        play(open(VideoZongYiDetailActivity.class, "歌声之夜", "zongyi/detail/24.html", null));
        assertEquals("zongyi", history("http://www.360kan.com/zongyi/detail/24.html").type);
    }

    @Test
    public void aPageThatCannotBeReadStopsTheSpinner() {
        // a page with no play link, then a page the site does not have: each is reported once
        for (String path : List.of("dianying/list?cat=all", "dianying/detail/999.html")) {
            open(VideoMoveDetailActivity.class, "无", path, null);
            assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        }
        // a screen left before its page arrives ignores the answer
        Intent intent = new Intent().putExtra("url", "http://www.360kan.com/dianying/detail/4.html");
        ActivityController<VideoMoveDetailActivity> controller = Robolectric.buildActivity(VideoMoveDetailActivity.class, intent).setup();
        waitUntil(() -> !controller.get().findViewById(R.id.proBar).isShown());
        // The message is built from the screen's own handler and data field before the screen is
        // destroyed, then delivered afterwards. Idling the looper must not throw.
        Message late = controller.get().handler.obtainMessage(0, ReflectionHelpers.getField(controller.get(), "data"));
        controller.pause().stop().destroy();
        late.sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a detail screen as the list pages do and waits until it has read the detail page. */
    private static <A extends VideoMoveDetailActivity> A open(Class<A> screen, String title, String path, String urlType) {
        Intent intent = new Intent()
                .putExtra("title", title)
                .putExtra("url", "http://www.360kan.com/" + path)
                .putExtra("imgUrl", "http://images.example/poster/0.jpg");
        // The extra is left out when null, so the film and variety screens get no urlType at all.
        if (urlType != null) {
            intent.putExtra("urlType", urlType);
        }
        A detail = Robolectric.buildActivity(screen, intent).setup().get();
        // proBar hides once the page has been read or has failed, so the screen's fields are
        // filled when open returns.
        waitUntil(() -> !detail.findViewById(R.id.proBar).isShown());
        return detail;
    }

    private static void play(VideoMoveDetailActivity detail) {
        detail.findViewById(R.id.bt_play).performClick();
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.wv)).getLastLoadedUrl().endsWith(".m3u8"));
    }

    private static HistoryData history(String detailUrl) {
        return BlackDao.getInstance(RuntimeEnvironment.getApplication()).getHistoryPage(0, 100).stream()
                .filter(h -> detailUrl.equals(h.playUrl)).findFirst().get();
    }

    private static void assertMarked(VideoMoveDetailActivity detail, int pressed) {
        // All six route buttons are checked, including the three inside the extra-routes panel.
        for (int route : new int[]{R.id.jx_one, R.id.jx_two, R.id.jx_three, R.id.jx_four, R.id.jx_five, R.id.jx_six}) {
            assertEquals(route == pressed ? Color.WHITE : 0xFF555555, ((Button) detail.findViewById(route)).getCurrentTextColor());
        }
    }
}
