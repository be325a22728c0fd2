/*
 * Small view, fragment and null-check helpers; click hands the tapped view to the lambda.
 */
package com.tellebex.dssj.utils

import android.app.Fragment
import android.view.View
import android.widget.Toast

fun View.click(action: (View) -> Unit) = setOnClickListener(action)

fun Fragment.toast(msg: String) = Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()

fun isNotNull(any: Any?) = any != null
