/*
 * Shows a privacy-policy agreement popup anchored to the bottom of the screen and reports the
 * user's choice through a callback. The dialog view is inflated, wrapped by AlertDialogTool, and
 * shown. Its two buttons are then wired so that each one dismisses the dialog before notifying the
 * listener.
 */
package com.obnoza.equation.ui;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.obnoza.equation.R;

public class CommonDialogs {
    public static final int RESULT_SETTING_ACTIVITY = 0;
    public static final int RESULT_REQUEST_PERMISSION = 101;

    /**
     * Receives false when btn_dis is pressed and true when btn_close is pressed.
     */
    public interface OnAgreementCloseListener {
        void onAgreementClose(boolean isUserAgree);
    }

    /**
     * 展示底部弹出的隐私协议框
     */
    public static void showPrivacyPolicyAndAgreement(Activity activity, OnAgreementCloseListener listener) {
        View childAlert = LayoutInflater.from(activity).inflate(R.layout.dialog_argeement, null);
        AlertDialog dialog = AlertDialogTool.buildCustomStylePopupDialogGravity(activity,
                childAlert, Gravity.BOTTOM, R.style.DialogBottomPopup, false);
        dialog.show();
        childAlert.findViewById(R.id.btn_dis).setOnClickListener(v->{
            dialog.dismiss();
            listener.onAgreementClose(false);
        });
        childAlert.findViewById(R.id.btn_close).setOnClickListener(v->{
            dialog.dismiss();
            listener.onAgreementClose(true);
        });
        TextView textView = childAlert.findViewById(R.id.text_base);
        // Lets link spans in the agreement text respond to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
