package app.telremex.karaokeMP4SB;

/**
 * An entry of MyApplication's back list (addListBack / getItemListBack); nothing in the app fills one
 * with values yet, so it holds none.
 */
public class ItemBack {
	public ItemBack copyValue() {
		return new ItemBack();
	}
}
