/*
 * Result hooks for a permission request: onHasPermission must be implemented, and
 * onFailedPermission does nothing unless overridden.
 */
package com.example.threedemo.permisson

abstract class PermissionCallBack {
    abstract fun onHasPermission()
    open fun onFailedPermission(){

    }
}
