package com.tellebex.dssj.ui.activity.login

import android.app.Activity

/** 登录 */
class LoginActivity : Activity()
