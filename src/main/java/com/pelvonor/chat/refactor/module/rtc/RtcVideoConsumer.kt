package com.pelvonor.chat.refactor.module.rtc

import io.agora.rtc.mediaio.IVideoSource

/**
 * Video source set on the RTC engine when frames come from the app's own capturer (with beauty)
 * rather than from the engine's camera.
 */
class RtcVideoConsumer : IVideoSource
