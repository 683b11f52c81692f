package com.solnodex.video.v2.fragment.item;

import static org.junit.Assert.assertEquals;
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

    private static final List<String> FILMS = List.of("星河彼岸", "长街笑谈", "雨夜追凶", "初雪之约", "铁血边关", "迷雾小镇", "深海孤舟",
            "疾风行动", "古城旧梦", "午夜回廊", "云端奇旅", "远山的歌", "江湖小记", "纸上王朝");

    @Test
    public void filmPageFiltersAndPagesAsTheSiteAnswers() {
        VipMoveFragment page = host(new VipMoveFragment());
        settle(page);
        assertEquals(FILMS.subList(0, 12), names(page));
        assertEquals(List.of("全部", "全部", "全部"), highlighted(page));
        assertTrue(texts(page.getView()).contains("HD"));
        // long-press stores a film favourite; a tap opens the film's detail screen
        View item = (View) withText(page.getView(), "雨夜追凶").getParent();
        item.performLongClick();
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

        withText(page.getView(), "喜剧").performClick();
        settle(page);
        assertEquals(List.of("长街笑谈", "江湖小记"), names(page));
        assertEquals(List.of("喜剧", "全部", "全部"), highlighted(page));
        withText(page.getView(), "香港").performClick();
        settle(page);
        assertEquals(List.of("江湖小记"), names(page));
        assertEquals(List.of("喜剧", "全部", "香港"), highlighted(page));

        // refresh resets the filters and asks for the unfiltered first page (its replies race, as the code says)
        int asked = StandInServer.requests().size();
        SwipeRefreshLayout layout = page.getView().findViewById(R.id.swiperefreshlayout);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        settle(page);
        assertEquals(List.of("全部", "全部", "全部"), highlighted(page));
        assertTrue(StandInServer.requests().subList(asked, StandInServer.requests().size())
                .contains("www.360kan.com/dianying/list?rank=rankhot&cat=all&year=all&area=all&act=all&pageno=1"));
    }

    @Test
    public void failedLoadRetriesFromPageOne() {
        VipTVFragment page = host(new VipTVFragment());
        settle(page);
        assertEquals(9, names(page).size());
        View progress = page.getView().findViewById(R.id.proBar);
        // the site cannot be reached while the next page is asked for
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        try {
            RecyclerView rv = page.getView().findViewById(R.id.rv_home_list);
            rv.scrollToPosition(8);
            waitUntil(progress::isShown);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        waitUntil(() -> !progress.isShown());
        settle(page);
        assertEquals(List.of("南巷人家", "锦绣长歌", "暗线", "海风与你", "警探日志", "长安剑影", "首尔恋曲", "星际驿站", "家有喜事"), names(page));
    }

    private static <F extends Fragment> F host(F fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Idles until no page load of the fragment runs and every answer is shown. */
    private static void settle(Fragment page) {
        String loader = page.getClass().getName() + "$";
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith(loader))
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    private static void scrollToEnd(Fragment page) {
        RecyclerView rv = page.getView().findViewById(R.id.rv_home_list);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        settle(page);
    }

    private static List<String> names(Fragment page) {
        RecyclerView rv = page.getView().findViewById(R.id.rv_home_list);
        List<String> names = new ArrayList<>();
        for (Object bean : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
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
                TextView filter = (TextView) ((ViewGroup) gallery.getChildAt(i)).getChildAt(0);
                if (filter.getCurrentTextColor() == Color.BLACK) {
                    chosen.add(filter.getText().toString());
                }
            }
        }
        return chosen;
    }
}
