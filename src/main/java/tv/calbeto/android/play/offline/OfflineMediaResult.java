/*
 * Flattens a stored offline entry into an immutable view for lists of downloaded media, built only
 * through the static factory. The factory takes IDs, title, subtitle and runtime from the general
 * block, the remote reference from stream data and the thumb from image data, and resolves the
 * stored file name against the app's files directory. A missing block gives 0 for the IDs and null
 * for the texts instead of failing.
 */
package tv.calbeto.android.play.offline;

import android.content.Context;

import java.io.File;

import tv.calbeto.android.play.apiv3.responses.impls.media_result.MediaResult;

/**
 * A downloaded media as hosts see it in the list of local media: IDs, reference, texts, thumb and
 * the local file.
 */
public class OfflineMediaResult {
    private final int id;
    private final int globalId;
    private final String remoteReference;
    private final String title;
    private final String subtitle;
    private final String thumb;
    private final String runtime;
    private final String localFilename;
    /**
     * Derived from localFilename when the object is built; null whenever the file name is null.
     */
    private final String localPath;

    private OfflineMediaResult(int id, int globalId, String remoteReference, String title, String subtitle, String thumb,
                               String runtime, String localFilename, String localPath) {
        this.id = id;
        this.globalId = globalId;
        this.remoteReference = remoteReference;
        this.title = title;
        this.subtitle = subtitle;
        this.thumb = thumb;
        this.runtime = runtime;
        this.localFilename = localFilename;
        this.localPath = localPath;
    }

    /**
     * Null for a missing entry or one without media result.
     */
    public static OfflineMediaResult fromOfflineMediaEntry(Context context, OfflineMediaEntry entry) {
        if (entry == null || entry.getMediaResult() == null) {
            return null;
        }
        MediaResult result = entry.getMediaResult();
        MediaResult.MediaGeneral general = result.getGeneral();
        // Only the file name is stored, so the path is rebuilt from the current files directory,
        // for example a.mp4 under /data/app/files gives /data/app/files/a.mp4.
        String localPath = entry.getLocalFilename() == null ? null
                : new File(context.getFilesDir(), entry.getLocalFilename()).getAbsolutePath();
        // Each block is checked on its own, so an entry with stream data but no general block
        // keeps its remote reference while its IDs become 0.
        return new OfflineMediaResult(
                general != null ? general.getID() : 0,
                general != null ? general.getGID() : 0,
                result.getStreamdata() != null ? result.getStreamdata().getRemoteReference() : null,
                general != null ? general.getTitle() : null,
                general != null ? general.getSubtitle() : null,
                result.getImagedata() != null ? result.getImagedata().getThumb() : null,
                general != null ? general.getRuntime() : null,
                entry.getLocalFilename(),
                localPath);
    }

    public int getId() {
        return id;
    }

    public int getGlobalId() {
        return globalId;
    }

    public String getRemoteReference() {
        return remoteReference;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getThumb() {
        return thumb;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getLocalFilename() {
        return localFilename;
    }

    public String getLocalPath() {
        return localPath;
    }
}
