/*
 * Works as a Runnable that appends a JSON record of the collected params to a prepared upload
 * file, passes that file to the subclass's upload, and deletes files after a successful upload.
 * Callers set uploadFile, and optionally logFilePath, lastModified and encryptKey, before run; if
 * uploadFile is null, run does nothing.
 */
package app.logupload

import android.util.Log
import app.sdk.core.log.store.LogEncryptor
import app.sdk.core.log.store.LogFileStore
import com.minenia.preff.liblog4c.Log4c
import java.io.File
import org.json.JSONObject

/**
 * 上传日志的runnable
 *
 */
abstract class UploadLogTask(
    val url: String,
    val time: Long
) : Runnable {
    var logFilePath: String? = null

    /**
     * Compared with the source log's current lastModified after a successful upload; the source
     * log is deleted only on an exact match, so a log changed since this value was taken is kept.
     */
    var lastModified: Long = 0

    var uploadFile: File? = null
    var tag: String? = null

    /**
     * When non-null, the JSON record is encrypted with this key before it is appended; when null,
     * the plain bytes are appended.
     */
    var encryptKey: String? = null
    private val params: MutableMap<String, String> = HashMap()

    /**
     * Builds a flat JSON object by hand and quotes every key and value with JSONObject.quote; a
     * comma follows each entry except the one at index size - 1, so two params give
     * {"a":"1","b":"2"} and no params give {}.
     */
    fun toJsonString(): String {
        val size = params.size
        val builder = StringBuilder()
        builder.append("{")
        for ((index, entry) in params.entries.withIndex()) {
            builder.append(JSONObject.quote(entry.key) + ":" + JSONObject.quote(entry.value))
            if (index != size - 1) {
                builder.append(",")
            }
        }
        builder.append("}")
        return builder.toString()
    }

    /**
     * Merges into the existing params, so a duplicate key replaces the earlier value.
     */
    fun addParams(params: Map<String, String>) {
        if (params.isNotEmpty()) {
            this.params.putAll(params)
        }
    }

    abstract fun upload(file: File): Boolean

    override fun run() {
        uploadFile?.also{file ->
            val logExtra = toJsonString()
            val bytes = if (encryptKey != null) {
                LogEncryptor.encrypt(logExtra.toByteArray(), encryptKey!!)
            } else {
                logExtra.toByteArray()
            }
            // If encryption returns null, nothing is appended, but the upload still goes ahead.
            if (bytes != null) {
                LogFileStore.append(file.absolutePath, bytes, "|||")
                if (Log4c.DEBUG) Log.d("UploadLogRunnable",
                    "uploadLog()...logExtra: $logExtra, logFile size: ${file.length()}")
            }
            val result = upload(file)
            if (Log4c.DEBUG) Log.d("UploadLogRunnable", "uploadLog()...result: $result")
            if (result) {
                logFilePath?.also { path ->
                    val logFile = File(path)
                    if (logFile.lastModified() == lastModified) {
                        LogFileStore.delete(logFile)
                        if (Log4c.DEBUG) Log.d("UploadLogRunnable",
                            "uploadLog()...delete logFile: $logFile")
                    }
                }
                // The upload file is deleted after any successful upload, whether or not the
                // source log was kept.
                LogFileStore.delete(file)
                if (Log4c.DEBUG) Log.d("UploadLogRunnable",
                    "uploadLog()...delete uploadFile: $uploadFile")
            }
        }
    }

}
