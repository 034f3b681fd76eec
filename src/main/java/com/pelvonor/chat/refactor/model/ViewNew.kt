/*
 * Holder of two strings and a User list, all nullable and null until set.
 */
package com.pelvonor.chat.refactor.model

/**
 * 访问记录
 */
class ViewNew {
    var count:String?=null
    var view_time:String?=null
    var view_list:ArrayList<User>?=null
}
