/* Stand-in for the XXPermissions library (not served here). */
package com.hjq.permissions

interface OnPermissionCallback {

    fun onGranted(permissions: MutableList<String>, all: Boolean)

    fun onDenied(permissions: MutableList<String>, never: Boolean)
}
