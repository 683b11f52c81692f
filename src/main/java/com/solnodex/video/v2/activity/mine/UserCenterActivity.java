/*
 * Shows the account settings screen and wires its five rows to actions: renaming the user,
 * changing the password, clearing the app cache, fetching a group key to open a join link, and
 * logging out. Renames and password changes take text from a dialog, then send a Volley POST whose
 * query carries the MAC address and an encoded username and whose form body carries a password. A
 * reply of "8" updates the matching value in SpUtil. Leaving the screen reports a result code to
 * the caller: LOGOUT_CODE after logout, REFRESH_MINE_CODE on back or on the toolbar arrow.
 */
package com.solnodex.video.v2.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.application.MyApp;
import com.solnodex.video.v2.global.ConstantValues;
import com.solnodex.video.v2.utils.DataCleanManager;
import com.solnodex.video.v2.utils.MacUtils;
import com.solnodex.video.v2.utils.SpUtil;
import com.solnodex.video.v2.utils.UnicodeUtil;

import java.util.Collections;
import java.util.Map;

public class UserCenterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Fetched with a plain GET; the whole response body is taken as the group key.
     */
    private static final String GET_QQ_GROUP_KEY_URL = "http://video-host.example/user/getQQGroup";
    // the password goes in the POST body, over https
    private static final String USER_UPDATE_URL = "https://video-host.example/user/update?id=%s&username=%s";

    /**
     * All five rows share this activity's onClick as their listener and are told apart there by
     * view id.
     */
    RelativeLayout mJoinGroup;
    RelativeLayout mEditData;
    RelativeLayout mEditPwd;
    RelativeLayout mEditName;
    RelativeLayout mLoginOut;
    Toolbar mToolbar;
    private ProgressBar proBar;
    /**
     * Shows the formatted size of the app cache directory, measured at start and again after each
     * clear.
     */
    TextView tvCancleSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        // initBar and initView both look views up with findViewById, so setContentView must run
        // before either of them.
        initBar();
        initView();
    }

    private void initView() {
        proBar = findViewById(R.id.proBar);
        tvCancleSize = findViewById(R.id.tv_cancle_size);
        mJoinGroup = findViewById(R.id.ry_joinGroup);
        mEditData = findViewById(R.id.ry_edit_data);
        mEditPwd = findViewById(R.id.ry_edit_pwd);
        mEditName = findViewById(R.id.ry_edit_name);
        mLoginOut = findViewById(R.id.ry_loginOut);
        // When the cache directory is null, the size label keeps the text it has from the layout.
        if (MyApp.getInstance().getCacheDir() != null) {
            double size = DataCleanManager.getFolderSize(MyApp.getInstance().getCacheDir());
            String cancleSize = DataCleanManager.getFormatSize(size);
            tvCancleSize.setText(cancleSize);
        }
        mJoinGroup.setOnClickListener(this);
        mEditData.setOnClickListener(this);
        mEditPwd.setOnClickListener(this);
        mEditName.setOnClickListener(this);
        mLoginOut.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ry_edit_name:
                updateUserName();
                break;
            case R.id.ry_edit_pwd:
                updatePsd();
                break;
            case R.id.ry_edit_data:
                // The folder is measured again after clearing, so the label shows what remains
                // rather than the size before the clear.
                DataCleanManager.clearAllCache(this);
                if (MyApp.getInstance().getCacheDir() != null) {
                    double size = DataCleanManager.getFolderSize(MyApp.getInstance().getCacheDir());
                    String cancleSize = DataCleanManager.getFormatSize(size);
                    tvCancleSize.setText(cancleSize);
                }
                Toast.makeText(this, "缓存清除成功\uD83D\uDE04", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ry_joinGroup:
                // The request is asynchronous, so this toast appears before any reply or error
                // arrives.
                getQQGroupKey();
                Toast.makeText(this, "涂涂官方群", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ry_loginOut:
                SpUtil.remove("login_state");//退出状态
                SpUtil.remove("user_name");//退出用户
                SpUtil.remove("user_psd");//用户密码
                SpUtil.remove("U_VIP_STATUS");//用户VIP状态
                // The caller can tell a logout from a plain close because this sets LOGOUT_CODE,
                // while back and the up arrow set REFRESH_MINE_CODE.
                setResult(ConstantValues.LOGOUT_CODE);
                Toast.makeText(this, "成功退出", Toast.LENGTH_SHORT).show();
                finish();
                break;
        }
    }


    public void getQQGroupKey() {
        // The two-argument StringRequest defaults to GET, and Volley delivers both callbacks on
        // the main thread, so they can show toasts directly.
        StringRequest getQQGroupKeyReq = new StringRequest(GET_QQ_GROUP_KEY_URL,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("MineFragment", "MineFragment onResponse()" + result);
                        // The body is passed on unchanged as the key of the join link.
                        joinQQGroup(result);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On any network or HTTP error only a toast with Volley's message is
                        // shown; nothing is retried.
                        Toast.makeText(UserCenterActivity.this, "失败,请联系客服:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
        );

        MyApp.getRequestQueue().add(getQQGroupKeyReq);
    }


    //修改密码
    private void updatePsd() {

        // The EditText is the dialog's only content, and its trimmed text is sent as is, so an
        // empty entry goes out as an empty password.
        final EditText et_input = new EditText(this);
        et_input.setFocusable(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.edit_password)).setIcon(R.mipmap.ic_launcher).setView(et_input).setNegativeButton("取消", null);

        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String newPsd = et_input.getText().toString().trim();
                updatePsd(newPsd);
            }
        });

        final AlertDialog alertDialog = builder.create();
        // Touches outside do not dismiss the dialog, so it closes only through Cancel or Save.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void updatePsd(String newPsd) {
        // The MAC address fills the id parameter of the update URL.
        String macAddr = MacUtils.getMacAddr();
        Log.e("MineFragment", "MineFragment onClick()" + macAddr);
        // The currently stored name goes into the query. It is encoded first, then each backslash
        // in the result becomes '!'.
        String username = UnicodeUtil.encode(SpUtil.getString("user_name", ""));
        username = username.replace("\\", "!");
        String updatePsdUrl = String.format(USER_UPDATE_URL, macAddr, username);
        Log.e("UserCenterActivity", "UserCenterActivity updateUsername()" + updatePsdUrl);
        StringRequest updatePsdRequest = new StringRequest(Request.Method.POST, updatePsdUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        // Only "7" and "8" are handled: "8" stores the new password locally, "7"
                        // shows the reply, and any other body changes nothing and shows no
                        // message.
                        if ("7".equals(result)) {
                            Toast.makeText(UserCenterActivity.this, "修改失败" + result, Toast.LENGTH_SHORT).show();
                        } else if ("8".equals(result)) {
                            SpUtil.putString("user_psd", newPsd);
                            Toast.makeText(UserCenterActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(UserCenterActivity.this, "失败,请联系客服:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley reads this map when it builds the request body and form-encodes the
                // single entry as password=value.
                return Collections.singletonMap("password", newPsd);
            }
        };

        MyApp.getRequestQueue().add(updatePsdRequest);
    }

    //修改用户名
    private void updateUserName() {

        // Same dialog pattern as the password change; the trimmed text becomes the new name.
        final EditText et_input = new EditText(this);
        et_input.setFocusable(true);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.edit_username)).setIcon(R.mipmap.ic_launcher).setView(et_input).setNegativeButton("取消", null);

        builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String newUsername = et_input.getText().toString().trim();
                updateUsername(newUsername);
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    private void updateUsername(String newUsername) {
        String macAddr = MacUtils.getMacAddr();
        Log.e("MineFragment", "MineFragment onClick()" + macAddr);
        // Here the new name, not the stored one, is encoded into the query, with the same
        // backslash-to-'!' step.
        String username = UnicodeUtil.encode(newUsername);
        username = username.replace("\\", "!");
        // The request also carries a password in its body; when none is stored, the app_name
        // string resource is sent in its place.
        String password = SpUtil.getString("user_psd", UserCenterActivity.this.getString(R.string.app_name));
        String updateUsernameUrl = String.format(USER_UPDATE_URL, macAddr, username);
        Log.e("UserCenterActivity", "UserCenterActivity updateUsername()" + updateUsernameUrl);
        StringRequest updateUsernameRequest = new StringRequest(Request.Method.POST, updateUsernameUrl,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        if ("7".equals(result)) {
                            Toast.makeText(UserCenterActivity.this, "修改失败" + result, Toast.LENGTH_SHORT).show();
                        } else if ("8".equals(result)) {
                            // The stored name changes only on "8", so a failed or unrecognised
                            // reply keeps the old stored name.
                            SpUtil.putString("user_name", newUsername);
                            Toast.makeText(UserCenterActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        Toast.makeText(UserCenterActivity.this, "失败,请联系客服:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                return Collections.singletonMap("password", password);
            }
        };

        MyApp.getRequestQueue().add(updateUsernameRequest);
    }


    /****************
     * 发起添加群流程。
     *
     * @param key 群的key
     * @return 返回true表示呼起手Q成功，返回false表示呼起失败
     ******************/
    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended as the last characters of the link, after the k parameter already
        // spelled out in the string.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        // startActivity throws, for example with ActivityNotFoundException, when no installed app
        // handles the scheme; that case returns false instead of crashing.
        try {
            startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Back sets REFRESH_MINE_CODE, the same result as the toolbar arrow, and never
        // LOGOUT_CODE.
        setResult(ConstantValues.REFRESH_MINE_CODE);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean flag;
        switch (item.getItemId()) {
            // android.R.id.home is the up arrow enabled in initBar, and it behaves exactly like
            // back.
            case android.R.id.home:
                flag = true;
                setResult(ConstantValues.REFRESH_MINE_CODE);
                finish();
                break;
            default:
                // Every other item goes to the superclass, which decides whether it was handled.
                flag = super.onOptionsItemSelected(item);
        }
        return flag;
    }

    private void initBar() {
        mToolbar = findViewById(R.id.tool_bar);
        // 将 Toolbar 设置为 Actionbar
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // 给左上角图标加上返回箭头
        }
        mToolbar.setTitle(getString(R.string.userCenter_name));

    }
}
