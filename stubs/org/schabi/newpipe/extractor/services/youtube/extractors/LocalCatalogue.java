/*
 * Stand-in for YouTube behind the NewPipe extractor library: the local video catalogue that
 * the system property "newpipe.catalogue" names. It is a folder holding the video files and
 * their index file index.txt, or the http URL of such an index file (read through the
 * Downloader that the app hands to NewPipe.init). index.txt lists one video a line, its fields
 * split by tabs: file name, title, uploader, duration in seconds, view count; lines starting
 * with # are skipped. A video's id is its file name without the extension; its stream is the
 * file (its path in the folder, or its URL beside the index).
 */
package org.schabi.newpipe.extractor.services.youtube.extractors;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

class LocalCatalogue {
    static final String WATCH_URL = "https://www.youtube.com/watch?v=";

    final List<StreamInfoItem> items = new ArrayList<>();
    final Map<String, String> streamUrls = new HashMap<>();

    LocalCatalogue() throws IOException {
        String where = System.getProperty("newpipe.catalogue", "");
        if (where.isEmpty())
            throw new IOException("No video catalogue: the setting newpipe.catalogue is not set");
        String text;
        String base;
        if (where.startsWith("http")) {
            Response response = NewPipe.getDownloader().get(where);
            if (response.responseCode() != 200)
                throw new IOException("Video catalogue " + where + ": HTTP " + response.responseCode());
            text = response.responseBody();
            base = where.substring(0, where.lastIndexOf('/') + 1);
        } else {
            text = new String(Files.readAllBytes(new File(where, "index.txt").toPath()), StandardCharsets.UTF_8);
            base = new File(where).getAbsolutePath() + File.separator;
        }
        for (String line : text.split("\r?\n")) {
            String[] field = line.split("\t");
            if (field.length < 5 || field[0].startsWith("#"))
                continue;
            String id = field[0].replaceFirst("\\.[^.]*$", "");
            items.add(new StreamInfoItem(WATCH_URL + id, field[1], field[2],
                    Long.parseLong(field[3].trim()), Long.parseLong(field[4].trim()), ""));
            streamUrls.put(id, base + field[0]);
        }
    }

    /**
     * The videos whose title or uploader holds a word of the query (case and accents aside), the
     * ones holding more of its words first.
     */
    List<StreamInfoItem> search(String query) {
        List<String> words = words(query);
        final Map<StreamInfoItem, Integer> matches = new HashMap<>();
        List<StreamInfoItem> found = new ArrayList<>();
        for (StreamInfoItem item : items) {
            Set<String> text = new HashSet<>(words(item.getName() + " " + item.getUploaderName()));
            int count = 0;
            for (String word : words)
                if (text.contains(word))
                    count++;
            if (count > 0) {
                matches.put(item, count);
                found.add(item);
            }
        }
        Collections.sort(found, (a, b) -> matches.get(b) - matches.get(a));
        return found;
    }

    private static List<String> words(String text) {
        String plain = Normalizer.normalize(text.toLowerCase(), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replace('\u0111', 'd');
        List<String> words = new ArrayList<>(Arrays.asList(plain.split("[^\\p{L}\\p{N}]+")));
        words.remove("");
        return words;
    }
}
