/*
 * Checks DownloadActivity's two lists: videos still downloading and finished files in the download
 * folder. Storage permission is asked for when missing, and the lists are filled only after it is
 * granted. One test grants permission through onRequestPermissionsResult while MyApp's static
 * sDownloadVideoBeanList holds one queued video. The other creates files in
 * ConstantValues.DOWNLOAD_VIDEO_PATH before start and checks which names are listed. removeFolder
 * runs around every test so no files carry from one test to the next.
 */
package com.solnodex.video.v2.activity.mine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.solnodex.video.v2.AppTestBase;
import com.google.gson.Gson;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.application.MyApp;
import com.solnodex.video.v2.bean.VideoBean;
import com.solnodex.video.v2.global.ConstantValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DownloadActivityTest extends AppTestBase {

    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * This is the app's own download folder, so the tests create and delete real files in it.
     */
    private final File folder = new File(ConstantValues.DOWNLOAD_VIDEO_PATH);

    /**
     * Runs both before and after each test. The files are deleted first because File.delete does
     * not remove a folder that still has entries.
     */
    @Before
    @After
    public void removeFolder() {
        // listFiles returns null when the folder does not exist, which is the usual case at the
        // start of the first test.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        folder.delete();
    }

    @Test
    public void asksForStorageThenListsAfterTheGrant() {
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, fromMineRow("离线缓存")).setup().get();
        assertEquals("离线缓存", ((Toolbar) activity.findViewById(R.id.tool_bar)).getTitle().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The same request code, 100, is passed back in the grant callback below, so the two
        // values must stay equal.
        assertEquals(100, request.requestCode);
        assertArrayEquals(PERMS, request.requestedPermissions);
        // No toast is shown while the request is still pending.
        assertNull(ShadowToast.getTextOfLatestToast());

        // a queued video is listed as downloading though no download folder exists yet
        VideoBean.VideoDatasBean queued = new Gson().fromJson("{\"title\":\"星河彼岸\"}", VideoBean.VideoDatasBean.class);
        // The static list is replaced so the grant handler finds one queued video. It is set back
        // to null once the handler has run, so later tests do not see the entry.
        ReflectionHelpers.setStaticField(MyApp.class, "sDownloadVideoBeanList", new ArrayList<>(List.of(queued)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        activity.onRequestPermissionsResult(100, PERMS,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ReflectionHelpers.setStaticField(MyApp.class, "sDownloadVideoBeanList", null);
        // No download folder exists, so the finished list reports "没有离线的视频" even though the queued
        // video is still shown.
        assertEquals("没有离线的视频", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> texts(activity.findViewById(R.id.rv_download_ing)).contains("星河彼岸"));
    }

    @Test
    public void listsFinishedFilesByTheirEnding() throws IOException {
        assertTrue(folder.mkdirs());
        // Of these four names, only the two ending in ".tutu" count as finished; ".temp" files and
        // a bare ".mp4" are left out.
        for (String name : new String[] {"1.mp4.tutu", "2.mp4.tutu.temp", "3.mp4", "7.m3u8.tutu"}) {
            assertTrue(new File(folder, name).createNewFile());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, fromMineRow("离线缓存")).setup().get();
        // Permission was granted before start, so no request is made and the files are listed
        // straight away.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        RecyclerView finished = activity.findViewById(R.id.rv_download_finish);
        waitUntil(() -> texts(finished).size() == 2);
        assertTrue(texts(finished).containsAll(Arrays.asList("1.mp4.tutu", "7.m3u8.tutu")));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_download_finish).getVisibility());
        // nothing fills MyApp's downloading list, so that section stays hidden
        assertEquals(View.GONE, activity.findViewById(R.id.tv_downloading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_download_ing).getVisibility());
    }
}
