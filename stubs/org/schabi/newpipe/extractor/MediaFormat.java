/*
 * Stand-in for the NewPipe extractor library: the container of a video stream, told by the
 * file's extension; id 0 is MPEG-4, the format the app prefers.
 */
package org.schabi.newpipe.extractor;

public class MediaFormat {
    public final int id;
    public final String name;

    private MediaFormat(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public static MediaFormat fromFileName(String fileName) {
        String ext = fileName.substring(fileName.lastIndexOf('.') + 1).toLowerCase();
        if (ext.equals("mp4") || ext.equals("m4v"))
            return new MediaFormat(0, "MPEG-4");
        return new MediaFormat(1, ext);
    }
}
