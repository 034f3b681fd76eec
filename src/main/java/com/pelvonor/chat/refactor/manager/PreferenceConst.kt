/*
 * Key names for shared preferences, kept in one place so that every read and write of a setting
 * uses the same string.
 */
package com.pelvonor.chat.refactor.manager

/**
 * sharedPreference中的几个Key
 */

const val HOST_IP_STRING = "host_ip"

const val CAN_PLAY_HD_EFFECT_BOOLEAN = "can_play_hd_effect"

const val SHOW_REQUEST_LOCATION_PERMISSION = "show_request_location_permission"

/**
 * Unlike the other key values, this one ends with an underscore.
 */
const val SHOW_DATING_COVER_PASS_UID_INT = "show_dating_cover_pass_uid_"

const val FINAL_IP_SET = "final_ip_set"

const val KEY_RTC_SDK_CONFIG_STRING = "rtc_sdk_config"

const val ASSET_IP_STRING = "asset_ip"

const val TEST_NAME_STRING = "test_name_string"

/**
 * This is a different key from KEY_RTC_SDK_CONFIG_STRING, so the two configs are stored
 * separately.
 */
const val KEY_TRTC_SDK_CONFIG_STRING = "trtc_sdk_config"

const val LOCAL_LANGUAGE_BAG_STRING = "local_language_bag"

//房间草稿
const val ROOM_INPUT_DRAFT_STRING = "room_input_draft"

/**
 * 上次进入私信群聊的时间
 */

const val GROUP_CHAT_LOAD_TIME_LONE = "group_chat_load_time"
