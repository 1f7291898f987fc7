/*
 * Declares an empty class with no fields or methods.
 */
package app.telremex.Favourity;

public class DialogItemFavourityView {
}
