/*
 * Decodes the entry passed as JSON text and shows its name and phone on two lines of a bare
 * TextView.
 */
package com.tellebex.dssj.ui.activity.seek

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.google.gson.Gson
import com.tellebex.dssj.bean.IndexBean

/** 预案详情: the entry that arrives as JSON under "data". */
class AddActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val item = Gson().fromJson(intent.getStringExtra("data"), IndexBean.DataBean::class.java)
        // A null name or phone appears as the text null.
        setContentView(TextView(this).apply { text = "${item.name}\n${item.phone}" })
    }
}
