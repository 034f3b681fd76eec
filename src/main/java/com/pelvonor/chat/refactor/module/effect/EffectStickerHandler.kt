/*
 * Declares a class with no members, so creating it holds no state.
 */
package com.pelvonor.chat.refactor.module.effect

class EffectStickerHandler {

}
