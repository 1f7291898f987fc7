package app.telremex.utils;

public class AppConfig {

	/**
	 * Media type of a song. The ordinal is data: it is column 5 of the song cursors, column 29 of
	 * the .xls song lists, "mediaType"/"mtype" of the server's JSON, SongInfo.setMediatype, byte 5
	 * of the status sent to the remote clients and an argument of checkVideoExistInSDCard. Order:
	 * - VIDEO is 3: user MP4s and downloaded YouTube videos are stored with setMediatype(3), and the
	 *   online search asks the server for "&mediaType=3" when it lists videos only;
	 * - MP3 is 1: the test song with a singer's vocal (setSingerVocal(1)) is stored as type 1;
	 * - MIDI is 0, the type a SongInfo has when none is set; SINGER (an audio song with the
	 *   singer's voice) takes the free 2;
	 * - ALL is last: it is a search filter, not a song's type, so no stored value takes it; a
	 *   dance song stored with 4 falls to playAudioVideoSong's "unsupported" branch, which plays
	 *   dance songs as audio.
	 */
	public enum MEDIA_TYPE {
		MIDI, MP3, SINGER, VIDEO, ALL
	}

	/**
	 * Language filter of the singer/musician pictures (TotalViewImage cycles it, PortraitFragmentImage
	 * reads it back with values()[ordinal]). The ordinal never leaves the app, so the order only
	 * puts the unfiltered state first.
	 */
	public enum LANG_INDEX {
		ALL_LANGUAGE, VIETNAMESE, ALL_EXCEPT_VIETNAMESE
	}
}
