/*
 * Walks the mine tab's 账号 row through both account states. When logged out, the row opens
 * LoginActivity. After the SpUtil login keys are set and an account exists on the server, it opens
 * UserCenterActivity for a result. The user centre is checked for back navigation, cache size and
 * clearing, renaming, password change, the group link and logging out. Each result code is fed
 * back to MainActivity with receiveResult before the row is clicked again, and logging out makes
 * the row lead to login once more.
 */
package com.solnodex.video.v2.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.solnodex.video.v2.AppTestBase;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.MainActivity;
import com.solnodex.video.v2.utils.MacUtils;
import com.solnodex.video.v2.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.StandInServer;

public class UserCenterActivityTest extends AppTestBase {

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void accountRowOpensLoginOrTheUserCentreWhereRenamePasswordCacheGroupAndLogOutWork() throws IOException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = openMine(main);
        assertEquals(LoginActivity.class.getName(), account(main, mine).getComponent().getClassName());
        String id = MacUtils.getMacAddr();
        StandInServer.users().register(id, "小明", "pw1");
        // The login keys are set directly in SpUtil and the account is registered on the server,
        // so the account row treats the user as logged in.
        SpUtil.putBoolean("login_state", true);
        SpUtil.putString("user_name", "小明");
        SpUtil.putString("user_psd", "pw1");
        SpUtil.putString("U_VIP_STATUS", "1");
        File cacheDir = RuntimeEnvironment.getApplication().getCacheDir();
        // Writes 2048 bytes into the cache folder so the size shown is at least 2.00KB.
        try (FileOutputStream out = new FileOutputStream(new File(cacheDir, "cached"))) {
            out.write(new byte[2048]);
        }
        Intent open = account(main, mine);
        UserCenterActivity back = Robolectric.buildActivity(UserCenterActivity.class, open).setup().get();
        assertEquals("用户中心", ((Toolbar) back.findViewById(R.id.tool_bar)).getTitle().toString());
        back.onBackPressed();
        // Pressing back returns 10089 and finishes the screen; the result is handed to main before
        // the next click on the row.
        assertEquals(10089, shadowOf(back).getResultCode());
        assertTrue(back.isFinishing());
        shadowOf(main).receiveResult(open, 10089, null);

        open = account(main, mine);
        UserCenterActivity activity = Robolectric.buildActivity(UserCenterActivity.class, open).setup().get();
        TextView size = activity.findViewById(R.id.tv_cancle_size);
        // the 2 KB written here, beside what the started app cached
        assertTrue(size.getText().toString().matches("([2-9]|\\d\\d+)\\.\\d\\dKB"));
        assertEquals("缓存清除成功\uD83D\uDE04", answer(activity.findViewById(R.id.ry_edit_data)));
        assertEquals("0.0Byte", size.getText().toString());

        activity.findViewById(R.id.ry_edit_name).performClick();
        // Renaming changes the user name both locally and on the server, and the password is kept.
        assertEquals("修改成功", save("阿明"));
        assertEquals("阿明", SpUtil.getString("user_name", ""));
        assertEquals("阿明", StandInServer.users().get(id).username);
        assertEquals("pw1", StandInServer.users().get(id).password);

        activity.findViewById(R.id.ry_edit_pwd).performClick();
        // a password with the characters an address reserves reaches the server as typed
        assertEquals("修改成功", save("p&w=2+ %"));
        assertEquals("p&w=2+ %", SpUtil.getString("user_psd", ""));
        assertEquals("p&w=2+ %", StandInServer.users().get(id).password);
        assertEquals("阿明", StandInServer.users().get(id).username);

        activity.findViewById(R.id.ry_joinGroup).performClick();
        assertEquals("涂涂官方群", ShadowToast.getTextOfLatestToast());
        // The group link starts a little after the toast, so the test waits for it before reading
        // the intent.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent group = shadowOf(activity).getNextStartedActivity();
        assertTrue(group.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        assertTrue(group.getDataString().endsWith("%26k%3Dk7Q2standinGroupKey"));

        activity.findViewById(R.id.ry_loginOut).performClick();
        assertEquals("成功退出", ShadowToast.getTextOfLatestToast());
        for (String key : new String[] {"user_name", "user_psd", "U_VIP_STATUS"}) {
            // The "gone" default is returned only if logging out removed the key rather than just
            // blanking it.
            assertEquals("gone", SpUtil.getString(key, "gone"));
        }
        assertFalse(SpUtil.getBoolean("login_state", false));
        // Logging out finishes the screen with 10087; after main receives it, the row leads to
        // login again.
        assertEquals(10087, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        shadowOf(main).receiveResult(open, 10087, null);
        assertEquals(LoginActivity.class.getName(), account(main, mine).getComponent().getClassName());
    }

    /** Clicks the mine tab's 账号 row and returns the intent it starts for MainActivity's result. */
    private static Intent account(MainActivity main, View mine) {
        row(mine, "账号").performClick();
        // A start for a result also appears in the shadow's plain started-activity queue, so that
        // entry is taken off too; otherwise a later plain lookup would see it.
        shadowOf(main).getNextStartedActivity();
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }
}
