/*
 * Stand-in for the NewPipe extractor library: where the next page of results starts.
 */
package org.schabi.newpipe.extractor;

public class Page {
    private final String url;

    public Page(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
