/*
 * Builds and shows an AlertDialog with a title, a message and one or two buttons, and reports the
 * positive click through the onOkClickListener callback. isCancel picks the mode: false gives a
 * dialog that back presses and outside touches cannot dismiss, with only the positive button,
 * while true adds a negative button that just closes it.
 */
package com.solnodex.video.v2.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class ViewUtils {

    /**
     * cancelButtonText is used only when isCancel is true. A null onOkClickListener leaves the
     * positive button to simply close the dialog.
     */
    public static void showDialog(Activity activity, String showMsg, String showTitle, boolean isCancel, String okButtonText, String cancelButtonText, final ViewUtils.onOkClickListener onOkClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        AlertDialog dialog = builder.create();
        dialog.setTitle(showTitle);
        dialog.setMessage(showMsg);

        if (!isCancel) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, okButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The listener is optional, so it is null-checked before the call.
                    if (onOkClickListener != null) {
                        onOkClickListener.onOkClick(dialog, which);
                    }
                }
            });
        } else {

            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, cancelButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, okButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (onOkClickListener != null) {
                        onOkClickListener.onOkClick(dialog, which);

                    }
                }
            });

        }

        dialog.show();
    }

    /**
     * Receives the dialog and the button constant, which is always DialogInterface.BUTTON_POSITIVE
     * because only the positive button calls it.
     */
    public interface onOkClickListener {
        void onOkClick(DialogInterface dialog, int which);
    }

}
