/*
 * Runs runtime permission requests through AndPermission and reports the outcome to a
 * PermissionCallBack. checkPermissions carries the shared flow. It shows a rationale dialog before
 * asking, calls onHasPermission on grant, and on denial either confirms that everything is held
 * after all, offers the app settings screen for permanently denied permissions, or reports
 * failure. The album, location, contacts and call helpers only pick a message and a permission
 * set. checkStart repeats the flow for startup permissions with PermissionDialog instead of an
 * AlertDialog.
 */
package com.example.threedemo.permisson

import android.app.Activity
import android.content.Context
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission

/**
 * 权限管理类
 */
object PermissionUtil {

    /**
     * Default request code, used whenever a caller omits requestCode. It only reaches the settings
     * screen launch.
     */
    private const val REQ_DEFAULT = 4659


    /**
     * The rationale dialog's positive button resumes the request through executor.execute. Its
     * negative button reports failure and leaves the request unfinished.
     */
    @JvmStatic
    @JvmOverloads
    fun checkPermissions(context: Context, tips: String, permissions: Array<String>, callback: PermissionCallBack, requestCode: Int = REQ_DEFAULT) {
        // The permissions array is passed as one permission group, so the request
        // covers all of them together.
        AndPermission.with(context)
            .runtime()
            .permission(permissions)
            .rationale { _, _, executor ->
                AlertDialog.Builder(context)
                    .setCancelable(false)
                    .setMessage(tips)
                    .setPositiveButton("去授权") { _, _ ->
                        executor.execute()
                    }
                    .setNegativeButton("取消") { _, _ ->
                        callback.onFailedPermission()
                    }
                    .show()
            }
            .onGranted(object : Action<List<String>>{
                override fun onAction(list: List<String>) {
                    callback.onHasPermission()
                }
            })
            .onDenied(object : Action<List<String>>{
                override fun onAction(data: List<String>) {
                    // A denial is re-checked against the full requested set. If every permission
                    // is now held, it is treated as success.
                    if (AndPermission.hasPermissions(context, permissions)) {
                        callback.onHasPermission()
                    } else {
                        // This cast requires callers to pass an Activity as context whenever a
                        // denial reaches this branch.
                        val activity = context as Activity
                        // Permanently denied permissions no longer bring up the system prompt, so
                        // the user is sent to the app settings. The callback is not called on that
                        // path, and the result returns with requestCode to the calling activity.
                        if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                            AlertDialog.Builder(context)
                                .setCancelable(false)
                                .setMessage(tips)
                                .setPositiveButton("去授权") { _, _ ->
                                    AndPermission.with(activity).runtime().setting().start(requestCode)
                                }
                                .setNegativeButton("取消") { _, _ ->
                                    callback.onFailedPermission()
                                }
                                .show()
                        } else {
                            // Denied, but the system prompt can still be shown next time, so this
                            // is reported as a plain failure.
                            callback.onFailedPermission()
                        }
                    }
                }
            })
            .start()
    }

    @JvmStatic
    @JvmOverloads
    fun openAlbum(context: Context, callback: PermissionCallBack, requestCode: Int = REQ_DEFAULT) {
        // Camera and both storage permissions are requested as one group, so success needs all
        // three.
        checkPermissions(context, "请允许访问您的摄像头和存储空间",
            arrayOf("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"), callback, requestCode)
    }

    @JvmStatic
    @JvmOverloads
    fun location(context: Context, callback: PermissionCallBack, requestCode: Int = REQ_DEFAULT) {
        // Requests fine and coarse location together.
        checkPermissions(context, "请允许访问定位权限",
            arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"), callback, requestCode)
    }

    @JvmStatic
    @JvmOverloads
    fun contacts(context: Context, callback: PermissionCallBack, requestCode: Int = REQ_DEFAULT) {
        // A single-permission wrapper around checkPermissions.
        checkPermissions(context, "请允许访问您的联系人",
            arrayOf("android.permission.READ_CONTACTS"), callback, requestCode)
    }

    @JvmStatic
    @JvmOverloads
    fun call(context: Context, callback: PermissionCallBack, requestCode: Int = REQ_DEFAULT) {
        // A single-permission wrapper around checkPermissions for placing calls.
        checkPermissions(context, "请允许拨打电话",
            arrayOf("android.permission.CALL_PHONE"), callback, requestCode)
    }

    @JvmStatic
    @JvmOverloads
    fun checkStart(activity: FragmentActivity, callback: PermissionCallBack, requestCode: Int = REQ_DEFAULT) {
        // This set is fixed and cannot be changed by callers.
        val permissions = arrayOf(
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.INTERNET"
        )

        // The flow matches checkPermissions. Because PermissionDialog only has a commit button,
        // the rationale step has no path that reports failure.
        AndPermission.with(activity)
            .runtime()
            .permission(permissions)
            .rationale { _, _, executor ->
                PermissionDialog()
                    .setAuthorizationListener {
                        executor.execute()
                    }
                    .show(activity)
            }
            .onGranted(object : Action<List<String>>{
                override fun onAction(list: List<String>) {
                    callback.onHasPermission()
                }
            })
            .onDenied(object : Action<List<String>>{
                override fun onAction(data: List<String>) {
                    // As in checkPermissions, a denial is re-checked against the whole set before
                    // being treated as failure.
                    if (AndPermission.hasPermissions(activity, permissions)) {
                        callback.onHasPermission()
                    } else {
                        if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                            // For permanently denied permissions, the non-cancelable dialog's only
                            // action opens the settings screen. onFailedPermission is not called
                            // on this path.
                            PermissionDialog()
                                .setAuthorizationListener {
                                    AndPermission.with(activity).runtime().setting().start(requestCode)
                                }
                                .show(activity)
                        } else {
                            // Denied without "don't ask again", so failure is reported straight
                            // away.
                            callback.onFailedPermission()
                        }
                    }
                }
            })
            .start()
    }
}
