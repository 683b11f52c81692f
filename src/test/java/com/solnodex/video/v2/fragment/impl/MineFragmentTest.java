/*
 * Robolectric tests for the "mine" tab of MainActivity: the notice and version rows, the rows that
 * start other screens, cache cleaning and the red-packet row. Each test builds a fresh
 * MainActivity, opens the tab with openMine and clicks views. It then checks the outcome through
 * the next started intent, the latest toast, the clipboard or the files on disk. Settings in
 * SpUtil decide which notice is shown and whether tapping it opens a link, so the tests write
 * those keys between clicks.
 */
package com.solnodex.video.v2.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;

import com.solnodex.video.v2.AppTestBase;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.MainActivity;
import com.solnodex.video.v2.activity.mine.CollectActivity;
import com.solnodex.video.v2.activity.mine.SupportActivity;
import com.solnodex.video.v2.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

public class MineFragmentTest extends AppTestBase {

    @Test
    public void rowsShowTheNoticeAndVersionAndOpenTheirScreens() {
        awaitBoot();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = openMine(main);
        // Runs any main-looper work posted with a delay of up to ten simulated seconds, so the
        // notice text has been set before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        View notice = mine.findViewById(R.id.fade_in_tv);
        assertEquals(SpUtil.getString("notice_content", null), texts(notice).get(0));
        assertEquals("当前版本：V3.0", texts(mine.findViewById(R.id.mine_version)).get(0));
        // No notice_content_target is stored yet, so this tap starts nothing.
        // getNextStartedActivity then returns null.
        notice.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // With the target set to "1", the same tap starts an activity whose data is the stored
        // target URL.
        SpUtil.putString("notice_content_target", "1");
        notice.performClick();
        assertEquals(SpUtil.getString("notice_content_target_url", null), shadowOf(main).getNextStartedActivity().getDataString());

        // Each getNextStartedActivity call takes one queued intent, so every assertion below reads
        // the intent from the click just before it.
        row(mine, "我的收藏").performClick();
        assertEquals(CollectActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row(mine, "QQ群").performClick();
        // "%3D" is the URL-encoded "=", so the intent data must end in an encoded "k=" followed by
        // the group string resource.
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().endsWith("k%3D" + main.getString(R.string.qq_group)));
        row(mine, "支持我们").performClick();
        assertEquals(SupportActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Emptying the notice and calling initView again on every MineFragment in the activity
        // must hide the notice's parent row.
        SpUtil.putString("notice_content", "");
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MineFragment)
                .forEach(f -> ((MineFragment) f).initView());
        assertEquals(View.GONE, mine.findViewById(R.id.fade_in_tv_parent).getVisibility());
    }

    @Test
    public void cleaningDeletesTheCacheAndShowsTheNewSize() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The cache size is built from one 2048-byte file under VideoCache plus an empty file in
        // the cache dir. 2048 / 1024 gives "2.00KB", and the empty file adds nothing.
        File videoCache = new File(main.getExternalFilesDir(null), "VideoCache");
        // mkdirs returns false if the folder already exists, so the test needs a fresh external
        // files dir.
        assertTrue(videoCache.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(videoCache, "part1.ts"))) {
            out.write(new byte[2048]);
        }
        assertTrue(new File(main.getCacheDir(), "image.bin").createNewFile());
        View size = openMine(main).findViewById(R.id.file_size);
        assertEquals("2.00KB", texts(size).get(0).trim());

        // The row is found under the whole vp_content pager rather than a saved tab view.
        row(main.findViewById(R.id.vp_content), "清除缓存").performClick();
        assertEquals("缓存清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(videoCache.exists());
        // After cleaning, both places are empty and the shown size reads "0.0Byte".
        assertEquals(0, main.getCacheDir().listFiles().length);
        assertEquals("0.0Byte", texts(size).get(0).trim());
        // A second clean with nothing left shows a different toast.
        row(main.findViewById(R.id.vp_content), "清除缓存").performClick();
        assertEquals("已经很流畅了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redPacketRowCopiesTheCodeAndOpensAlipayWhenInstalled() {
        awaitBoot();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = openMine(main);
        // Without Alipay resolvable, the tap only copies the code to the clipboard and starts no
        // activity.
        row(mine, "领红包").performClick();
        ClipboardManager clipboard = main.getSystemService(ClipboardManager.class);
        assertEquals("HB20180601", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Registers a launcher activity for the Alipay package, so the package manager now
        // resolves a launch intent for it.
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.eg.android.AlipayGphone.AlipayLogin";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(alipay.activityInfo.packageName), alipay);
        row(mine, "领红包").performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(alipay.activityInfo.packageName, started.getComponent().getPackageName());
        // The flag is tested with a bitwise AND because the intent may carry other flags too.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
