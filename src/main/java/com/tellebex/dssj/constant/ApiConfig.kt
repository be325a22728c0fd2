/*
 * Builds the request addresses; every property is a getter, so each read rereads the system
 * property and a server set later takes effect.
 */
package com.tellebex.dssj.constant

/** Base address: the system property dssj.server, else this machine. */
object ApiConfig {

    private val BASE_URL get() = System.getProperty("dssj.server", "http://127.0.0.1:8086")

    val emergencyIndex get() = "$BASE_URL/api/emergency/index"

    val requestUserDetail get() = "$BASE_URL/api/user/detail"

    val requestLogout get() = "$BASE_URL/api/user/logout"

    val requestUserEdit get() = "$BASE_URL/api/user/edit"
}
