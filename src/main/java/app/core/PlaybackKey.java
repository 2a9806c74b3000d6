/*
 * Value key made of a non-empty name, two non-null formats and two ints. Equality and hashing
 * cover all five fields, so equal keys also hash equally. The constructor rejects an empty name, a
 * null format, or both ints being nonzero at the same time.
 */
package app.core;

import android.text.TextUtils;

import androidx.media3.common.Format;

import java.util.Objects;

import hashing.HashCodes;
import mediautil.Assertions;

public final class PlaybackKey {
    public final String name;
    public final Format primaryFormat;
    public final Format secondaryFormat;
    public final int secondaryLanguageInfix;
    public final int selectionFlags;

    public PlaybackKey(String name, Format primaryFormat, Format secondaryFormat, int secondaryLanguageInfix, int selectionFlags) {
        // At least one of the two ints must be zero; for example, (0, 4) passes and (1, 4) fails.
        Assertions.checkArgument((secondaryLanguageInfix == 0) | (selectionFlags == 0));
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException();
        }
        this.name = name;
        Objects.requireNonNull(primaryFormat);
        this.primaryFormat = primaryFormat;
        Objects.requireNonNull(secondaryFormat);
        this.secondaryFormat = secondaryFormat;
        this.secondaryLanguageInfix = secondaryLanguageInfix;
        this.selectionFlags = selectionFlags;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class rather than using instanceof, so only another PlaybackKey can
        // compare equal.
        if (obj == null || PlaybackKey.class != obj.getClass()) {
            return false;
        }
        PlaybackKey playbackKey = (PlaybackKey) obj;
        return this.secondaryLanguageInfix == playbackKey.secondaryLanguageInfix && this.selectionFlags == playbackKey.selectionFlags && this.name.equals(playbackKey.name) && this.primaryFormat.equals(playbackKey.primaryFormat) && this.secondaryFormat.equals(playbackKey.secondaryFormat);
    }

    @Override
    public final int hashCode() {
        // Starts from 527 (17 × 31), folds in both ints, then the name through HashCodes.combine,
        // then the primary format and the secondary format, multiplying by 31 between steps.
        return this.secondaryFormat.hashCode() + ((HashCodes.combine(this.name, (((this.secondaryLanguageInfix + 527) * 31) + this.selectionFlags) * 31, 31) + this.primaryFormat.hashCode()) * 31);
    }
}
