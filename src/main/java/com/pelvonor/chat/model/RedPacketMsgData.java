package com.pelvonor.chat.model;

/**
 * The red_packet object a claimed task may carry. Callers only test whether it is present.
 */
public class RedPacketMsgData {
}
