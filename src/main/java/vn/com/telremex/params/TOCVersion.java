package vn.com.telremex.params;

/** The volumes of a TOC (MEGIDX): the disc, the SC disc, the XUSER and the USER sections. */
public class TOCVersion {
	private int volDisc;
	private int volSCDisc;
	private int volXUser;
	private int volUser;

	public TOCVersion(int volDisc, int volSCDisc, int volXUser, int volUser) {
		this.volDisc = volDisc;
		this.volSCDisc = volSCDisc;
		this.volXUser = volXUser;
		this.volUser = volUser;
	}

	public int getVolDisc() {
		return volDisc;
	}

	public int getVolSCDisc() {
		return volSCDisc;
	}

	public int getVolXUser() {
		return volXUser;
	}

	public int getVolUser() {
		return volUser;
	}
}
