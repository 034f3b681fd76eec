/*
 * Loads the vshow-native library when the object is first used, and declares the URL encryption
 * and signature check that the library implements. getMapParams splits a URL's query string into a
 * decoded key/value map. getSignature reads the app's first signing certificate, using the API
 * that fits the SDK level, and returns its uppercase MD5 hex, or an empty string on any failure.
 */
package com.pelvonor.chat.utils

import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.text.TextUtils
import com.pelvonor.chat.MyApplication
import java.security.MessageDigest

object NativeUtil {
    /**
     * 加密url
     */
    external fun encryptionMap(map: HashMap<String, String>, mask: String, post: Boolean = false): String

    /**
     * 校验签名
     * @return true 验证通过  false 验证不通过
     */
    external fun checkSignature(): Boolean

    /**
     * 获取url 中的参数并存入Map
     */
    fun getMapParams(url: String): HashMap<String, String> {
        val hashMap = hashMapOf<String, String>()
        // A URL with no '?' yields an empty map.
        if (!url.contains("?")){
            return hashMap
        }
        // Only the text between the first and second '?' is parsed, so "a?x=1?y=2" gives just x=1.
        val list = url.split("?")
        var params = list[1]
        try {
            if (!TextUtils.isEmpty(params)) {
                val paramsArrays = params.split("&");
                for (item in paramsArrays) {
                    val paramsSplit = item.split("=");
                    if (paramsSplit.size == 2) {
                        hashMap[paramsSplit[0]] = OtherUtils.getURLDecoderValue(paramsSplit[1])
                    } else if (paramsSplit.size > 2) {
                        hashMap[item.substring(0, item.indexOf("="))] = OtherUtils.getURLDecoderValue(item.substring(item.indexOf("=") + 1))
                    } else if (paramsSplit.size == 1) {
                        // A bare key such as "flag" maps to an empty string. A later duplicate key
                        // overwrites an earlier one.
                        hashMap[paramsSplit[0]] = ""
                    }
                }
            }
        }catch (e: Throwable){
            // Entries parsed before the exception stay in the returned map.
            e.printStackTrace()
        }
        return hashMap
    }

    init {
        // Runs on first access to NativeUtil. A missing library throws UnsatisfiedLinkError.
        System.loadLibrary("vshow-native");
    }

    fun getSignature(): String = try {
        // API 28 and up read GET_SIGNING_CERTIFICATES. Older versions fall back to GET_SIGNATURES.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            val signingInfo = MyApplication.getInstance().packageManager.getPackageInfo(MyApplication.getInstance().packageName, PackageManager.GET_SIGNING_CERTIFICATES).
            signingInfo ?: return ""
            // Only the first history entry is hashed, and an empty history yields "".
            if(signingInfo.signingCertificateHistory.isNotEmpty()) bytesToHexString(signingInfo.signingCertificateHistory[0]) else ""
        }else{
            val signatures = MyApplication.getInstance().packageManager.getPackageInfo(MyApplication.getInstance().packageName, PackageManager.GET_SIGNATURES).
            signatures?: return ""
            // The first signature is hashed, and an empty array yields "".
            if(signatures.isNotEmpty()) bytesToHexString(signatures[0]) else ""
        }
    } catch (e: Exception) {
        ""
    }

    /**
     * 将signature字符串转成md5
     */
    private fun bytesToHexString(sign: Signature?): String{
        // A null signature returns this empty string.
        var md5 = ""
        sign?.also {
            val digest = MessageDigest.getInstance("MD5");
            digest.update(sign.toByteArray());
            val messageDigest = digest.digest();
            val hexString = StringBuilder();
            messageDigest.forEach {
                // Masking with 0xFF maps a signed byte into 0..255, so -1 becomes "ff".
                var str = Integer.toHexString(it.toInt() and 0xFF);
                // Pads single digits, so 0x0a becomes "0a" and the 16-byte digest gives 32 hex
                // characters.
                if (str.length < 2) {
                    hexString.append(0);
                }
                hexString.append(str);
            }
            md5 = hexString.toString().uppercase()
        }
        return md5
    }
}
