package app.telremex.MyLog;

/**
 * <b> Lớp dùng để kiểm tra 1 số biến</b>
 * <p> DEBUG : bật / tắt debug
 **/
public class Configuration {
    /**
     * Read as a compile-time constant, so code guarded by it is fixed when the app is built.
     */
    public static final boolean DEBUG = true;
}
