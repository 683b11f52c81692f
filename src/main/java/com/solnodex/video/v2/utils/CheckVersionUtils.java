/*
 * Decides whether to offer an app update and shows the prompt. It compares a fixed local version
 * code with the check number stored in SpUtil; when the stored number is larger, it opens an
 * AlertDialog built from the stored update text, version label, download address and force flag.
 * Choosing update hands the stored address to an ACTION_VIEW intent. Those SpUtil values are
 * written by BootUtils.getBootUrl, so until it has stored them only the defaults apply. A separate
 * download path saves a file through xUtils with a progress dialog and then opens it as a package
 * archive.
 */
package com.solnodex.video.v2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solnodex.video.v2.application.MyApp;

import es.dmoral.toasty.Toasty;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CheckVersionUtils {

    /**
     * Evaluated once, when the class loads, as the absolute path of the external storage root.
     */
    private static final String TUTU_SD_PATH_APK = Environment.getExternalStorageDirectory().getAbsolutePath();

    private static CheckVersionUtils mCheckVersionUtils = null;

    private CheckVersionUtils() {

    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static CheckVersionUtils getInstance() {

        if (mCheckVersionUtils == null) {
            mCheckVersionUtils = new CheckVersionUtils();
        }
        return mCheckVersionUtils;
    }

    /**
     * Nothing is fetched here; the comparison uses only the stored check number. With the default
     * of 15 against the local code of 30 no dialog appears, while a stored value of 31 or more
     * triggers it. isToastNoVersion only controls the already-latest toast.
     */
    public void checkVersionToServer(boolean isToastNoVersion, final Activity activity) {
        //保存的文件路径
        String saveSDPath = TUTU_SD_PATH_APK;
        int check_number = SpUtil.getInt("check_number_sp", 15);
        if (getVersionCode() < check_number) {//比较版本 当前版本
            //比较 当前版本小于服务器版本 就提示更新
            showUpdateDialog(saveSDPath, activity);
        } else {
            //提示没有新版本
            if (isToastNoVersion) {
                Toasty.success(activity, "当前版本已为最新版本", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fixed at 30 rather than read from package info; checkVersionToServer compares against this
     * number.
     */
    public static int getVersionCode() {
        return 30;
    }

    public String getVersionName() {
        return "3.0";
    }

    private void showUpdateDialog(final String saveSDPath, final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final AlertDialog dialog = builder.create();
        String update_content_sp = SpUtil.getString("update_content_sp", "测试更新，请忽略");
        // An empty stored message is replaced with built-in text, and an empty version label below
        // falls back to 1.1 the same way.
        if (TextUtils.isEmpty(update_content_sp)) {
            update_content_sp = "新版本，欢迎更新";
        }
        String update_number_sp = SpUtil.getString("update_number_sp", "1.1");
        if (TextUtils.isEmpty(update_number_sp)) {
            update_number_sp = "1.1";
        }
        dialog.setTitle("新版本" + update_number_sp);
        dialog.setMessage(update_content_sp);

        final String dowland_url = SpUtil.getString("dowland_url_sp", "");

        String forceUpdate = SpUtil.getString("is_force_update", "0");
        // Only "1" turns on force mode. In that mode back presses and outside touches cannot
        // dismiss the dialog, and the positive button gets a null listener here because its real
        // handler is attached after show().
        if (forceUpdate.equals("1")) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "更新", (DialogInterface.OnClickListener) null);
        } else {
            // In the non-force mode, cancel just lets the dialog close. Update opens the address
            // with ACTION_VIEW, and any exception from parsing or starting the activity shows a
            // toast instead of propagating.
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    try {

                        Uri uri = Uri.parse(dowland_url);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity, "更新失败,请联系客服", Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }

        dialog.show();
        // getButton returns the button only once show() has built it, so this block must stay
        // after dialog.show(). Attaching a View listener replaces the dialog's own click handling.
        if (forceUpdate.equals("1")) {
            // 强制更新: "更新"只打开下载地址, 对话框不关闭
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse(dowland_url);
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(uri);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(activity, "更新失败,请联系客服", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    /***
     * 从服务器中下载APK ----- 利用 xUtils 框架封装 网络请求
     */
    private void downloadApk(String downurl, String saveSDPath, final Activity activity) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);
        // xUtils writes the download to saveSDPath exactly as given.
        RequestParams params = new RequestParams(downurl);
        params.setSaveFilePath(saveSDPath);
        //自定义保存路径，Environment.getExternalStorageDirectory()：SD卡的根目录
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Runs on every progress callback; show() is called on the same dialog each time,
                // and the first call is what displays it.
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setMessage("拼命下载中...");
                progressDialog.show();
                progressDialog.setMax(100);
                // For example, current 512 of total 2048 gives 0.25 * 100 = 25 on a bar whose
                // maximum is 100.
                progressDialog.setProgress((int) (((double) current / total) * 100));
                //current长度           / total长度          *100=百分之多少
            }

            @Override
            public void onSuccess(File result) {
                Toast.makeText(MyApp.getInstance(), "下载完成", Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                // The progress dialog is dismissed before the file is handed to installApk.
                installApk(activity, result);


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors are logged, a toast is shown and the progress dialog is dismissed, with
                // no retry.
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
        });
    }

    /***
     * 下载完成后自动安装APK
     */
    private void installApk(Activity activity, File result) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
