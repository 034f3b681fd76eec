/*
 * Rewrites every strings.xml under the res folder, except the one in values-zh, using a local JSON
 * table that pairs Chinese text with other languages. main loads the table, prints its bracketed
 * entries, builds languageMap and finds each values* folder that holds strings.xml, then calls
 * translate once for each folder other than values-zh. translate keeps only one-line string
 * elements and turns each source element into lookup text with getTranslateContent, which wraps
 * character references and format placeholders in parentheses. It finds the matching table entry
 * and rebuilds the element with assembleTranslatedString, which removes those parentheses again.
 * jsonDataList and languageMap are shared state, so initTranslateResource and initLanguageMaps
 * must run before translate.
 */
package com.pelvonor.chat.refactor.widget

import com.pelvonor.chat.refactor.model.TranslateModel
import com.pelvonor.chat.refactor.util.JSONUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.nio.charset.Charset
import java.util.regex.Pattern

/**
 * 工程中多语言文件strings.xml的翻译工具[从中文翻译为其他语言]
 * 数据源来源：本地翻译资源文件
 * 已支持格式化占位符
 */
object StringsXMLTranslateByLocalUtil {

    /**
     * 源语言字符串文件所在目录
     */
    private const val SOURCE_STRINGS_DIR = "values-zh"

    /**
     * Used to read the source, the target and the JSON table; the writer in translate names UTF-8
     * on its own.
     */
    private const val CHARSET_STRING = "UTF-8"
    private val charset = Charset.forName(CHARSET_STRING)

    /**
     * 本地翻译数据源来源
     */
    private var jsonDataList: TranslateModel? = null

    /**
     * Folder name to language code; translate treats any folder missing from this map as "en".
     */
    private val languageMap: HashMap<String, String> = HashMap()
    private fun initLanguageMaps() {
        languageMap["values"] = "en"
        languageMap["values-en"] = "en"
        languageMap["values-en-rUS"] = "en"
        languageMap["values-zh"] = "zh-CHS"
        languageMap["values-zh-rCN"] = "zh-CHS"
        languageMap["values-zh-rSG"] = "zh-CHS"
        languageMap["values-zh-rTW"] = "zh-CHT"
        languageMap["values-zh-rHK"] = "zh-CHT"
        languageMap["values-zh-rMO"] = "zh-CHT"
        languageMap["values-in-rID"] = "id"
        languageMap["values-ms"] = "ms"
        languageMap["values-th"] = "th"
        languageMap["values-vi-rVN"] = "vi"
    }

    @JvmStatic
    fun main(args: Array<String>) {
        // The table has to be loaded first, because printPlaceholderItem dereferences jsonDataList
        // with !!.
        initTranslateResource()
        printPlaceholderItem()
        initLanguageMaps()
        // Resolved against the working directory, giving ./refactor/src/main/res.
        val resPath = StringBuilder().run {
            append(File(".").absolutePath)
            append(File.separator).append("refactor")
            append(File.separator).append("src")
            append(File.separator).append("main")
            append(File.separator).append("res")
            toString()
        }
        val resDirFile = File(resPath)
        if (!resDirFile.exists()) {
            println("错误: 路径不存在")
            return
        }
        // A null listFiles result gives a null list, which the next check reports as no folders
        // found.
        val valuesPairDirList = resDirFile.listFiles()?.filter { dirName ->
            dirName.name.startsWith("values") && dirName.isDirectory && dirName.listFiles()
                ?.any { it.isFile && it.name == "strings.xml" } ?: false
        }

        if (valuesPairDirList.isNullOrEmpty()) {
            println("错误: 没有找到语言资源文件目录")
            return
        }
        if (valuesPairDirList.size == 1) {
            println("错误: 只发现一种语言，无需翻译")
            return
        }
        //控制台输出提示信息：共找到N种语言资源
        println("\n\n共找到${valuesPairDirList.size}种语言:")
        valuesPairDirList.forEachIndexed { index, file ->
            println("\t${index + 1}. ${file.name}")
        }
        // Throws if values-zh is not among the folders found.
        val valuesDir = valuesPairDirList.firstOrNull { it.name == SOURCE_STRINGS_DIR }!!
        //成功状态标志位
        var isSuccessfully = true

        println("\n翻译中，请稍候...\n")
        println("-------------------------------------------------------------------------------\n")

        // A failed folder only clears the flag, so the remaining folders are still processed.
        valuesPairDirList.forEach {
            if (it != valuesDir) {
                val result = translate(valuesDir, it)
                if (!result) {
                    isSuccessfully = false
                }
            }
        }

        if (!isSuccessfully) {
            println("翻译完成，部分文件翻译失败，请检查输出日志\n")
        } else {
            println("翻译完成\n")
        }
        println("-------------------------------------------------------------------------------\n")
    }

    /**
     * @param sourceDir 源语言资源目录，默认为：values-zh
     * @param targetDir 期望翻译的目标语言资源目录
     */
    private fun translate(sourceDir: File, targetDir: File): Boolean {
        val sourceFile = File("${sourceDir}${File.separator}strings.xml")
        val targetFile = File("${targetDir}${File.separator}strings.xml")
        println("正在翻译:${targetDir.name}${File.separator}strings.xml，请不要在Android Studio中编辑这个文件！！！")

        // 只保留字符串内容行，跳过空行、xml声明、注释及resources节点
        // Only a whole `<string …>…</string>` on one line is kept; plurals, string-array and
        // multi-line strings are skipped and, like unpaired entries, left out of the rewritten
        // target.
        val sourceStringsXMLLine = sourceFile.readLines(charset).filter {
            val newText = it.trim()
            newText.isNotEmpty()
                    && !newText.startsWith("<?xml")
                    && !newText.startsWith("<!--")
                    && !newText.startsWith("<resources")
                    && !newText.startsWith("</resources")
                    && newText.startsWith("<string ") && newText.contains("</string>")
        }
        // The target is read in full before it is overwritten below; its existence is guaranteed
        // by the folder filter in main.
        val targetStringsXMLLine = targetFile.readLines(charset).filter {
            val newText = it.trim()
            newText.isNotEmpty()
                    && !newText.startsWith("<?xml")
                    && !newText.startsWith("<!--")
                    && !newText.startsWith("<resources")
                    && !newText.startsWith("</resources")
                    && newText.startsWith("<string ") && newText.contains("</string>")
        }

        // This copy is cleared later and refilled from strings, so only the entries rebuilt below
        // are written out.
        val newTargetStringsXMLLine = ArrayList<String>().apply { addAll(targetStringsXMLLine) }

        // Example: values-de is not in the map and becomes "en". A target of values-zh-rCN gives
        // "zh-CHS", the same as the source, so translate returns false and main reports a partial
        // failure.
        val form = languageMap[sourceDir.name] ?: languageMap["values"]!!
        val to = languageMap[targetDir.name] ?: languageMap["values"]!!

        if (form == to) {
            println("源语言和目标语言一致，无需翻译，请检查语言是否被支持")
            return false
        }

        val strings = ArrayList<String>()
        sourceStringsXMLLine.forEach {
            // The key is the whole opening tag up to the first '>', attributes included, so a
            // target tag with different attributes will not pair with it.
            val key = it.substring(0, it.indexOf(">") + 1)
            val content = getTranslateContent(it)
            var trans: String? = null
            // Every table entry is checked, so the last entry whose zh text matches wins. The when
            // only handles zh-CHT, en and vi; for id, ms, th or zh-CHS the else keeps trans
            // unchanged, so it stays null.
            jsonDataList!!.resourceList.forEach { item ->
                if (content == item.zh) {
                    trans = when (to) {
                        "zh-CHT" -> item.zh_tw
                        "en" -> item.en
                        "vi" -> item.vn
                        else -> trans
                    }
                }
            }
            val item = targetStringsXMLLine.filter { item ->
                item.substring(0, item.indexOf(">") + 1) == key
            }
            // With a translation, the target's opening tag is reused when one exists, otherwise
            // the source's tag is used. Without one, the existing target line is kept, and a
            // string that the target lacks is left out.
            if (trans != null) {
                when {
                    item.isEmpty() -> {
                        strings.add(assembleTranslatedString(it, trans!!))
                    }

                    else -> {
                        strings.add(assembleTranslatedString(item[0], trans!!))
                    }
                }
            } else {
                if (item.isNotEmpty()) {
                    strings.add(item[0])
                }
            }
        }
        newTargetStringsXMLLine.clear()
        newTargetStringsXMLLine.addAll(strings)

        // The target file is replaced in full, and the resources tag is given
        // tools:ignore="MissingTranslation".
        val outputStreamWriter = OutputStreamWriter(FileOutputStream(targetFile), Charset.forName("UTF-8"))
        outputStreamWriter.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
        outputStreamWriter.write("<resources xmlns:tools=\"http://schemas.android.com/tools\" tools:ignore=\"MissingTranslation\">\n")
        newTargetStringsXMLLine.forEach {
            outputStreamWriter.write("$it\n")
        }
        outputStreamWriter.write("</resources>\n")
        outputStreamWriter.flush()
        outputStreamWriter.close()

        println("${targetDir.name}${File.separator}strings.xml翻译完成\n")

        return true
    }

    /**
     * 根据原始字符串获取可翻译内容
     */
    private fun getTranslateContent(sourceString: String): String {
        // Text from just after the first '>' up to the start of the closing tag.
        val translateStartPos = sourceString.indexOf(">") + 1//字符串节点开始点
        val translateEndPos = sourceString.indexOf("</string>")//字符串节点结束点

        // The line filter in translate keeps only lines holding a whole `<string>…</string>`
        // element, so `</string>` is always found here.
        var translateContent = sourceString.substring(translateStartPos, translateEndPos)
        val encodedString = Pattern.compile("&#[\\d]+;")
        var matcher = encodedString.matcher(translateContent)
        // Numeric character references are wrapped in parentheses, e.g. `a&#38;b` becomes
        // `a(&#38;)b`, so the lookup text matches the wrapped form of the zh entries.
        translateContent = matcher.replaceAll("(\$0)")

        // Only %n$s and %n$d are wrapped; for example 共%1$d条 becomes 共(%1$d)条.
        val stringFormatHolderString = Pattern.compile("%[\\d]+\\$[sd]")
        matcher = stringFormatHolderString.matcher(translateContent)
        translateContent = matcher.replaceAll("(\$0)")
        return translateContent
    }

    /**
     * 根据翻译结果组装成string节点
     */
    private fun assembleTranslatedString(sourceString: String, translatedContent: String): String {
        var newTranslatedContent = translatedContent
        // Matches both (&#38;) and (#38;).
        val stringHolderString = Pattern.compile("\\([&]?#[\\d]+;\\)")
        var matcher = stringHolderString.matcher(translatedContent)
        // The matcher walks the original text, and replace changes every copy of the match in the
        // running result, so repeated matches are harmless.
        while (matcher.find()) {
            val singleSymbolStr = matcher.group()
            // A match of `(#38;)` has lost its '&' and gets it back; `(&#38;)` already has it.
            // Both become `&#38;`.
            val specialSymbol = if (singleSymbolStr.startsWith("(&")) "" else "&"
            val newSymbolStr = singleSymbolStr.substring(1, singleSymbolStr.length - 1)
            newTranslatedContent = newTranslatedContent.replace(singleSymbolStr, specialSymbol + newSymbolStr)
        }

        // Allows one optional whitespace character around each part; ( %1$s ) loses its spaces and
        // brackets and becomes %1$s.
        val stringFormatHolderString = Pattern.compile("\\([\\s]?%[\\s]?[\\d]+[\\s]?\\$[\\s]?[sd][\\s]?\\)")
        //内容可能为：( %1$s )
        matcher = stringFormatHolderString.matcher(newTranslatedContent)
        while (matcher.find()) {
            val singleStringFormatHolderStr = matcher.group().replace(" ", "")
            val newTranslateStr = singleStringFormatHolderStr.substring(1, singleStringFormatHolderStr.length - 1)
            // The match as found, spaces included, is what gets replaced.
            newTranslatedContent = newTranslatedContent.replace(matcher.group(), newTranslateStr)
        }
        // sourceString is either the target line or the source line, whichever translate passed
        // in, so its tag and name attribute are kept.
        val translateStartPos = sourceString.indexOf(">") + 1//字符串节点开始点
        val keyWithStartChar = sourceString.substring(0, translateStartPos)//字符串节点“<string name="key">”
        return "$keyWithStartChar$newTranslatedContent</string>"
    }

    private fun initTranslateResource() {
        // Reads the table from a fixed absolute path and parses it into TranslateModel with
        // JSONUtil.
        val inputStream = FileInputStream(File("E:\\GitWorkspace\\ChatAndroid\\refactor\\src\\main\\assets\\translateResource.json"))
        val inputStreamReader = InputStreamReader(inputStream, charset)

        jsonDataList = JSONUtil.fromJSON(inputStreamReader, TranslateModel::class.java)
        inputStreamReader.close()
    }

    /**
     * 打印含占位符的条目
     */
    private fun printPlaceholderItem() {
        // Lists the zh entries that contain '[', '{' or '(' so that bracketed placeholders can be
        // checked by hand before the files are rewritten.
        val printList = jsonDataList!!.resourceList
        var printString = "\n"
        printList.forEach {
            if (!it.zh.isNullOrEmpty()) {
                if (it.zh!!.contains("[") || it.zh!!.contains("{") || it.zh!!.contains("(")) {
                    printString += "${it.zh}\n"
                }
            }
        }

        println("发现含占位符的条目 ==========START==========：\n${printString}\n发现含占位符的条目 ==========END==========")
    }

}
