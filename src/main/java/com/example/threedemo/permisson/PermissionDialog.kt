/*
 * Confirmation dialog built on BaseDialog that cannot be cancelled by back press or an outside
 * touch. bindView makes the commit button run the stored authorization listener and then dismiss.
 * Callers set the listener with the chaining setter before show.
 */
package com.example.threedemo.permisson

import android.os.Bundle
import android.view.View
import com.example.threedemo.R
import com.example.threedemo.dialog.BaseDialog

class PermissionDialog: BaseDialog() {

    /**
     * The default is an empty lambda, so committing without a listener set just dismisses.
     */
    private var mAuthorizationListener: () -> Unit = {}

    override fun bindView(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btn_commit).setOnClickListener {
            mAuthorizationListener()
            dismiss()
        }
    }

    /**
     * Returns this, so it can be chained between construction and show.
     */
    fun setAuthorizationListener(authorizationListener: () -> Unit): PermissionDialog {
        this.mAuthorizationListener = authorizationListener
        return this
    }

    override fun getDialogLayout(): Int {
        return R.layout.base_permission_dialog
    }

    override fun getDialogTag(): String {
        return "PermissionDialog"
    }

    override fun isCancelable(): Boolean {
        return false
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return false
    }
}
