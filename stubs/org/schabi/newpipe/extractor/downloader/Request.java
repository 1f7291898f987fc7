/*
 * Stand-in for the NewPipe extractor library: one HTTP request of the extractor.
 */
package org.schabi.newpipe.extractor.downloader;

public class Request {
    private final String httpMethod;
    private final String url;
    private final byte[] dataToSend;

    public Request(String httpMethod, String url, byte[] dataToSend) {
        this.httpMethod = httpMethod;
        this.url = url;
        this.dataToSend = dataToSend;
    }

    public String httpMethod() {
        return httpMethod;
    }

    public String url() {
        return url;
    }

    public byte[] dataToSend() {
        return dataToSend;
    }
}
