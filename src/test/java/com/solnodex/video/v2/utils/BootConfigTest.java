package com.solnodex.video.v2.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.solnodex.video.v2.AppTestBase;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

public class BootConfigTest extends AppTestBase {

    @Test
    public void versionAboveThirtyOffersTheUpdateAtStartAndInMineAndThirtyIsUpToDate() {
        Map<String, String> config = StandInServer.catalog().config();
        // The copy is taken before any change so that the finally block can put these entries
        // back.
        Map<String, String> saved = new HashMap<>(config);
        try {
            config.put("one5", "31");
            config.put("one10", "1");
            awaitBoot();
            assertEquals("success", BootUtils.getBootUrl());
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("新版本" + config.get("one9"), shadowOf(forced).getTitle());
            assertEquals(config.get("one6"), shadowOf(forced).getMessage());
            assertFalse(shadowOf(forced).isCancelable());
            forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Runs the main-looper work queued by the click, so the started activity is recorded
            // before getNextStartedActivity reads it.
            shadowOf(Looper.getMainLooper()).idle();
            Intent download = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(config.get("one19"), download.getDataString());
            // The positive click leaves the dialog open, so it is dismissed by hand.
            assertTrue(forced.isShowing());
            forced.dismiss();

            config.put("one10", "0");
            BootUtils.getBootUrl();
            View content = main.findViewById(R.id.vp_content);
            ((View) withText(main.findViewById(R.id.bnb_bar), "我的").getParent()).performClick();
            waitUntil(() -> withText(content, "检查更新") != null);
            View check = (View) withText(content, "检查更新").getParent();
            check.performClick();
            AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
            // A different dialog object proves that the check built a new dialog rather than
            // reusing the forced one.
            assertTrue(offered != forced && shadowOf(offered).isCancelable());
            assertEquals("取消", offered.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            offered.dismiss();

            config.put("one5", "30");
            BootUtils.getBootUrl();
            check.performClick();
            assertEquals("当前版本已为最新版本", ShadowToast.getTextOfLatestToast());
            // The latest dialog is still the same object, so the up-to-date case opened no new
            // dialog.
            assertSame(offered, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            config.putAll(saved);
        }
    }
}
