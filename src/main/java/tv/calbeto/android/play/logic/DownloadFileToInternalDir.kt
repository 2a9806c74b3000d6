/*
 * Downloads a URL into an app-private file using plain URL streams, and can then open the file as
 * a calendar intent built by ICalParser. It reports the result with DownloadManager constants, so
 * callers can treat both download classes the same way.
 */
package tv.calbeto.android.play.logic

import android.app.DownloadManager
import android.content.Context

import java.io.BufferedInputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL

import tv.calbeto.android.play.util.InternalUtils

import wj.r_2

class DownloadFileToInternalDir {

    /**
     * Any exception thrown while connecting, copying or resolving the file to open gives
     * ERROR_FILE_ERROR; the streams are closed in finally in either case.
     */
    fun execute(context: Context, urlString: String, filename: String, openFile: Boolean): Int {
        var resultStatus: Int
        var out: FileOutputStream? = null
        var `in`: InputStream? = null
        try {
            val url = URL(urlString)
            val conn = url.openConnection()
            conn.connect()
            // download the file
            `in` = BufferedInputStream(url.openStream(), 8192)
            // MODE_PRIVATE replaces any existing file with the same name.
            out = context.openFileOutput(filename, Context.MODE_PRIVATE)

            val data = ByteArray(1024)
            var count: Int
            // Writes only count bytes from each read, so a final 300-byte read writes exactly 300
            // bytes.
            while (`in`.read(data).also { count = it } != -1) {
                out.write(data, 0, count)
            }

            // The data is flushed before openFile, so the file is complete when it is read back.
            out.flush()
            if (openFile) {
                this.openFile(context, filename)
            }

            resultStatus = DownloadManager.STATUS_SUCCESSFUL
        } catch (e: Exception) {
            resultStatus = DownloadManager.ERROR_FILE_ERROR
        } finally {
            out?.close()
            `in`?.close()
        }
        return resultStatus
    }

    /**
     * Takes the first private file name for which r_2.T0 holds against fn, resolves it with
     * InternalUtils.getFileName, and does nothing if none matches. Failures from starting the
     * activity are ignored.
     */
    private fun openFile(context: Context, fn: String) {
        val file =
            context.fileList()
                .firstOrNull { fileName -> r_2.T0(fileName, fn) }
                ?.let { InternalUtils.getFileName(it, true, context) }

        if (file != null)
            try {
                context.startActivity(ICalParser(FileInputStream(file)).buildIntent())
            } catch (e: Exception) {
            }
    }
}
