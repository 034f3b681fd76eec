/*
 * Central registry of backend addresses: two mutable hosts plus a long set of relative route
 * strings. Full URLs are built by plain concatenation of the current host and a relative path, so
 * each path is written without a leading slash and each host ends with one. The hosts are shared,
 * process-wide state read at call time, so switching to API_DOMAIN_TEST or API_DOMAIN_PRE by
 * assigning apiHost affects only URLs built after the assignment. A few constants hold underscore
 * keys with no slash rather than route paths, and several names share one path string.
 */
package com.pelvonor.chat.refactor.net

object Apis {

    /**
     * Starts on the production domain, and getApiFullUrl reads it on every call. Any reassignment
     * must therefore happen before URLs are built, and a string built earlier keeps the old host.
     * A replacement value needs the trailing slash, since nothing is inserted between host and
     * path.
     */
    var apiHost: String = API_DOMAIN

    /**
     * Separate base for static assets and stored file names; follows the server's file_domain
     * (PreferenceManager.setFileDomain).
     */
    var assetHost: String = "https://asset.app.example/"

    /**
     * Joins the given values into one pipe-separated string: each value is appended followed by a
     * pipe, then the substring drops the final character, which is that trailing pipe. For example
     * "name", "avatar" becomes "name|avatar|" and then "name|avatar". At least one argument is
     * needed for that last cut to remove a separator.
     */
    fun getApiUserInfo(vararg infos: String): String {
        val sb = StringBuilder("")
        for (info in infos) {
            sb.append(info).append("|")
        }
        return sb.substring(0, sb.length - 1)
    }

    /**
     * Prefixes a relative route with the current apiHost, so USER_LOGIN becomes apiHost followed
     * directly by user/login. No slash handling or encoding is done, so the path must already be
     * in final form.
     */
    fun getApiFullUrl(url:String):String{
        return apiHost+url
    }

    /**
     * Same concatenation against assetHost instead of apiHost, so asset URLs follow assetHost
     * independently of API environment switches.
     */
    fun getAssetsFullUrl(url:String):String{
        return assetHost+url
    }

    // 线上地址
    const val API_DOMAIN = "https://api-global.app.example/"

    // 测试地址
    const val API_DOMAIN_TEST = "http://test-api-global.app.example/"

    // 预发布地址
    const val API_DOMAIN_PRE = "https://pre-api-global.app.example/"

    // 刷新验证码
    const val REFRESH_CAPTCHA = "public/captcha-refresh"

    // 键值信息
    const val INFOS = "infos"

    // 上传文件
    const val UPLOAD_FILE = "upload/file"

    // 获取登录注册用户信息
    const val USER_LOGIN = "user/login"

    // 检查手机号是否注册过
    const val USER_CHECK_PHONE = "user/check-phone"

    // 获取短信验证码
    const val USER_SMS = "user/sms"

    // 发送客户端信息到服务器
    const val UPLOAD_DEVICE_INFO = "user/set-device-info"

    // 获取语音聊天价格信息
    const val VOICE_PRICE = "voice_chat_jia_text"

    // 获取视频聊天价格信息
    const val VIDEO_PRICE = "video_chat_jia_text"

    // 移除匹配记录
    const val CLEAR_MATCH_HISTORY = "dating/clear-chat-log"

    // 匹配信息
    const val DATING_INFO_BY_INDEX = "room/join-dating-from-index"

    // 更新用户信息接口
    const val USER_UPDATE = "user/update"

    // 获取充值信息
    const val PAY_COINS = "pay/coins"

    // 用户访问
    const val USER_VISIT = "user/visit"

    // 获取系统翻译信息
    const val SYSTEM_TRAN = "system/tran"

    // 发布动态
    const val DYNAMIC_CREATE = "dynamic/create"

    // 问题反馈
    const val BUG_REPORT = "help/bug"

    // 获取充值类型列表
    const val PAY_TYPE_LIST = "pay/pay-type-list"

    // 获取充值配置信息
    const val PAY_CONFIG = "pay/pay-config"

    // 签到信息
    const val CHECK_IN_INFO = "task/check-in-info"

    // 签到操作
    const val CHECK_IN = "task/check-in"

    // 房间签到操作
    const val ROOM_CHECK_IN = "room/check-in"

    //上传用户事件
    const val LOG_ANALYSIS = "user/log-analysis"

    //设置用户信息
    const val USER_SET = "user/set"

    // 获取最近充值列表
    const val PAY_NEW_PAY_LIST = "pay/last-pay-list"

    // 谷歌支付通知
    const val PAY_GG_NOTIFY = "pay/google-notify"

    // 获取收益金币信息
    const val PAY_GAIN_COIN = "pay/gain-coin-info"

    // 支付到用户
    const val PAY_TO_USER = "pay/pay-to-user-info"

    // 用户拉黑
    const val LOCK = "user/lock"

    // 删除指令
    const val USER_DEL_COMMAND = "user/del-command"

    // 获取弹窗信息
    const val POP_INDEX = "pop/index"

    // 获取弹窗列表
    const val POP_LIST = "pop/list"

    // 广播获取
    const val LIVE_NEWS = "live/broadcast-list"

    //弹窗视频聊天
    const val POP_VIDEO_CHAT = "room/pop-video-chat"

    //弹窗聊天取消
    const val POP_CHAT_CANCEL = "coin/pop-chat-cancel"

    //用户设置
    const val USER_SETTING = "user_setting"

    //瓶子创建
    const val BOTTLE_THROW = "bottle/throw"

    //获取瓶子列表
    const val BOTTLE_LIST = "bottle/list"

    //发现瓶子
    const val BOTTLE_FIND = "bottle/find"

    //删除瓶子
    const val BOTTLE_DELETE = "bottle/delete"

    //回复瓶子
    const val BOTTLE_REPLY = "bottle/reply"

    //发送瓶子
    const val BOTTLE_SEND = "bottle/send"

    //清除瓶子历史记录
    const val BOTTLE_CLEAR = "bottle/clear"

    //卡片数量
    const val CARD_COUNT = "card/count"

    //剩余卡片数量
    const val LEFT_CARD_COUNT = "card/count"

    //保存用户设置
    const val USER_SETTING_CREATE = "user-setting/create"

    //翻译获取
    const val TRANSLATE_SOURCE = "system/language-bag"

    //群公告滚动
    const val GROUP_ANN_SCROLL = "group-chat/ann-scroll"

    //头像创建
    const val AVATAR_CREATE = "avatar/create"
    /**
     * Removal counterpart of AVATAR_CREATE under the same avatar/ prefix.
     */
    const val AVATAR_DELETE = "avatar/delete"

    //直播记录详情
    const val LIVE_LOG_DETAIL = "live-log/detail"

    //关闭麦克风
    const val CLOSE_MIC = "room/close-mic"

    //打开麦克风
    const val OPEN_MIC = "room/open-mic"

    //开始发言
    const val START_TALK = "room/start-talk"

    //结束多人聊天
    const val END_TALK = "room/end-talk"

    //拒绝多人聊天
    const val REFUSE_TALK = "room/refuse-talk"

    //剔除
    const val KICK = "room/kick"

    //房间禁言
    const val SHUT_UP = "room/shut-up"

    //获取发言用户列表
    const val TALK_USER_LIST = "room/talk-user-list"

    //发送房间消息
    const val ROOM_SEND = "room/send"

    //发送房间弹幕
    const val ROOM_SEND_BULLET = "room/send-bullet"

    //发送房间广播消息
    const val ROOM_SEND_SPEAKER = "room/send-speaker"

    //设置成为管理员
    const val SET_ADMIN = "room/set-admin"

    //结束多人视频聊天
    const val END_VIDEO = "room/end-video"

    //开始多人视频聊天
    const val START_VIDEO = "room/start-video"

    //邀请视频,以及语音
    const val INVITE_TALK = "room/invite-talk"

    //开启发言
    const val ON_TALK = "room/on-talk"

    //关闭发言
    const val OFF_TALK = "room/off-talk"

    //关闭房间
    const val END_LIVE = "room/end-live"

    //获取推荐用户列表
    const val RECOMMEND_DYNAMIC = "room/dating-user-list"

    //首页语音房列表
    const val INDEX_VOICE_SWITCH = "index_voice_room_list"

    //首页广告
    const val INDEX_BANNER = "system/advertisement"

    //创建自动聊天
    const val AUTO_REPLY_CREATE = "user-msg/create"

    //随机打招呼内容
    const val SAY_HELLO_RANDOM = "accost_msg_content"

    /**
     * Belongs to the user-msg routes shared with the AUTO_REPLY_* constants below.
     */
    const val SAY_HELLO_DETAIL = "user-msg/detail"

    //自动打招呼列表
    const val AUTO_REPLY_LIST = "user-msg/list"

    //设置为默认
    const val AUTO_REPLY_SET_AS_DEFAULT = "user-msg/set-default"

    //自动打招呼编辑
    const val AUTO_REPLY_EDIT = "user-msg/edit"

    //自动打招呼删除
    const val AUTO_REPLY_DELETE = "user-msg/del"

    //关注
    const val USER_FAV_CREATE = "user-fav/create"

    //取消关注
    const val USER_FAV_DELETE = "user-fav/delete"

    //开始匹配信息
    const val DATING_START_INFO = "dating/start-info"

    //coin接受拨打视频
    const val COIN_CHAT_IN = "coin/chat-in"

    //coin开始拨打视频
    const val COIN_CHAT_START = "coin/chat-start"

    //coin拨打取消
    const val COIN_CHAT_CANCEL = "coin/chat-cancel"

    //coin拨打视频到某人
    const val COIN_CHAT_TO = "coin/chat-to"

    //coin结束视频聊天
    const val COIN_CHAT_END = "coin/chat-end"

    //coin拒绝视频聊天
    const val COIN_CHAT_REFUSE = "coin/chat-refuse"

    //首页男用户列表
    const val INDEX_BOY_LIST = "user/boy-list"

    //游戏需求发送
    const val GAME_CREATE = "user-game/create"

    //匹配房间发送消息
    const val ROOM_SEND_DATING = "room/dating-send"

    //匹配前5
    const val DATING_TOP5 = "user/dating-top5"

    //使用背包物品
    const val USE_BAG = "user-bag/use"

    //送礼
    const val SEND_GIFT_SINGLE = "gift-log/create"

    //加入匹配
    const val ROOM_JOIN_DATING = "room/join-dating"

    //随机呼叫用户
    const val ROOM_CALL_RANDOM_USER = "room/join-dating-rand"

    //进入匹配
    const val ROOM_DATING_IN = "room/dating-in"

    //开始匹配
    const val ROOM_START_DATING = "room/start-dating"

    //结束匹配
    const val ROOM_END_DATING = "room/end-dating"

    //关注
    const val FAN = "user-fav/create"

    //群聊信息
    const val GROUP_CHAT_INFO = "group-chat/info"

    //未读信息数
    const val CHAT_UNREAD = "chat/unread"

    //聊天表情
    const val CHAT_EXPRESSION = "chat/expression"

    /**
     * Route under the live/ prefix, alongside LIVE_NEWS.
     */
    const val LIVE_LIST = "live/list"

    //皮肤
    const val SYSTEM_SKIN = "system/skin"

    //皮肤标记
    const val SYSTEM_SKIN_MARK = "system/skin-mark"

    //群聊设置
    const val GROUP_SETTING_INFO = "group-chat/settings"

    //系统通告
    const val NOTICE_LIST = "notice/list"

    //发送文本消息
    const val COIN_TEXT = "api/v2/message/send"

    //匹配记录
    const val MATCH_HISTORY = "dating/chat-log"

    /**
     * Holds the same path as COIN_TEXT, so either name builds an identical URL.
     */
    const val SEND_TEXT = "api/v2/message/send"

    //群发消息
    const val SEND_GROUP_MSG = "user-msg/send-group-msg"

    /**
     * One of the user/ routes; the relative path goes through getApiFullUrl like the others.
     */
    const val USER_INFO = "user/info"

    /**
     * Unlike most routes, this and AGORA_TEST sit under the api/v2 prefix used by the message send
     * paths.
     */
    const val RONGYUN_TEST = "api/v2/rong/getRtmToken"

    /**
     * Same api/v2 layout as RONGYUN_TEST, under the agora segment.
     */
    const val AGORA_TEST = "api/v2/agora/getRtcToken"

    /*视频聊天免费次数*/
    const val VIDEO_FREE_TIME = "video_chat_free_times"

    /*在线资源拉取*/
    const val SYSTEM_ONLINE_RESOURCE = "system/online-resource"

    /*视频价格信息拉取*/
    const val VIDEO_JIA_INFO = "user/video-jia-info"

    //提交评分
    const val AV_EVALUATION_SUBMIT = "staff/coin-chat-grade"

    //设置性别
    const val USER_SET_GENDER = "user/set-gender"

    //群成员
    const val GROUP_USERS = "group-chat/users"

    //群文本消息
    const val GROUP_TEXT = "group-chat/text"

    /**
     * Underscore value with no slash, written in the same style as keys such as VOICE_PRICE rather
     * than as a route path.
     */
    const val DOT_CREATE_FROM = "dot_create_from"

    /**
     * Route under the client/ prefix, used by no other constant here.
     */
    const val CLIENT_COLLECT = "client/collect"

    /**
     * Another underscore-style value like DOT_CREATE_FROM, not a slash-separated route.
     */
    const val DATING_SCROLL = "dating_scroll"

    //退出群聊
    const val GROUP_EXIT = "group-chat/leave"

    //群聊踢人
    const val GROUP_KICK_OUT = "group-chat/kick-out"

    //群聊已读
    const val GROUP_READ = "group-chat/read"

    //群聊设置
    const val GROUP_SET = "group-chat/set"

    //群聊禁言
    const val GROUP_SHUT_UP = "group-chat/shut-up"

    /**
     * Sits beside TRANSLATE_SOURCE in the system/ group but names a different path.
     */
    const val TRANSLATE_SOURCE_ALL = "system/get-language"

    //删除群聊记录
    const val GROUP_DEL_HISTORY = "group-chat/del-history"

    //索要礼物
    const val DEMAND_GIFT = "coin/demand-gift"

    /**
     * Relative path under user/; the host is added only when getApiFullUrl is called.
     */
    const val GET_LOCATION_FOR_IP = "user/location"

    //群成员名片
    const val GROUP_USER_CARD_INFO = "group-chat/user-card"

}
