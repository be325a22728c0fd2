package com.tellebex.dssj.ui.activity.seek

import android.app.Activity

/** 搜索预案 */
class SeekActivity : Activity()
