/*
 * Initialises the stored session, then swaps a new fragment into the content area on each tab tap;
 * after recreation the fragment manager restores the one that was showing, so only a first launch
 * adds one unasked.
 */
package com.tellebex.dssj.ui.activity

import android.app.Activity
import android.app.Fragment
import android.os.Bundle
import com.tellebex.dssj.R
import com.tellebex.dssj.ui.activity.home.Home1Fragment
import com.tellebex.dssj.ui.activity.home.Home4Fragment
import com.tellebex.dssj.utils.SaveUtil
import com.tellebex.dssj.utils.click
import kotlinx.android.synthetic.main.activity_main.*

/** Launcher: the plans tab and the account tab. */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SaveUtil's properties throw until init has run, so this comes first.
        SaveUtil.init(this)
        setContentView(R.layout.activity_main)
        main_tab1.click { show(Home1Fragment.newInstance()) }
        main_tab4.click { show(Home4Fragment.newInstance()) }
        if (savedInstanceState == null) show(Home1Fragment.newInstance())
    }

    // No back-stack entry is added, so Back leaves the activity; the commit runs on a later
    // main-loop pass.
    private fun show(fragment: Fragment) = fragmentManager.beginTransaction().replace(R.id.main_content, fragment).commit()
}
