/*
 * Stand-in for the NewPipe extractor library: a playable stream of a video, here the video's
 * file in the local catalogue.
 */
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.services.youtube.ItagItem;

public class VideoStream {
    public final String resolution = "";
    private final String url;
    private final ItagItem itagItem;

    public VideoStream(String url) {
        this.url = url;
        this.itagItem = new ItagItem(MediaFormat.fromFileName(url));
    }

    public String getUrl() {
        return url;
    }

    public ItagItem getItagItem() {
        return itagItem;
    }

    public String getCodec() {
        return itagItem.getMediaFormat().name;
    }
}
