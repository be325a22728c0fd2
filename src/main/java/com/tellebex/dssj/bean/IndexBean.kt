/*
 * Shape of the plans-list JSON: entries each holding a nullable name and phone.
 */
package com.tellebex.dssj.bean

class IndexBean(val data: List<DataBean>) {

    class DataBean(val name: String?, val phone: String?)
}
