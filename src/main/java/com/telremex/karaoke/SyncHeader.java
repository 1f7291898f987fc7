/*
 * Keeps the player's playback and control state in one shared instance and packs it, along with
 * app-wide flags read from MyApplication, into a fixed 46-byte header through getBytes. Setters
 * narrow their values to bytes or shorts, and getBytes masks each value into its bit field or byte
 * slot. The header also carries offsets that place what follows it: playlist entries at 4 bytes
 * each, then real YouTube entries at 44 bytes each, then the playing song name. These offsets are
 * recomputed from the current counts on every getBytes call, and getInstance seeds the defaults on
 * first use.
 */
package com.telremex.karaoke;

import app.telremex.karaokeMP4SB.MyApplication;

import com.telremex.network.ByteUtils;

import junit.framework.Assert;

public class SyncHeader {

    /**
     * Size of the serialized header; the playlist, the first block after it, starts at this
     * offset.
     */
    private static final int SyncHeaderLen = 46;

    /**
     * Static and shared by every instance; getInstance resets it to 0 when it creates the
     * instance.
     */
    public static int playing_song_id;
    private static SyncHeader INSTANCE;
    private short song_count;
    private short pplaylist_offset;
    private byte playing_typeABC;
    private String playingSongName = " ";
    private byte playback_state;
    private byte volume;
    private boolean singer_on;
    private byte tone;
    private byte melody;
    private byte tempo;
    private byte key;
    private byte media_type;
    private boolean is_mute;
    private int pplaying_name_offset;
    private boolean user_caption = true;
    private boolean user_song_status = false;

    private byte score_on;

    private byte u1stOK;
    private byte uVolume;
    private byte uKey;
    private byte uTempo;
    private byte uTone;
    private byte uMelody;
    private byte uDefault;
    private byte uSinger;
    private byte uScore;
    private byte uRepeat;
    private byte uNext;
    private byte uPlayPause;
    private byte uDance;
    private int myLock = 0;

    private int realYoutubeCount;
    private int realYoutubeOffset;

    private boolean dance_mode;


    public SyncHeader() {
    }

    /**
     * Splits the lock word into 2-bit fields, one per control, covering bits 0 through 25. For
     * 0x34, bits 0–1 give u1stOK 0, bits 2–3 give uVolume 1 and bits 4–5 give uKey 3. The whole
     * word is also kept unchanged for getBytes.
     */
    public void updateControlLock(int lock) {
        u1stOK = (byte) (0x3 & (lock >> 0));
        uVolume = (byte) (0x3 & (lock >> 2));
        uKey = (byte) (0x3 & (lock >> 4));
        uTempo = (byte) (0x3 & (lock >> 6));
        uTone = (byte) (0x3 & (lock >> 8));
        uMelody = (byte) (0x3 & (lock >> 10));
        uDefault = (byte) (0x3 & (lock >> 12));
        uSinger = (byte) (0x3 & (lock >> 14));
        uScore = (byte) (0x3 & (lock >> 16));
        uRepeat = (byte) (0x3 & (lock >> 18));
        uNext = (byte) (0x3 & (lock >> 20));
        uDance = (byte) (0x3 & (lock >> 22));
        uPlayPause = (byte) (0x3 & (lock >> 24));
        myLock = lock;
    }

    public void setDanceMode(boolean isDance) {
        this.dance_mode = isDance;
    }

    public boolean getDanceMode() {
        return this.dance_mode;
    }

    public void setUserCaptionOnOff(boolean flag) {
        user_caption = flag;
    }

    public void setUserListOnOff(boolean flag) {
        user_song_status = flag;
    }

    public void setSelectedKey(int key_id) {
        this.key = (byte) key_id;
    }

    public int getSelectedKey() {
        return key;
    }

    public void setSelectedTempo(int tempo_id) {
        this.tempo = (byte) tempo_id;
    }

    public int getSelectedTempo() {
        return tempo;
    }

    public void setSelectedMelody(int melody_id) {
        this.melody = (byte) melody_id;
    }

    public int getSelectedMelody() {
        return melody;
    }

    public void setSelectedTone(int tone_id) {
        this.tone = (byte) tone_id;
    }

    public int getSelectedTone() {
        return tone;
    }

    public void setSingerVocal(boolean on) {
        singer_on = on;
    }

    public boolean isSingerVocal() {
        return singer_on;
    }

    public void setScore(byte value) {
        score_on = value;
    }

    public byte getScore() {
        return score_on;
    }

    /**
     * Keeps the low 3 bits to match the media-type field of the packed word, so 9 is stored as 1.
     */
    public void setMediaType(int media_type_id) {
        this.media_type = (byte) (media_type_id & 0x07);
    }

    public int getPlaybackState() {
        return (int) playback_state;
    }

    /**
     * Stores the ordinal (0 for STOPPED, 1 for PLAYING, 2 for PAUSED), which fits the 2-bit state
     * field, and mirrors it into MyApplication.
     */
    public void setPlaybackState(PlayState state) {
        playback_state = (byte) state.ordinal();
        MyApplication.getPlaybackState = state.ordinal();
    }

    public void setPlayingSongID(int playing_song_id_) {
        playing_song_id = playing_song_id_;
    }

    public void setPlayingSongName(String songName) {
        this.playingSongName = songName;
    }

    public String getPlayingSongName() {
        return playingSongName;
    }

    public void setPlaylistCount(int count) {
        // Narrowing to short keeps the count within the 16 bits that getBytes writes out.
        this.song_count = (short) count;
    }

    public void setRealYoutubeCount(int realYoutubeCount) {
        this.realYoutubeCount = realYoutubeCount;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int vol) {
        volume = (byte) vol;
    }

    public void setMute(boolean mute) {
        is_mute = mute;
    }

    public boolean isMuted() {
        return is_mute;
    }

    /**
     * On the first call, creates the instance with playback state 1 (PLAYING), tone 1, tempo 4,
     * key 6, media type 3 and volume 10. It starts with no songs, so every offset equals the
     * header length; later calls return the same instance.
     */
    public static SyncHeader getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SyncHeader();
            INSTANCE.playback_state = 1;
            INSTANCE.is_mute = false;
            INSTANCE.singer_on = false;
            INSTANCE.tone = 1;
            INSTANCE.melody = 0;
            INSTANCE.tempo = 4;
            INSTANCE.key = 6;
            INSTANCE.media_type = 3;
            INSTANCE.volume = 10;

            INSTANCE.song_count = 0;
            INSTANCE.pplaylist_offset = SyncHeaderLen;
            INSTANCE.playing_typeABC = 0;
            playing_song_id = 0;
            INSTANCE.pplaying_name_offset = SyncHeaderLen;
            INSTANCE.playingSongName = " ";

            INSTANCE.realYoutubeCount = 0;
            INSTANCE.realYoutubeOffset = SyncHeaderLen;

        }
        return INSTANCE;
    }

    /**
     * Bytes 0–3 hold the packed state word, 4–5 the song count, 6–7 the playlist offset, 8
     * playing_typeABC, 9–11 the song ID, 12–15 the song-name offset, 16–19 the user flags, 20–23
     * the lock word, 24–31 zeros, and 32–45 app-wide YouTube and dance values.
     */
    public byte[] getBytes() {
        byte[] buffer = new byte[SyncHeaderLen];

        int v = 0;
        // Packed word layout: bits 0–1 state, 2 mute, 3 singer, 4–5 tone, 6–7 score, 8 dance, 9–12
        // melody, 13–16 tempo, 17–20 key, 21–28 volume, 29–31 media type. The defaults from
        // getInstance pack to 0x614C8011.
        v |= (playback_state & 0x03) << 0;
        if (is_mute) v |= 1 << 0x02;
        if (singer_on) v |= 1 << 0x03;
        v |= (tone & 0x03) << 0x04;
        v |= (score_on & 0x03) << 0x6;
        if (dance_mode) v |= 1 << 0x08;

        v |= (melody & 0x0f) << 0x09;
        v |= (tempo & 0x0f) << 0x0d;
        v |= (key & 0x0f) << 0x11;
        // Masking with 0xff keeps a volume above 127, held as a negative byte, from sign-extending
        // into the media-type bits.
        v |= (volume & 0xff) << 0x15;
        v |= (media_type & 0x07) << 0x1d;

        ByteUtils.int32LToBytes(buffer, 0, v);
        ByteUtils.int16ToBytes(buffer, 4, song_count & 0xffff);
        ByteUtils.int16ToBytes(buffer, 6, pplaylist_offset & 0xffff);
        buffer[8] = playing_typeABC;
        ByteUtils.int24ToBytes(buffer, 9, playing_song_id);

        // Real YouTube entries follow the playlist, the playing song name follows them
        realYoutubeOffset = pplaylist_offset + song_count * 4;
        // With 3 songs and 2 real YouTube entries, the playlist starts at 46, real YouTube entries
        // at 46 + 12 = 58, and the name at 58 + 88 = 146.
        pplaying_name_offset = realYoutubeOffset + realYoutubeCount * 44;
        ByteUtils.int32ToBytes(buffer, 12, pplaying_name_offset);

        int v2 = 0;
        // Second flags word: bit 0 is caption on, bit 1 is user song list on.
        v2 |= (user_caption ? 1 : 0) << 0;
        v2 |= (user_song_status ? 1 : 0) << 1;
        ByteUtils.int32LToBytes(buffer, 16, v2);


        // The raw word last given to updateControlLock.
        ByteUtils.int32LToBytes(buffer, 20, myLock); // Lock Code

        for (int i = 24; i <= 31; i++)
            buffer[i] = 0;
        // Bytes 32 and 33 flag YouTube playback and download as 1 or 0.
        buffer[24 + 8] = (byte) (MyApplication.flagPlayingYouTube ? 1 : 0);
        buffer[24 + 9] = (byte) (MyApplication.flagDownloadingYouTube ? 1 : 0);
        // Written as 0 when no download song is set; the ID takes the 3 bytes at 34–36.
        int yt_downloading_song_id = (null == MyApplication.yt_downloading_song) ? 0 : MyApplication.yt_downloading_song.getId();
        ByteUtils.int24ToBytes(buffer, 24 + 10, yt_downloading_song_id);
        buffer[24 + 13] = (byte) (MyApplication.yt_downloading_percent);
        buffer[24 + 14] = (byte)(MyApplication.song_playingState);
        // Only the low 8 bits are written, so 300 entries show as 44, while the offset arithmetic
        // above uses the full count.
        buffer[24 + 15] = (byte)(realYoutubeCount);
        ByteUtils.int32ToBytes(buffer, 40, realYoutubeOffset);
        buffer[24 + 20] = (byte)(MyApplication.countAddFile);
        // A dance type of -1 is sent as 3; byte 45 is the last byte of the header.
        int danceModeValue = (-1 != MyApplication.danceType) ?
                MyApplication.danceType : 3;
        buffer[24 + 21] = (byte)(danceModeValue);

        Assert.assertEquals(SyncHeaderLen, SyncHeaderLen);
        return buffer;
    }

    public enum PlayState {
        STOPPED, PLAYING, PAUSED
    }
}
