/*
 * Stand-in for the NewPipe extractor library: the format of a stream.
 */
package org.schabi.newpipe.extractor.services.youtube;

import org.schabi.newpipe.extractor.MediaFormat;

public class ItagItem {
    private final MediaFormat mediaFormat;

    public ItagItem(MediaFormat mediaFormat) {
        this.mediaFormat = mediaFormat;
    }

    public MediaFormat getMediaFormat() {
        return mediaFormat;
    }
}
