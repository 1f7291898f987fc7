/*
 * Stand-in for the NewPipe extractor library: a search of the local video catalogue
 * (LocalCatalogue), 20 results a page.
 */
package org.schabi.newpipe.extractor.services.youtube.extractors;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.Page;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class YoutubeSearchExtractor {
    private static final int PAGE_SIZE = 20;
    private final String query;
    private List<StreamInfoItem> found;

    public YoutubeSearchExtractor(String query) {
        this.query = query;
    }

    public void fetchPage() throws IOException {
        found = new LocalCatalogue().search(query);
    }

    public ListExtractor.InfoItemsPage<InfoItem> getInitialPage() {
        return getPage(new Page("0"));
    }

    /** The page's URL is the index of its first result. */
    public ListExtractor.InfoItemsPage<InfoItem> getPage(Page page) {
        int from = Integer.parseInt(page.getUrl());
        int to = Math.min(found.size(), from + PAGE_SIZE);
        Page next = to < found.size() ? new Page(String.valueOf(to)) : null;
        return new ListExtractor.InfoItemsPage<InfoItem>(new ArrayList<InfoItem>(found.subList(from, to)), next);
    }
}
