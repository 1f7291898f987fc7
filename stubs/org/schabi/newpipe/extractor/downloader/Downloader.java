/*
 * Stand-in for the NewPipe extractor library: the HTTP client the app hands to NewPipe.init.
 * The local catalogue is read through it when the catalogue setting is an http URL.
 */
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;
import java.util.Collections;

public abstract class Downloader {

    public Response get(String url) throws IOException {
        return execute(new Request("GET", url, Collections.emptyMap(), null));
    }

    public abstract Response execute(Request request) throws IOException;
}
