/*
 * Shape of a JSON answer carrying just an integer status.
 */
package com.tellebex.dssj.bean

class UserEdit(val status: Int)
