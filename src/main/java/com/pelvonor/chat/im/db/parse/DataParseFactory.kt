/*
 * Chooses the parser for an incoming payload by its message type. A map from type string to parser
 * class is filled once, when the object is initialised. getParseHandler decodes the JSON, resolves
 * the type and creates a new parser for each call. An unknown type or a null decode result gives
 * null, so callers have to skip those messages.
 */
package com.pelvonor.chat.im.db.parse

import android.text.TextUtils
import com.google.gson.Gson
import com.pelvonor.chat.im.vo.DataType
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.model.ReceiveData

object DataParseFactory {

    /**
     * Keys are DataType values; putting the same key twice would keep only the later class.
     */
    private val handlerMap: HashMap<String, Class<out BaseParse>> = LinkedHashMap()

    private fun createHandler() {
        handlerMap[DataType.TEXT.value] = TextParse::class.java
        handlerMap[DataType.PICTURE.value] = ImageParse::class.java
        handlerMap[DataType.PRIVATE_PHOTO.value] = PrivatePhotoParse::class.java
        handlerMap[DataType.GIF_FACE.value] = GifParse::class.java
        handlerMap[DataType.AUDIO.value] = AudioParse::class.java
        handlerMap[DataType.GIFT.value] = GiftParse::class.java
        handlerMap[DataType.EMOTION.value] = EmotionParse::class.java
        handlerMap[DataType.VIDEO_CHAT_TIPS.value] = VideoChatTipParse::class.java
        handlerMap[DataType.DEMAND_GIFT_CHAT.value] = DamandGiftParse::class.java
        handlerMap[DataType.ACCOST.value] = AccostParse::class.java
    }


    /**
     * Uses the same rule as BaseParse: type "text" with a non-empty data.action is looked up by
     * the action. newInstance requires each registered class to have an accessible no-argument
     * constructor.
     */
    fun getParseHandler(jsonData: String): BaseParse? {
        var serviceObj: BaseParse? = null
        val parseDataType = Gson().fromJson(jsonData, ReceiveData::class.java)
        if (parseDataType != null) {
            var dataTypeStr = parseDataType.type
            if (dataTypeStr == "text") {
                if (!TextUtils.isEmpty(parseDataType.data?.action)) {
                    dataTypeStr = parseDataType.data?.action
                }
            }
            LoggUtil.logDebug("getParseHandler: parseData type: $dataTypeStr")
            val handlerClass = handlerMap[dataTypeStr]
            serviceObj = handlerClass?.newInstance()
        }
        return serviceObj
    }

    /**
     * Runs on first access to the object, so the map is filled before any lookup.
     */
    init {
        createHandler()
    }
}
