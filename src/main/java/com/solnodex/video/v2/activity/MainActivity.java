/*
 * Builds the app's main screen: a bottom navigation bar whose tabs switch among fragments created
 * on first use inside one container, plus an ad view, a QQ share prompt loop and an APK update
 * flow. The static taoke_open flag, read once from preferences, decides whether the bar has five
 * tabs or four, and initData, initBottomBar and the tab listener all branch on it. onCreate first
 * refuses to run while a Wi-Fi proxy or VPN is detected, then sets the layout, loads the ad,
 * builds the tabs and starts the server version check. Share and login results come back through
 * onActivityResult, and an update goes download, signer check, installer launch, then process
 * kill.
 */
package com.solnodex.video.v2.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.luomi.lm.ad.ADType;
import com.luomi.lm.ad.DRAgent;
import com.luomi.lm.ad.IAdSuccessBack;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.solnodex.video.v2.R;
import com.solnodex.video.v2.adapter.HomePagerAdapter;
import com.solnodex.video.v2.application.MyApp;
import com.solnodex.video.v2.fragment.BaseFragment;
import com.solnodex.video.v2.fragment.impl.DaqoFragment;
import com.solnodex.video.v2.fragment.impl.MineFragment;
import com.solnodex.video.v2.fragment.impl.VipBaseFragment;
import com.solnodex.video.v2.fragment.impl.YouHuiJuanFragment;
import com.solnodex.video.v2.fragment.impl.ZhanDianFragment;
import com.solnodex.video.v2.global.ConstantValues;
import com.solnodex.video.v2.utils.CheckVersionUtils;
import com.solnodex.video.v2.utils.SpUtil;
import com.solnodex.video.v2.utils.Utils;
import com.solnodex.video.v2.utils.VerifyProxyUils;
import com.solnodex.video.v2.utils.ViewUtils;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * @desc 主界面  全局应用主入口
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Set in onCreate before initData runs, because initBottomBar adds every tab to this bar.
     */
    private BottomNavigationBar mBnb_bar;
    /**
     * Time of the last back press that showed the exit warning. It starts at 0, so the first press
     * always warns.
     */
    private long mExitTime;

    private List<BaseFragment> mBaseFragments;    //fragment集合
    private HomePagerAdapter mHomePagerAdapter;   //fragmentPagerAdapter 控制集合
    private String[] mBottomNativeTitle;          //底部文字集合
    private Bundle params;
    private RelativeLayout ryLm;
    /**
     * Static, so it is read once when the class loads and keeps that value for the life of the
     * process. A later change to the preference takes effect only in a new process.
     */
    private static String taoke_open = SpUtil.getString("taobao_kehu_open", "0");
    /**
     * handleMessage does nothing. The handler is used only to post Runnables to the thread that
     * created the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };
    private VipBaseFragment mVipBaseFragment;
    private DaqoFragment mDaqoFragment;
    private MineFragment mMineFragment;
    private ZhanDianFragment mZhanDianFragment;
    private YouHuiJuanFragment mYouHuiJuanFragment;
    private FrameLayout vp_content;
    private FragmentTransaction mFragmentTransaction;
    private FragmentManager mFm;
    /**
     * Like handler, this is used only for post(), here to run shareToQQ after the current message.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Read when the activity instance is built. MyIUiListener increments it and writes it back
     * under the same key.
     */
    private int shareCount = SpUtil.getInt("app_share_count_key", 0);
    /**
     * Both stay null until qqShare runs. onActivityResult passes mIUiListener to the Tencent SDK
     * even when it is still null.
     */
    private Tencent mTencent;
    private MyIUiListener mIUiListener;


    //android 6.0 新特性获取权限所需要的字符串
    private String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private final int PERMS_REQUEST_CODE = 200;
    //新版本apk的sd卡目录
    private static final String TUTU_SD_PATH_APK = Environment.getExternalStorageDirectory().getAbsolutePath();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first even when the activity finishes at once.
        super.onCreate(savedInstanceState);
        //过滤代理监听
        if (VerifyProxyUils.isWifiProxy(getApplication()) || VerifyProxyUils.isVpnConnected()) {
            Toasty.error(this, "非法监听", Toast.LENGTH_SHORT).show();
            // Returning here skips setContentView, so the remaining setup in onCreate never runs
            // for a finished activity.
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        //初始化螺蜜广告
        initLuoMi();
        //底部导航条
        vp_content = (FrameLayout) findViewById(R.id.vp_content);
        mBnb_bar = (BottomNavigationBar) findViewById(R.id.bnb_bar);
        // Must follow the findViewById calls, since initBottomBar adds items to mBnb_bar.
        initData();
        checkVersion();
    }

    /**
     * Builds the fragment list and its adapter from the title array, then builds the bar. The
     * title array must hold at least five entries, because index 4 is read in both branches.
     */
    private void initData() {
        //底部导航条title
        mBottomNativeTitle = getResources().getStringArray(R.array.bottom_native_title);
        //填充Fragment集合
        mBaseFragments = new ArrayList<>();
        // With taoke_open "1" the list holds five fragments, titles 0 to 4. Otherwise it holds
        // four, and title 2 is skipped.
        if (taoke_open == "1" || taoke_open.equals("1")) {
            mBaseFragments.add(BaseFragment.newInstance(VipBaseFragment.class, mBottomNativeTitle[0]));
            mBaseFragments.add(BaseFragment.newInstance(DaqoFragment.class, mBottomNativeTitle[1]));
            mBaseFragments.add(BaseFragment.newInstance(YouHuiJuanFragment.class, mBottomNativeTitle[2]));
            mBaseFragments.add(BaseFragment.newInstance(ZhanDianFragment.class, mBottomNativeTitle[3]));
            mBaseFragments.add(BaseFragment.newInstance(MineFragment.class, mBottomNativeTitle[4]));
        } else {
            mBaseFragments.add(BaseFragment.newInstance(VipBaseFragment.class, mBottomNativeTitle[0]));
            mBaseFragments.add(BaseFragment.newInstance(DaqoFragment.class, mBottomNativeTitle[1]));
            // Title 3 lands at list index 2 here, so list positions and title indexes differ in
            // the four-tab case.
            mBaseFragments.add(BaseFragment.newInstance(ZhanDianFragment.class, mBottomNativeTitle[3]));
            mBaseFragments.add(BaseFragment.newInstance(MineFragment.class, mBottomNativeTitle[4]));
        }
        //设置适配器
        mFm = getSupportFragmentManager();
        // The adapter gets the same manager that showFragment uses for its transactions.
        mHomePagerAdapter = new HomePagerAdapter(mFm, mBaseFragments);
        //界面初始化
        initBottomBar();
    }

    /**
     * Adds four or five tabs, using the same rule as initData, and starts with position 0
     * selected. It then installs the tab listener and shows slot 0, so the bar and the container
     * agree on start-up.
     */
    private void initBottomBar() {
        if (taoke_open == "1" || taoke_open.equals("1")) {
            mBnb_bar.addItem(new BottomNavigationItem(R.mipmap.home, mBottomNativeTitle[0]))
                    .addItem(new BottomNavigationItem(R.mipmap.dianshi, mBottomNativeTitle[1]))
                    .addItem(new BottomNavigationItem(R.mipmap.tao, mBottomNativeTitle[2]))
                    .addItem(new BottomNavigationItem(R.mipmap.yingshi, mBottomNativeTitle[3]))
                    .addItem(new BottomNavigationItem(R.mipmap.mine, mBottomNativeTitle[4]))
                    .setMode(BottomNavigationBar.MODE_FIXED)
                    .setInActiveColor(R.color.black_gray)
                    .setActiveColor(R.color.colorPrimary)
                    .setBarBackgroundColor(R.color.white)
                    .setFirstSelectedPosition(0)
                    .initialise();
        } else {
            mBnb_bar.addItem(new BottomNavigationItem(R.mipmap.home, mBottomNativeTitle[0]))
                    .addItem(new BottomNavigationItem(R.mipmap.dianshi, mBottomNativeTitle[1]))
                    .addItem(new BottomNavigationItem(R.mipmap.yingshi, mBottomNativeTitle[3]))
                    .addItem(new BottomNavigationItem(R.mipmap.mine, mBottomNativeTitle[4]))
                    .setMode(BottomNavigationBar.MODE_FIXED)
                    .setInActiveColor(R.color.black_gray)
                    .setActiveColor(R.color.colorPrimary)
                    .setBarBackgroundColor(R.color.white)
                    .setFirstSelectedPosition(0)
                    .initialise();
        }

        // Turns a bar position into a fragment slot for showFragment. With five tabs, position p
        // shows slot p. With four tabs, positions 2 and 3 show slots 3 and 4, so
        // YouHuiJuanFragment (slot 2) is never shown.
        mBnb_bar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                switch (position) {
                    case 0:
                        showFragment(0);
                        break;
                    case 1:
                        showFragment(1);
                        break;
                    case 2:
                        if (taoke_open == "1" || taoke_open.equals("1")) {
                            showFragment(2);
                        } else {
                            showFragment(3);
                        }
                        break;
                    case 3:
                        if (taoke_open == "1" || taoke_open.equals("1")) {
                            showFragment(3);
                        } else {
                            showFragment(4);
                        }
                        break;
                    case 4:
                        showFragment(4);
                        break;
                }
                transaction.commit();

            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
            }
        });
        // Shows slot 0 directly, because setFirstSelectedPosition(0) does not call the listener
        // here.
        setDefaultFragment();//初始化第一个
    }

    /**
     * The index is a fragment slot (0..4), not a bar position. Every fragment is hidden first, then
     * the target one is added on first use or shown again after that. Each fragment is created
     * lazily and added to vp_content only once. An index outside 0..4 commits a transaction that
     * only hides.
     */
    private void showFragment(int index) {
        mFragmentTransaction = mFm.beginTransaction();
        hideFragment(mFragmentTransaction);
        switch (index) {
            case 0:
                if (mVipBaseFragment == null) {
                    mVipBaseFragment = new VipBaseFragment();
                    mFragmentTransaction.add(R.id.vp_content, mVipBaseFragment);
                } else {
                    mFragmentTransaction.show(mVipBaseFragment);
                }
                break;
            case 1:
                if (mDaqoFragment == null) {
                    mDaqoFragment = new DaqoFragment();
                    mFragmentTransaction.add(R.id.vp_content, mDaqoFragment);
                } else {
                    mFragmentTransaction.show(mDaqoFragment);
                }
                break;
            case 2:
                if (mYouHuiJuanFragment == null) {
                    mYouHuiJuanFragment = new YouHuiJuanFragment();
                    mFragmentTransaction.add(R.id.vp_content, mYouHuiJuanFragment);
                } else {
                    mFragmentTransaction.show(mYouHuiJuanFragment);
                }
                break;
            case 3:
                if (mZhanDianFragment == null) {
                    mZhanDianFragment = new ZhanDianFragment();
                    mFragmentTransaction.add(R.id.vp_content, mZhanDianFragment);
                } else {
                    mFragmentTransaction.show(mZhanDianFragment);
                }
                break;
            case 4:
                if (mMineFragment == null) {
                    mMineFragment = new MineFragment();
                    mFragmentTransaction.add(R.id.vp_content, mMineFragment);
                } else {
                    mFragmentTransaction.show(mMineFragment);
                }
                break;
        }
        mFragmentTransaction.commit();
    }

    /**
     * Hides only the fragments already created. A null field means that fragment was never added,
     * so there is nothing to hide.
     */
    private void hideFragment(FragmentTransaction fragmentTransaction) {
        if (null != mVipBaseFragment) {
            fragmentTransaction.hide(mVipBaseFragment);
        }
        if (null != mDaqoFragment) {
            fragmentTransaction.hide(mDaqoFragment);
        }
        if (null != mZhanDianFragment) {
            fragmentTransaction.hide(mZhanDianFragment);
        }
        if (null != mYouHuiJuanFragment) {
            fragmentTransaction.hide(mYouHuiJuanFragment);
        }
        if (null != mMineFragment) {
            fragmentTransaction.hide(mMineFragment);
        }
    }

    //设置默认的
    private void setDefaultFragment() {
        showFragment(0);
    }


    /**
     * Passes the result to the Tencent SDK first, then uses the result code to choose between
     * refreshing the mine page and a share callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, mIUiListener);
        if (resultCode == ConstantValues.REGIST_SUCCESS_CODE || resultCode == ConstantValues.LOGIN_SUCESS_CODE ||
                resultCode == ConstantValues.LOGOUT_CODE || resultCode == ConstantValues.REFRESH_MINE_CODE) {
            // Calls initView on each MineFragment the manager holds, so the page shows the new
            // login state after register, login, logout or a refresh request.
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof MineFragment) {
                    Log.e("MainActivity", "MainActivity onActivityResult()true");
                    ((MineFragment) fragment).initView();
                }
            }
        } else if (resultCode == 10103 || resultCode == 10104 || resultCode == 11103) {
            // These three result codes go to Tencent.handleResultData, which reports to
            // mIUiListener.
            Log.e("MainActivity", "MainActivity onActivityResult()分享之后");
            Tencent.handleResultData(data, mIUiListener);
        }
        // mTencent exists only after qqShare has run at least once.
        if (mTencent != null) {
            mTencent.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 监听返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back press is handled, so holding the key does not count as a
        // second press. Every back press is consumed here and never reaches super.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handled = true;
            exit();
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 退出程序
     */
    public void exit() {
        // With the first press at t=10000 ms, the gap from 0 is over 2000, so the warning shows
        // and mExitTime becomes 10000. A second press at 11500 gives a gap of 1500 and quits; one
        // at 13000 gives 3000 and warns again.
        if ((System.currentTimeMillis() - mExitTime) > 2000) {
            Toasty.warning(this, "再按一次退出" + getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            mExitTime = System.currentTimeMillis();
        } else {
            // The flag is saved before finish() and System.exit(0), which ends the process.
            SpUtil.putBoolean("show_notice", true);
            finish();
            System.exit(0);
        }
    }

    //初始化螺蜜
    private void initLuoMi() {
        // Requests a hongbaoAd view from the ad SDK. When it loads, it is added into the ry_lm
        // layout.
        ryLm = (RelativeLayout) findViewById(R.id.ry_lm);
        DRAgent.getInstance().getOpenView(getApplicationContext(), ADType.hongbaoAd, true, new IAdSuccessBack() {
            @Override
            public void onError(String result) {
                System.out.println(">>>>>>广告展示失败:" + result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onClick(String result) {
                System.out.println(">>>>>广告被点击:" + result);
            }

            @Override
            public void OnSuccess(String result) {
                System.out.println(">>>广告展示成功:" + result);
                if (result.equals("7")) {
                }
            }


            @Override
            public void OnLoadAd(View view) {
                System.out.println(">>>>>>广告加载成功");
                // ryLm is set before getOpenView is called, so it is not null when the view
                // arrives.
                ryLm.addView(view);
            }
        });
    }
    

    /**
     * 分享提示
     */
    private void showShare() {
        // Shows the share dialog only while the stored count is below ConstantValues.SHARE_COUNT.
        // The message is formatted with the target count first and the current count second.
        if (shareCount < ConstantValues.SHARE_COUNT) {
            ViewUtils.showDialog(this, String.format(getString(R.string.dialog_share_msg), ConstantValues.SHARE_COUNT, shareCount),
                    getString(R.string.dialog_share_title), false, "分享", "", new ViewUtils.onOkClickListener() {
                        @Override
                        public void onOkClick(DialogInterface dialog, int which) {
                            // The "is_qq_share" flag is reset to false before the share starts.
                            SpUtil.putBoolean("is_qq_share", false);
                            qqShare();
                        }
                    });
        }

    }

    /**
     * qq分享
     */
    private void qqShare() {
        // A new SDK instance and listener are made on every share, replacing the previous ones
        // that onActivityResult uses.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        mIUiListener = new MyIUiListener();
        params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", getString(R.string.app_name));
        params.putString("summary", getString(R.string.app_share_desc));
        // The share link is the stored download URL, or the app_share_url string when none is
        // stored.
        params.putString("targetUrl", SpUtil.getString("dowland_url_sp", getString(R.string.app_share_url)));
        params.putString("imageUrl", getString(R.string.app_share_img_url));
        params.putString("cflag", "其它附加功能");
        // Posted, not called directly, so shareToQQ runs after the dialog click has finished
        // handling.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(MainActivity.this, params, mIUiListener);
            }
        });
    }

    /**
     * Keeps the prompt going until the count reaches SHARE_COUNT. Only onComplete raises the
     * count, while error and cancel just show the dialog again. With SHARE_COUNT 3 and a count of
     * 2, one completed share stores 3 and no further dialog appears.
     */
    class MyIUiListener implements IUiListener {
        @Override
        public void onComplete(Object o) {
            shareCount++;
            Log.e("MyIUiListener", "MyIUiListener onComplete()分享成功");
            SpUtil.putInt("app_share_count_key", shareCount);
            // Checks the stored value just written, which equals shareCount at this point.
            if (SpUtil.getInt("app_share_count_key", 0) < ConstantValues.SHARE_COUNT) {
                showShare();
            }
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("MyIUiListener", "MyIUiListener onError()分享异常");
            if (SpUtil.getInt("app_share_count_key", 0) < ConstantValues.SHARE_COUNT) {
                showShare();
            }
        }

        @Override
        public void onCancel() {
            Log.e("MyIUiListener", "MyIUiListener onCancel()取消分享");
            if (SpUtil.getInt("app_share_count_key", 0) < ConstantValues.SHARE_COUNT) {
                showShare();
            }
        }
    }


    /**
     * 检查版本更新
     */
    private void checkVersion() {
        // The false argument and this activity go to CheckVersionUtils, which does the server
        // request and any prompt.
        CheckVersionUtils.getInstance().checkVersionToServer(false, this);
    }

    /**
     * Compares the installed version code with the one stored under "check_number_sp", which
     * defaults to 15. For example, an installed 14 against a stored 20 shows the update dialog,
     * while an installed 20 does not.
     */
    private void checkStoredVersion() {
        int latestVersionCode = SpUtil.getInt("check_number_sp", 15);
        int installedVersionCode = CheckVersionUtils.getVersionCode();
        if (installedVersionCode < latestVersionCode) {
            showUpdateDialog(TUTU_SD_PATH_APK, this);
        }
    }

    /**
     * Builds the update dialog from stored text. An empty stored value for either field falls back
     * to a fixed default, just as a missing one does.
     */
    private void showUpdateDialog(final String saveSDPath, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog alertDialog = builder.create();
        String updateContent = SpUtil.getString("update_content_sp", "测试更新，请忽略");
        if (TextUtils.isEmpty(updateContent)) {
            updateContent = "新版本，欢迎更新";
        }
        String updateNumber = SpUtil.getString("update_number_sp", "1.1");
        if (TextUtils.isEmpty(updateNumber)) {
            updateNumber = "1.1";
        }
        alertDialog.setTitle("新版本" + updateNumber);
        alertDialog.setMessage(updateContent);
        final String downloadUrl = SpUtil.getString("dowland_url_sp", "");
        // Only the stored value "1" for "is_force_update" forces the update. In
        // that case the dialog cannot be dismissed by tapping outside or pressing back, and it
        // offers only the update button.
        boolean forceUpdate = SpUtil.getString("is_force_update", "0").equals("1");
        if (forceUpdate) {
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            // With no negative button and the dialog not cancelable, the update button is the only
            // way out.
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The download address and file name are fixed here. The stored value in
                    // downloadUrl is not used.
                    downloadApk("http://download.example/static/ttyy.apk", Utils.getSaveFilePath("ttyy.apk"), activity);
                }
            });
        } else {
            // The cancel listener is empty. The button press alone closes the dialog.
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            //点击了更新
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    downloadApk("http://download.example/static/ttyy.apk", Utils.getSaveFilePath("ttyy.apk"), activity);
                }
            });
        }
        alertDialog.show();
    }

    /**
     * 下载apk
     *
     * @param downurl
     * @param path
     */
    private void downloadApk(String downurl, final String path, Activity activity) {
        // One progress dialog per download. It first appears on the first onLoading callback and
        // is dismissed on success or error.
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        RequestParams requestParams = new RequestParams(downurl);
        requestParams.setSaveFilePath(path);
        // xUtils saves the response to the given path and calls back on the main thread, which is
        // why dialogs and toasts are handled directly in these methods.
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                progressDialog.dismiss();
                // A file that fails the signer check is deleted and reported with the same toast
                // as a network failure, so it is never opened.
                if (!hasSameSigner(path)) {
                    new File(path).delete();
                    Toast.makeText(MyApp.getInstance(), "下载失败，请检查网络和SD卡", Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(MyApp.getInstance(), "下载完成", Toast.LENGTH_SHORT).show();
                openAPK(path);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                Log.e("CheckVersionUtils", "CheckVersionUtils onError()" + ex.getMessage());
                Toast.makeText(MyApp.getInstance(), "下载失败，请检查网络和SD卡", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // The style, message and max are set again on each progress callback, and show()
                // keeps the dialog visible from the first callback on.
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("拼命下载中...");
                progressDialog.show();
                progressDialog.setMax(100);
                // Percent done from the bytes so far. For example, 2,500,000 of 10,000,000 bytes
                // gives 0.25 × 100 = 25.
                progressDialog.setProgress((int) (current / (double) total * 100));
            }
        });
    }

    /**
     * 下载的apk须与当前应用包名相同且签名一致
     */
    private boolean hasSameSigner(String apkPath) {
        // Returns true only when the archive parses, has this app's package name, carries at least
        // one signature, and its signature array equals the installed app's array element by
        // element in the same order.
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            PackageInfo current = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive != null && getPackageName().equals(archive.packageName)
                    && archive.signatures != null && archive.signatures.length > 0
                    && current.signatures != null
                    && Arrays.equals(archive.signatures, current.signatures);
        } catch (Exception e) {
            // Any exception while reading either package counts as a mismatch.
            return false;
        }
    }

    /**
     * 打开APK文件
     */
    private void openAPK(String fileSavePath) {
        Toast.makeText(this, fileSavePath + "", Toast.LENGTH_SHORT).show();
        File file = new File(fileSavePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24，使用FileProvider兼容安装apk
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match a FileProvider declared in the manifest, or
            // getUriForFile throws. Before API 24 a plain file URI is used instead.
            Uri apkUri = FileProvider.getUriForFile(this, "com.solnodex.video.v2.provider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
        // The app's own process is killed right after the installer is started, so nothing below
        // this line should depend on the activity staying alive.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Repeats the proxy and VPN check each time the activity becomes visible, so a proxy
        // turned on while it was in the background also closes it.
        if (VerifyProxyUils.isWifiProxy(getApplication()) || VerifyProxyUils.isVpnConnected()) {
            Toasty.warning(MainActivity.this, "非法监听", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
