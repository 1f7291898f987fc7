/*
 * Checks how Song identity works inside Playlist and how Song derives its flags: a bare probe with
 * the same id is found and removed, a copy is equal but changes on its own, and the vocal and
 * YouTube markers set their bits.
 */
package com.telremex.karaoke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.telremex.params.Song;

import org.junit.Test;

public class PlaylistTest {

	/**
	 * Sets id and index5 to the same number so any lookup that uses either one finds the song.
	 */
	private static Song song(int id, String name) {
		Song s = new Song();
		s.setId(id);
		s.setIndex5(id);
		s.setName(name);
		return s;
	}

	@Test
	public void aProbeWithTheIdFindsAndRemovesTheSong() {
		Playlist list = new Playlist();
		list.add(song(12, "Một"));
		list.add(song(34, "Hai"));
		// A bare song with only the id and a second argument of 0 and no name; the asserts below
		// show it matches the stored song by id.
		Song probe = new Song(34, 0);
		assertTrue(list.contains(probe));
		assertEquals(1, list.indexOf(probe));
		assertEquals(probe.hashCode(), list.get(1).hashCode());
		assertTrue(list.remove(probe));
		// After removal no entry with id 34 is left, even under a fresh, full Song.
		assertFalse(list.contains(song(34, "Hai")));
		assertEquals(1, list.size());
	}

	@Test
	public void aCopyIsTheSameSongButChangesAlone() {
		Song original = song(7, "Bảy");
		Song copy = original.copySong();
		copy.setIsfocus(true);
		copy.setName("khác");
		// Equality ignores focus and name, so the changed copy still equals the original.
		assertEquals(original, copy);
		assertFalse(original.isIsfocus());
		assertEquals("Bảy", original.getName());
	}

	@Test
	public void theVocalColumnSetsTheExtraInfoBits() {
		Song vocal = song(1, "a");
		vocal.setYouTubeFileVocal(true);
		// Masking with 0xA0 checks two bits: with vocal both 0x80 and 0x20 are set, without vocal
		// only 0x80.
		assertEquals(0xA0, vocal.getExtraInfo() & 0xA0);
		Song noVocal = song(2, "b");
		noVocal.setYouTubeFileVocal(false);
		assertEquals(0x80, noVocal.getExtraInfo() & 0xA0);
	}

	@Test
	public void youTubeSongsAreTheMarkedAndTheSearchedOnes() {
		// A name ending in "(YouTube)" marks the song; setRealYoutubeSong marks one with any
		// title.
		assertTrue(song(1, "Hello (YouTube)").isYoutubeSong());
		Song picked = song(2, "Any title");
		assertFalse(picked.isYoutubeSong());
		picked.setRealYoutubeSong(true);
		assertTrue(picked.isYoutubeSong());
	}
}
