/*
 * Request codes that tell result handlers which screen or system request a returned result belongs
 * to. All values listed are distinct, so a new code should not reuse any of them.
 */
package com.pelvonor.chat.config

object ActivityRequestCode {
    //谷歌登录
    const val GOOGLE_LOGIN_REQUEST_CODE: Int = 4097

    //跳转权限设置界面时，使用的requestCode 6
    const val TO_PERMISSION_SETTINGS_REQUEST_CODE: Int = 6

    //启用通知权限时使用的请求码
    const val ENABLE_NOTIFICATIONS_REQUEST_CODE: Int = 8
    const val EDIT_SIGN_REQUEST_CODE: Int = 9

    // 安装外部来源apk所用的请求码
    const val PACKAGE_INSTALL_PERMISSION_REQUEST_CODE: Int = 11

    //前往地区选择界面
    const val EDIT_TO_LOCALE_SELECTOR_ACTIVITY_REQUEST_CODE: Int = 13

    //创建公会请求选择相册的requestCode
    const val CREATE_GUILD_REQUEST_SELECT_ALBUM_CODE: Int = 16

    //完善资料请求选择头像、照片墙
    const val PERFECT_INFO_REQUEST_SELECT_IMAGES_CODE: Int = 17

    //举报 请求选择照片
    const val REPORT_REQUEST_SELECT_IMAGES_CODE: Int = 18

    // 选择QTT银行名称
    const val SELECT_QTT_BANK_NAME_REQUEST_CODE: Int = 25

    // 动态列表跳转到主页
    const val DYNAMIC_LIST_TO_HOMEPAGE_REQUEST_CODE: Int = 26

    // 开通VIP
    const val OPEN_VIP_REQUEST_CODE: Int = 28
}
