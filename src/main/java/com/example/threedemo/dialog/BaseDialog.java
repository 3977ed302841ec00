/*
 * DialogFragment base whose subclasses give a layout, a bind step and a tag. onCreateView inflates
 * the layout and passes it to bindView, onCreateDialog applies the outside-touch rule, and
 * show(activity) adds the dialog to that activity's support fragment manager under getDialogTag.
 */
package com.example.threedemo.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseDialog extends DialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass that overrides isCancelable has its answer applied here, before the dialog is
        // built.
        setCancelable(isCancelable());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getDialogLayout(), container, false);
        bindView(view, savedInstanceState);
        return view;
    }

    public abstract void bindView(View view, Bundle savedInstanceState);

    public abstract int getDialogLayout();

    public abstract String getDialogTag();

    public boolean isCancelableOnTouchOutside() {
        return true;
    }

    public void show(FragmentActivity activity) {
        show(activity.getSupportFragmentManager(), getDialogTag());
    }
}
