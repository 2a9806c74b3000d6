package com.fenrevia.noz_shz.data.app.model.config;

/**
 * The 3Q playout config of an article's audio: its data id and length in seconds.
 */
public class ArticleAudioMetadata {
    public String dataId;
    public long duration;
}
