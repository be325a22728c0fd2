/*
 * Pairs an integer icon value with a title string.
 */
package com.tellebex.dssj.bean

class PublicBean(val icon: Int, val title: String)
