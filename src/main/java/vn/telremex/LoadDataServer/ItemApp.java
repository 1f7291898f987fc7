package vn.telremex.LoadDataServer;

/**
 * One app of the server's app catalogue: its package name, its version and the URL of its APK.
 */
public class ItemApp {
	private String namePack;
	private String version;
	private String link;

	public ItemApp(String namePack, String version, String link) {
		this.namePack = namePack;
		this.version = version;
		this.link = link;
	}

	public String getNamePack() {
		return namePack;
	}

	public String getVersion() {
		return version;
	}

	public String getLink() {
		return link;
	}
}
