package com.pelvonor.chat.refactor.module.avchat

import com.pelvonor.chat.refactor.net.uploadlog.AVChatStatusLogHelper

private fun RTCRoomService.handleRtmpStreamingState(state: Int, errCode: Int, url: String?) {
    when (state) {
        0 -> {
            // Logs the stop only if a push was active, so repeated stop states don't spam the log.
            if (publishingCDN) {
                AVChatStatusLogHelper.writerLog("已停止CDN转推, errCode:$errCode", 1)
            }
            publishingCDN = false
        }
        2 -> {
            publishingCDN = true
            AVChatStatusLogHelper.writerLog("已开始CDN转推，errCode:$errCode，转推地址:$url", 1)
        }
        4 ->{
            publishingCDN = false
            // Retries only when the failure is for the URL currently being published; older URLs
            // are ignored.
            if(url != null && currentPublishCDNUrl != null && url == currentPublishCDNUrl){
                // The counter is not reset here, so after three retries further failures are only
                // logged.
                if(publishCDNUrlRetryCount < 3){
                    startPublishCDNStream(url)
                    publishCDNUrlRetryCount ++
                    AVChatStatusLogHelper.writerLog("CDN转推失败，errCode:$errCode, 正在重试",1)
                }else{
                    AVChatStatusLogHelper.writerLog("CDN转推失败，errCode:$errCode, 已重试3次，不再重试",1)
                }
            }
        }
    }
}
