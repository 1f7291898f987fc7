/*
 * Provides an empty static hook, createBreakPoint, that does nothing when called.
 */
package app.telremex.MyLog;

public class Debugger
{
	public static void createBreakPoint(){
	}
	
}
