/*
 * Stand-in for the NewPipe extractor library: the stream of a video of the local video
 * catalogue (LocalCatalogue), found by the id after "v=" in its watch URL.
 */
package org.schabi.newpipe.extractor.services.youtube.extractors;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.schabi.newpipe.extractor.stream.VideoStream;

public class YoutubeStreamExtractor {
    private final String url;
    private String streamUrl;

    public YoutubeStreamExtractor(String url) {
        this.url = url;
    }

    public void fetchPage() throws IOException {
        String id = url.substring(url.indexOf("v=") + 2);
        streamUrl = new LocalCatalogue().streamUrls.get(id);
        if (streamUrl == null)
            throw new IOException("Not in the video catalogue: " + id);
    }

    public List<VideoStream> getVideoStreams() {
        return Collections.singletonList(new VideoStream(streamUrl));
    }
}
