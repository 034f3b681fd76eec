/*
 * Declares an empty interface, so implementers need supply no members.
 */
package com.pelvonor.chat.refactor.module.effect

interface EffectApiService {

}
