/*
 * Shape of the user-detail JSON; a missing data object leaves data null.
 */
package com.tellebex.dssj.bean

/** member_time is in seconds, null without membership. */
class UserDetailBean(val data: DataBean?) {

    class DataBean(val id: Int, val member_time: Long?)
}
