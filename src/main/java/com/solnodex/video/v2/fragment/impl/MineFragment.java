/*
 * Builds the account and settings screen. initView inflates the layout into the base fragment's
 * root container, and findViews binds the ten rows to this fragment's onClick. onClick sends each
 * row to an activity, a share dialog, an update check, a group-join intent, a clipboard copy or a
 * cache purge. Preference values are read through SpUtil at the moment of use, so the notice text,
 * login state and copied code always reflect the last stored values. The cache-size label is set
 * once in findViews and set again after each purge, measuring the same directory both times.
 */
package com.solnodex.video.v2.fragment.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.activity.daqo.TuTuTJActivity;
import com.solnodex.video.v2.activity.mine.CollectActivity;
import com.solnodex.video.v2.activity.mine.DownloadActivity;
import com.solnodex.video.v2.activity.mine.LoginActivity;
import com.solnodex.video.v2.activity.mine.SupportActivity;
import com.solnodex.video.v2.activity.mine.UserCenterActivity;
import com.solnodex.video.v2.application.MyApp;
import com.solnodex.video.v2.fragment.BaseFragment;
import com.solnodex.video.v2.global.ConstantValues;
import com.solnodex.video.v2.utils.CheckVersionUtils;
import com.solnodex.video.v2.utils.DataCleanManager;
import com.solnodex.video.v2.utils.SpUtil;
import com.solnodex.video.v2.view.FadeInTextView;

import es.dmoral.toasty.Toasty;

import java.io.File;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * onClick matches each row by its view id. Adding a row therefore needs a field, a
     * findViewById, a setOnClickListener and a case there.
     */
    private RelativeLayout
            zhanghao,
            shoucang,
            huancun,
            tuijian,
            gengxin,
            fenxiang,
            qq,
            clean,
            zhichi,
            ry_hongbao;

    private TextView
            version,
            file_size;

    private Tencent
            mTencent;

    private MyIUiListener
            mIUiListener;

    private Bundle
            params;
    private LinearLayout
            fade_in_tv_parent;

    private FadeInTextView
            fadeInTextView;


    /**
     * The base toolbar's search and history icons are hidden on this screen. The root container is
     * cleared before the inflated view is added, so calling initView again replaces the content
     * instead of stacking a second copy.
     */
    @Override
    public void initView() {
        super.initView();
        Log.e("MineFragment", "MineFragment initView()");
        mTool_bar.setTitle("我的界面");
        title_search_img.setVisibility(View.GONE);
        title_history_img.setVisibility(View.GONE);
        View mineView = View.inflate(mContext, R.layout.fragment_mine, null);
        mRootViewLayout.removeAllViews();
        mRootViewLayout.addView(mineView);
        findViews(mineView);
    }

    /**
     * 初始化视图
     *
     * @param mineView
     */
    private void findViews(View mineView) {
        file_size = mineView.findViewById(R.id.file_size);
        fade_in_tv_parent = mineView.findViewById(R.id.fade_in_tv_parent);
        fadeInTextView = mineView.findViewById(R.id.fade_in_tv);
        String notesContent = SpUtil.getString("notice_content","");
        // A stored notice equal to "" hides the whole notice strip. The text is still set and the
        // animation still started below; only the parent becomes invisible.
        if(notesContent.equals("") || notesContent == null || notesContent == ""){
            fade_in_tv_parent.setVisibility(View.GONE);
        }
        fadeInTextView
                .setTextString(notesContent)
                .setTextAnimationListener(new FadeInTextView.TextAnimationListener() {
                    @Override
                    public void animationFinish() {
                    }
                });
        fadeInTextView.startFadeInAnimation();
        // A tap opens the stored link only when the target flag reads "1" and a URL other than the
        // "0" default is stored. For example, flag "1" with the URL still at "0" does nothing.
        fadeInTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String isTarget = SpUtil.getString("notice_content_target","0");
                String target_url = SpUtil.getString("notice_content_target_url","0");
                if(isTarget.equals("1") && !target_url.equals("0")){
                    Toasty.success(mContext, "前往围观", Toast.LENGTH_SHORT).show();
                    goToHtml(target_url);
                }
            }
        });


        // The label shows the total size of the app-specific external files directory as formatted
        // by DataCleanManager, followed by two spaces of padding.
        File fileDirectory = mContext.getExternalFilesDir(null);
        long folderSize = DataCleanManager.getFolderSize(fileDirectory);
        String resultSize = DataCleanManager.getFormatSize(folderSize);
        file_size.setText(resultSize + "  ");
        zhanghao = mineView.findViewById(R.id.mine_zhanghao);
        shoucang = mineView.findViewById(R.id.mine_shoucang);
        huancun = mineView.findViewById(R.id.mine_huancun);
        tuijian = mineView.findViewById(R.id.mine_tuijian);
        gengxin = mineView.findViewById(R.id.mine_gengxin);
        fenxiang = mineView.findViewById(R.id.mine_fenxiang);
        qq = mineView.findViewById(R.id.mine_qq);
        zhichi = mineView.findViewById(R.id.mine_zhichi);
        clean = mineView.findViewById(R.id.mine_clean);
        ry_hongbao = mineView.findViewById(R.id.ry_hongbao);
        version = mineView.findViewById(R.id.mine_version);
        // The version name comes from the CheckVersionUtils singleton, which is also used by
        // checkVersion.
        version.setText("当前版本：V" + CheckVersionUtils.getInstance().getVersionName());
        //分别设置点击事件
        zhanghao.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        huancun.setOnClickListener(this);
        tuijian.setOnClickListener(this);
        gengxin.setOnClickListener(this);
        fenxiang.setOnClickListener(this);
        qq.setOnClickListener(this);
        zhichi.setOnClickListener(this);
        clean.setOnClickListener(this);
        ry_hongbao.setOnClickListener(this);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The login_state flag picks the destination: true opens UserCenterActivity, false or
            // unset opens LoginActivity. The request is started through the host activity with
            // code 0, so the result goes to that activity's onActivityResult and not to this
            // fragment's.
            case R.id.mine_zhanghao:
                //账号
                getActivity().startActivityForResult(new Intent(mContext,
                        SpUtil.getBoolean("login_state", false) ? UserCenterActivity.class : LoginActivity.class), 0);
                break;

            case R.id.mine_shoucang:
                //我的收藏
                startActivity(new Intent(mContext, CollectActivity.class));
                break;

            case R.id.mine_huancun:
                //离线缓存
                startActivity(new Intent(mContext, DownloadActivity.class));
                break;

            case R.id.mine_tuijian:
                //兔兔推荐
                startActivity(new Intent(mContext, TuTuTJActivity.class));
                break;

            case R.id.mine_fenxiang:
                //分享给小伙伴
                qqShare();
                break;

            case R.id.mine_gengxin:
                //检查更新
                checkVersion();
                break;

            case R.id.mine_qq:
                // The group key comes from a string resource. The boolean that joinQQGroup returns
                // is ignored here, so a failed launch gives the user no feedback.
                joinQQGroup(getString(R.string.qq_group));
                break;

            case R.id.mine_zhichi:
                startActivity(new Intent(mContext, SupportActivity.class));
                break;

            case R.id.mine_clean:
                //清理缓存
                File fileDirectory = mContext.getExternalFilesDir(null);
                boolean del = DataCleanManager.delete(
                        mContext.getExternalFilesDir(null).getAbsolutePath()+ "/VideoCache");
                DataCleanManager.clearAllCache(mContext);
                if (del) {
                    Toasty.success(mContext, "缓存清除成功",Toast.LENGTH_SHORT, true).show();
                } else {
                    Toasty.info(mContext, "已经很流畅了",Toast.LENGTH_SHORT, true).show();
                }

                // The same directory is measured again after the purge, so the label matches the
                // value findViews would compute now.
                long folderSize = DataCleanManager.getFolderSize(fileDirectory);
                String resultSize = DataCleanManager.getFormatSize(folderSize);
                file_size.setText(resultSize + "  ");
                break;
            case R.id.ry_hongbao:
                copy();
                break;
            default:
                break;
        }
    }
    //复制粘贴口令
    public void copy() {
        // Copies the stored hong_bao_code as plain text, falling back to the literal default when
        // nothing is stored. It then launches the hard-coded package if the package manager
        // returns a launch intent. When that package is absent, only the copy happens.
        ClipboardManager myClipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        String hong_bao_code = SpUtil.getString("hong_bao_code", "HONGBAO_CODE");
        ClipData myClip = ClipData.newPlainText("text", hong_bao_code);
        myClipboard.setPrimaryClip(myClip);
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.eg.android.AlipayGphone");
        if (intent != null) {
            // The launch intent gets FLAG_ACTIVITY_NEW_TASK, so the target app opens in its own
            // task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

    }

    public boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        // The key is appended raw after an already percent-encoded target ending in k=. A key is
        // therefore inserted exactly as given, with no further encoding.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // startActivity throws when no installed app handles this scheme. The catch turns that
            // into a false return instead of a crash.
            startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    /**
     * Hands any URI to whichever app handles ACTION_VIEW for it. Callers pass both web addresses
     * and custom-scheme chat links.
     */
    private void goToHtml(String dataurl) {
        Uri uri = Uri.parse(dataurl);
        Intent it = new Intent();
        it.setAction(Intent.ACTION_VIEW);
        it.setData(uri);
        startActivity(it);
    }

    /**
     * 请求获取QQ号
     */
    public void getQQKey() {
        StringRequest getQQKeyReq = new StringRequest(
                "http://api.service.example/user/getQQ",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("MineFragment", "MineFragment onResponse()" + result);
                        String tempHtmlParams = "mqqwpa://im/chat?chat_type=wpa&uin=%s&version=1";
                        tempHtmlParams = String.format(tempHtmlParams, result);
                        goToHtml(tempHtmlParams);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure, a toast shows Volley's error message, which can be null for
                        // some error types.
                        Toast.makeText(mContext, "失败,请联系客服:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        MyApp.getRequestQueue().add(getQQKeyReq);
    }

    public void getQQGroupKey() {
        // Fetches a group key the same way as getQQKey and passes the raw response body to
        // joinQQGroup.
        StringRequest getQQGroupKeyReq = new StringRequest(
                "http://api.service.example/user/getQQGroup",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        Log.e("MineFragment", "MineFragment onResponse()" + result);
                        joinQQGroup(result);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(mContext, "失败,请联系客服:" + error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
        MyApp.getRequestQueue().add(getQQGroupKeyReq);
    }

    /**
     * 检查更新
     */
    private void checkVersion() {
        // Passing true and the host activity leaves the rest of the update flow to
        // CheckVersionUtils.
        CheckVersionUtils.getInstance().checkVersionToServer(true, getActivity());
    }

    /**
     * 分享到QQ
     */
    private void qqShare() {
        // Creates a fresh SDK instance, listener and parameter bundle on every share tap. The
        // fields are then read by the posted Runnable.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getActivity());
        mIUiListener = new MyIUiListener();
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getString(R.string.app_name));
        params.putString("summary", getString(R.string.app_share_desc));
        params.putString("targetUrl", getString(R.string.app_share_url));
        params.putString("imageUrl", getString(R.string.app_share_img_url));
        params.putString("cflag", "其它附加功能");
        // shareToQQ runs in a later pass of the Handler's message loop, not inside the click
        // callback. By then the fields hold the values set just above.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(getActivity(), params, mIUiListener);
            }
        });
    }

    /**
     * Used only for post; no messages are ever sent to it, so handleMessage has nothing to handle.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Receives the share outcome from the SDK. Each of the three callbacks logs which result
     * occurred.
     */
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            Log.e("MyIUiListener", "MyIUiListener onComplete()分享成功");
            if (SpUtil.getInt("app_share_count_key", 0) < ConstantValues.SHARE_COUNT) {

            }
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("MyIUiListener", "MyIUiListener onError()分享异常");
            if (SpUtil.getInt("app_share_count_key", 0) < ConstantValues.SHARE_COUNT) {

            }
        }

        @Override
        public void onCancel() {
            Log.e("MyIUiListener", "MyIUiListener onCancel()取消分享");
            if (SpUtil.getInt("app_share_count_key", 0) < ConstantValues.SHARE_COUNT) {

            }
        }
    }

}
