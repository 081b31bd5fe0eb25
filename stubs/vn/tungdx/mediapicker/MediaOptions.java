package vn.tungdx.mediapicker;

import java.io.Serializable;

/**
 * Stand-in for the media-picker library's options: how many items may be picked.
 */
public class MediaOptions implements Serializable {
    private boolean multiple;

    public boolean isMultiple() {
        return multiple;
    }

    public static class Builder {
        private final MediaOptions options = new MediaOptions();

        /** The stand-in shows no gallery to filter, so the kind is not kept. */
        public Builder selectVideo() {
            return this;
        }

        public Builder canSelectMultiVideo(boolean multiple) {
            options.multiple = multiple;
            return this;
        }

        public MediaOptions build() {
            return options;
        }
    }
}
