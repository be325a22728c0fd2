package com.tellebex.dssj.ui.activity.agreement

import android.app.Activity

/** 用户协议 */
class ClauseActivity : Activity()

/** 隐私协议 */
class PrivateActivity : Activity()
