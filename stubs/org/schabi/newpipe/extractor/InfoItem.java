/*
 * Stand-in for the NewPipe extractor library: one search result.
 */
package org.schabi.newpipe.extractor;

public class InfoItem {
    /**
     * Only STREAM here; NewPipe's InfoType also has PLAYLIST, CHANNEL and COMMENT.
     */
    public enum InfoType { STREAM }

    private final InfoType infoType;
    private final String url;
    private final String name;

    public InfoItem(InfoType infoType, String url, String name) {
        this.infoType = infoType;
        this.url = url;
        this.name = name;
    }

    public InfoType getInfoType() {
        return infoType;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
