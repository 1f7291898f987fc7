package vn.com.telremex.params;

/** A singer or musician of a server song ("sger"/"mscians"): its key, name, count, language and picture. */
public class SingerMusicianInfo {
	private int pk;
	private String name;
	private int count;
	private int langId;
	private String url;

	public SingerMusicianInfo(int pk, String name, int count, int langId, String url) {
		this.pk = pk;
		this.name = name;
		this.count = count;
		this.langId = langId;
		this.url = url;
	}

	public int getPk() {
		return pk;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public int getLangId() {
		return langId;
	}

	public String getUrl() {
		return url;
	}
}
