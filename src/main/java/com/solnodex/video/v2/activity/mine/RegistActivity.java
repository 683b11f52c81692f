/*
 * Registration form. On a button tap the trimmed username and password are checked for emptiness.
 * registUser then posts to REGIST_URL, filled with the device MAC address and the encoded
 * username, and sends the password as a form parameter. A reply of "1" sets REGIST_SUCCESS_CODE as
 * the result and closes the page, "0" says the device is already registered, and any other reply
 * is silently ignored.
 */
package com.solnodex.video.v2.activity.mine;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.application.MyApp;
import com.solnodex.video.v2.global.ConstantValues;
import com.solnodex.video.v2.utils.MacUtils;
import com.solnodex.video.v2.utils.UnicodeUtil;

import java.util.Collections;
import java.util.Map;

/**
 * 注册: 本设备 (MAC 地址) 注册一个账户; 成功时以 REGIST_SUCCESS_CODE 返回 LoginActivity.
 */
public class RegistActivity extends AppCompatActivity {
    Toolbar mToolbar;
    private EditText etUserName, etUserPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initBar();
        initView();
    }

    private void initView() {
        etUserName = (EditText) findViewById(R.id.et_userName);
        etUserPassword = (EditText) findViewById(R.id.et_password);
        Button btnRegist = (Button) findViewById(R.id.btn_regist);
        btnRegist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = etUserName.getText().toString().trim();
                String password = etUserPassword.getText().toString().trim();
                // Both values are trimmed first, so whitespace-only input such as "  " becomes ""
                // and is rejected here.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    Toast.makeText(RegistActivity.this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    registUser(username, password);
                }
            }
        });
    }

    private void registUser(String username, String password) {
        String macAddr = MacUtils.getMacAddr();
        // UnicodeUtil.encode output has every backslash swapped for "!" before it is placed in the
        // URL.
        String name = UnicodeUtil.encode(username);
        name = name.replace("\\", "!");
        // The MAC address fills the first placeholder and the name the second, so REGIST_URL needs
        // two %s in that order.
        String registUrl = String.format(ConstantValues.REGIST_URL, macAddr, name);
        StringRequest registRequest = new StringRequest(Request.Method.POST, registUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String result) {
                // This compares the raw response body exactly, so a body like "1\n" matches
                // neither branch and shows nothing.
                if ("1".equals(result)) {
                    Toast.makeText(RegistActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
                    setResult(ConstantValues.REGIST_SUCCESS_CODE);
                    finish();
                } else if ("0".equals(result)) {
                    Toast.makeText(RegistActivity.this, "该设备已注册,请直接登录", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley network or server errors land here, and the toast shows the error message
                // text; that message may be null.
                Toast.makeText(RegistActivity.this, "失败,请联系客服:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The password goes in the POST form body through getParams rather than in the URL
                // with the MAC address and name.
                return Collections.singletonMap("password", password);
            }
        };
        // The request uses the single app-wide queue, and Volley delivers both listeners on the
        // main thread, so the toasts and finish run there.
        MyApp.getRequestQueue().add(registRequest);
    }

    private void initBar() {
        mToolbar = (Toolbar) findViewById(R.id.tool_bar);
        mToolbar.setTitle(getString(R.string.regist_name));
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true); // 给左上角图标加上返回箭头
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
}
