/*
 * Fills in missing entries of a target-language strings.xml by sending each untranslated source
 * entry to a remote translation endpoint, then rewriting the target file with the results
 * appended. translate reads both files line by line and drops declarations, comments and resources
 * tags. It keeps the source lines whose opening tag appears in no target line and resolves both
 * directory names to language codes through languageMap. Each missing line then goes through
 * getTranslateContent, translateFromServer and assembleTranslatedString. The bracket wrapping done
 * before the request and the unwrapping done after it must stay paired. main only parses a JSON
 * file into a TranslateModel and prints it.
 */
package com.pelvonor.chat.refactor.widget

import com.pelvonor.chat.refactor.model.TranslateModel
import com.pelvonor.chat.refactor.util.JSONUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.Charset
import java.util.regex.Pattern

/**
 * 全自动译制string资源
 */
object StringsXMLTranslateUtil {

    /**
     * CHARSET_STRING is a const val, so its value is inlined here even though it is declared on
     * the next line.
     */
    private val charset = Charset.forName(CHARSET_STRING)
    private const val CHARSET_STRING = "UTF-8" //默认编码格式
    private const val SOURCE_STRINGS_DIR = "values" //默认原始字符串资源文件夹名称，如果修改了这个，请一定要修改languageMap中有关她的key
    /**
     * Maps a resource directory name to the language code sent as the from/to query parameters; it
     * is filled by initLanguageMaps at each translate call, which only overwrites the same keys.
     */
    private val languageMap = HashMap<String, String>()

    /**
     * Several directories share one code, e.g. values-zh-rTW and values-zh-rHK both give zh-CHT,
     * and values, values-zh and values-zh-rCN all give zh-CHS.
     */
    private fun initLanguageMaps() {
        languageMap[SOURCE_STRINGS_DIR] = "zh-CHS" //源语言
        languageMap["values-en"] = "en" //英语（没有国家码）
        languageMap["values-en-rUS"] = "en" //英语（美国）
        languageMap["values-zh"] = "zh-CHS" //中文（默认）
        languageMap["values-zh-rCN"] = "zh-CHS" //中文（中国大陆）
        languageMap["values-zh-rSG"] = "zh-CHS" //中文（新加坡）
        languageMap["values-zh-rTW"] = "zh-CHT" //中文（台湾）
        languageMap["values-zh-rHK"] = "zh-CHT" //中文（香港）
        languageMap["values-zh-rMO"] = "zh-CHT" //中文（澳门）
        languageMap["values-in-rID"] = "id" //印尼
        languageMap["values-ms"] = "ms" //马来西亚
        languageMap["values-th"] = "th" //泰国
        languageMap["values-vi"] = "vi" //越南
    }

    @JvmStatic
    fun main(args: Array<String>) {
        initTranslateResource()
    }

    /**
     * Reads the JSON with a UTF-8 reader, parses it through JSONUtil into a TranslateModel and
     * prints the result.
     */
    private fun initTranslateResource() {
        val file = File("/Users/dev/Documents/Develop/AndroidStudioProjects/git/ChatAboard/refactor/src/main/assets/translateResource.json")
        var stream: InputStream = FileInputStream(file)
        var reader = InputStreamReader(stream, charset)
        val translateModel = JSONUtil.fromJSON(reader, TranslateModel::class.java)
        println(translateModel)
        reader.close()
    }

    /**
     * Returns true when nothing is missing or the file was rewritten, and false when both
     * languages resolve to the same code or any item fails; on false the target file is left
     * untouched.
     */
    private fun translate(sourceFile: File, targetFile: File): Boolean {
        //原始文件与待翻译文件的地址
        val sourceStringsFile = File(sourceFile, "strings.xml")
        val targetStringsFile = File(targetFile, "strings.xml")

        //输出一个提示
        println("正在翻译:" + targetFile.name + File.separator + "strings.xml，请不要在Android Studio中编辑这个文件！！！")

        //读取原始文件与待翻译文件的内容（过滤掉了多余的头部等不必要的内容）
        val sourceStrings = sourceStringsFile.readLines(charset).filter {
            // The check runs on the trimmed line, but the original line, indentation included, is
            // what is kept; endsWith("resources>") drops both the opening and closing resources
            // tags.
            it.trim().let { line ->
                !(
                        line.isEmpty() ||
                                line.startsWith("<?xml") ||
                                line.startsWith("<!--") ||
                                line.endsWith("resources>")
                        )
            }
        }
        // Copied into an ArrayList so the translated lines can be appended before writing.
        val targetStrings = ArrayList(targetStringsFile.readLines(charset).filter {
            it.trim().let { line ->
                !(
                        line.isEmpty() ||
                                line.startsWith("<?xml") ||
                                line.startsWith("<!--") ||
                                line.endsWith("resources>")
                        )
            }
        })
        //找出需要翻译的文本（也就是待翻译文件中没有的）
        // 只比较到 "> 为止的开头部分，不关注值是否一致
        val sourceStringContainerNames = sourceStrings.filter { sourceItemString ->
            var index = sourceItemString.indexOf("\">") + 2
            // The key is everything up to and including the first `">`: `<string
            // name="ok">OK</string>` gives `<string name="ok">`, so differing values are ignored.
            val sourceItemStartBlockString = sourceItemString.substring(0, index)
            // A source line counts as missing only if no target line contains its key anywhere.
            targetStrings.none { targetItemString -> targetItemString.contains(sourceItemStartBlockString) }
        }

        //如果之前全部的翻译都存在的话，就直接结束掉
        if (sourceStringContainerNames.isEmpty()) {
            println("没有发现需要翻译的字符串")
            // Nothing is written in this case.
            return true
        }

        //输出提示，数量和内容
        println("发现" + sourceStringContainerNames.size + "条需要翻译的字符串，内容如下: ")
        sourceStringContainerNames.forEach {
            println(it)
        }

        //准备翻译
        initLanguageMaps()
        // An unknown directory name falls back to the code of SOURCE_STRINGS_DIR, zh-CHS, so an
        // unlisted Chinese-source target ends at the equality check below.
        var sourceLanguageCode = languageMap[sourceFile.name]
        if (null == sourceLanguageCode) {
            sourceLanguageCode = languageMap[SOURCE_STRINGS_DIR]!!
        }
        var targetLanguageCode = languageMap[targetFile.name]
        if (null == targetLanguageCode) {
            targetLanguageCode = languageMap[SOURCE_STRINGS_DIR]!!
        }

        //源语言和目标语言一致的时候返回
        if (sourceLanguageCode == targetLanguageCode) {
            println("源语言和目标语言一致，无需翻译，请检查语言是否被支持")
            // Returned before any request, so the target file is not modified.
            return false
        }

        //逐条翻译，任意一条失败即中止
        val translatedResults = ArrayList<String>()
        for (sourceItemString in sourceStringContainerNames) {
            // Requests are sent one at a time in source order; the first null aborts the whole run
            // before writing.
            val translatedResult = translateFromServer(getTranslateContent(sourceItemString), sourceLanguageCode, targetLanguageCode)
            if (null == translatedResult) {
                println("翻译失败")
                return false
            }
            // The translated text is wrapped again in the source line's own opening tag.
            translatedResults.add(assembleTranslatedString(sourceItemString, translatedResult))
        }

        //追加翻译后的内容到list
        targetStrings.addAll(translatedResults)

        //输出到文件中
        val writer = OutputStreamWriter(FileOutputStream(targetStringsFile), Charset.forName("UTF-8"))
        writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n")
        writer.write("<resources>\n")
        for (item in targetStrings) {
            writer.write(item + "\n")
        }
        writer.write("</resources>\n")
        writer.flush()
        writer.close()
        println("" + targetFile.name + File.separator + "strings.xml翻译完成\n")
        return true
    }

    /**
     * Takes the text between the first ">" and "</string>" and brackets tokens so the service can
     * leave them intact, e.g. `Hi %1$s&#8230;` becomes `Hi (%1$s)(&#8230;)`.
     */
    private fun getTranslateContent(sourceString: String): String {
        //提取原始文本的内容，只处理一些特殊的标签
        val startIndex = sourceString.indexOf(">") + 1
        val endIndex = sourceString.indexOf("</string>")
        var sourceContent = sourceString.substring(startIndex, endIndex)
        //将所有的HTML专用字符用括号括起来
        val htmlKeyWordsPattern = Pattern.compile("&#[\\d]+;")
        val htmlKeyWordsMatcher = htmlKeyWordsPattern.matcher(sourceContent)
        val wrappedTokens = HashSet<String>()
        while (htmlKeyWordsMatcher.find()) {
            val htmlKeyWords = htmlKeyWordsMatcher.group()
            // replace already brackets every occurrence, so a repeated token is skipped here to
            // avoid producing `((&#8230;))`.
            if (!wrappedTokens.add(htmlKeyWords)) continue
            sourceContent = sourceContent.replace(htmlKeyWords, "($htmlKeyWords)")
        }
        //将占位变量用括号包裹起来
        val placeholderVariablePattern = Pattern.compile("%[\\d]+\\$[sd]")
        val placeholderVariableMatcher = placeholderVariablePattern.matcher(sourceContent)
        while (placeholderVariableMatcher.find()) {
            val placeholderVariable = placeholderVariableMatcher.group()
            if (!wrappedTokens.add(placeholderVariable)) continue
            sourceContent = sourceContent.replace(placeholderVariable, "($placeholderVariable)")
        }
        return sourceContent
    }

    /**
     * Reverses getTranslateContent on the service output and rebuilds the full string line from
     * the source's opening tag.
     */
    private fun assembleTranslatedString(sourceString: String, translatedContent: String): String {
        //将所有的HTML代码重新拼起来
        val htmlKeyWordsPattern = Pattern.compile("\\([&]?#[\\d]+;\\)")
        val htmlKeyWordsMatcher = htmlKeyWordsPattern.matcher(translatedContent)
        var tempContent = translatedContent
        while (htmlKeyWordsMatcher.find()) {
            val matchHeader = htmlKeyWordsMatcher.group()
            // The service may drop the & inside the brackets. "(#8230;)" is restored to "&#8230;",
            // while "(&#8230;)" is only unwrapped.
            val header = if (matchHeader.startsWith("(&")) "" else "&"
            val htmlKeyWords = matchHeader.substring(1, matchHeader.length - 1)
            tempContent = tempContent.replace(matchHeader, "$header$htmlKeyWords")
        }
        //将所有的占位字符重新拼装
        val placeholderVariablePattern = Pattern.compile("\\([\\s]?%[\\s]?[\\d]+[\\s]?\\$[\\s]?[sd][\\s]?\\)")
        val placeholderVariableMatcher = placeholderVariablePattern.matcher(tempContent)
        while (placeholderVariableMatcher.find()) {
            val matchHeader = placeholderVariableMatcher.group()
            val handledData = matchHeader.replace(" ", "")
            val placeholderVariable = handledData.substring(1, handledData.length - 1)
            tempContent = tempContent.replace(matchHeader, placeholderVariable)
        }

        //开始重建原始字符串-返回
        val startIndex = sourceString.indexOf(">") + 1
        val header = sourceString.substring(0, startIndex)
        return header + tempContent + "</string>"
    }

    /**
     * Sends a GET with the URL-encoded text and the from/to codes, reads the whole body as UTF-8
     * and returns null on any Throwable.
     */
    private fun translateFromServer(content: String?, from: String, to: String): String? {
        val output = ByteArrayOutputStream()
        var inputStream: InputStream? = null
        var connection: HttpURLConnection? = null
        try {
            val url =
                "https://api.translate.example/system/tran?p=android&v=179&c=dev&vs=5.2.179.0123&real_v=167&text=${
                    URLEncoder.encode(
                        content,
                        "UTF-8"
                    )
                }&from=$from&to=$to"
            println("url-$url")
            connection = URL(url).openConnection() as HttpURLConnection
            val input = connection.inputStream
            inputStream = input
            var len: Int
            val buffer = ByteArray(512 * 1024 * 1024 /* 512M */)
            while (input.read(buffer).also { len = it } != -1) {
                output.write(buffer, 0, len)
            }
            val data = output.toByteArray()

            val dataString = String(data, charset)
            // The offset 9 is the length of `"text": "`, so the result is everything from there up
            // to the first `"` followed by a newline, four spaces and `},`.
            return dataString.substring(
                dataString.indexOf("\"text\": \"") + 9,
                dataString.indexOf("\"\n    },")
            )
        } catch (ignored: Throwable) {
            ignored.printStackTrace()
        } finally {
            // Cleanup runs on success and failure alike; close and disconnect errors are swallowed
            // so they cannot replace the returned value.
            output.close()
            inputStream?.apply {
                try {
                    close()
                } catch (ignored: Throwable) {
                }
            }
            connection?.apply {
                try {
                    disconnect()
                } catch (ignored: Throwable) {
                }
            }
        }
        return null
    }
}
