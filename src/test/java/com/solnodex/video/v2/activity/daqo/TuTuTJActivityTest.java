/*
 * Opens TuTuTJActivity with the intent fromMineRow gives for the 兔兔推荐 row and waits until the grid
 * shows a known title. It then checks both what the grid holds and the exact request the screen
 * sent.
 */
package com.solnodex.video.v2.activity.daqo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.solnodex.video.v2.AppTestBase;
import com.solnodex.video.v2.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import standin.StandInServer;

public class TuTuTJActivityTest extends AppTestBase {

    @Test
    public void listsTheRecommendedType() {
        TuTuTJActivity activity = Robolectric.buildActivity(TuTuTJActivity.class, fromMineRow("兔兔推荐")).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_home_list);
        waitUntil(() -> texts(list).contains("星河彼岸"));
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(Arrays.asList("长街笑谈", "初雪之约")));
        // The full query is compared, so a change to the type name, the starting page or the page
        // size of 18 fails here even if the list still fills.
        assertTrue(StandInServer.requests().contains("video.example/api/getHomeMove?type=tututuijian&page=1&limit=18"));
    }
}
