/* Stand-in for the XXPermissions library (not served here): a headless fragment asking the platform;
 * "never" when it would show no rationale for any denied permission. */
package com.hjq.permissions

import android.app.Activity
import android.app.Fragment
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

class XXPermissions : Fragment() {

    companion object {
        fun with(activity: Activity) = XXPermissions().apply { host = activity }

        /**
         * The permissions argument is ignored: this always opens the app's details settings page,
         * whereas the library picks a settings page to suit the permissions it is given.
         */
        fun startPermissionActivity(activity: Activity, permissions: List<String>) = activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName)))
    }

    private val permissions = arrayListOf<String>()
    private lateinit var host: Activity
    private lateinit var callback: OnPermissionCallback

    fun permission(permission: String) = apply { permissions.add(permission) }

    fun request(callback: OnPermissionCallback) {
        this.callback = callback
        host.fragmentManager.beginTransaction().add(this, null).commitAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestPermissions(permissions.toTypedArray(), 1)
    }

    override fun onRequestPermissionsResult(requestCode: Int, names: Array<String>, results: IntArray) {
        fragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        val granted = names.filterIndexed { i, _ -> results[i] == PERMISSION_GRANTED }.toMutableList()
        val denied = names.filterNot { it in granted }.toMutableList()
        if (granted.isNotEmpty()) callback.onGranted(granted, denied.isEmpty())
        if (denied.isNotEmpty()) callback.onDenied(denied, denied.none { shouldShowRequestPermissionRationale(it) })
    }
}
