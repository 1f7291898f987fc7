package app.telremex.BaseLayout;

//View Mode
public class StateView {
    /**
     * Shared view-state codes; keep the values unique, since views tell states apart by these
     * integers.
     */
    public static final int NONE = 0;
    public static final int HOVER = 1;//Mẫu View khi trỏ chuột đến view
    public static final int ACTIVE = 2;//Mẫu View khi trỏ chuột đến click view
    public static final int INACTIVE = 3;// Mẫu view khi bỏ trỏ chuột đến

    //View Focus
    public static final int FOCUS_LEFT = 4;// Mẫu view khi di chuyển sang trái
    public static final int FOCUS_RIGHT = 5;// Mẫu view khi di chuyển sang phải
    public static final int FOCUS_UP = 6;// Mẫu view khi di chuyển sang trên
    public static final int FOCUS_DOWN = 7;// Mẫu view khi di chuyển sang bên dưới
    public static final int FOCUS_CENTER = 8;// Mẫu view khi focus view
    public static final int FOCUS_RIGHT_RIGHT = 9;
}
