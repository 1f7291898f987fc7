/*
 * Stand-in for the ijkplayer library (tv.danmaku.ijk.media), which no registry serves.
 */
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
