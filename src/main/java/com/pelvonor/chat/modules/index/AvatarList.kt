package com.pelvonor.chat.modules.index

/**
 * The avatars a voice-room entry shows.
 */
class AvatarList : ArrayList<String>()
