package com.tellebex.dssj.ui.activity

import android.app.Activity

/** 品牌介绍 */
class BrandActivity : Activity()

/** 联系客服 */
class CustomerServiceActivity : Activity()

/** 会员中心 */
class VipActivity : Activity()
