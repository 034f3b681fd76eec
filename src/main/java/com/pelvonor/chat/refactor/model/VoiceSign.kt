package com.pelvonor.chat.refactor.model

/**
 * A user's voice signature as user/info returns it under voice_sign; no field of it is read.
 */
class VoiceSign
