/*
 * Bottom-sheet dialog with three share buttons and a cancel button. The constructor shows it at
 * once; the caller then attaches a click listener to each button and calls dismiss when done.
 */
package com.example.threedemo;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class ShareDialog {

    private Context context;
    private AlertDialog dialog;
    private TextView cancelButton;
    private TextView wechat_moments_share;
    private TextView wechat_favorite_share;
    private TextView wx_share;

    public ShareDialog(Context context) {
        this.context = context;
        // The dialog is shown before its window content is set, so the custom layout replaces the
        // AlertDialog's own content instead of being overwritten when the dialog is first created.
        dialog = new AlertDialog.Builder(context, R.style.CommDialog).create();
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.share_dialog);

        cancelButton = window.findViewById(R.id.share_cancel);
        wechat_moments_share = window.findViewById(R.id.wechat_moments_share);
        wechat_favorite_share = window.findViewById(R.id.wechat_favorite_share);
        wx_share = window.findViewById(R.id.wx_share);

        // Full width, content height and bottom gravity make the dialog span the bottom edge of
        // the screen, and the animation style applies to its entry and exit.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.AnimBottom);
    }

    /**
     * The buttons have no listeners until these setters are called after construction, so taps do
     * nothing before then.
     */
    public void setCancelButtonOnClickListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setWxShareButtonOnClickListener(View.OnClickListener listener) {
        wx_share.setOnClickListener(listener);
    }


    public void setWxMomentsShareButtonOnClickListener(View.OnClickListener listener) {
        wechat_moments_share.setOnClickListener(listener);
    }


    public void setWxFavoriteShareButtonOnClickListener(View.OnClickListener listener) {
        wechat_favorite_share.setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
