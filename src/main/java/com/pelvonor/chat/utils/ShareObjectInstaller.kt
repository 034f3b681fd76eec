/*
 * Downloads native shared libraries from a server into the app's private "libs" directory, and
 * uses reflection to make that directory part of the class loader's native library search path.
 * The three install entry points share one object-wide lock and each has its own in-progress flag,
 * so repeated calls while a run is active return without doing anything. install and installZego
 * first fetch a JSON list of names, paths and MD5 sums through a Volley request. They then
 * download on a plain thread and verify each file before renaming it into place; installFmmr uses
 * a fixed list instead. Each finished run posts its result to the main thread, and
 * addNativeLibraryPath must run before the libraries can be loaded by name from that directory.
 */
package com.pelvonor.chat.utils

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.annotations.SerializedName
import com.pelvonor.chat.http.MySingleton
import dalvik.system.PathClassLoader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.lang.reflect.Method
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

object ShareObjectInstaller {

    /**
     * Each flag below is read and written only inside synchronized(ShareObjectInstaller), and it
     * is cleared on every completion path that reaches the callback.
     */
    private var isInstalling = false
    private var isFmmrInstalling = false
    private var isZegoInstalling = false
    /**
     * Callbacks from the worker threads are posted through this handler, so callers always receive
     * them on the main thread.
     */
    private val mainLooperHandler = Handler(Looper.getMainLooper())

    // Adds the private "libs" directory to the class loader's native library search path via reflection.
    fun addNativeLibraryPath(context: Context){
        // Every failure, including one inside the fallback branch, is swallowed by the outer
        // catch; the path is then simply left unchanged.
        try {
            val pathClassLoader = context.classLoader as PathClassLoader

            val baseDexClassLoaderClass = Class.forName("dalvik.system.BaseDexClassLoader")

            // Reads the DexPathList object held by BaseDexClassLoader; every later field access
            // and method call targets this object.
            val pathListField = baseDexClassLoaderClass.getDeclaredField("pathList")
            pathListField.isAccessible = true
            val pathListObj = pathListField[pathClassLoader]

            val dexPathListClass: Class<*> = pathListObj.javaClass

            try {

                // The libs directory goes first in this list, ahead of the system directories that
                // are appended after it.
                val nativeLibraryDirectoriesList = arrayListOf<File>(context.getDir("libs", Context.MODE_PRIVATE))
                val systemNativeLibraryDirectoriesField =
                    dexPathListClass.getDeclaredField("systemNativeLibraryDirectories")
                systemNativeLibraryDirectoriesField.isAccessible = true
                val systemNativeLibraryDirectoriesObj = systemNativeLibraryDirectoriesField[pathListObj]
                nativeLibraryDirectoriesList.addAll(systemNativeLibraryDirectoriesObj as List<File>)

                var isSdk26 = false

                // N_MR1 is API 25, so this flag is true on API 26 and above, where
                // makePathElements takes a single List.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                    isSdk26 = true
                }

                var makePathElementsMethod: Method? = null
                var makePathElements: Array<out Any>? = null

                if(isSdk26) {
                    makePathElementsMethod = dexPathListClass.getDeclaredMethod(
                        "makePathElements", List::class.java
                    )

                    makePathElementsMethod.isAccessible = true

                    // The returned array holds one path element for each directory in
                    // nativeLibraryDirectoriesList.
                    makePathElements = makePathElementsMethod.invoke(
                        pathClassLoader,
                        nativeLibraryDirectoriesList
                    ) as Array<out Any>?

                } else {
                    // On older releases the lookup uses the three-argument overload: directories,
                    // a list that collects suppressed exceptions, and the loader.
                    makePathElementsMethod = dexPathListClass.getDeclaredMethod(
                        "makePathElements", List::class.java, List::class.java, ClassLoader::class.java
                    )

                    makePathElementsMethod.isAccessible = true

                    makePathElements = makePathElementsMethod.invoke(
                        pathClassLoader,
                        nativeLibraryDirectoriesList, arrayListOf<Any>(), pathClassLoader
                    ) as Array<out Any>?

                }

                val nativeLibraryPathElementsField =
                    dexPathListClass.getDeclaredField("nativeLibraryPathElements")
                nativeLibraryPathElementsField.isAccessible = true
                val nativeLibraryPathElementsObj = nativeLibraryPathElementsField[pathListObj] as Array<Any>
                val originalCount = nativeLibraryPathElementsObj.size
                val addedCount = makePathElements!!.size
                // The new array takes its component type from the first built element, so an empty
                // result throws here, and the inner catch then falls back to the older field
                // layout.
                val newElements: Any =
                    java.lang.reflect.Array.newInstance(makePathElements.get(0).javaClass, (originalCount + addedCount))

                // New elements first, then the original ones
                if (originalCount + addedCount > 0) {
                    var i = 0
                    while (i < originalCount + addedCount) {
                        if (i < addedCount) {
                            java.lang.reflect.Array.set(newElements, i, makePathElements!![i])
                        } else {
                            java.lang.reflect.Array.set(
                                newElements,
                                i,
                                nativeLibraryPathElementsObj[i - addedCount]
                            )
                        }
                        i++
                    }
                }

                // Swapping in the whole array, rather than editing the old one, makes the libs
                // directory the first place searched for native libraries.
                nativeLibraryPathElementsField.set(pathListObj, newElements)


            } catch (e: Throwable) {
                // Fallback for layouts without nativeLibraryPathElements: the libs directory is
                // appended at the end of nativeLibraryDirectories instead of being put first.
                val nativeLibraryDirectoriesField = dexPathListClass.getDeclaredField("nativeLibraryDirectories")
                nativeLibraryDirectoriesField.isAccessible = true

                val nativeLibraryDirectoriesObject = nativeLibraryDirectoriesField[pathListObj]
                // The field may be either an array or a list, so each shape is handled; any other
                // shape leaves the path unchanged.
                if (nativeLibraryDirectoriesObject is Array<*>) {
                    val targetLibFolder = context.getDir("libs", 0)
                    val newElementObj = (nativeLibraryDirectoriesObject as Array<File>) + targetLibFolder

                    nativeLibraryDirectoriesField[pathListObj] = newElementObj
                } else if (nativeLibraryDirectoriesObject is ArrayList<*>) {
                    (nativeLibraryDirectoriesObject as ArrayList<File>).add(
                        context.getDir(
                            "libs",
                            0
                        )
                    )
                    nativeLibraryDirectoriesField[pathListObj] = nativeLibraryDirectoriesObject
                }
            }

        } catch (e: Throwable) {

        }
    }

    /**
     * Makes sure a fixed set of five libraries for the device ABI is present in the libs
     * directory, downloading only the files that are missing. The callback reports whether every
     * download succeeded.
     */
    fun installFmmr(context: Context, callback: (isSuccess: Boolean) -> Unit){
        // A call made while a run is active returns at once and its callback is never invoked.
        if (isFmmrInstalling()) return
        synchronized(ShareObjectInstaller){
            isFmmrInstalling = true
        }
        val soDir = context.getDir("libs", Context.MODE_PRIVATE)
        val fileList = ArrayList<String>()
        // Any ABI string that does not contain arm64-v8a gets the armeabi-v7a builds.
        if(Build.CPU_ABI.contains("arm64-v8a")) {
            fileList.add("android/so/arm64-v8a/libavutil.so")
            fileList.add("android/so/arm64-v8a/libavformat.so")
            fileList.add("android/so/arm64-v8a/libswscale.so")
            fileList.add("android/so/arm64-v8a/libavcodec.so")
            fileList.add("android/so/arm64-v8a/libffmpeg_mediametadataretriever_jni.so")
        } else {
            fileList.add("android/so/armeabi-v7a/libavutil.so")
            fileList.add("android/so/armeabi-v7a/libavformat.so")
            fileList.add("android/so/armeabi-v7a/libswscale.so")
            fileList.add("android/so/armeabi-v7a/libavcodec.so")
            fileList.add("android/so/armeabi-v7a/libffmpeg_mediametadataretriever_jni.so")
        }
        // Downloads block on network I/O, so they run on a separate thread rather than on the
        // caller's thread.
        Thread {
            var isInstallSuccess = true
            fileList.forEach {
                // The local file takes only the last path segment; for example,
                // android/so/arm64-v8a/libavutil.so becomes libavutil.so inside the libs
                // directory.
                val soFile = File(soDir, File(it).name)
                // A file that already exists is kept as it is, because this path has no checksum
                // to compare against.
                if(!soFile.exists()) {
                    val tmpFile =
                        File(context.cacheDir, "temp_${System.currentTimeMillis()}.so")
                    if (download(it, tmpFile)) {
                        tmpFile.renameTo(soFile)
                    } else {
                        isInstallSuccess = false
                    }
                }
            }
            // The flag is cleared before the callback is posted, so a callback that starts a new
            // install is not rejected.
            synchronized(ShareObjectInstaller){
                isFmmrInstalling = false
            }
            mainLooperHandler.post {
                callback(isInstallSuccess)
            }
        }.start()
    }

    /**
     * Same flow as install, but every entry in the server list is ignored except
     * libzegoliveroom.so.
     */
    fun installZego(context: Context, callback: (isSuccess: Boolean) -> Unit){
        if(isZegoInstalling()) return
        synchronized(ShareObjectInstaller){
            isZegoInstalling = true
        }
        val soDir = context.getDir("libs", Context.MODE_PRIVATE)
        val url = ApiUtils.getApiUserInfo("android_components")
        val jsonRequest = JsonObjectRequest(url, null, Response.Listener {
            try {
                // When showErrorCode returns true, the response counts as a failure and no files
                // are touched.
                when (MySingleton.showErrorCode(context, it)) {
                    true -> {
                        synchronized(ShareObjectInstaller){
                            isZegoInstalling = false
                        }
                        callback(false)
                    }
                    false -> {
                        val shareObjects = JSONUtil.fromJSON(it, ShareObjects::class.java)
                        // A response that fails to parse, or that has no entries, ends the run
                        // with failure.
                        if(shareObjects == null || shareObjects.datas.isNullOrEmpty()){
                            synchronized(ShareObjectInstaller){
                                isZegoInstalling = false
                            }
                            callback(false)
                            return@Listener
                        }
                        Thread {
                            var isInstallSuccess = true

                            shareObjects.datas.forEach { shareObject ->
                                val name = shareObject.name
                                // Entries with any other name are skipped and do not affect the
                                // success result.
                                if(name != "libzegoliveroom.so") return@forEach

                                val soFile = File(soDir, name)
                                if(isUpdate(soFile, shareObject.md5)){
                                    val tmpFile = File(context.cacheDir, "temp_${System.currentTimeMillis()}.so")
                                    if(download(shareObject.path, tmpFile)) {
                                        // The downloaded file replaces the installed one only when
                                        // its MD5 matches the server value; otherwise the old file
                                        // stays in place.
                                        if (shareObject.md5 == calcFileMD5(tmpFile)) {
                                            tmpFile.renameTo(soFile)
                                        } else {
                                            isInstallSuccess = false
                                        }
                                    } else {
                                        isInstallSuccess = false
                                    }
                                }
                            }
                            synchronized(ShareObjectInstaller){
                                isZegoInstalling = false
                            }
                            mainLooperHandler.post {
                                callback(isInstallSuccess)
                            }
                        }.start()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, Response.ErrorListener {
            it.printStackTrace()
            synchronized(ShareObjectInstaller){
                isZegoInstalling = false
            }
            callback(false)
        })
        // 5000 ms initial timeout, 3 retries, and a backoff multiplier of 1, so every attempt
        // keeps the same 5 s timeout.
        jsonRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().requestQueue.add(jsonRequest)
    }

    /**
     * Installs every library in the server list, refreshing any local copy whose MD5 differs from
     * the listed one. The callback is true only if every entry was either already current or was
     * downloaded and verified.
     */
    fun install(context: Context, callback: (isSuccess: Boolean) -> Unit) {
        if(isInstalling()) return
        synchronized(ShareObjectInstaller){
            isInstalling = true
        }
        val soDir = context.getDir("libs", Context.MODE_PRIVATE)
        val url = ApiUtils.getApiUserInfo("android_components")
        val jsonRequest = JsonObjectRequest(url, null, Response.Listener {
            try {
                when (MySingleton.showErrorCode(context, it)) {
                    true -> {
                        synchronized(ShareObjectInstaller){
                            isInstalling = false
                        }
                        callback(false)
                    }
                    false -> {
                        val shareObjects = JSONUtil.fromJSON(it, ShareObjects::class.java)
                        if(shareObjects == null || shareObjects.datas.isNullOrEmpty()){
                            synchronized(ShareObjectInstaller){
                                isInstalling = false
                            }
                            callback(false)
                            return@Listener
                        }
                        Thread {
                            var isInstallSuccess = true

                            shareObjects.datas.forEach { shareObject ->
                                val soFile = File(soDir, shareObject.name)
                                // An entry whose name would resolve outside the libs directory is
                                // skipped and marks the whole run as failed.
                                if(!isInsideDir(soDir, soFile)){
                                    isInstallSuccess = false
                                    return@forEach
                                }
                                // Files whose local MD5 already matches are not downloaded again.
                                if(isUpdate(soFile, shareObject.md5)){
                                    val tmpFile = File(context.cacheDir, "temp_${System.currentTimeMillis()}.so")
                                    if(download(shareObject.path, tmpFile)) {
                                        if (shareObject.md5 == calcFileMD5(tmpFile)) {
                                            tmpFile.renameTo(soFile)
                                        } else {
                                            isInstallSuccess = false
                                        }
                                    } else {
                                        isInstallSuccess = false
                                    }
                                }
                            }
                            synchronized(ShareObjectInstaller){
                                isInstalling = false
                            }
                            mainLooperHandler.post {
                                callback(isInstallSuccess)
                            }
                        }.start()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, Response.ErrorListener {
            it.printStackTrace()
            synchronized(ShareObjectInstaller){
                isInstalling = false
            }
            callback(false)
        })
        jsonRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().requestQueue.add(jsonRequest)
    }

    /**
     * Reads under the same lock used for the writes, so a thread always sees the latest value.
     */
    fun isInstalling(): Boolean {
        return synchronized(ShareObjectInstaller){ isInstalling }
    }

    fun isFmmrInstalling(): Boolean {
        return synchronized(ShareObjectInstaller){ isFmmrInstalling }
    }

    fun isZegoInstalling(): Boolean {
        return synchronized(ShareObjectInstaller){ isZegoInstalling }
    }

    private fun isInsideDir(dir: File, file: File): Boolean {
        return try {
            // Canonical paths resolve ".." and links. With dir /d/app_libs and a name of ../x.so,
            // the result is /d/x.so, which fails the check. The separator is appended so that a
            // sibling such as /d/app_libs2 does not match the prefix.
            file.canonicalPath.startsWith(dir.canonicalPath + File.separator)
        } catch (e: Exception) {
            false
        }
    }

    private fun isUpdate(soFile: File, md5: String): Boolean{
        // A missing file always needs a download.
        if (!soFile.exists()) return true
        return calcFileMD5(soFile) != md5
    }

    private fun calcFileMD5(file: File): String {
        // Reads the file in chunks, so a large library is never held in memory all at once.
        val buffer = ByteArray(8196)
        val messageDigest = MessageDigest.getInstance("MD5")
        val fis = FileInputStream(file)
        var len = fis.read(buffer)
        while (len != -1) {
            messageDigest.update(buffer, 0, len)
            len = fis.read(buffer)
        }
        fis.close()
        // BigInteger(1, ...) treats the digest as positive, and %032x restores leading zeros. A
        // digest starting with byte 0x0a therefore still yields 32 lowercase hex characters
        // beginning with 0a.
        return String.format("%032x", BigInteger(1, messageDigest.digest()))
    }

    // Downloads with up to 10 retries, resuming via a Range header when a partial file exists.
    private fun download(url: String, outputFile: File): Boolean {
        if (!outputFile.exists()) outputFile.delete()
        var retryTime = 0
        // Each failed attempt adds 1 to retryTime, and the method gives up once it exceeds 10, so
        // there are at most 11 attempts in all.
        while (retryTime <= 10) {
            try {
                // The path from the server list, or from the fixed list, is appended to the file
                // domain to form the full download URL.
                val urlObj = URL(ApiUtils.getFileDomain() + url)
                val urlConnection = urlObj.openConnection() as HttpURLConnection
                urlConnection.requestMethod = "GET"
                urlConnection.connectTimeout = 5000
                urlConnection.readTimeout = 5000
                // If an earlier attempt left a 1000-byte partial file, the request asks for
                // "bytes=1000-" so the download resumes from there.
                if (outputFile.exists()) {
                    urlConnection.setRequestProperty(
                        "Range",
                        "bytes=" + outputFile.length() + "-"
                    )
                }
                val responseCode = urlConnection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_PARTIAL) {
                    try {
                        urlConnection.inputStream.use { inputStream ->
                            FileOutputStream(outputFile, responseCode == HttpURLConnection.HTTP_PARTIAL).use { outputStream ->
                                val buffer = ByteArray(8196)
                                var len = inputStream.read(buffer)
                                while (len != -1) {
                                    outputStream.write(buffer, 0, len)
                                    len = inputStream.read(buffer)
                                }
                                outputStream.flush()
                            }
                        }
                    } finally {
                        urlConnection.disconnect()
                    }
                    // Reaching this line means the whole body was copied, so the loop ends and the
                    // method returns true. An exception during the copy instead goes to the catch,
                    // and the partial file is kept for a ranged retry.
                    break
                } else {
                    retryTime += 1
                    if (retryTime > 10){
                        // After the last failed attempt the partial file is removed, so no later
                        // call resumes from it.
                        outputFile.delete()
                        return false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                retryTime += 1
                if (retryTime > 10){
                    outputFile.delete()
                    return false
                }
            }
        }
        return true
    }

    /**
     * Gson model for the component-list response. The MD5 is compared with a plain string equality
     * against lowercase hex from calcFileMD5, so a server value in uppercase never matches and
     * leads to a download.
     */
    data class ShareObjects(@SerializedName("android_components") val datas: ArrayList<ShareObject>){
        data class ShareObject(@SerializedName("name") val name: String,
                               @SerializedName("path") val path: String,
                               @SerializedName("file_md5") val md5: String)
    }
}
