/*
 * Shows a dialog offering a new app version and, when the user accepts, either opens the Play
 * store listing or downloads the APK itself on a background thread. show() must be called first,
 * because it stores the version name, file name and force flag that the download reads. The update
 * button goes through clickUpdate(), which picks the store or startUpdate(). startDownload()
 * streams into a cache file and posts progress to the UI thread through titleView; on failure it
 * posts retry(), which restarts the download until three attempts fail and then shows the retry
 * button.
 */
package com.pelvonor.chat.modules.version

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.pelvonor.chat.AppHelper
import com.pelvonor.chat.MyApplication
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.base.DialogStyle
import com.pelvonor.chat.refactor.base.setWindowAttributes
import com.pelvonor.chat.refactor.util.ToastUtils
import com.pelvonor.chat.refactor.util.TranslateResource
import com.pelvonor.chat.utils.FontsUtil
import com.pelvonor.chat.utils.OtherUtils
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

class NewVersionDialog(val activity: Activity) : AppCompatDialog(activity) {

    // The content view must be set before the views below are looked up
    init {
        setWindowAttributes(DialogStyle.STYLE_NORMAL_DIALOG)
        setContentView(R.layout.dialog_new_version)
    }

    /**
     * These initializers run after the first init block, in declaration order, so the layout is
     * already inflated; each !! throws during construction if the layout lacks that id.
     */
    private val titleView = findViewById<TextView>(R.id.title)!!
    private val versionNameView = findViewById<TextView>(R.id.versionName)!!
    private val tipsView = findViewById<TextView>(R.id.tips)!!
    private val cancelButton = findViewById<View>(R.id.cancelButton)!!

    private val versionDescLayout:View = findViewById(R.id.versionDescLayout)!!
    private val downloadingLayout:View = findViewById(R.id.downloadingLayout)!!
    private val progressText:TextView = findViewById(R.id.progressText)!!
    private val progressBar:ProgressBar = findViewById(R.id.progressBar)!!
    private val retryButton:TextView = findViewById(R.id.retryButton)!!
    private val tvTitle:TextView = findViewById(R.id.tvTitle)!!


    /**
     * Set by show(); when true, cancel is hidden and the dialog stays non-cancelable even after
     * the retries run out.
     */
    private var isForce = false
    /**
     * Counts failed attempts in the current round; show() and the retry button reset it to 0, so
     * each press of the retry button gives three more tries.
     */
    private var retryCount = 0

    private var filename = ""
    private var versionName = ""

    /**
     * Runs after every view field above has been initialized, which initView() depends on.
     */
    init {
        retryButton.text = TranslateResource.getStringResources(R.string.continue_download)
        initView()
    }

    private fun initView() {
        tvTitle.setTypeface(FontsUtil.DDINExpBold,Typeface.ITALIC)
        tvTitle.text = TranslateResource.getStringResources("find_new_version")
        progressText.setTypeface(FontsUtil.DINCondensedBoldWoff)

        cancelButton.setOnClickListener { dismiss() }
        findViewById<View>(R.id.updateButton)!!.setOnClickListener {
            // Resets the bar to 0 before a new download so it shows no leftover progress from an
            // earlier attempt.
            setProgress(0)
            clickUpdate()
        }
        retryButton.setOnClickListener {
            retryCount = 0
            clickUpdate()
        }
    }

    private fun clickUpdate() {
        // Builds with these channel names open the Play listing instead of downloading an APK.
        if (MyApplication.CHANNEL_NAME == "google" || MyApplication.CHANNEL_NAME == "google_dev") {
            toGooglePlay()
        } else {
            startUpdate()
        }
    }

    private fun startUpdate() {
        retryButton.visibility = View.GONE
        downloadingLayout.visibility = View.VISIBLE
        versionDescLayout.visibility = View.GONE
        // While downloading, the dialog cannot be closed by back or an outside touch; retry()
        // restores cancelability only after the final failure.
        setCancelable(false)
        startDownload()
    }

    private fun retry() {
        retryCount++
        if (retryCount == 3) {
            setCancelable(!isForce)
            titleView.text = TranslateResource.getStringResources(R.string.update_failed)
            retryButton.visibility = View.VISIBLE
        } else {
            startDownload()
        }
    }

    private fun startDownload() {
        Thread {
            try {
                // This is the same path that show() deletes, so each show() starts from an empty
                // file.
                val saveFile = File(AppHelper.getLBApkCachePathDir() + versionName + ".apk")
                val url = URL(OtherUtils.getFileUrl(filename))
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.connectTimeout = 5 * 1000
                conn.readTimeout = 5 * 1000
                var downloaded: Long = 0
                var total: Long = 0
                var success = false

                // 断点续传
                if (saveFile.exists()) {
                    downloaded = saveFile.length()
                    // A resume asks for the bytes from the current file length onward; for
                    // example, a 3,000,000-byte partial file sends "bytes=3000000-".
                    conn.setRequestProperty("Range", "bytes=$downloaded-")
                }

                when (conn.responseCode) {
                    HttpURLConnection.HTTP_OK -> {
                        success = true
                        total = conn.contentLength.toLong()
                        // A full 200 response ignores the partial file: downloaded resets to 0, so
                        // the stream below overwrites the file instead of appending.
                        downloaded = 0
                    }
                    HttpURLConnection.HTTP_PARTIAL -> {
                        success = true
                        // A 206 content length covers only the remaining bytes, so the saved
                        // length is added; 3,000,000 saved plus 7,000,000 remaining gives a total
                        // of 10,000,000.
                        total = conn.contentLength + downloaded
                    }
                }
                if (success) {
                    val inputStream = conn.inputStream
                    try {
                        // Append mode is used only when continuing a partial file.
                        FileOutputStream(saveFile, downloaded > 0).use { os ->
                            val buffer = ByteArray(8196)
                            var byteLen: Int
                            while (inputStream.read(buffer).also { byteLen = it } != -1) {
                                os.write(buffer, 0, byteLen)
                                downloaded += byteLen.toLong()
                                // Progress is posted to the UI thread after each buffer read;
                                // 5,000,000 of 10,000,000 bytes shows 50.
                                titleView.post {
                                    val progress = (downloaded.toFloat() / total * 100).toInt()
                                    setProgress(progress)
                                }
                            }

                            os.flush()
                        }
                    } finally {
                        inputStream.close()
                        conn.disconnect()
                    }
                    // After the stream closes, the saved APK goes to OtherUtils.openFile on the UI
                    // thread and the dialog closes.
                    titleView.post {
                        OtherUtils.openFile(context, saveFile)
                        dismiss()
                    }
                } else {
                    // Any status other than 200 or 206 counts as a failed attempt.
                    titleView.post { retry() }
                    conn.disconnect()
                }
            } catch (e: Exception) {
                // Errors while connecting, reading or writing, including the 5-second timeouts,
                // also reach retry() on the UI thread.
                titleView.post { retry() }
            }
        }.start()
    }

    private fun setProgress(progress:Int) {
        progressBar.progress = progress
        progressText.text = "$progress%"

        val width = progressBar.width
        if (width > 0) {
            // Moves the percentage label along the bar; on a 400-pixel bar at 25 percent it shifts
            // 100 pixels. This is skipped while the bar's width is still 0.
            progressText.translationX = width.toFloat() / 100 * progress
        }
    }

    fun show(versionName:String ,tips:String, filename:String, isForce:Boolean) {
        this.filename = filename
        this.versionName = versionName
        this.isForce = isForce
        retryCount = 0

        downloadingLayout.visibility = View.GONE
        versionDescLayout.visibility = View.VISIBLE
        versionNameView.text = versionName
        // Turns literal backslash-n sequences in the tips text into real line breaks.
        tipsView.text = tips.replace("\\n", "\n")

        if (isForce) {
            cancelButton.visibility = View.GONE
            setCancelable(false)
        } else {
            cancelButton.visibility = View.VISIBLE
            setCancelable(true)
        }
        // Removes any APK left from an earlier download of this version, so the next download
        // starts from the beginning.
        val file = File(AppHelper.getLBApkCachePathDir() + versionName + ".apk")
        if (file.exists()) {
            file.delete()
        }
        show()
    }

    /**
     * Runs the same store-or-download choice as the update button.
     */
    fun permissionGranted() {
        clickUpdate()
    }

    private fun toGooglePlay() {
        // Tries the market URI aimed at the store package first. If that does not resolve, it
        // falls back to the web listing URL on the same intent, and it shows a toast if neither
        // resolves.
        var intent = Intent(Intent.ACTION_VIEW)
            .setPackage("com.android.vending")
            .setData(Uri.parse("market://details?id=" + activity.packageName))
        if (intent.resolveActivity(activity.packageManager) != null) {
            // 已安装 Google Play Store
            activity.startActivity(intent)
        } else {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName))
            if (intent.resolveActivity(activity.packageManager) != null) {
                activity.startActivity(intent)
            } else {
                ToastUtils.showToast("Please download google play store first.")
            }
        }
    }
}
