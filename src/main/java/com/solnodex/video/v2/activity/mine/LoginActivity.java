/*
 * Signs the user in by posting the typed password to a login endpoint that identifies the device
 * by MacUtils.getMacAddr(). progressData parses the JSON reply into a UserBean. On success it
 * stores the session fields in SpUtil, sets LOGIN_SUCESS_CODE as the result and finishes.
 * Registration runs as a child activity, and its success code is passed on to this screen's
 * caller. The change-password dialog posts a new password for the user name stored in SpUtil and
 * updates the local copy when the server confirms.
 */
package com.solnodex.video.v2.activity.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.application.MyApp;
import com.solnodex.video.v2.bean.UserBean;
import com.solnodex.video.v2.global.ConstantValues;
import com.solnodex.video.v2.utils.EditTextClearTools;
import com.solnodex.video.v2.utils.MacUtils;
import com.solnodex.video.v2.utils.SpUtil;
import com.solnodex.video.v2.utils.UnicodeUtil;

import java.util.Collections;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {
  Toolbar mToolbar;
  /**
   * These fields are read when the login button is clicked, not when they are created.
   */
  private EditText etUserName, etUserPassword;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_not_login);
    initBar();
    initView();
  }

  private void initView() {
    Button btnRegist = (Button) findViewById(R.id.btn_regist);
    Button btnForgetPsd = (Button) findViewById(R.id.btn_forget_psd);
    etUserName = (EditText) findViewById(R.id.et_userName);
    etUserPassword = (EditText) findViewById(R.id.et_password);
    ImageView unameClear = (ImageView) findViewById(R.id.iv_unameClear);
    ImageView pwdClear = (ImageView) findViewById(R.id.iv_pwdClear);
    // Each clear icon is attached to its own input field.
    EditTextClearTools.addClearListener(etUserName, unameClear);
    EditTextClearTools.addClearListener(etUserPassword, pwdClear);
    Button btnLoginButton = (Button) findViewById(R.id.btn_login);
    btnLoginButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Both inputs are trimmed, so input made only of spaces counts as empty.
        String username = etUserName.getText().toString().trim();
        String password = etUserPassword.getText().toString().trim();
        if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
          Toast.makeText(LoginActivity.this, "用户名和密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
          // Only the password goes into the request; the device id in the URL stands in for the
          // user.
          loginUser(password);
        }
      }
    });
    btnRegist.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
        // Request code 0; the outcome is handled in onActivityResult.
        startActivityForResult(intent, 0);
      }
    });
    btnForgetPsd.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        //修改密码
        updatePsd();
      }
    });
  }

  private void loginUser(String password) {

    // This value is sent as the id query parameter.
    String macAddr = MacUtils.getMacAddr();
    Log.e("MineFragment", "MineFragment onClick()" + macAddr);
    // the password goes in the POST body, over https
    String loginUrl = String.format("https://api.videohub.example/login/get?id=%s", macAddr);
    Log.e("LoginActivity", "LoginActivity onClick()" + loginUrl);
    // The reply body goes to progressData; a network or HTTP error shows a toast with Volley's
    // message.
    StringRequest loginRequest = new StringRequest(Request.Method.POST, loginUrl, new Response.Listener<String>() {
      @Override
      public void onResponse(String result) {
        LoginActivity.this.progressData(result);
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {

        Toast.makeText(LoginActivity.this, "失败,请联系客服:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
      }
    }) {
      @Override
      protected Map<String, String> getParams() {
        // For POST requests Volley form-encodes these params into the request body; there is a
        // single entry.
        return Collections.singletonMap("password", password);
      }
    };
    MyApp.getRequestQueue().add(loginRequest);
  }

  /**
   * 解析JSON数据
   */
  private void progressData(String result) {
    Gson gson = new Gson();
    UserBean userBean;
    // Malformed JSON is caught and treated like a null result, so both cases show the raw reply in
    // a toast.
    try {
      userBean = gson.fromJson(result, UserBean.class);
    } catch (JsonSyntaxException e) {
      userBean = null;
    }
    if (userBean == null) {
      Toast.makeText(LoginActivity.this, "失败,请联系客服:" + result, Toast.LENGTH_SHORT).show();
      return;
    }
    // Order matters: codes "0" and "1" are checked first, then loginState, then "2". For example,
    // resultCode "2" with loginState "0" shows the restriction message and saves nothing. Any
    // other code does nothing.
    String resultCode = userBean.getResultCode();
    if ("0".equals(resultCode)) {
      Toast.makeText(LoginActivity.this, "未注册,请先注册", Toast.LENGTH_SHORT).show();
    } else if ("1".equals(resultCode)) {
      Toast.makeText(LoginActivity.this, "密码错误", Toast.LENGTH_SHORT).show();
    } else if ("0".equals(userBean.getLoginState())) {
      Toast.makeText(LoginActivity.this, "该账户已被限制登录,请联系客服", Toast.LENGTH_SHORT).show();
    } else if ("2".equals(resultCode)) {
      Toast.makeText(LoginActivity.this, "登陆成功", Toast.LENGTH_SHORT).show();

      // The session is stored for other screens. user_name is later read by updatePsd, and the
      // password saved is the one in the reply, not the typed text.
      SpUtil.putBoolean("login_state", true);
      SpUtil.putString("user_name", userBean.getUsername());
      SpUtil.putString("user_psd", userBean.getPassword());

      SpUtil.putInt("U_PLAY_COUNT", userBean.getPlayCount());
      SpUtil.putInt("U_OPEN_NUMBER", userBean.getOpenNumber());
      SpUtil.putString("U_VIP_STATUS", userBean.getStatus());
      Log.e("LoginActivity", "LoginActivity progressData()" + userBean.getUseDate());
      // The caller receives LOGIN_SUCESS_CODE through its activity result.
      setResult(ConstantValues.LOGIN_SUCESS_CODE);
      finish();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only a registration success is passed on; any other result leaves the login screen open.
    if (resultCode == ConstantValues.REGIST_SUCCESS_CODE) {
      setResult(ConstantValues.REGIST_SUCCESS_CODE);
      finish();
    }
  }

  private void initBar() {
    mToolbar = (Toolbar) findViewById(R.id.tool_bar);
    setSupportActionBar(mToolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
    }
    mToolbar.setTitle(getString(R.string.app_name));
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

  private void updatePsd() {
    // The dialog's only input, holding the new password.
    final EditText et_input = new EditText(this);
    et_input.setFocusable(true);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(getString(R.string.edit_password))
        .setIcon(R.mipmap.ic_launcher) //设置标题的图片
        .setView(et_input)
        .setNegativeButton("取消",null);
    builder.setPositiveButton("保存", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        final String newPsd = et_input.getText().toString().trim();
        // The trimmed text is passed to the overload, which sends it to the server.
        updatePsd(newPsd);
      }
    });
    AlertDialog alertDialog= builder.create();
    // Taps outside the dialog don't close it; only its buttons do.
    alertDialog.setCanceledOnTouchOutside(false);
    alertDialog.show();
  }

  private void updatePsd(final String newPsd) {
    String macAddr = MacUtils.getMacAddr();
    Log.e("MineFragment", "MineFragment onClick()" + macAddr);

    // The stored user name ("" if none was saved) is encoded with UnicodeUtil, and each backslash
    // is replaced with "!" before it goes into the query string.
    String username = UnicodeUtil.encode(SpUtil.getString("user_name", ""));
    username = username.replace("\\","!");
    String updatePsdUrl = String.format("https://api.videohub.example/user/update?id=%s&username=%s", macAddr, username);
    Log.e("UserCenterActivity", "UserCenterActivity updateUsername()" + updatePsdUrl);
    // POST with the new password in the body. "8" means success and "7" failure; any other reply
    // is ignored without a message.
    StringRequest updatePsdRequest = new StringRequest(Request.Method.POST, updatePsdUrl, new Response.Listener<String>() {
      @Override
      public void onResponse(String result) {
        if ("7".equals(result)) {
          Toast.makeText(LoginActivity.this, "修改失败" + result, Toast.LENGTH_SHORT).show();
        }else if ("8".equals(result)) {
          // The local password is updated only after the server confirms the change.
          SpUtil.putString("user_psd",newPsd);
          Toast.makeText(LoginActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
        }
      }
    }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(LoginActivity.this, "失败,请联系客服:" + volleyError.getMessage(), Toast.LENGTH_SHORT).show();
      }
    }) {
      @Override
      protected Map<String, String> getParams() {
        return Collections.singletonMap("password", newPsd);
      }
    };
    MyApp.getRequestQueue().add(updatePsdRequest);
  }
}
