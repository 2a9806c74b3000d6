package tv.calbeto.android.play.offline;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import tv.calbeto.android.play.util.InternalUtils;
import tv.calbeto.android.play.util.Utils;

/**
 * Downloads one URL into app-private storage on a background thread and reports through a
 * FileDownloadListener.
 */
public class FileDownload {

    /**
     * The progress update callback interface used when downloading files.
     */
    public interface FileDownloadListener {
        /**
         * Called when progress has been made.
         * @param progress Percentage of progress.
         */
        void onProgress(float progress);

        /**
         * Called when download has completed successfully.
         * @param filename The name of the finished file download in the app directory
         * @param size The size of the finshed file download
         */
        void onDone(String filename, int size);
        /**
         * Called when an error occurs.
         * @param errorMessage The error message.
         */
        void onError(String errorMessage);
    }

    /**
     * No-op listener, used by the constructor that takes no callback.
     */
    public class EmptyFileDownloadListener implements FileDownloadListener {

        private EmptyFileDownloadListener() {
        }

        @Override
        public void onProgress(float progress) {
        }

        @Override
        public void onDone(String filename, int size) {
        }

        @Override
        public void onError(String errorMessage) {

        }
    }

    private final static String TAG = "FileDownload";

    private final Context context;
    private final FileDownloadListener listener;
    private final String url;

    public FileDownload(Context context, String url) {
        this.context = context;
        this.listener = new EmptyFileDownloadListener();
        this.url = url;
    }

    public FileDownload(Context context, String url, FileDownloadListener callback) {
        this.context = context;
        this.listener = callback;
        this.url = url;
    }

    /**
     * The currentTimeMillis prefix keeps repeated downloads of the same URL apart. The name is
     * returned before the transfer has run. Each call builds its own executor, which ends its
     * thread once the transfer is done.
     */
    public String execute() {
        final String filename = System.currentTimeMillis() + InternalUtils.getFileName(url, false, null);
        // A SynchronousQueue hands each task straight to a thread. Core size 3 and no maximum mean
        // the task never waits in a queue.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(3, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>());
        executor.execute(() -> {
            downloadToFile(filename);
        });
        executor.shutdown();
        return filename;
    }


	private void downloadToFile(String targetfilename)
    {
        try
        {
            Utils.log(TAG, "DOWNLOADING " + url);

            URL download = new URL(url);
            URLConnection connection = download.openConnection();

            connection.setRequestProperty("User-Agent", InternalUtils.getUserAgent());

            connection.connect();

            // -1 when the server sends no length.
            int fileSize = connection.getContentLength();
            int totalRead = 0;

            InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
            // Mode 0 is MODE_PRIVATE, so an existing file with this name is overwritten.
            FileOutputStream output = context.openFileOutput(targetfilename, 0);

            byte[] data = new byte[1024];
            int event = 0;

            int count;
            while ((count = input.read(data)) != -1)
            {
                totalRead += count;
                // Progress fires once per 101 reads. With full 1024-byte reads that is every
                // 103,424 bytes. For a 1,000,000-byte file that gives about 10.34%.
                if (event == 100)
                {
                    listener.onProgress(100f / fileSize * totalRead);
                    event = 0;
                }
                else
                {
                    event++;
                }

                output.write(data, 0, count);
            }

            output.flush();

            // onDone runs before the streams close. Its size is the bytes actually read, not the
            // Content-Length.
            listener.onProgress(100f);
            listener.onDone(targetfilename, totalRead);

            output.close();
            input.close();
        }
        catch (Exception e)
        {
            // Any failure ends up here. onError gets only the exception message, which may be
            // null.
            Utils.log("Error: ", e.getMessage());
            listener.onError(e.getMessage());
        }
    }
}
