/*
 * Drives LoginActivity and RegistActivity against StandInServer, whose users are keyed by the
 * device id from MacUtils.getMacAddr. Each login outcome is checked by its reply text: empty
 * fields, unknown device, wrong password, blocked account and success. On success, the account
 * fields are copied into SpUtil and the screen finishes with result 10088. Registration is started
 * for a result from the login screen, finishes with 10086, and passes that code back through
 * login. The forgotten-password flow succeeds only once the device is registered and a user name
 * is stored locally. resetServer clears the server after each test so registered users do not
 * carry over.
 */
package com.solnodex.video.v2.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;


import com.solnodex.video.v2.AppTestBase;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.utils.MacUtils;
import com.solnodex.video.v2.utils.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;
import standin.Users;

public class LoginActivityTest extends AppTestBase {

    @After
    public void resetServer() {
        StandInServer.reset();
    }

    @Test
    public void eachLoginAnswer() {
        // The server matches every login, registration and password change to this id, so it must
        // be read the same way in each test.
        String id = MacUtils.getMacAddr();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View login = activity.findViewById(R.id.btn_login);
        EditText password = activity.findViewById(R.id.et_password);

        assertEquals("用户名和密码不能为空", answer(login));
        // only both fields empty are refused: a password alone is sent
        password.setText("pw1");
        // No account exists yet for this device id, so the server refuses even though a password
        // was sent.
        assertEquals("未注册,请先注册", answer(login));

        StandInServer.users().register(id, "小明", "pw1");
        Users.User user = StandInServer.users().get(id);
        // These server-side values are copied into SpUtil only by a successful login, as checked
        // further down.
        user.playCount = 3;
        user.openNumber = 5;
        user.status = "1";
        password.setText("bad");
        assertEquals("密码错误", answer(login));

        StandInServer.users().block(id);
        password.setText("pw1");
        // A blocked account leaves login_state unset and keeps the screen open.
        assertEquals("该账户已被限制登录,请联系客服", answer(login));
        assertFalse(SpUtil.getBoolean("login_state", false));
        assertFalse(activity.isFinishing());

        StandInServer.users().unblock(id);
        assertEquals("登陆成功", answer(login));
        assertTrue(SpUtil.getBoolean("login_state", false));
        assertEquals("小明", SpUtil.getString("user_name", ""));
        assertEquals("pw1", SpUtil.getString("user_psd", ""));
        assertEquals(3, SpUtil.getInt("U_PLAY_COUNT", 0));
        assertEquals(5, SpUtil.getInt("U_OPEN_NUMBER", 0));
        assertEquals("1", SpUtil.getString("U_VIP_STATUS", ""));
        // A successful login finishes the screen with result 10088.
        assertEquals(10088, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // the password travels in the request body, never in an address
        assertTrue(StandInServer.requests().stream().noneMatch(request -> request.contains("pw1")));
        // an empty or unreadable answer is reported
        for (String answer : new String[] {"", "<html>busy</html>"}) {
            // The private progressData is called directly with an empty reply and with an HTML
            // reply; each shows the failure prefix followed by the raw reply.
            ReflectionHelpers.callInstanceMethod(activity, "progressData", ReflectionHelpers.ClassParameter.from(String.class, answer));
            assertEquals("失败,请联系客服:" + answer, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void registerReturnsThroughLogin() {
        String id = MacUtils.getMacAddr();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Registration is started for a result, so LoginActivity receives RegistActivity's result
        // code.
        login.findViewById(R.id.btn_regist).performClick();
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegistActivity.class.getName(), started.intent.getComponent().getClassName());

        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, started.intent).setup().get();
        View button = regist.findViewById(R.id.btn_regist);
        ((EditText) regist.findViewById(R.id.et_userName)).setText("小明");
        // A user name alone is refused with the same message as two empty fields.
        assertEquals("用户名和密码不能为空", answer(button));
        ((EditText) regist.findViewById(R.id.et_password)).setText("pw1");
        assertEquals("注册成功", answer(button));
        // A successful registration finishes with 10086 and stores both fields on the server under
        // the device id.
        assertEquals(10086, shadowOf(regist).getResultCode());
        assertTrue(regist.isFinishing());
        assertEquals("小明", StandInServer.users().get(id).username);
        assertEquals("pw1", StandInServer.users().get(id).password);

        // When login receives 10086, it finishes with the same code.
        shadowOf(login).receiveResult(started.intent, shadowOf(regist).getResultCode(), null);
        assertEquals(10086, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());

        RegistActivity again = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.et_userName)).setText("小红");
        ((EditText) again.findViewById(R.id.et_password)).setText("pw2");
        // A second registration from the same device is refused whatever name is typed, and that
        // screen stays open.
        assertEquals("该设备已注册,请直接登录", answer(again.findViewById(R.id.btn_regist)));
        assertFalse(again.isFinishing());

    }

    @Test
    public void forgottenPasswordIsChanged() {
        String id = MacUtils.getMacAddr();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View forget = activity.findViewById(R.id.btn_forget_psd);

        forget.performClick();
        // Before the device is registered, the change fails with "修改失败7" and the local password
        // stays empty.
        assertEquals("修改失败7", save("pw2"));
        assertEquals("", SpUtil.getString("user_psd", ""));

        StandInServer.users().register(id, "小明", "pw1");
        // The local user name is stored, alongside the registration, before the second attempt
        // succeeds.
        SpUtil.putString("user_name", "小明");
        forget.performClick();
        assertEquals("修改成功", save("pw2"));
        assertEquals("pw2", SpUtil.getString("user_psd", ""));
        // Only the password changes on the server; the user name is kept.
        assertEquals("pw2", StandInServer.users().get(id).password);
        assertEquals("小明", StandInServer.users().get(id).username);
    }
}
