/*
 * Non-reentrant lock: lock waits until unlock clears the flag and wakes one waiter; the int
 * arguments are ignored.
 */
package app.telremex.utils;

public class NewLock {

	private String TAB = "LoadSongFromDatabase";
	
	private boolean isLocked = false;

	public NewLock() {
	}

	public synchronized void lock(int wait) throws InterruptedException {
		while (isLocked) {
			wait();
		}
		isLocked = true;
	}

	public synchronized void unlock(int wait) {
		isLocked = false;
		notify();
	}

}
