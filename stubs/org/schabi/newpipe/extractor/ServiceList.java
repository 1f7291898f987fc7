/*
 * Stand-in for the NewPipe extractor library: the one service the app uses, answered from the
 * local video catalogue (see services.youtube.extractors.LocalCatalogue).
 */
package org.schabi.newpipe.extractor;

import java.util.List;

import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeSearchExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor;

public final class ServiceList {
    public static final Service YouTube = new Service();

    public static class Service {

        public YoutubeSearchExtractor getSearchExtractor(String query, List<String> contentFilter, String sortFilter) {
            return new YoutubeSearchExtractor(query);
        }

        public YoutubeStreamExtractor getStreamExtractor(String url) {
            return new YoutubeStreamExtractor(url);
        }
    }
}
