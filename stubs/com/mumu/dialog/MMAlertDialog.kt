/* Stand-in for the MMAlertDialog library (not served here), on the platform's AlertDialog. */
package com.mumu.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface.OnClickListener

object MMAlertDialog {

    fun showDialog(context: Context, title: String, message: String, left: String, right: String,
                   cancelable: Boolean, leftListener: OnClickListener, rightListener: OnClickListener) {
        AlertDialog.Builder(context).setTitle(title).setMessage(message).setNegativeButton(left, leftListener)
            .setPositiveButton(right, rightListener).setCancelable(cancelable).show()
    }
}
