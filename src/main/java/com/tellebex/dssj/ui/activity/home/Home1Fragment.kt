/*
 * Shows the list returned by the emergencyIndex endpoint and refreshes it each time the fragment
 * resumes. Each refresh replaces the adapter's contents, caches the list in dataBean and stores
 * its size in SaveUtil.vipType. Taps on an item go two ways: one adapter listener asks for
 * CALL_PHONE and then dials the item's phone, and the other opens AddActivity with the item passed
 * as JSON. The brand and seek views open their own screens.
 */
package com.tellebex.dssj.ui.activity.home

import android.content.Intent
import android.net.Uri
import android.view.View
import com.google.gson.Gson
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.tellebex.dssj.R
import com.tellebex.dssj.base.BaseFragment
import com.tellebex.dssj.bean.IndexBean
import com.tellebex.dssj.constant.ApiConfig
import com.tellebex.dssj.ui.activity.BrandActivity
import com.tellebex.dssj.ui.activity.seek.AddActivity
import com.tellebex.dssj.ui.activity.seek.SeekActivity
import com.tellebex.dssj.ui.adapter.IndexAdapter
import com.tellebex.dssj.utils.Logger
import com.tellebex.dssj.utils.OkHttpUtils
import com.tellebex.dssj.utils.SaveUtil
import com.tellebex.dssj.utils.click
import com.tellebex.dssj.utils.toast
import kotlinx.android.synthetic.main.layout_home_1.*
import org.json.JSONObject

class Home1Fragment : BaseFragment() {

    companion object {
        fun newInstance() = Home1Fragment()
    }

    /**
     * A single adapter lives as long as the fragment; initView attaches it to home1_list, and
     * every refresh reuses it.
     */
    private var mAdapter = IndexAdapter()
    /**
     * This is only assigned inside a successful response, so reading it before the first response
     * arrives throws, because it is lateinit.
     */
    private lateinit var dataBean: List<IndexBean.DataBean>


    private var isFirstLoc: Boolean = true

    private fun initClick() {


        mAdapter.setOnLayoutListener(object : IndexAdapter.OnLayoutListener {
            override fun onItemClick(pos: Int, view: View, item: IndexBean.DataBean) {
                // The permission is requested again on every tap, and the call itself is placed
                // only from onGranted.
                XXPermissions.with(activity)
                    .permission(Permission.CALL_PHONE)
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            // all is false when only part of the request was granted, so the call
                            // is skipped.
                            if (!all) {
                                return
                            }
                            // ACTION_CALL dials straight away rather than opening the dialer,
                            // which is why CALL_PHONE is needed. For example, a phone value of
                            // 12345 becomes the URI tel:12345.
                            val intent = Intent(Intent.ACTION_CALL)
                            intent.setData(Uri.parse("tel:${item.phone}"))
                            startActivity(intent)
                        }

                        // Both branches show the same toast. Only the permanently denied case also
                        // opens the settings page, because asking again would no longer show the
                        // system prompt.
                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            if (never) {
                                toast("请打开短信和拨打电话权限")
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(
                                    activity, permissions)
                            } else {
                                toast("请打开短信和拨打电话权限")
                                Logger.d("TAG", "onDenied: +++++++++++1")
                            }
                        }
                    })

            }

        })

        mAdapter.setOnItemClickListener(object : IndexAdapter.OnItemClickListener {
            override fun onItemClick(pos: Int, view: View, item: IndexBean.DataBean) {
                // The whole item is sent as a Gson JSON string under the "data" key, so
                // AddActivity has to parse it back into a DataBean.
                val intent = Intent(activity, AddActivity::class.java).apply {
                    putExtra("data", Gson().toJson(item))
                }
                startActivity(intent)
            }
        })

        home1_brand.click { startActivity(Intent(activity, BrandActivity::class.java)) }
        home1_seek.click { startActivity(Intent(activity, SeekActivity::class.java)) }

    }

    override fun initData() {
    }

    override fun start() {
    }

    override fun initView() {
        home1_list.adapter = mAdapter
        initClick()
    }

    /*
     * 功能介绍: 获取预案列表
     */
    private fun emergencyIndex() {
        // The request body carries only the saved token.
        val json = JSONObject().apply {
            put("token", SaveUtil.token)
        }

        OkHttpUtils.getInstance().postJson(ApiConfig.emergencyIndex,
            json.toString(),
            object : OkHttpUtils.HttpCallBack() {
                override fun onSuccess(data: JSONObject) {
                    Logger.d("test", "emergencyIndex++++++++++++ data:$data")
                    val indexBean =
                        Gson().fromJson<IndexBean>(data.toString(), IndexBean::class.java)
                    dataBean = indexBean.data
                    // vipType is set to the number of entries returned; for example, three entries
                    // store 3.
                    SaveUtil.vipType = dataBean.size
                    mAdapter.setList(indexBean.data)
                    mAdapter.notifyDataSetChanged()
                }

                override fun onError(msg: String?) {
                    Logger.d("test", "获取信息 msg:$msg")
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // Each return to this fragment, including coming back from AddActivity, BrandActivity or
        // SeekActivity, sends a new request that replaces the list.
        emergencyIndex()
    }

    override fun layoutId(): Int {
        return R.layout.layout_home_1
    }
}
