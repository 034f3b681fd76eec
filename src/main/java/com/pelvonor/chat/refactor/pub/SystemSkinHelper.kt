package com.pelvonor.chat.refactor.pub

import androidx.lifecycle.MutableLiveData
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.model.SystemSkinData
import com.pelvonor.chat.refactor.model.SystemSkinModel
import com.pelvonor.chat.refactor.net.Apis

/**
 * Holds the skin (system/skin) the pages build their tabs and buttons from. Each load from the
 * server replaces it and is posted to systemSkinModeLiveData.
 */
object SystemSkinHelper {

    @JvmField
    var systemSkin: SystemSkinModel? = null

    @JvmField
    val systemSkinModeLiveData = MutableLiveData<SystemSkinModel>()

    /**
     * The skin held now. With none held, a load starts; its result arrives through the LiveData.
     */
    fun getSystemSkin(): SystemSkinModel? {
        if (systemSkin == null) getSystemSkinByServer(null)
        return systemSkin
    }

    fun getSystemSkinModeLiveData(): MutableLiveData<SystemSkinModel> = systemSkinModeLiveData

    /**
     * Loads the skin. The callback gets the new skin, or on failure the one held before; with
     * neither it is not called.
     */
    fun getSystemSkinByServer(callback: ((SystemSkinModel) -> Unit)?) {
        Requester.post(Apis.SYSTEM_SKIN, this).start(SystemSkinData::class.java) { response ->
            val skin = response.parsedData.data
            if (response.requestErrorCode == ErrorCode.NO_ERROR && skin != null) {
                systemSkin = skin
                systemSkinModeLiveData.value = skin
            }
            systemSkin?.let { callback?.invoke(it) }
        }
    }

    /**
     * Loads the skin entries of one position (e.g. "setting") without keeping them; null on
     * failure.
     */
    fun getSystemSkinByParam(callback: (SystemSkinModel?) -> Unit, position: String) {
        Requester.post(Apis.SYSTEM_SKIN, this).addParam("position", position).start(SystemSkinData::class.java) { response ->
            callback(if (response.requestErrorCode == ErrorCode.NO_ERROR) response.parsedData.data else null)
        }
    }

    /**
     * Drops the held skin (logout, login as another user, menu reload).
     */
    fun clearSystemSkin() {
        systemSkin = null
    }
}
