/*
 * Stand-in for the NewPipe extractor library: a video among the results.
 */
package org.schabi.newpipe.extractor.stream;

import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.Image;
import org.schabi.newpipe.extractor.InfoItem;

public class StreamInfoItem extends InfoItem {
    private final String uploaderName;
    private final long duration;
    private final long viewCount;
    private final String thumbnailUrl;

    public StreamInfoItem(String url, String name, String uploaderName, long duration, long viewCount, String thumbnailUrl) {
        super(InfoType.STREAM, url, name);
        this.uploaderName = uploaderName;
        this.duration = duration;
        this.viewCount = viewCount;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getUploaderName() {
        return uploaderName;
    }

    /** In seconds. */
    public long getDuration() {
        return duration;
    }

    public long getViewCount() {
        return viewCount;
    }

    public List<Image> getThumbnails() {
        return Collections.singletonList(new Image(thumbnailUrl));
    }

    /**
     * A fixed empty string here, whereas NewPipe's item returns the upload date text it was given,
     * which may be null.
     */
    public String getTextualUploadDate() {
        return "";
    }
}
