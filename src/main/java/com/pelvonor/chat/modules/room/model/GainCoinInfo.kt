/*
 * Plain holder of three String values: is_show, name and icon, with no defaults.
 */
package com.pelvonor.chat.modules.room.model

data class GainCoinInfo (
    val is_show: String,
    val name: String,
    val icon:String,
)
