/*
 * Hands a URL to the system DownloadManager with the public Downloads folder as its destination,
 * then polls the download's row on the calling thread until it reaches a final status, and returns
 * that status. The call blocks until the download succeeds, fails or disappears.
 */
package tv.calbeto.android.play.logic

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

import tv.calbeto.android.play.util.InternalUtils

class DownloadFileToExternalDir {

    /**
     * Returns a DownloadManager status or error constant, and STATUS_FAILED when the row vanishes.
     */
    fun execute(urlString: String, filename: String): Int {
        val dm = InternalUtils.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(urlString))
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)

        request.setTitle(filename)
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)

        val id = dm.enqueue(request)

        // Despite its name, finished stays true while polling must go on and turns false on a
        // final status.
        var finished = true
        var status = DownloadManager.STATUS_PENDING

        // Poll the download until it reaches a final status.
        while (finished) {
            val query = DownloadManager.Query()
            query.setFilterById(id)

            val c = dm.query(query)
            if (!c.moveToFirst()) {
                // The download row is gone, for example when cancelled from the notification.
                c.close()
                status = DownloadManager.STATUS_FAILED
                break
            }

            // If the status column is missing, status keeps its previous value, at first
            // STATUS_PENDING, so the loop simply polls again.
            val statusIndex = c.getColumnIndex(DownloadManager.COLUMN_STATUS)
            if (statusIndex >= 0)
                status = c.getInt(statusIndex)

            // Success, failure and each listed error code end the loop; pending, running and
            // paused statuses fall through to the next poll.
            when (status) {
                DownloadManager.STATUS_FAILED,
                DownloadManager.STATUS_SUCCESSFUL,
                DownloadManager.ERROR_DEVICE_NOT_FOUND,
                DownloadManager.ERROR_CANNOT_RESUME,
                DownloadManager.ERROR_FILE_ALREADY_EXISTS ,
                DownloadManager.ERROR_FILE_ERROR ,
                DownloadManager.ERROR_UNHANDLED_HTTP_CODE,
                DownloadManager.ERROR_HTTP_DATA_ERROR,
                DownloadManager.ERROR_INSUFFICIENT_SPACE,
                DownloadManager.ERROR_TOO_MANY_REDIRECTS,
                DownloadManager.ERROR_UNKNOWN ->
                    finished = false
                else -> {
                    // Download is still in progress, waiting to retry, or waiting for external network connectivity.
                }
            }
            c.close()
        }

        // This is the last status read, e.g. STATUS_SUCCESSFUL after a completed download.
        return status
    }
}
