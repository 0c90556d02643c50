/*
 * Builds and reshapes SweetAlertDialog instances. The get methods each create a new dialog of one
 * alert type with its title, content and button texts already set. setSweet, toOK and
 * setWaitingDialog change an existing dialog in place through changeAlertType, so one object can
 * go from a progress box to a custom-image or success box. No method here calls show; the caller
 * shows the dialog.
 */
package com.raltatra.baselibrary.util.dialog;

import android.content.Context;
import android.graphics.Color;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.seldevex.baselibrary.R;

public class DialogUtil {

    /**
     * 获取一个等待框
     */
    public static SweetAlertDialog getWaiting(Context context, String title) {
        SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText(title);
        // This waiting box can be dismissed by the user, unlike the one setWaitingDialog produces.
        pDialog.setCancelable(true);
        return pDialog;
    }

    /**
     * 获取个带照片的得意框
     */
    public static SweetAlertDialog getSweet(Context context, String title) {
        // The title text is fixed, and the title argument becomes the content line under it.
        return new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText("Sweet!")
                .setContentText(title)
                .setCustomImage(R.drawable.custom_img);
    }

    public static SweetAlertDialog getSelect(Context context, String title, String content, String yes, String no) {
        return new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setCancelText(no)
                .setConfirmText(yes)
                .setCustomImage(R.drawable.ic_launcher)
                .showCancelButton(true);
    }

    public static SweetAlertDialog setSweet(SweetAlertDialog dialog, String content) {
        dialog.setTitleText("Sweet!")
                .setContentText(content)
                .setCustomImage(R.drawable.custom_img)
                .changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        return dialog;
    }

    public static void toOK(SweetAlertDialog dialog) {
        dialog.setTitleText("Success!")
                .setConfirmText("OK")
                .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
    }

    public static SweetAlertDialog setWaitingDialog(SweetAlertDialog dialog, String title) {
        // A null dialog comes back as null. Otherwise the same object is returned as a progress
        // box the user cannot dismiss, with its content text hidden.
        if (dialog == null) {
            dialog = null;
        } else {
            dialog.changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
            dialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
            dialog.setTitleText(title);
            dialog.setCancelable(false);
            dialog.showContentText(false);
        }
        return dialog;
    }

    public static SweetAlertDialog getMessage(Context context, String title, String content, SweetAlertDialog.OnSweetClickListener listener) {
        return new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(content)
                .setConfirmText("知道啦")
                .setConfirmClickListener(listener);
    }
}
