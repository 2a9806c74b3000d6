/*
 * Turns seek bar progress into a playback time. Without preview thumbnails it seeks straight away
 * and clears dragging. With them it pauses playback, sets dragging, and passes progress and time
 * to the thumbs handler. Either way, the computed time goes to the time listener. setMaxProgress
 * and setMediaPlayerControl must be called first, or progress is ignored.
 */
package tv.calbeto.android.play.control.tv;

import tv.calbeto.android.play.control.VideoControllerView;

public class TVOnSeekBarChangeHandler implements NexxTVSeekBarChangeHandler {

	private int maxProgress;
	private final TVSeekBarTimeChangeListener tvSeekBarTimeChangeListener;
	private final TVSeekBarThumbsHandler tvSeekBarThumbsHandler;
	private VideoControllerView.MediaPlayerControl mediaPlayerControl;
	private boolean dragging;
	private boolean previewThumbsEnable;

	public TVOnSeekBarChangeHandler(TVSeekBarTimeChangeListener tvSeekBarTimeChangeListener,
			TVSeekBarThumbsHandler tvSeekBarThumbsHandler) {
		this.tvSeekBarTimeChangeListener = tvSeekBarTimeChangeListener;
		this.tvSeekBarThumbsHandler = tvSeekBarThumbsHandler;
	}

	private void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	@Override
	public boolean isDragging() {
		return dragging;
	}

	@Override
	public void onProgressChanged(int progress) {

		if (mediaPlayerControl == null) {
			return;
		}

		// The duration is cast to long before the multiply, so large durations do not overflow
		// int. Example: duration 120000, progress 25, maxProgress 100 gives 30000.
		long totalTime = (long) ((long) mediaPlayerControl.getDuration() * progress) / maxProgress;
		if (!previewThumbsEnable) {
			// The abs applies only to the seek target; the time listener below gets the
			// unsigned-free value as computed.
			mediaPlayerControl.seekTo(Math.abs(totalTime));
			setDragging(false);
		} else {
			if (mediaPlayerControl.isPlaying()) {
				// In preview mode the position is not changed here; playback is only paused, and
				// the thumbs handler receives the progress and time.
				mediaPlayerControl.pause();
			}
			setDragging(true);
			tvSeekBarThumbsHandler.handleThumbs(progress, totalTime);
		}
		tvSeekBarTimeChangeListener.updateCurrentTime(totalTime);
	}

	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	public void setMediaPlayerControl(VideoControllerView.MediaPlayerControl mediaPlayerControl) {
		this.mediaPlayerControl = mediaPlayerControl;
	}

	public void setPreviewThumbsEnable(boolean previewThumbsEnable) {
		this.previewThumbsEnable = previewThumbsEnable;
	}

	public interface TVSeekBarThumbsHandler {

		void handleThumbs(int progress, long totalTime);
	}

	public interface TVSeekBarTimeChangeListener {

		void updateCurrentTime(long currentTime);
	}
}
