/*
 * Helpers that read image dimensions, write bitmaps as JPEG files, save them to the device gallery
 * and work out display sizes for thumbnails. All state is local to each call, so the object holds
 * nothing between calls. Gallery saving takes one of two paths by API level. From Q on, saveBitmap
 * hands the bitmap to saveSignImage, which goes through MediaStore. Below Q, it writes to the path
 * from getDCIMFileName, registers the file with the media store and then broadcasts a media scan.
 */
package com.pelvonor.chat.refactor.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object ImageUtil {

    /**
     * Returns [width, height] from the file's header without decoding pixels. A missing file is
     * logged and yields [0, 0]. The stream is closed in finally whether or not decoding succeeded.
     */
    fun decodeBound(file: File): IntArray {
        var fin: FileInputStream? = null
        try {
            fin = FileInputStream(file)
            return decodeBound(fin)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            try {
                fin?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        return intArrayOf(0, 0)
    }

    private fun decodeBound(inputStream: InputStream): IntArray {
        val options = BitmapFactory.Options()
        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and
        // allocates no pixel memory.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(inputStream, null, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }

    /**
     * 按质量递减压缩，直到文件字节数不超过 max_size
     */
    @Throws(FileNotFoundException::class)
    fun storeImage(bitmap: Bitmap, max_size: Int, outPath: String?) {
        // Each pass overwrites outPath and measures the bytes written. Quality steps down 100, 90,
        // 80, and so on until the file is at most max_size or quality reaches 0.
        var options = 100
        var os: FileOutputStream
        while (true) {
            // Opening the stream truncates outPath, so each pass measures only its own output. A
            // FileNotFoundException here propagates to the caller.
            os = FileOutputStream(outPath)
            os.use { bitmap.compress(Bitmap.CompressFormat.JPEG, options, it) }
            val file = File(outPath)
            val bitmapSize = file.length()
            // Example: a 100 KB file with max_size 60000 goes to quality 90, then 80, and so on.
            // It can stop at quality 0 still above max_size, leaving that last attempt on disk.
            if (bitmapSize > max_size && options > 0) {
                options -= 10
            } else {
                return
            }
        }
    }


    /**
     * Mutable width/height pair returned by getThumbnailDisplaySize.
     */
    class ImageSize(var width: Int, var height: Int)

    /**
     * 根据源尺寸返回显示尺寸（等比缩放）
     */
    fun getThumbnailDisplaySize(oW: Float, oH: Float, dWH: Float, dW: Float): ImageSize {
        /**
         * A non-positive source dimension gives a dW by dW square.
         */
        if (oW <= 0 || oH <= 0) {
            val w = dW.toInt()
            return ImageSize(w, w)
        }
        var width = oW
        var height = oH
        var maxSize = dWH
        var minSize = dW
        /**
         * The shorter source side is placed in width and the longer in height, so the clamping
         * below treats both orientations alike.
         */
        val ori = height < width
        if (ori) { // 横屏图，交换高宽
            height = width
            width = oH
        }
        /**
         * Raising the short side to dW, or capping the long side at dWH, scales the other side by
         * the same ratio. A second clamp can then break the aspect ratio.
         */
        if (width < minSize) { // 宽度小于最短维度
            height = height * (minSize / width)
            width = minSize
            if (height > maxSize) { // 高度若大于最长维度，以最长维度为准
                height = maxSize
            }
        } else if (height > maxSize) { // 高度大于最长维度
            width = width * (maxSize / height)
            height = maxSize
            if (width < minSize) { // 宽度小于最短维度
                width = minSize
            }
        }

        maxSize = height
        minSize = width
        /**
         * Swaps the results back for portrait input. Example: oW=100, oH=400, dWH=300, dW=150.
         * Width 100 is raised to 150 and height 600 is capped to 300, giving ImageSize(150, 300).
         * Landscape oW=200, oH=100 with the same limits gives ImageSize(300, 150).
         */
        if (!ori) { // 竖屏图，宽取短边
            val t = minSize
            minSize = maxSize
            maxSize = t
        }

        return ImageSize(maxSize.toInt(), minSize.toInt())
    }

    fun saveBitmap(bitmap: Bitmap, bitName: String, context: Context): Boolean {
        val fileName: String = getDCIMFileName(bitName)
        // From Q on, the image is written through MediaStore under bitName, fileName is not used,
        // and false is returned when the write throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return try {
                saveSignImage(bitName, bitmap, context)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
        // Below Q, any existing file at the path is deleted, then the bitmap is written at JPEG
        // quality 90.
        var file: File = File(fileName)
        if (file.exists()) {
            file.delete()
        }
        try {
            val out = FileOutputStream(file)
            // The gallery insert runs only when compress reports success. A false result still
            // falls through to the broadcast and returns true.
            if (out.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }) {
                // 插入图库
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values = ContentValues().apply {
                        put(MediaStore.Images.Media.DATA, file.absolutePath)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    }
                    context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                } else {
                    MediaStore.Images.Media.insertImage(context.contentResolver,
                        file.absolutePath, bitName, null)
                }

            }

        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return false
        }catch (e:IOException){
            e.printStackTrace()
            return false
        }catch (e:java.lang.Exception) {
            e.printStackTrace()
            return false

        }
        // Asks the media scanner to index the written path so it shows up in the gallery.
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
            Uri.parse("file://$fileName")))

        return true
    }


    /**
     * Builds an absolute path under external storage. Two specific brand values put the file in
     * DCIM/Camera, and every other brand puts it directly in DCIM.
     */
    fun getDCIMFileName(bitName: String): String {
        val brand: String = Build.BRAND
        return if (brand == "xiaomi") {
            Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + bitName
        } else if (brand.equals("Huawei", ignoreCase = true)) {
            Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + bitName
        } else {
            Environment.getExternalStorageDirectory().path + "/DCIM/" + bitName
        }
    }


    private fun saveSignImage(fileSure: String,
                              bitmap: Bitmap,
                              context: Context){
        // Inserts a MediaStore row named fileSure, then streams the JPEG into the returned Uri. A
        // null Uri or stream skips the write, and every exception is passed to the caller.
        try {
            // Describes the row to insert. From Q on, the file goes to DCIM/ by relative path.
            // Below that, the DATA column is set to the public Pictures directory path.
            var values = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileSure)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    put(MediaStore.MediaColumns.RELATIVE_PATH,
                        "DCIM/")
                } else {
                    val imagesDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES)
                    put(MediaStore.MediaColumns.DATA, imagesDir.path)
                }
                put(MediaStore.MediaColumns.MIME_TYPE, "image/JPEG");

            }
            var external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            // The resolver insert returns the Uri of the new row, or null, in which case nothing
            // is written.
            val insertUri = context.contentResolver?.insert(external, values)
            insertUri?.let {
                var outputStream: OutputStream? = context.contentResolver?.openOutputStream(it)
                outputStream?.let {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)
                    it.flush()
                    it.close()
                }
            }
        } catch (e: Exception) {
            throw e
        }
    }
}
