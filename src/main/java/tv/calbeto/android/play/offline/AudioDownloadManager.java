/*
 * Starts background downloads through FileDownload and removes downloaded files from the app's
 * private storage. downloadThumb fetches three sizes of one image. deleteAllFiles matches stored
 * files against the thumbnails of the entries a LocalMediaManager holds. download fetches one file
 * and reports through callbacks.
 */
package tv.calbeto.android.play.offline;

import android.content.Context;
import android.net.Uri;

import java.util.HashSet;
import java.util.List;

import tv.calbeto.android.play.device.CodecManager;
import tv.calbeto.android.play.util.Utils;

public class AudioDownloadManager {
    private final static String TAG = "tv.calbeto.android.play.offline.AudioDownloadManager";
    private final Context context;

    public AudioDownloadManager(Context context) {
        this.context = context;
    }

    public void downloadThumb (String url) {
        Utils.log(TAG, "Starting download of file: " + url);
        FileDownload f;
        String baseUrl = url;

        final String ext = CodecManager.getInstance().getImageFormat();

        // An empty image URL starts no download at all, not even the base size.
        if (Utils.imageIsEmpty(baseUrl)) {
            return;
        }

        f = new FileDownload(context, baseUrl);
        f.execute();

        // Example with image format jpg: "cover.xL.jpg" loses ".xL" to become "cover.jpg", then
        // "coverx2.jpg"; the second replace hits every ".jpg" in the URL, not only the last.
        baseUrl = url.replace(".xL", "").replace("." + ext, "x2." + ext);
        f = new FileDownload(context, baseUrl);
        f.execute();

        baseUrl = url.replace(".xL", "").replace("." + ext, "x3." + ext);
        f = new FileDownload(context, baseUrl);
        f.execute();
    }

    public void deleteAllFiles (LocalMediaManager m) {
        List<OfflineMediaEntry> mediaList = m.getOfflineMediaEntryList();

        HashSet<String> keepThumbFiles = new HashSet<>();
        for (OfflineMediaEntry media : mediaList ) {
            keepThumbFiles.add(Uri.parse(media.getMediaResult().getImagedata().getThumb()).getLastPathSegment());
            keepThumbFiles.add(Uri.parse(media.getMediaResult().getImagedata().getThumbABT()).getLastPathSegment());
            keepThumbFiles.add(Uri.parse(media.getMediaResult().getImagedata().getThumb_action()).getLastPathSegment());
        }

        for (String fileName : context.fileList()) {
            // Every file whose name contains ".mp3" is deleted, whatever the media list holds.
            if (fileName.contains(".mp3")) {
                boolean deleted = context.deleteFile(fileName);
                Utils.log(TAG, "Deleting " + fileName + "(" + deleted + ")");
            } else {
                for (String keepFileName : keepThumbFiles) {
                    // Stripping "x2." and "x3." maps "99coverx2.jpg" to "99cover.jpg", which
                    // contains "cover.jpg". So every size of a listed thumbnail is deleted, and
                    // contains() still matches despite the millisecond prefix FileDownload.execute
                    // puts in front.
                    String fn = fileName.replace("x2.", ".").replace("x3.", ".");
                    if (fn.contains(keepFileName)) {
                        boolean deleted = context.deleteFile(fileName);
                        Utils.log(TAG, "Deleting " + fileName + "(" + deleted + ")");
                    }
                }
            }
        }
    }

    /**
     * Returns the local file name at once, before the transfer runs; progress, completion and
     * errors arrive only through the callback.
     */
    public String download(String url, FileDownload.FileDownloadListener callback) {
        Utils.log(TAG, "Starting download of file: " + url);
        FileDownload f = new FileDownload(context, url, callback);
        return f.execute();
    }
}
