/*
 * Static helpers for a chat app, grouped in one stateless object: clipboard and keyboard control,
 * zipping and unzipping, number and time formatting, device ID hashing, grid column sizing, MD5
 * hex, GBK-width truncation, URL query parsing, status bar styling, asset URL resolution and
 * synchronous thumbnail loading. Most methods stand alone, but some build on each other:
 * format3Num uses formatNum, formatBigNum uses isNumeric, the String md5Code uses the byte one,
 * bSubstring uses hasChinese, getMapParams uses getURLDecoderValue and getTimeStr2 uses
 * format2Num. getFileUrl and loadImageThumbSync resolve a relative name the same way: first as a
 * file in the cache directory, then under the asset host. The only shared state is the reflective
 * View field handle used by replaceViewContext.
 */
package com.pelvonor.chat.refactor.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.ContentResolver
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Vibrator
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.res.ResourcesCompat
import com.pelvonor.chat.image.ImageLoader
import com.pelvonor.chat.image.ImageLoaderUtil
import com.pelvonor.chat.image.ImageSize
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.RefactorLibrary
import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.net.uploadlog.CrashReportHelper
import com.pelvonor.chat.refactor.net.uploadlog.CrashStatusLogHelper
import org.json.JSONObject
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.math.BigDecimal
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Random
import java.util.UUID
import java.util.regex.Pattern
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

object OtherUtil {

    /**
     * Charset that md5Code(String) uses to turn text into bytes before hashing.
     */
    private val DEFAULT_CHARSET = Charset.forName("UTF-8")
    /**
     * Reflective handle to View's declared mContext field, looked up once when the object is first
     * used and then reused by replaceViewContext.
     */
    private val mContextField = View::class.java.getDeclaredField("mContext")

    /**
     * Null or empty text returns early, so the current clipboard content is left as it is.
     */
    fun copyToClipboard(context: Context, text: String?) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("Label", text)
        clipboard.setPrimaryClip(clip)
    }

    /**
     * Returns the context only if it is itself an Activity; unlike scanForActivity, it does not
     * unwrap ContextWrapper chains.
     */
    fun findContextTargetActivity(context: Context): Activity? {
        if (context is Activity) {
            return context
        }
        return null
    }

    /**
     * 替换非法字的 %
     */
    fun getURLDecoderValue(url: String): String {
        var newStr = url
        try {
            // Each % not followed by two hex digits becomes %25, so "50%off%20" turns into
            // "50%25off%20". Valid escapes are kept, and nothing is decoded here.
            newStr = url.replace("%(?![0-9a-fA-F]{2})".toRegex(), "%25")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return newStr
    }

    /**
     * 解压文件到制定目录下
     *
     * @param file
     * @param outputPath
     */
    fun unzipFile(file: File, outputPath: String): Boolean {
        // Returns false when the archive is missing or anything is thrown, and the throwable goes
        // to CrashReportHelper; true means every entry was handled, including skipped ones.
        try {
            if (!file.exists()) {
                CrashStatusLogHelper.writerLog("解压失败 file：" + file.absoluteFile, 1)
                return false
            }
            // The archive is closed by use. outputDir gets a trailing separator so that a sibling
            // such as "/data/out2" does not pass the prefix check meant for "/data/out".
            ZipFile(file).use { zipFile ->
                val outputDir = File(outputPath).canonicalPath + File.separator
                val entries = zipFile.entries()
                // One buffer of 20 * 4098 bytes is reused for every entry in the archive.
                val buffer = ByteArray(20 * 4098)
                var read = 0
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement() as ZipEntry
                    val outputFile = File(outputPath, entry.name)
                    // An entry is skipped when its resolved canonical path is not inside the
                    // canonical outputPath directory, so names with ".." segments or absolute paths
                    // are not written outside that directory.
                    if (!outputFile.canonicalPath.startsWith(outputDir)) {
                        continue
                    }
                    if (entry.isDirectory) {
                        if (!outputFile.exists()) {
                            outputFile.mkdirs()
                        }
                        continue
                    }
                    // Parents are created here because a file entry may come before its directory
                    // entry, or have none at all.
                    val parent = outputFile.parentFile
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs()
                    }
                    // Both streams are closed per entry; an existing file at the same path is
                    // overwritten.
                    zipFile.getInputStream(entry).use { inputStream ->
                        FileOutputStream(outputFile).use { fileOutputStream ->
                            read = inputStream.read(buffer)
                            while (read != -1) {
                                fileOutputStream.write(buffer, 0, read)
                                read = inputStream.read(buffer)
                            }
                            fileOutputStream.flush()
                        }
                    }
                }
            }
            CrashStatusLogHelper.writerLog("解压成功 file：" + file.absoluteFile, 1)
            return true
        } catch (e: Throwable) {
            CrashReportHelper.report(e, CrashReportHelper.CrashLevel.ERROR)
            return false
        }
    }

    /**
     * Every source becomes a top-level entry named only by its file name, so folders are
     * flattened. ZipOutputStream throws a ZipException for a duplicate entry name, and all IO
     * errors reach the caller.
     */
    @Throws(IOException::class)
    fun zipFile(outputFile: File, vararg srcFiles: File) {
        val out = ZipOutputStream(FileOutputStream(outputFile))

        out.use {
            val buf = ByteArray(8196)
            var len = 0
            for (file in srcFiles) {
                out.putNextEntry(ZipEntry(file.name))
                val `in` = FileInputStream(file)
                `in`.use {
                    while ((`in`.read(buf)).also { len = it } != -1) {
                        out.write(buf, 0, len)
                    }
                    out.flush()
                }
            }
        }
    }

    /**
     * 整数部分每 length 位用逗号分隔，小数部分原样保留
     */
    fun formatNum(length: Int, num: Any?): String {
        // Null input gives an empty string; anything else is formatted through its toString().
        if (num == null) {
            return ""
        }
        val parts = num.toString().split(".")
        // The integer part is reversed so groups can be cut from the right. With length 3 and
        // 1234567.89, "7654321" splits into "765,432,1", which reverses to "1,234,567", and ".89"
        // is added back.
        val reversedInteger = parts[0].reversed()
        val sb = StringBuilder()
        for (index in 0 until reversedInteger.length) {
            val start = index * length
            val end = start + length
            if (end > reversedInteger.length) {
                sb.append(reversedInteger.substring(start))
                break
            }
            sb.append(reversedInteger.substring(start, end))
            sb.append(",")
        }
        // A trailing comma is left when the digit count is a multiple of length, e.g. "654,321,"
        // for 123456; it is dropped before reversing.
        val result: CharSequence = if (sb.endsWith(",")) {
            sb.substring(0, sb.length - 1).reversed()
        } else {
            sb.reversed()
        }
        if (parts.size > 1) {
            return result.toString() + "." + parts[1]
        }
        return result.toString()
    }

    /**
     * 数字三位加分
     *
     * @param num
     * @return java.lang.String
     * @Title: format3Num(java.lang.Object)
     */
    fun format3Num(num: Any?): String {
        // Group size 3 gives thousands separators, e.g. 1234 becomes "1,234".
        return formatNum(3, num)
    }

    fun isNumeric(str: String): Boolean {
        // "[0-9]*" matches the empty string too, so "" counts as numeric, while signs, spaces and
        // decimal points do not.
        val pattern = Pattern.compile("[0-9]*")
        val isNum = pattern.matcher(str)
        return isNum.matches()
    }

    /**
     * 格式化大数，大于等于一千时保留一位小数。
     *
     * @param num
     * @return String
     */
    fun formatBigNum(num: String): String {
        // Empty input gives "0", and non-digit text is returned unchanged. Values under 1000 print
        // as they are; larger ones are divided by 1000 and cut, not rounded, to one decimal with a
        // "k" suffix. For example, "12399" gives 12.399, then "12.3k".
        var res: String
        if (!TextUtils.isEmpty(num)) {
            return try {
                val formatRes = StringBuffer()
                if (!isNumeric(num)) {
                    return num
                }
                val thousand = BigDecimal("1000")
                val b = BigDecimal(num)
                var unit = ""
                if (b.compareTo(thousand) == -1) {
                    //0-1000就直接显示
                    formatRes.append(b.toString())
                    res = ""
                } else if (b.compareTo(thousand) == 0 || b.compareTo(thousand) == 1) {
                    //大于等于一千的话保留一位小数显示
                    val result = b.divide(thousand)
                    res = result.toString()
                    unit = "k"
                } else {
                    res = ""
                }
                if ("" != res) {
                    val dotIndex = res.indexOf(".")
                    if (dotIndex == -1) {
                        formatRes.append(res)
                        formatRes.append(unit)
                    } else if (res.substring(dotIndex + 1, dotIndex + 2) != "0") {
                        formatRes.append(res.substring(0, dotIndex + 2))
                        formatRes.append(unit)
                    } else {
                        formatRes.append(res.substring(0, dotIndex))
                        formatRes.append(unit)
                    }
                }
                res = if (formatRes.length != 0) formatRes.toString() else "0"
                res
            } catch (e: Exception) {
                e.printStackTrace()
                num
            }
        }
        return "0"
    }

    /**
     * 获取文件名称
     *
     * @param url
     * @return
     */
    fun getFileName(url: String): String {
        // Returns the text after the last "/", which is empty when the URL ends in a slash. With
        // no slash at all, the url's hashCode as a decimal string is used as the name.
        val pos = url.lastIndexOf("/")
        /*
         * 防止出现错误获取name
         */return if (pos < 0) {
            url.hashCode().toString()
        } else url.substring(pos + 1)
    }

    /**
     * 判断计算字符串的长度。
     *
     * @param str
     * @return int
     */
    fun counterChars(str: String): Int {
        if (TextUtils.isEmpty(str)) return 0
        var iCurrentLen = 0
        val iLen = str.length
        var i = 0
        while (i < iLen) {
            val c = str[i]
            // Characters from U+0001 to '~' count 1 and all others count 2, so "ab中" counts 4.
            // Each UTF-16 half of an emoji counts separately, giving 4.
            iCurrentLen += if (c in '\u0001'..'~') 1
            else 2
            ++i
        }
        return iCurrentLen
    }

    /**
     * 功能描述:(获取手机唯一标识或者android机唯一标识)
     *
     * @return java.lang.String
     * @Title: getPsuedoUniqueID
     */
    fun getPsuedoUniqueID(): String {
        // The prefix is "35" followed by seven digits, each the length mod 10 of a Build string,
        // so devices of the same model share it.
        val m_szDevIDShort =
            ("35" + Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10)
        var serial: String? = null
        try {
            // Reads SERIAL by reflection. A failed lookup or a null value, which fails the String
            // cast, falls back to the constant "serial", and the UUID then depends only on the
            // Build prefix.
            serial = Build::class.java.getField("SERIAL")[null] as String
            //使用serial号
            return UUID(m_szDevIDShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
        } catch (exception: Exception) {
            //serial需要一个初始化
            serial = "serial" // 随便一个初始化
        }
        return UUID(m_szDevIDShort.hashCode().toLong(), serial.hashCode().toLong()).toString()
    }

    /**
     * 计算出如果要支持GridView的Item的栅栏布局，需要传这个GridViewItem宽度以及要隔多宽的Padding
     */
    fun calcGridViewItemAttributes(
        gridViewContentWidth: Int,
        exceptItemWidth: Int,
        itemPadding: Int,
        minSpanCount: Int = 0
    ): GridViewItemAttributes {
        // The slot width is the item width plus padding on both sides; it shadows the parameter of
        // the same name.
        val exceptItemWidth = exceptItemWidth + itemPadding * 2

        // Example: content 1000, item 100, padding 10 gives a slot of 120 and 8 columns. The
        // leftover 40 is shared as 5 per item, so each item is 105 wide. When not even one slot
        // fits, one column is used and its item is the content width less the padding.
        val theoryCount = maxOf(gridViewContentWidth / exceptItemWidth, 1)

        // When fewer columns fit than minSpanCount, items shrink to force minSpanCount columns.
        if (theoryCount < minSpanCount) {
            // Example: content 1000, padding 10 and minSpanCount 12 give items (1000 - 240) / 12 =
            // 63 wide. The default minSpanCount of 0 never takes this branch.
            return GridViewItemAttributes(
                (gridViewContentWidth - itemPadding * 2 * minSpanCount) / minSpanCount,
                itemPadding,
                minSpanCount
            )
        }

        val divideRemainder = gridViewContentWidth - exceptItemWidth * theoryCount

        // Integer division drops the remainder: a leftover of 45 over 8 columns adds 5 to each
        // item and leaves 5 pixels unassigned.
        val toDivide = divideRemainder / theoryCount

        val actualWidth = exceptItemWidth - itemPadding * 2 + toDivide

        return GridViewItemAttributes(actualWidth, itemPadding, theoryCount)
    }

    fun showSoftInputFromWindow(view: View?) {
        if (view == null) return
        // Focus is requested first because the input method attaches to the focused view.
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    fun hideSoftInputFromWindow(view: View?) {
        if (view == null) return
        // Focus is cleared before hiding, and the window token of the view identifies the window
        // whose keyboard is closed.
        view.clearFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * A null resource clears all four compound drawables. Otherwise the drawable is loaded from
     * application resources, given width×height bounds and put at the start position, which is the
     * right side in RTL layouts.
     */
    fun drawLeft(textView: TextView, @DrawableRes res: Int?, width: Int, height: Int) {
        if (res == null) {
            textView.setCompoundDrawablesRelative(null, null, null, null)
        } else {
            val drawable = ResourcesCompat.getDrawable(RefactorLibrary.getApplication().resources, res, null)
            drawable?.setBounds(0, 0, width, height)
            textView.setCompoundDrawablesRelative(drawable, null, null, null)
        }
    }

    fun md5Code(s: String): String {
        return md5Code(s.toByteArray(DEFAULT_CHARSET))
    }

    /**
     * Gives 32 lowercase hex characters. Each byte is masked with 0xFF to read it unsigned, and
     * single digits are zero-padded, so 0x0A becomes "0a". If MD5 cannot be obtained, the result
     * is an empty string.
     */
    fun md5Code(src: ByteArray): String {
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            val bytes = messageDigest.digest(src)
            val result = StringBuffer()
            for (b in bytes!!) {
                var hexTemp = Integer.toHexString(b.toInt() and 0xFF)
                if (hexTemp.length < 2) {
                    hexTemp = "0$hexTemp"
                }
                result.append(hexTemp)
            }
            return result.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Cuts s so its width, counting 2 for any char that hasChinese flags and 1 for the rest, stays
     * at or under length. With "ab中文" and length 3, a and b reach 2, 中 reaches 4 > 3, so "ab" is
     * returned.
     */
    fun bSubstring(s: String, length: Int): String {
        val beginIndex = 0
        var byteLen = 0
        s.toByteArray(charset("GBK")).also {
            byteLen = it.size
        }
        // Returns s unchanged when its whole GBK encoding already fits in length bytes.
        if (byteLen <= length) {
            return s
        }
        var charCount = 0
        var i = 0
        while (i < s.length && charCount < length) {
            val part = s.substring(i, i + 1)
            if (hasChinese(part)) {
                charCount += 2
            } else {
                charCount += 1
            }
            if (charCount > length) {
                break
            }
            i++
        }
        return s.substring(beginIndex, i)
    }

    /**
     * 判断是否包含中文
     *
     * @param str
     * @return
     */
    private fun hasChinese(str: String): Boolean {
        // True when GBK uses more bytes than chars, which holds for any double-byte GBK character,
        // not only Chinese ones. Characters GBK cannot encode are replaced by a single byte and
        // count as false.
        var byteLen = 0
        str.toByteArray(charset("GBK")).also {
            byteLen = it.size
        }
        return byteLen > str.length
    }

    /**
     * @param bitmap
     * @param bitPath
     * @return
     * @Title: 保存图片 @return String
     */
    fun saveBitmap(bitmap: Bitmap, bitPath: String): String {
        // Any existing file at bitPath is deleted first, and the bitmap is written as a JPEG at
        // quality 90. The absolute path is returned even when writing failed, because IOException
        // is only printed.
        val file = File(bitPath)
        if (file.exists()) {
            file.delete()
        }
        try {
            FileOutputStream(file).use { fos ->
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                    fos.flush()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file.absolutePath
    }

    fun isSendJsonText(text: String?): Boolean {
        // Text that parses as a JSON object shows the send_error_json toast and returns true. Any
        // exception, including for arrays or plain text, returns false with no toast.
        return try {
            val json = JSONObject(text)
            ToastUtils.showToast(R.string.send_error_json)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 根据Uri获得的文件路径
     *
     * @return
     */
    fun getRealFilePath(context: Context, uri: Uri?): String? {
        // A null uri gives null. A missing scheme or the file scheme returns uri.path, and a
        // content uri reads the DATA column of the first row. Other schemes, an empty cursor or a
        // missing column give null.
        if (null == uri) return null
        val scheme = uri.scheme
        var data: String? = null
        if (scheme == null) data =
            uri.path else if (ContentResolver.SCHEME_FILE == scheme) {
            data = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == scheme) {
            val cursor = context.contentResolver.query(
                uri,
                arrayOf(MediaStore.Images.ImageColumns.DATA),
                null,
                null,
                null
            )
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    val index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (index > -1) {
                        data = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return data
    }

    /**
     * 格式化时间信息
     *
     * @param time 秒
     * @return "00:15"
     */
    fun getTimeStr2(time: Int): String {
        val timeStr = StringBuilder()
        // Hours are dropped: 3725 seconds gives mm = 62 % 60 = 2 and ss = 5, so "02:05".
        val ss = time % 60
        val mm = time / 60 % 60
        timeStr.append(format2Num(mm.toLong())).append(":").append(format2Num(ss.toLong()))
        return timeStr.toString()
    }

    /**
     * 转换为指定长度String，单个数字补零
     *
     * @param d
     * @return
     */
    fun format2Num(d: Long): String {
        // Negative values lose their sign, and single digits are padded: 7 and -7 both give "07",
        // while 123 stays "123".
        var d = d
        if (d < 0) {
            d = Math.abs(d)
        }
        return if (d < 10) {
            "0$d"
        } else java.lang.String.valueOf(d)
    }

    fun replaceViewContext(view: View, context: Context?) {
        // Only this view's own mContext is swapped; its children keep theirs. The field is made
        // inaccessible again after the write.
        if (context != null && view.context != context) {
            mContextField.isAccessible = true
            mContextField[view] = context
            mContextField.isAccessible = false
        }
    }

    /**
     * 生成 star 到 end之间的任意一个整数
     *
     * @param star
     * @param end
     * @return [star,end]
     */
    fun randomIndex(star: Int, end: Int): Int {
        // The bounds are inclusive: star 3 and end 5 call nextInt(3), which gives 0..2 and so
        // 3..5. If end < star, nextInt throws IllegalArgumentException.
        return Random().nextInt(end - star + 1) + star
    }

    fun setDataSource(url: String, headers: HashMap<String, String>): Uri {
        return Uri.parse(url)
    }

    fun getFileDomainUrl(url: String): String {
        // A string without "://" that is not an existing local path is treated as a relative asset
        // path and expanded by Apis.getAssetsFullUrl.
        if (!url.contains("://") && !File(url).exists()) {
            return Apis.getAssetsFullUrl(url)
        }
        return url
    }

    /**
     * 地区Code转为emoji的国旗
     */
    fun getCountryFlagEmoji(shortName: String?): String {
        // Null or empty input gives an empty string; only the first two characters are used.
        if (shortName.isNullOrEmpty()) return ""

        var code = shortName
        //由于越南的短代码是VI  和VN 相同的国旗 将VI转为VN(ImageView 使用旗帜需要统一 VN旗帜文件有)
        if ("VI".equals(code, true)) code = "VN"

        return try {
            // Each letter moves into the regional indicator block, where 'A' (0x41) maps to
            // U+1F1E6. So "CN" gives U+1F1E8 U+1F1F3, which renders as one flag; one-letter input
            // hits the catch and returns "".
            val firstLetter = Character.codePointAt(code, 0) - 0x41 + 0x1F1E6
            val secondLetter = Character.codePointAt(code, 1) - 0x41 + 0x1F1E6
            String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter))
        } catch (e: StringIndexOutOfBoundsException) {
            ""
        }
    }

    /**
     * 将错误堆栈输出为字符串
     *
     * @param exception
     * @return
     */
    fun getStackTraceStr(exception: Throwable): String {
        // The message, or "null" when absent, comes first with no newline, so the first frame
        // follows it directly. Each frame then ends in "\n", and causes are not included.
        val result = StringBuilder()
        result.append(exception.message)
        val stackElements = exception.stackTrace
        for (stackElement in stackElements) {
            result.append(stackElement.toString())
            result.append("\n")
        }
        return result.toString()
    }

    /**
     * 数组递归求和
     * @param arr
     * @param n
     */
    fun sumArray(arr: IntArray, n: Int): Int {
        // Sums the first n elements by recursion n levels deep; for arr [4, 5, 6] and n 3, it
        // computes 6 + 5 + 4.
        return if (n == 1) {
            arr[0]
        } else {
            arr[n - 1] + sumArray(arr, n - 1)
        }
    }

    fun getMapParams(url: String): HashMap<String, String> {
        val params = HashMap<String, String>()
        if (!url.contains("?")) {
            return params
        }
        // Only the text between the first and second "?" is parsed, so "x?a=1?b=2" yields only a =
        // "1".
        val paramStr = url.split("?")[1]
        try {
            if (!TextUtils.isEmpty(paramStr)) {
                for (param in paramStr.split("&")) {
                    val keyValue = param.split("=")
                    // "a=1" maps a to "1", and "a=b=c" splits at the first "=" into a and "b=c". A
                    // bare "flag" maps to "", and a later duplicate key overwrites the earlier
                    // one. Values only get stray "%" escaped, and keys are kept as they are.
                    if (keyValue.size == 2) {
                        params[keyValue[0]] = getURLDecoderValue(keyValue[1])
                    } else if (keyValue.size > 2) {
                        params[param.substring(0, param.indexOf("="))] =
                            getURLDecoderValue(param.substring(param.indexOf("=") + 1))
                    } else if (keyValue.size == 1) {
                        params[keyValue[0]] = ""
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return params
    }

    /*设置状态栏透明及字体颜色，兼容小米和魅族*/
    @Suppress("DEPRECATION")
    fun setStatusBarStyle(win: Window, transparent_bg: Boolean, font_dark_color: Boolean) {
        // Nothing changes below API 23. The translucent flags are cleared first so the transparent
        // color can show, and transparent_bg adds FLAG_TRANSLUCENT_STATUS back afterwards.
        if (Build.VERSION.SDK_INT >= 23) {
            win.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            if (Build.VERSION.SDK_INT >= 21) {
                win.statusBarColor = Color.TRANSPARENT
            }
            //设置深色字体
            if (font_dark_color) {
                // Dark icons use LIGHT_STATUS_BAR together with LAYOUT_FULLSCREEN, so content
                // draws behind the bar. Otherwise VISIBLE resets both flags.
                win.decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                win.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
            if (transparent_bg) {
                win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }
            // Calls setExtraFlags(value, mask) from a vendor LayoutParams class by reflection,
            // setting or clearing its dark-mode bit; on windows without that class, the exception
            // is ignored.
            val win_class = win.javaClass
            // 小米miui系列
            try {
                val layoutParamClsName = "android.view.MiuiWindowManager\$LayoutParams"
                val layoutParamCls = Class.forName(layoutParamClsName)
                val layoutParamFld = layoutParamCls.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE")
                val statusBarDarkModeFlag = layoutParamFld.getInt(layoutParamCls)
                win_class.getMethod("setExtraFlags", Int::class.java, Int::class.java).invoke(
                    win,
                    if (font_dark_color) statusBarDarkModeFlag else 0,
                    statusBarDarkModeFlag
                )
            } catch (ignore: Exception) {
            }

            //魅族
            try {
                // A vendor bit in a private LayoutParams field is set or cleared on the attributes
                // copy. Reassigning win.attributes makes the window apply it, and devices without
                // the field skip this silently.
                val lp = win.attributes
                val darkFlag =
                    WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
                val meizuFlags =
                    WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
                darkFlag.isAccessible = true
                meizuFlags.isAccessible = true
                val bit = darkFlag.getInt(null)
                var value = meizuFlags.getInt(lp)
                value = if (font_dark_color) {
                    value or bit
                } else {
                    value and (bit.inv())
                }
                meizuFlags.setInt(lp, value)
                win.attributes = lp
            } catch (ignore: java.lang.Exception) {
            }
        }
    }

    fun getFileUrl(url: String?): String? {
        var url = url
        if (url != null) {
            if (url != null && url.length > 0) {
                if (!url.contains("http://") &&
                    !url.contains("https://") &&
                    !File(url).exists() &&
                    !url.contains("file:")
                ) {
                    val file = FileDirs.getCacheDir().absolutePath + File.separator + url
                    if (File(file).exists()) {
                        url = "file://$file"
                    } else {
                        url = Apis.assetHost + url
                    }
                }
            }
        }
        return url
    }

    /**
     * 震动
     */
    fun vibrator(context: Context?) {
        // Vibrates once for 300 ms, and only on devices with a vibrator. Exceptions, such as a
        // SecurityException without the VIBRATE permission, are printed and not thrown.
        if (context != null) {
            try {
                val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (vibrator.hasVibrator()) {
                    vibrator.vibrate(300)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 使用ImageLoader同步等待的加载图片。需要做一些处理
     */
    fun loadImageThumbSync(
        context: Context?, input_url: String?,
        targetImageSize: ImageSize?, resId: Int
    ): Bitmap? {
        // Null or whitespace-only input returns null. The load is synchronous, so it blocks the
        // calling thread until the loader returns.
        if (input_url == null) return null
        if (input_url.trim { it <= ' ' }.isEmpty()) return null
        var url: String? = input_url
        // Uses the same resolution as getFileUrl, except that any string containing "http"
        // anywhere is left untouched.
        if (!url!!.contains("http") && !File(url).exists() && !url.contains("file:")) {
            val file = FileDirs.getCacheDir().absolutePath + File.separator + url
            if (File(file).exists()) {
                url = "file://$file"
            } else {
                url = Apis.assetHost + url
            }
        }
        val loader = ImageLoader.Builder()
            .url(url)
            .imageSize(targetImageSize)
            .placeHolder(resId)
            .build()
        return ImageLoaderUtil.getInstance().loadImageSync(RefactorLibrary.getApplication(), loader)
    }

    /**
     * 从ContextWrapper中获取真正的Activity
     */
    fun scanForActivity(cont: Context?): Activity? {
        // Walks the baseContext chain of nested ContextWrappers until an Activity is found. A
        // chain that ends without one, such as an Application's, returns null.
        if (cont == null) return null
        else if (cont is Activity) return cont
        else if (cont is ContextWrapper) return scanForActivity(cont.baseContext)

        return null
    }

    /**
     * itemWidth excludes padding, itemPadding applies to each side of an item, and spanCount is
     * the number of columns.
     */
    data class GridViewItemAttributes(val itemWidth: Int, val itemPadding: Int, val spanCount: Int)
}
