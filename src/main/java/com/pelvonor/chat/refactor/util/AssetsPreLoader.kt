/*
 * Keeps a cache of downloaded resource files for the fixed names in assets, saves it to shared
 * preferences, and refreshes it by asking the server for current URLs. init loads the saved
 * entries and starts a preload, and every userLogin local broadcast starts another one. preload
 * sends one request. For each returned entry it either downloads a file by URL into the assets
 * cache folder, or, for entries with a "json" object holding a "file", downloads and unpacks
 * beauty resources when the license start time allows it. While checkUpdating is true, getAsset
 * returns null and callers are queued in callbacks by name. The download and release paths clear
 * the flag and pass each queued callback the resulting asset or null.
 */
package com.pelvonor.chat.refactor.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.Requester
import com.pelvonor.chat.refactor.base.event.LiveDataBus
import com.pelvonor.chat.refactor.constants.FileDirs
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.net.uploadlog.CrashStatusLogHelper
import com.pelvonor.chat.utils.FileUtils

import java.io.File
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.HashSet
import java.util.Locale

import kotlinx.coroutines.delay

import org.json.JSONObject

/**
 * 动态资源预加载
 */
object AssetsPreLoader {
    //需要预加载的资源
    private val assets = arrayOf(
        "match_effect",
        "rich_in",
        "douyin_beauty",
        "live_streamer",
        "sound",
    )

    /**
     * Target folder for assets downloaded by URL through downloadAsset.
     */
    private val assetsDir = File(FileDirs.cacheDir, "assets")
    /**
     * Maps an asset name to its downloaded file. Most accesses take the AssetsPreLoader lock, and
     * savePref mirrors it into preferences.
     */
    private val loadedAssets = HashMap<String, Asset>()
    /**
     * Waiting callbacks per asset name. A HashSet, so adding the same lambda instance twice still
     * makes it run once.
     */
    private val callbacks = HashMap<String, HashSet<(Asset?) -> Unit>>()

    private lateinit var preferences: SharedPreferences

    /**
     * Guard so that the preferences, the first preload and the login receiver are set up only
     * once.
     */
    private var init = false
    /**
     * Set by preload. Cleared by releasePending, releaseAsset, downloadByUrl and downloadAsset
     * once a result or failure arrives.
     */
    private var checkUpdating = false

    /**
     * false while a beauty download is under way. It becomes true on every skip branch, or one
     * second after a successful download.
     */
    var beautyLoadFinish = true

    /**
     * 初始化
     */
    fun init(context: Context) {
        if (init)
            return
        init = true
        // Must be assigned before loadPref and savePref run, because both use this lateinit field.
        preferences = context.getSharedPreferences("assets_preloader", Context.MODE_PRIVATE)
        loadPref()
        preload()
        val filter = IntentFilter("com.pelvonor.chat.action.userLogin")
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                preload()
            }
        }, filter)
    }

    /**
     * 获得指定的资源
     */
    fun getAsset(assetName: String): Asset? {
        // While a refresh runs, even cached entries are hidden, so callers must use the callback
        // overload to wait for the result.
        if (checkUpdating)
            return null
        val asset = synchronized(AssetsPreLoader) { loadedAssets[assetName] }
            ?: return null
        // The cache folder was cleared outside this class, so the entry is dropped and the smaller
        // map is saved.
        if (!File(asset.localPath).exists()) {
            synchronized(AssetsPreLoader) { loadedAssets.remove(assetName) }//缓存已被清空，从缓存队列移除对应资源
            savePref()
            return null
        }
        return asset
    }

    /**
     * 获得指定的资源
     */
    fun getAsset(assetName: String, callback: (Asset?) -> Unit) {
        Log.d("AAAA","assetName: " + assetName)
        // Names not in the assets array get null at once and start no request.
        if (!assets.contains(assetName)) {
            callback(null)
            return
        }
        val asset = getAsset(assetName)
        if (asset != null) {
            callback(loadedAssets[assetName])
        } else {
            // The callback is queued. A new preload starts only when none is running, so all
            // callers during one refresh share one request.
            if (!callbacks.containsKey(assetName))
                callbacks[assetName] = HashSet()
            callbacks[assetName]!!.add(callback)
            if (!checkUpdating) {
                preload()
            }
        }
    }

    /**
     * 加载资源
     */
    fun loadAssetFile(assetName: String, effectDir: File, callBack: (Boolean) -> Unit) {
        // Unzips only when the asset exists and effectDir does not exist yet. An existing folder
        // reports false, the same as a missing asset.
        getAsset(assetName) { asset ->
            if (asset != null && !effectDir.exists()) {
                try {
                    @Suppress("BlockingMethodInNonBlockingContext")
                    OtherUtil.unzipFile(File(asset.localPath), effectDir.absolutePath)
                    callBack(true)
                    return@getAsset
                } catch (e: Throwable) {
                    // Unzip errors are logged and reported as false instead of being thrown.
                    CrashStatusLogHelper.writerLog("解压发生错误 ${e.message}")
                    callBack(false)
                    return@getAsset
                }
            }
            callBack(false)
        }
    }

    /**
     * 资源预加载
     */
    private fun preload() {
        // Cleared again when an asset resolves or the request fails, which makes getAsset return
        // cached entries again.
        checkUpdating = true
        // Joins the names with commas, and the substring drops the trailing comma, for example
        // "match_effect,rich_in,douyin_beauty,live_streamer,sound".
        val sb = StringBuilder()
        assets.forEach {
            sb.append(it).append(",")
        }
        Requester.post("system/online-resource", "preloadAssets")
            .addParam("infos", "asset")
            .addParam("asset_type", sb.substring(0, sb.length - 1))
            .start { state ->
                if (state.requestErrorCode == ErrorCode.NO_ERROR) {
                    // If the response has no data.assets object, every queued callback is released
                    // with whatever getAsset now returns.
                    val assets = JSONObject(state.responseData).optJSONObject("data")?.optJSONObject("assets") ?: run {
                        releasePending()
                        return@start
                    }
                    // Goes through each key of the response. Values that are not JSON objects are
                    // skipped.
                    assets.keys().forEach { asset ->
                        val jsonObject = assets.optJSONObject(asset) ?: return@forEach
                        CrashStatusLogHelper.writerLog("数据： $jsonObject")

                        // Entries with a "json" object go down the beauty path. All other entries
                        // go down the plain URL path.
                        if (jsonObject.optJSONObject("json") != null) {
                            val obj = jsonObject.optJSONObject("json")

                            CrashStatusLogHelper.writerLog("json对象： $obj")

                            if (obj.has("file")) {
                                // Runs the beauty download on an IO task, and only for users whose
                                // userGender is not 1.
                                AsyncTaskUtil.executeIOIntensiveTask {
                                    if (PreferenceManager.getInstance().userGender != 1) {
                                        downloadBeauty(asset, obj)
                                    }
                                }
                            }
                        }else {
                            val url = jsonObject.optString("url")
                            // Entries with an empty url start no download.
                            if (!TextUtils.isEmpty(url))
                                downloadByUrl(url, asset)
                        }
                    }
                } else {
                    releasePending()
                }
            }
    }

    /**
     * Runs on the main thread. The map is copied and cleared before the callbacks run, so a
     * callback that registers again lands in a fresh map. Each callback gets getAsset(name), which
     * returns the cached entry or null now that the flag is cleared.
     */
    private fun releasePending() {
        AsyncTaskUtil.executeMainIntensiveTask {
            checkUpdating = false
            val pending = HashMap(callbacks)
            callbacks.clear()
            pending.forEach { (name, set) ->
                set.forEach { callback -> callback(getAsset(name)) }
            }
        }
    }

    /**
     * Downloads only when license.start_time is later than the stored effectTime and is not in the
     * future. For example, with effectTime 0 and a start time in the past, it downloads. After
     * that start time is stored, later preloads skip it.
     */
    private fun downloadBeauty(asset: String,jsonObject: JSONObject) {
        beautyLoadFinish = false
        val url = jsonObject.getString("file")
        val hasKey = jsonObject.has("license")
        if(hasKey) {
            val licenseObject = jsonObject.get("license")
            if(licenseObject is JSONObject && licenseObject.has("start_time")) {
                val startTime = licenseObject.getString("start_time")
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(startTime)
                val licenseTime = date?.time ?: 0L
                if (PreferenceManager.getInstance().effectTime < licenseTime && System.currentTimeMillis() >= licenseTime) {
                    CrashStatusLogHelper.writerLog("更新美颜授权 $licenseTime ${System.currentTimeMillis()} ${System.currentTimeMillis() > licenseTime}")
                    // The old resource folder and zip are deleted first, so the new archive
                    // unpacks into an empty place.
                    val resourceLocation = File(FileDirs.beautyPath, "resource")
                    val zipLocation = File(FileDirs.beautyPath, "douyin_beauty.zip")
                    if (resourceLocation.exists()) {
                        CrashStatusLogHelper.writerLog("删除 " + resourceLocation.absoluteFile)
                        FileUtils.deleteFile(resourceLocation)
                    }
                    if (zipLocation.exists()) {
                        FileUtils.deleteFile(zipLocation)
                    }
                    DownloadManager.download(Apis.getAssetsFullUrl(url), FileDirs.beautyPath!!) { status, offset, total, saveFile ->
                        val progress = ((offset.toFloat() / total) * 100.toFloat()).toInt()
                        when (status) {
                            DownloadManager.DownloadStatus.SUCCESS -> {
                                if (saveFile != null && saveFile.exists()) {
                                    // After a success, waits one second and marks loading as
                                    // finished. It then unzips into beautyPath and stores
                                    // licenseTime as effectTime, so the same license does not
                                    // download again, and finally posts 100.
                                    AsyncTaskUtil.executeIOIntensiveTask {
                                        delay(1000)
                                        beautyLoadFinish = true;
                                        if(PreferenceManager.getInstance().userGender != 1){
                                            val path = FileDirs.beautyPath.absolutePath
                                            OtherUtil.unzipFile(saveFile, path)
                                            delay(300)
                                            PreferenceManager.getInstance().effectTime = licenseTime
                                        }
                                        LiveDataBus.get().with("beauty_download_progress").postValue(100)
                                        CrashStatusLogHelper.writerLog("下载成功  $url ${saveFile.absoluteFile}")
                                    }
                                }
                            }
                            // Progress is posted only below 100, because 100 is sent only after
                            // unpacking.
                            DownloadManager.DownloadStatus.DOWNLOADING, DownloadManager.DownloadStatus.STARTED -> {
                                if (progress < 100) {
                                    LiveDataBus.get().with("beauty_download_progress").postValue(progress)
                                }
                                Log.e("CrashManager", progress.toString())
                            }
                            else -> {
                                // Any other status posts -1 to the progress listeners.
                                LiveDataBus.get().with("beauty_download_progress").postValue(-1)
                            }
                        }
                        // Runs on every status report, including progress. The callbacks are
                        // removed on the first call, so later calls find none.
                        releaseAsset(asset)
                    }
                }else{
                    // The license is not due yet, or it was already applied.
                    beautyLoadFinish = true
                    releaseAsset(asset)
                }
            }else{
                beautyLoadFinish = true
                releaseAsset(asset)
            }
        }else {
            beautyLoadFinish = true
            releaseAsset(asset)
        }
    }

    /**
     * Clears checkUpdating and hands the asset's waiting callbacks what getAsset now gives, on the
     * main thread.
     */
    private fun releaseAsset(asset: String) {
        AsyncTaskUtil.executeMainIntensiveTask {
            checkUpdating = false
            callbacks.remove(asset)?.forEach { callback ->
                callback(getAsset(asset))
            }
        }
    }

    /**
     * 下载文件
     */
    private fun downloadByUrl(url: String, asset: String) {
        // The whole check-and-replace step holds the lock.
        synchronized(AssetsPreLoader) {
            if (loadedAssets.containsKey(asset)) {
                val currentAsset = loadedAssets[asset]!!
                // Same URL and the file still exists: the cached file is reused, and the waiting
                // callbacks get it on the main thread.
                if (currentAsset.url == url && File(currentAsset.localPath).exists()) {
                    AsyncTaskUtil.executeMainIntensiveTask {
                        callbacks[asset]?.let {
                            it.forEach { callback ->
                                callback(currentAsset)
                            }
                            it.clear()
                        }
                        callbacks.remove(asset)
                        checkUpdating = false
                    }
                } else {
                    // The URL changed or the file is gone, so the entry and the old file are
                    // removed before downloading again.
                    loadedAssets.remove(asset)
                    File(currentAsset.localPath).delete()
                    downloadAsset(asset, url)
                }
            } else {
                downloadAsset(asset, url)
            }
        }
    }

    /**
     * 下载资源
     */
    private fun downloadAsset(name: String, url: String) {
        DownloadManager.download(
            Apis.getAssetsFullUrl(url),
            assetsDir
        ) { status, offset, total, file ->
            if (status == DownloadManager.DownloadStatus.SUCCESS) {
                if (file != null && file.exists()) {
                    // The new entry is recorded and saved under the lock.
                    synchronized(AssetsPreLoader) {
                        loadedAssets[name] = Asset(name, url, file.absolutePath)
                        savePref()
                    }
                    // The waiting callbacks get the new entry and are then removed.
                    callbacks[name]?.let {
                        it.forEach { callback ->
                            callback(loadedAssets[name])
                        }
                        callbacks.remove(name)
                    }
                    checkUpdating = false
                }
            } else if (status != DownloadManager.DownloadStatus.DOWNLOADING && status != DownloadManager.DownloadStatus.STARTED) {
                checkUpdating = false
                callbacks.remove(name)?.forEach { callback ->
                    callback(getAsset(name))
                }
            }
        }
    }

    /**
     * Saved entries have the form "name,url,path". Entries that do not split into exactly three
     * parts, or whose file is missing, are dropped. A URL containing a comma therefore never
     * loads.
     */
    private fun loadPref() {
        val newAssets = HashMap<String, Asset>()
        preferences.getStringSet("loaded_assets", HashSet())!!.forEach {
            val value = it.split(",")
            if (value.size == 3 && File(value[2]).exists())
                newAssets[value[0]] = Asset(value[0], value[1], value[2])
        }
        // this is the same object as AssetsPreLoader, so this shares the lock used elsewhere.
        synchronized(this) {
            loadedAssets.clear()
            loadedAssets.putAll(newAssets)
        }
    }

    /**
     * Builds a snapshot under the lock and writes it outside the lock. apply() writes
     * asynchronously.
     */
    private fun savePref() {
        val set = HashSet<String>()
        synchronized(AssetsPreLoader) {
            loadedAssets.values.forEach {
                set.add("${it.name},${it.url},${it.localPath}")
            }
        }
        preferences.edit().putStringSet("loaded_assets", set).apply()
    }

    /**
     * One cached resource. localPath is the absolute path of the downloaded file.
     */
    data class Asset(val name: String, val url: String, val localPath: String)
}
