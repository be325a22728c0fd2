/* Stand-in for the XXPermissions library (not served here). */
package com.hjq.permissions

object Permission {

    const val CALL_PHONE = "android.permission.CALL_PHONE"
}
