/*
 * Stand-in for the NewPipe extractor library (org.schabi.newpipe.extractor), which no registry
 * serves and whose YouTube can't be reached here: it keeps the Downloader handed in by the app.
 */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.localization.Localization;

public class NewPipe {
    private static Downloader downloader;

    public static void init(Downloader d, Localization localization) {
        downloader = d;
    }

    public static Downloader getDownloader() {
        return downloader;
    }
}
