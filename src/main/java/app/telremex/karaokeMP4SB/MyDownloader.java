/*
 * Turns each extractor request into a blocking OkHttp call on one shared client and hands back its
 * status code and body text. One instance from getInstance holds the cookies and downloader type,
 * and setting them changes the User-Agent and Cookie headers of every later request.
 */
package app.telremex.karaokeMP4SB;

import app.telremex.MyLog.MyLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.schabi.newpipe.extractor.downloader.Downloader;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;

/**
 * The HTTP client of the YouTube extractor (NewPipe.init), over OkHttp. It sends the cookies of
 * the last passed reCAPTCHA, and the user agent of the downloader type: 0 for searches, 1 for
 * stream extraction.
 */
public class MyDownloader extends Downloader {
    private static final String TAB = "MyDownloader";
    private static final String[] USER_AGENTS = {
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:128.0) Gecko/20100101 Firefox/128.0",
            "Mozilla/5.0 (Linux; Android 10) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0 Mobile Safari/537.36"};

    private static MyDownloader instance;
    private final OkHttpClient client = new OkHttpClient();
    private String cookies = "";
    private int downloaderType = 0;

    public static synchronized MyDownloader getInstance() {
        if (instance == null)
            instance = new MyDownloader();
        return instance;
    }

    public void setCookies(String cookies) {
        // null is stored as empty, so the isEmpty check in execute needs no null test.
        this.cookies = cookies == null ? "" : cookies;
    }

    public void setDownloaderType(int type) {
        downloaderType = type;
    }

    @Override
    public Response execute(Request request) throws IOException {
        RequestBody body = request.dataToSend() == null ? null : RequestBody.create(request.dataToSend());
        // Any type other than 1 falls back to the first user agent.
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder()
                .method(request.httpMethod(), body)
                .url(request.url())
                .header("User-Agent", USER_AGENTS[downloaderType == 1 ? 1 : 0]);
        // Each extractor header replaces any same-named one set so far, including the default
        // User-Agent. A header with several values is sent once per value.
        for (Map.Entry<String, List<String>> entry : request.headers().entrySet()) {
            builder.removeHeader(entry.getKey());
            for (String value : entry.getValue())
                builder.addHeader(entry.getKey(), value);
        }
        // Set after the extractor headers, so stored cookies replace any Cookie header the request
        // carried.
        if (!cookies.isEmpty())
            builder.header("Cookie", cookies);

        // try-with-resources closes the response once its body has been read into a string.
        try (okhttp3.Response response = client.newCall(builder.build()).execute()) {
            MyLog.d(TAB, request.url() + " -> " + response.code());
            return new Response(response.code(), response.body() == null ? "" : response.body().string());
        }
    }
}
