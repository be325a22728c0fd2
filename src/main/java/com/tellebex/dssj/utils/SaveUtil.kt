/*
 * Keeps the token and vipType in a private preferences file; reading either before init throws,
 * vipType reads as 0 until set, and setting token to null removes it.
 */
package com.tellebex.dssj.utils

import android.content.Context
import android.content.SharedPreferences

/** The session in SharedPreferences, after [init]. */
object SaveUtil {

    private lateinit var sp: SharedPreferences

    fun init(context: Context) { sp = context.getSharedPreferences("dssj", Context.MODE_PRIVATE) }

    var token: String?
        get() = sp.getString("token", null)
        set(value) = sp.edit().putString("token", value).apply()

    var vipType: Int
        get() = sp.getInt("vipType", 0)
        set(value) = sp.edit().putInt("vipType", value).apply()
}
