/*
 * Shows the account page. On each resume it fetches the user's details, keeps the user id and
 * shows either the membership expiry time or an upgrade prompt in tvTime. The clickable rows open
 * the VIP, privacy, terms, customer-service and brand screens. The delete-account row asks for
 * confirmation and then posts the token and stored id to the logout endpoint. The user id is
 * shared state: only start() sets it and only requestLogout() reads it.
 */
package com.tellebex.dssj.ui.activity.home

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import com.google.gson.Gson
import com.mumu.dialog.MMAlertDialog
import com.tellebex.dssj.R
import com.tellebex.dssj.base.BaseFragment
import com.tellebex.dssj.bean.PublicBean
import com.tellebex.dssj.bean.UserDetailBean
import com.tellebex.dssj.bean.UserEdit
import com.tellebex.dssj.constant.ApiConfig
import com.tellebex.dssj.ui.activity.BrandActivity
import com.tellebex.dssj.ui.activity.CustomerServiceActivity
import com.tellebex.dssj.ui.activity.VipActivity
import com.tellebex.dssj.ui.activity.agreement.ClauseActivity
import com.tellebex.dssj.ui.activity.agreement.PrivateActivity
import com.tellebex.dssj.ui.activity.login.LoginActivity
import com.tellebex.dssj.utils.DateUtil
import com.tellebex.dssj.utils.Logger
import com.tellebex.dssj.utils.OkHttpUtils
import com.tellebex.dssj.utils.SaveUtil
import com.tellebex.dssj.utils.click
import com.tellebex.dssj.utils.isNotNull
import kotlinx.android.synthetic.main.layout_home_4.*
import org.json.JSONObject

class Home4Fragment : BaseFragment() {

    companion object {
        fun newInstance() = Home4Fragment()
    }

    /**
     * This stays 0 until a detail response with data arrives, so a logout confirmed before that
     * sends id 0.
     */
    private var userId: Int = 0
    private val mList = arrayListOf<PublicBean>()
    private var bannerList = mutableListOf<Any>()

    override fun initData() {
        // 会员中心、联系客服、 隐私协议、用户协议、注销账号
        mList.add(PublicBean(R.drawable.img_mine_vip, "会员中心"))
        mList.add(PublicBean(R.drawable.img_mine_phone, "联系客服"))
        mList.add(PublicBean(R.drawable.img_mine_private, "隐私协议"))
        mList.add(PublicBean(R.drawable.img_mine_register, "用户协议"))
        mList.add(PublicBean(R.drawable.img_mine_selete, "注销账号"))

    }

    override fun onResume() {
        super.onResume()
        // Fetching details on every resume refreshes the membership time after returning from
        // screens such as VipActivity.
        start()
    }


    @SuppressLint("SetTextI18n")
    override fun initView() {
        initClick()
    }

    private fun initClick() {
        home2_vip.click {
            startActivity(Intent(activity, VipActivity::class.java))
        }

        home2_del.click {
            // The first button only closes the dialog. The second sends the logout request and
            // closes the dialog right away without waiting for the response.
            MMAlertDialog.showDialog(activity,
                "提示",
                "是否要注销当前账号？",
                "取消",
                "退出",
                false,
                DialogInterface.OnClickListener { dialog, which ->
                    dialog.dismiss()
                },
                DialogInterface.OnClickListener { dialog, which ->
                    requestLogout()
                    dialog.dismiss()
                })

        }
        home2_p.click {
            startActivity(Intent(activity, PrivateActivity::class.java))
        }

        home2_s.click {
            startActivity(Intent(activity, ClauseActivity::class.java))
        }

        home2_c.click {
            startActivity(Intent(activity, CustomerServiceActivity::class.java))
        }

        home2_phone.click {
            startActivity(Intent(activity, BrandActivity::class.java))
        }

    }


    /*
     * 功能介绍: 注销账户
     */
    private fun requestLogout() {
        // The server needs both the token and the id from the last detail response.
        val json = JSONObject().apply {
            put("token", SaveUtil.token)
            put("id", userId)
        }
        Logger.d("test", "注销账户 id:$userId")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestLogout,
            json.toString(),
            object : OkHttpUtils.HttpCallBack() {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "注销账户 data:$data")
                    val userEdit =
                        Gson().fromJson<UserEdit>(data.toString(), UserEdit::class.java)
                    // Any status other than 1 leaves the user on this page and keeps the saved
                    // token.
                    if (userEdit.status != 1) {
                        return
                    }
                    // The login screen is started first and the token is cleared afterwards. The
                    // hosting activity is not finished here, so it stays on the back stack.
                    startActivity(Intent(activity, LoginActivity::class.java))
                    SaveUtil.token = null
                }

                override fun onError(msg: String?) {
                    Logger.d("test", "注销账户 msg:$msg")
                }
            })
    }


    /*
     * 功能介绍: 编辑名字
     */
    private fun editName(content: String) {
        val json = JSONObject().apply {
            put("token", SaveUtil.token)
            put("name", content)
            put("avatar", null)
        }
        Logger.d("test", "用户详情 name:$content")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserEdit,
            json.toString(),
            object : OkHttpUtils.HttpCallBack() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val userEdit =
                        Gson().fromJson<UserEdit>(data.toString(), UserEdit::class.java)
                    if (userEdit.status != 1) {
                        return
                    }

                    isNotNull(SaveUtil.token)

                }

                override fun onError(msg: String?) {
                    Logger.d("test", "用户详情 msg:$msg")
                }
            })
    }


    /*
     * 功能介绍: 获取用户信息
     */
    override fun start() {
        // The request body carries only the saved token. The response fills userId and tvTime.
        val json = JSONObject().apply {
            put("token", SaveUtil.token)
        }
        Logger.d("test", "用户详情 request")
        OkHttpUtils.getInstance().postJson(ApiConfig.requestUserDetail,
            json.toString(),
            object : OkHttpUtils.HttpCallBack() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "用户详情 data:$data")
                    val userDetailBean =
                        Gson().fromJson<UserDetailBean>(data.toString(), UserDetailBean::class.java)
                    // If data is missing, userId and tvTime keep their earlier values.
                    if (userDetailBean.data == null) {
                        return
                    }
                    userId = userDetailBean.data.id
                    // member_time is turned from seconds into milliseconds and passed as a string.
                    // For example, 1700000000 becomes "1700000000000" before formatting. The safe
                    // call skips the update when tvTime resolves to null, which can happen when
                    // the response arrives after the view is gone.
                    if (userDetailBean.data.member_time != null) {
                        // member_time is in seconds
                        tvTime?.text = DateUtil.TimeYMDHM((userDetailBean.data.member_time * 1000L).toString())
                    } else {
                        // A null member_time means there is no membership time to show, so the
                        // upgrade prompt is shown in its place.
                        tvTime?.text = "升级VIP，享受更多专属特权"
                    }
                }

                override fun onError(msg: String?) {
                    Logger.d("test", "用户详情 msg:$msg")
                }
            })
    }

    override fun layoutId(): Int {
        return R.layout.layout_home_4
    }

}
