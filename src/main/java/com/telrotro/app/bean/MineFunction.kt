/*
 * Data for one MineFunction: icon id, name, optional target class, content text, arrow flag and
 * dynamic field kind.
 */
package com.telrotro.app.bean

data class MineFunction(
    var icon: Int = 0,
    var name: String = "",
    val targetActivity: Class<*>? = null,
    var content: String = "",
    var showArrow: Boolean = true,
    val dynamicField: MineDynamicField = MineDynamicField.NONE
)
