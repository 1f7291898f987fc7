/*
 * Handles playlist commands that arrive as byte packets and turns them into changes to the shared
 * karaoke playlist. karaokePlaylistCommandReceived reads a command flag at byte 4. It looks for
 * the requested song first among the songs already in listIDs, then in the local song database,
 * then among YouTube entries. It then passes the result to changePlaylist with an ADD or REMOVE
 * action and a position. The playlist singletons listIDs and listRealYouTube are shared static
 * state, and multi-step edits lock them with synchronized. A full-list replace also pushes the new
 * size to several views on the UI thread and notifies the registered playlist and fragment
 * listeners.
 */
package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
import app.telremex.CustomView.Search.SPlaylistView;
import app.telremex.CustomViewStatus.StatusPlayListView;
import app.telremex.Dialog.Setting.FragmentSettingFontKaraoke;
import app.telremex.Dialog.Setting.FragmentSettingHotPiano;
import app.telremex.Dialog.Setting.FragmentSettingLauncher;
import app.telremex.Dialog.Setting.FragmentSettingScore;
import app.telremex.Dialog.Setting.FragmentSettingStatus;
import app.telremex.Dialog.Setting.FragmentSettingStatusIP;
import app.telremex.Dialog.Setting.FragmentSettingVocal;
import app.telremex.Dialog.UpdateLayout.LoadPlaylistDialog;
import app.telremex.Dialog.UpdateLayout.UpdateDialog;
import app.telremex.Listener.IBaseFragment;
import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.telremex.params.Song;
import app.telremex.utils.AppConfig;
import app.telremex.utils.AppSettings;
import app.zalsalio.Search.PortraitRightTabFragView;
import app.zalsalio.Search.PortraitSearchView;
import app.zalsalio.Status.PortraitPlaylist;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.karaoke.Playlist;
import com.telremex.karaoke.PlaylistRealYouTube;
import com.telremex.network.ByteUtils;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

/**
 * Acts as the callback target for many fragments, dialogs, Bluetooth helpers and the karaoke
 * network listener; the part shown here is the IKaraokeListener handler that edits the playlist
 * from incoming packets.
 */
public class MainActivity extends Activity
        implements BaseFragment.OnReplyFocusListener
        , PortraitSearchView.OnPortraitSearchViewListener
        , KeyBoardFragment.OnKeyBoardFragmentListener
        , FragmentSettingScore.OnFragmentScoreListener
        , FragmentSettingVocal.OnFragmentVocalListener
        , FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener
        , FragmentSettingLauncher.OnFragmentlauncherListener
        , FragmentSettingStatus.OnFragmentSettingStatusListener
        , FragmentSettingStatusIP.OnFragmentSettingStatusIPListener
        , FragmentKaraoke.OnKaraokeFragmentListener
        , IKaraokeListener
        , USBDetectInterface
        , IBaseFragment
        , UpdateDialog.UpdateDialogListener
        , LoadPlaylistDialog.LoadPlaylistDialogListener
        ,FragmentSettingHotPiano.OnFragmentSettingHotPianoListener
        , BluetoothBroadcastReceiver.Callback
        , BluetoothA2DPRequester.Callback
        , MenuSettingFragment.OnMenuSettingFragmentListener
        , FragmentControlMicro.OnFragmentControlMicroListener
        , FragmentControlMicroChange.OnFragmentControlMicroChangeListener
        , InfoFragment.OnInfoFragmentListener
        , FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {



    
    /**
     * Current fragment type, passed along with the playlist size to portraitSearchView when the
     * whole list is replaced.
     */
    public static String FRAG_TYPE = "";
    /**
     * Device configuration singleton; its videoPath directories are searched in order for a local
     * .mkv file of a video song.
     */
    public static DeviceConfig mDevice = DeviceConfig.getInstance();
    /**
     * Must be true before any playlist command is accepted; until it is set,
     * karaokePlaylistCommandReceived returns false.
     */
    public boolean flagFinishUpdateTOC = false;
    /**
     * Shared playlist singleton that every lookup and edit in the command handler goes through;
     * multi-step edits lock on it so that a REMOVE and the ADD after it are not split by another
     * thread that also locks it.
     */
    public static Playlist listIDs = Playlist.getInstance();
    /**
     * Singleton list of songs built from real YouTube and SoundCloud packets; an entry is added
     * only when checkExistRealYoutube reports the link as new, so repeated packets for the same
     * link reuse one entry and one id.
     */
    public static PlaylistRealYouTube listRealYouTube = PlaylistRealYouTube.getInstance();
    /**
     * Receives the whole rebuilt list after a replace command; any exception it throws is
     * swallowed by the handler.
     */
    private OnMainPlaylistListener fragmenPlaylisttListener;
    /**
     * Told to refresh through OnUpdateFragment on the UI thread after the playlist is replaced; it
     * may be null, and that case is checked.
     */
    private OnMainFragmentListener mainFragmentListener;
    /**
     * This and the next four views show the playlist count; a replace command writes the new size
     * to all five without null checks, so they must be set before such a packet arrives.
     */
    private SPlaylistView playlistView;
    private PortraitPlaylist portraitPlayListView;
    private PortraitSearchView portraitSearchView;
    private PortraitRightTabFragView rightTabFragView;
    private StatusPlayListView statusPlayListView;
    /**
     * Together with flagFinishUpdateTOC, gates the handler: commands are refused until this is
     * true.
     */
    boolean videoIntroComplete = false;
    /**
     * Used to open AppSettings and to run every database search in the handler.
     */
    private Context context;
    /**
     * While this is true, every playlist command is refused with false.
     */
    boolean processingSongLyricMidi = false;




    /**
     * Decodes one playlist command packet and applies it, returning true when the command was
     * accepted. The single-song commands use this layout: byte 4 is the command flag, byte 5 a
     * type byte, bytes 6 to 8 a 24-bit song id and byte 9 a signed offset. The replace and link
     * commands have their own layouts. Any exception, including reading past the end of a short
     * packet, is caught and turns into false.
     */
    @Override
    public boolean karaokePlaylistCommandReceived(byte[] lpValue) {
        // Refuses everything until the intro video and the TOC update are done, and also while
        // processingSongLyricMidi is set.
        if (!videoIntroComplete ||!flagFinishUpdateTOC
                ||processingSongLyricMidi) return false;
        // Five bytes is the least needed to reach the flag; a case that reads past the end of a
        // shorter packet throws, and the outer catch returns false. For example, a 5-byte packet
        // with flag 1 fails at lpValue[5].
        if (lpValue.length < 5) return false;
        boolean flagFind = false;
        // song stays null unless one of the lookups below succeeds; the add and move paths test
        // both it and flagFind.
        int songId = 0;
        Song song = null;
        byte typeABC = 0;
        // Used only by the network gate checks, where getListFreeTotal is compared against 5000.
        AppSettings settings = AppSettings.getInstance(context);

        try {
            ByteUtils.byteToInt32(lpValue, 0);
            // Selects the command; an unknown value returns false through default.
            byte flag = lpValue[4];

            switch (flag) {
                // add a song to the end of the playlist
                case 1: {

                    // Type byte at 5 and 24-bit id at bytes 6 to 8; both must match for a hit in
                    // the current playlist.
                    typeABC = lpValue[5];
                    songId = ByteUtils.byteToInt24(lpValue, 6);
                    flagFind = false;

                    MyLog.d("MainActivity", "INetwork.CMD_PLAYLIST_ADD_SONG, typeABC-ID:" + typeABC + "-" + songId);

                    // A song already queued is reused, matching on id or index5 together with
                    // typeABC, so no database query is needed for it.
                    for (Song song1 : listIDs) {
                        if ((song1.getId() == songId && song1.getTypeABC() == typeABC)
                                || (song1.getIndex5() == songId && song1.getTypeABC() == typeABC)) {
                            flagFind = true;
                            song = song1;
                            break;
                        }
                    }
                    if (!flagFind) {
                        // Not queued yet: search the local database by id and type and take the
                        // first row.
                        ArrayList<Song> songs = DBInterface.DBSearchSongID(String.valueOf(songId),
                                String.valueOf(typeABC), context);
                        if (songs.size() > 0) {
                            // A video row counts only if its media can be found, through a local
                            // file, a name containing "(YouTube)", or a link from one of the check
                            // methods; rows of other media types are taken at once.
                            if (songs.get(0).getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) {
                                boolean videoFound = false;
                                String videoPath = "";
                                if (!songs.get(0).getName().contains("(YouTube)")) {
                                    for (String vPath : mDevice.videoPath) {
                                        // Builds a six-digit zero-padded file name, so id 1234 in
                                        // directory /v gives /v/001234.mkv; the first file that
                                        // exists ends the search.
                                        videoPath = vPath + "/" + String.format("%06d", songId) + ".mkv";
                                        MyLog.d("MainActivity", "songPath: " + videoPath);
                                        File songFile = new File(videoPath);
                                        if (songFile.exists()) {
                                            videoFound = true;
                                            break;
                                        }
                                    }
                                } else {
                                    // Names containing "(YouTube)" are accepted without any file
                                    // or link check.
                                    videoFound = true;
                                }

                                if (!videoFound) {
                                    // No local file: try checkWowzaListLink, then
                                    // checkYouTubeListLink; a non-empty string from either counts
                                    // as found.
                                    String playUrl = checkWowzaListLink(songId + "");
                                    if (!playUrl.equals("")) {
                                        videoFound = true;
                                    } else {
                                        playUrl = checkYouTubeListLink(songId + "");
                                        if (!playUrl.equals("")) {
                                            videoFound = true;
                                        }
                                    }
                                }
                                // If every source failed, song stays null and flagFind false, and
                                // the check further down logs and returns false.
                                if (videoFound) {
                                    song = songs.get(0);
                                    flagFind = true;
                                }
                            } else {
                                song = songs.get(0);
                                flagFind = true;
                            }
                        } else {
                            // not in the local database: fall back to the YouTube songs
                            MyLog.d("MainActivity", "222 INetwork.CMD_PLAYLIST_ADD_SONG_YT, typeABC-ID:" + typeABC + "-" + songId);
                            // Here the playlist is matched on id or index5 alone, without typeABC,
                            // unlike the lookup above.
                            for (Song song1 : listIDs) {
                                if (song1.getId() == songId || song1.getIndex5() == songId) {
                                    flagFind = true;
                                    song = song1;
                                    break;
                                }
                            }
                            if (!flagFind) {
                                // Last resort: the YouTube song table, again taking the first row.
                                ArrayList<Song> songsYT = DBInterface.DBSearchSongID_YouTube(String.valueOf(songId),
                                        String.valueOf(typeABC), context);
                                MyLog.e("TAB", "songs size = " + songsYT.size());
                                if (songsYT.size() > 0) {
                                    song = songsYT.get(0);
                                    flagFind = true;
                                }
                            }
                            // This path returns directly, so a song found here never passes
                            // through the network gate that is applied below to songs from the
                            // local database.
                            if (flagFind && song != null) {
                                changePlaylist("ADD", -1, song);
                                return true;
                            }
                            Log.d("MainActivity", "Song Not Found: " + songId);
                            return false;
                        }
                    }
                    if (flagFind && song != null) {
                        // Network gate: with no network, or with flagFreeCNData set and a
                        // list-free total of 5000 or less, only songs marked free are accepted.
                        // For example, flagNet true, flagFreeCNData true and a total of 3000
                        // refuses a non-free song, while a total of 6000 lets it through.
                        if ((!MyApplication.flagNet || (MyApplication.flagFreeCNData && settings.getListFreeTotal() <= 5000))
                                && !song.isFreeSong()) {
                            Log.d("MainActivity", "Song Not Found special 5: " + songId);
                            return false;
                        } else {

                            // Appends through changePlaylist with position -1, the value every
                            // append in this handler passes.
                            changePlaylist("ADD", -1, song);
                        }
                    } else {
                        Log.d("MainActivity", "Song Not Found: " + songId);
                        return false;
                    }
                }
                // Leaves the switch and reaches the final return true.
                break;

                // add a YouTube song to the end of the playlist
                case 9: {
                    typeABC = lpValue[5];
                    songId = ByteUtils.byteToInt24(lpValue, 6);
                    flagFind = false;
                    MyLog.d("MainActivity", "INetwork.CMD_PLAYLIST_ADD_SONG_YT, typeABC-ID:" + typeABC + "-" + songId);
                    // The YouTube command needs the network gate open before any lookup; with the
                    // gate closed, every song is refused, free or not.
                    if (MyApplication.flagNet && (!MyApplication.flagFreeCNData || settings.getListFreeTotal() > 5000)) {
                        // Matched on id or index5 only; typeABC is used just for the database
                        // search.
                        for (Song song1 : listIDs) {
                            if (song1.getId() == songId || song1.getIndex5() == songId) {
                                flagFind = true;
                                song = song1;
                                break;
                            }
                        }

                        if (!flagFind) {
                            ArrayList<Song> songs = DBInterface.DBSearchSongID_YouTube(String.valueOf(songId),
                                    String.valueOf(typeABC), context);
                            if (songs.size() > 0) {
                                song = songs.get(0);
                                flagFind = true;
                            }

                        }
                        // A song found here is appended without the isFreeSong check, because the
                        // gate above is already open.
                        if (flagFind && song != null) {
                            changePlaylist("ADD", -1, song);
                        } else {
                            Log.d("MainActivity", "Song Not Found: " + songId);
                            return false;
                        }


                    } else {
                        Log.d("MainActivity", "Song Not Found special 6: " + songId);
                        return false;
                    }
                }
                break;

                // move or add a song to the top of the playlist
                case 4: {
                    typeABC = lpValue[5];
                    songId = ByteUtils.byteToInt24(lpValue, 6);
                    // A signed byte widened to short, so the range is -128 to 127; 0 means nothing
                    // is done, and the command still returns true.
                    short offsetToCurrentSong = lpValue[9];
                    flagFind = false;
                    if (offsetToCurrentSong != 0) {

                        // Same lookup order as the add command: current playlist, then local
                        // database with the media check, then the YouTube fallback.
                        for (Song song1 : listIDs) {
                            if ((song1.getId() == songId && song1.getTypeABC() == typeABC)
                                    || (song1.getIndex5() == songId && song1.getTypeABC() == typeABC)) {
                                flagFind = true;
                                song = song1;
                                break;
                            }
                        }
                        if (!flagFind) {
                            ArrayList<Song> songs = DBInterface.DBSearchSongID(String.valueOf(songId),
                                    String.valueOf(typeABC), context);
                            if (songs.size() > 0) {
                                if (songs.get(0).getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) {
                                    boolean videoFound = false;
                                    String videoPath = "";
                                    if (!songs.get(0).getName().contains("(YouTube)")) {
                                        for (String vPath : mDevice.videoPath) {
                                            videoPath = vPath + "/" + String.format("%06d", songId) + ".mkv";
                                            MyLog.d("MainActivity", "songPath: " + videoPath);
                                            File songFile = new File(videoPath);
                                            if (songFile.exists()) {
                                                videoFound = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        videoFound = true;
                                    }
                                    if (!videoFound) {
                                        String playUrl = checkWowzaListLink(songId + "");
                                        if (!playUrl.equals("")) {
                                            videoFound = true;
                                        } else {
                                            playUrl = checkYouTubeListLink(songId + "");
                                            if (!playUrl.equals("")) {
                                                videoFound = true;
                                            }
                                        }
                                    }
                                    if (videoFound) {

                                        song = songs.get(0);
                                        flagFind = true;
                                    }
                                } else {
                                    song = songs.get(0);
                                    flagFind = true;
                                }
                            } else {
                                // not in the local database: fall back to the YouTube songs
                                MyLog.d("MainActivity", "222 INetwork.CMD_PLAYLIST_FIRST_SONG_YT, typeABC-ID:" + typeABC + "-" + songId);
                                for (Song song1 : listIDs) {
                                    if (song1.getId() == songId || song1.getIndex5() == songId) {
                                        flagFind = true;
                                        song = song1;
                                        break;
                                    }
                                }
                                if (!flagFind) {
                                    ArrayList<Song> songsYT = DBInterface.DBSearchSongID_YouTube(String.valueOf(songId),
                                            String.valueOf(typeABC), context);
                                    MyLog.e("TAB", "songs size = " + songsYT.size());
                                    if (songsYT.size() > 0) {
                                        song = songsYT.get(0);
                                        flagFind = true;
                                    }
                                }
                                // With a positive offset, the entry at that offset is removed and
                                // the song is added again at position 0, moving it to the top; a
                                // negative offset only adds it at 0. Both steps run under the
                                // listIDs lock, so no other locked edit can run between them.
                                if (flagFind) {
                                    synchronized (listIDs) {
                                        if (offsetToCurrentSong > 0) {
                                            changePlaylist("REMOVE", offsetToCurrentSong, song);
                                            changePlaylist("ADD", 0, song);
                                        } else if (offsetToCurrentSong != 0) {
                                            changePlaylist("ADD", 0, song);
                                        }
                                    }
                                    return true;
                                }
                                Log.d("MainActivity", "Song Not Found" + songId);
                                return false;
                            }
                        }

                        // Local songs go through the same network gate as the add command before
                        // they are moved.
                        if (flagFind && song != null) {
                            if ((!MyApplication.flagNet || (MyApplication.flagFreeCNData && settings.getListFreeTotal() <= 5000))
                                    && !song.isFreeSong()) {
                                Log.d("MainActivity", "Song Not Found special 3: " + songId);
                                return false;
                            } else {
                                synchronized (listIDs) {
                                    if (offsetToCurrentSong > 0) {
                                        changePlaylist("REMOVE", offsetToCurrentSong, song);
                                        changePlaylist("ADD", 0, song);
                                    } else if (offsetToCurrentSong != 0) {
                                        changePlaylist("ADD", 0, song);
                                    }
                                }
                            }
                        } else {
                            Log.d("MainActivity", "Song Not Found" + songId);
                            return false;
                        }
                    }
                }
                break;

                // move or add a YouTube song to the top of the playlist
                case 10: {
                    typeABC = lpValue[5];
                    songId = ByteUtils.byteToInt24(lpValue, 6);
                    short offsetToCurrentSong = lpValue[9];
                    flagFind = false;

                    if (offsetToCurrentSong != 0) {
                        // The gate is checked before the lookup, so with it closed no song is
                        // moved and the command returns false.
                        if (!MyApplication.flagNet || (MyApplication.flagFreeCNData && settings.getListFreeTotal() <= 5000)) {
                            Log.d("MainActivity", "Song Not Found special 4: " + songId);
                            return false;
                        }

                        for (Song song1 : listIDs) {
                            if (song1.getId() == songId || song1.getIndex5() == songId) {
                                flagFind = true;
                                song = song1;
                                break;
                            }
                        }
                        if (!flagFind) {
                            ArrayList<Song> songs = DBInterface.DBSearchSongID_YouTube(String.valueOf(songId),
                                    String.valueOf(typeABC), context);
                            if (songs.size() > 0) {
                                song = songs.get(0);
                                flagFind = true;
                            }
                        }

                        // Same move rule as the other top-of-list commands, under the listIDs
                        // lock.
                        if (flagFind) {
                            synchronized (listIDs) {
                                if (offsetToCurrentSong > 0) {
                                    changePlaylist("REMOVE", offsetToCurrentSong, song);
                                    changePlaylist("ADD", 0, song);
                                } else if (offsetToCurrentSong != 0) {
                                    changePlaylist("ADD", 0, song);
                                }
                            }
                        } else {
                            Log.d("MainActivity", "Song Not Found" + songId);
                            return false;
                        }
                    }
                }
                break;

                // remove a song from the playlist
                case 3: {

                    typeABC = lpValue[5];
                    songId = ByteUtils.byteToInt24(lpValue, 6);

                    // Removal goes by this offset alone, and the song passed to changePlaylist is
                    // null.
                    short offsetToCurrentSong = lpValue[9];

                    synchronized (listIDs) {
                        // Offsets outside 0 to size-1 are ignored and the command still returns
                        // true; for example, offset 5 on a 3-song list does nothing.
                        if (offsetToCurrentSong >= 0 && offsetToCurrentSong < listIDs.size()) {

                            changePlaylist("REMOVE", offsetToCurrentSong, null);
                        }
                    }
                }
                break;

                // replace the whole playlist
                case 5: {
                    synchronized (listIDs) {
                        // Keeps the old entries so that songs already queued are reused by
                        // matching instead of being read again from the database.
                        ArrayList<Song> listSongtemp = new ArrayList<>();
                        listSongtemp.addAll(listIDs);
                        // Empties the shared list in place, so the singleton object itself stays
                        // the same.
                        while (listIDs.size() > 0) {
                            listIDs.remove(0);
                        }
                        // Entries are 4 bytes each from byte 5: a type byte, then a 24-bit id. A
                        // 17-byte packet gives (17-5)/4 = 3 entries at offsets 5, 9 and 13.
                        // Leftover bytes that do not fill a whole entry are ignored, and a packet
                        // of exactly 5 bytes clears the list.
                        final int size = (lpValue.length - 5) / 4;
                        int offset = 5;
                        for (int i = 0; i < size; i++) {
                            typeABC = lpValue[offset++];
                            songId = ByteUtils.byteToInt24(lpValue, offset);
                            offset += 3;
                            flagFind = false;
                            for (Song song1 : listSongtemp) {
                                if ((song1.getId() == songId && song1.getTypeABC() == typeABC)
                                        || (song1.getIndex5() == songId && song1.getTypeABC() == typeABC)) {
                                    flagFind = true;
                                    song = song1;
                                    break;
                                }
                            }


                            if (!flagFind) {
                                Log.d("MainActivity", "Search db: " + songId);
                                ArrayList<Song> songs = DBInterface.DBSearchSongID(String.valueOf(songId),
                                        String.valueOf(typeABC), context);
                                Log.d("MainActivity", "Search db count: " + songs.size());
                                if (songs.size() > 0) {
                                    // Unlike the single-add commands, a video song here is kept
                                    // only if its local .mkv file exists; there is no name or link
                                    // check.
                                    if (songs.get(0).getMediaType() == AppConfig.MEDIA_TYPE.VIDEO) {
                                        for (String vPath : mDevice.videoPath) {
                                            String videoPath = vPath + "/" + String.format("%06d", songId) + ".mkv";
                                            File songFile = new File(videoPath);
                                            if (songFile.exists()) {
                                                song = songs.get(0);
                                                flagFind = true;
                                                break;
                                            }
                                        }
                                    } else {
                                        song = songs.get(0);
                                        flagFind = true;
                                    }
                                }
                            }
                            // Entries that are not found are dropped silently, so the new list can
                            // be shorter than the packet.
                            if (flagFind) {
                                listIDs.add(song);
                            }
                        }
                        // View updates must run on the UI thread; the runnable reads listIDs again
                        // when it runs, so it shows the size at that moment.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listIDs != null) {
                                    statusPlayListView.setSizePlayList(listIDs.size());
                                    portraitPlayListView.setSizePlayList(listIDs.size());
                                    playlistView.setCountPlayList(listIDs.size());
                                    portraitSearchView.setSumPlayList(listIDs.size(), FRAG_TYPE);
                                    rightTabFragView.setNumPlaylist(listIDs.size());
                                }
                                if (mainFragmentListener != null) {
                                    mainFragmentListener.OnUpdateFragment();
                                }
                                showNameSong();
                            }
                        });
                        // The listener is called on the packet thread while the listIDs lock is
                        // still held; any exception from it is ignored, so the replace still
                        // returns true.
                        try {
                            if (fragmenPlaylisttListener != null) {
                                fragmenPlaylisttListener.OnPlaylistChange(listIDs);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                break;

                // add a real YouTube video by its video id
                case 11: {
                    try {
                        typeABC = lpValue[5];
                        // The fixed part runs up to byte 47; a shorter packet breaks out of the
                        // switch, which reaches the final return true without adding anything.
                        if (lpValue.length < 48) {
                            break;
                        }
                        // Real links need the same network gate as the YouTube commands; with it
                        // closed, the command returns false.
                        if (!MyApplication.flagNet || (MyApplication.flagFreeCNData && settings.getListFreeTotal() <= 5000)) {
                            Log.d("MainActivity", "Song Not Found special 2: " + songId);
                            return false;
                        }

                        // Bytes 6 to 16 hold the video id and bytes 17 to 46 the name, each padded
                        // with zero bytes and decoded with the platform default charset.
                        byte[] bytesVid = Arrays.copyOfRange(lpValue, 6, 17);
                        String strVidID = new String(bytesVid);
                        // Counts the bytes before the first zero; if b is 8, the id is the first 8
                        // bytes. If the first byte is zero, b stays 0 and the untrimmed 11-byte
                        // string is kept.
                        int b = 0;
                        for (byte mBytesValue : bytesVid) {
                            if (mBytesValue != 0) {
                                b++;
                            } else {
                                break;
                            }
                        }
                        if (b > 0) {
                            strVidID = new String(bytesVid, 0, b);
                        }
                        // The name is trimmed the same way over its 30 bytes.
                        byte[] bytesName = Arrays.copyOfRange(lpValue, 17, 47);
                        String strName = new String(bytesName);
                        b = 0;
                        for (byte mBytesValue : bytesName) {
                            if (mBytesValue != 0) {
                                b++;
                            } else {
                                break;
                            }
                        }
                        if (b > 0) {
                            strName = new String(bytesName, 0, b);
                        }
                        // A signed byte, used like the offset of the move commands when typeABC is
                        // 1.
                        short index = lpValue[47];
                        boolean addNew = false;
                        MyLog.e("MainActivity", "CMD_PLAYLIST_SONG_YT_REAL");
                        MyLog.d("MainActivity", "type = " + typeABC + " -- strVidID = " + strVidID + " -- strName = " + strName + " -- index = " + index);
                        Song s = new Song();
                        s.setPlayLink(strVidID);
                        s.setName(strName);
                        s.setRealYoutubeSong(true);
                        s.setMediaType(AppConfig.MEDIA_TYPE.VIDEO);
                        // A result of -1 means no stored entry has this link, so a new id is
                        // generated and the song is remembered in listRealYouTube; otherwise the
                        // existing id is reused. Both id and index5 are set to this value, since
                        // those are what the playlist lookups match on.
                        int checkid = checkExistRealYoutube(s);
                        if (checkid == -1) {
                            checkid = generateRealYoutubeID(s);
                            addNew = true;
                        }
                        s.setId(checkid);
                        s.setIndex5(checkid);

                        if (addNew) {
                            synchronized (listRealYouTube) {
                                listRealYouTube.add(s);
                            }
                        }
                        // More than 19 entries after filtering refuses the add and shows a toast
                        // on the UI thread; by then the song is already stored in listRealYouTube.
                        // The break leaves the switch, so the method returns true.
                        ArrayList<Song> listFil = processFilterListRealYoutube();
                        if (listFil.size() > 19) {
                            MyLog.e("MainActivity", "VUOT QUA GIOI HAN");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    makeToastMessage(getString(vn.com.telremex.cloudkaraoke.R.string.add_real_yt_1));
                                }
                            });
                            break;
                        }
                        // Type byte 1 moves or adds the song to the top using index, and 0 appends
                        // it; any other value changes nothing but still returns true.
                        if (typeABC == 1) {
                            synchronized (listIDs) {
                                if (index > 0) {
                                    changePlaylist("REMOVE", index, s);
                                    changePlaylist("ADD", 0, s);
                                } else if (index != 0) {
                                    changePlaylist("ADD", 0, s);
                                }
                            }
                        } else if (typeABC == 0) {
                            synchronized (listIDs) {
                                changePlaylist("ADD", -1, s);
                            }

                        }
                        flagFind = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyLog.e("MainActivity", "FINISH");
                    return flagFind;
                }


                // add a SoundCloud song by its link
                case 12: {
                    try {
                        typeABC = lpValue[5];
                        if (lpValue.length < 48) {
                            break;
                        }
                        if (!MyApplication.flagNet || (MyApplication.flagFreeCNData && settings.getListFreeTotal() <= 5000)) {
                            Log.d("MainActivity", "Song Not Found special 1: " + songId);
                            return false;
                        }

                        byte[] bytesVid = Arrays.copyOfRange(lpValue, 6, 17);
                        String strVidID = new String(bytesVid);
                        int b = 0;
                        for (byte mBytesValue : bytesVid) {
                            if (mBytesValue != 0) {
                                b++;
                            } else {
                                break;
                            }
                        }
                        if (b > 0) {
                            strVidID = new String(bytesVid, 0, b);
                        }
                        byte[] bytesName = Arrays.copyOfRange(lpValue, 17, 47);
                        String strName = new String(bytesName);
                        b = 0;
                        for (byte mBytesValue : bytesName) {
                            if (mBytesValue != 0) {
                                b++;
                            } else {
                                break;
                            }
                        }
                        if (b > 0) {
                            strName = new String(bytesName, 0, b);
                        }
                        short index = lpValue[47];

                        // The link runs from byte 48 to the end of the packet and is not trimmed,
                        // so any trailing zero bytes stay in it.
                        byte[] byteUrl = Arrays.copyOfRange(lpValue, 48, lpValue.length);
                        String strURL = new String(byteUrl);


                        boolean addNew = false;
                        MyLog.e("MainActivity", "CMD_PLAYLIST_SONG_SOUNDCLOUD");
                        MyLog.d("MainActivity", "type = " + typeABC + " -- strVidID = " + strVidID + " -- strName = " + strName + " -- index = " + index);
                        MyLog.d("MainActivity", "strURL = " + strURL);
                        // Built like the real YouTube song, with the SoundCloud link added; it
                        // shares listRealYouTube, the existing-link check and the 19-entry limit.
                        Song s = new Song();
                        s.setPlayLink(strVidID);
                        s.setName(strName);
                        s.setRealYoutubeSong(true);
                        s.setMediaType(AppConfig.MEDIA_TYPE.VIDEO);
                        s.setSoundcloudLink(strURL);

                        int checkid = checkExistRealYoutube(s);
                        if (checkid == -1) {
                            checkid = generateRealYoutubeID(s);
                            addNew = true;
                        }
                        s.setId(checkid);
                        s.setIndex5(checkid);

                        if (addNew) {
                            synchronized (listRealYouTube) {
                                listRealYouTube.add(s);
                            }
                        }
                        ArrayList<Song> listFil = processFilterListRealYoutube();
                        if (listFil.size() > 19) {
                            MyLog.e("MainActivity", "VUOT QUA GIOI HAN");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    makeToastMessage(getString(vn.com.telremex.cloudkaraoke.R.string.add_real_yt_1));
                                }
                            });
                            break;
                        }
                        if (typeABC == 1) {
                            synchronized (listIDs) {
                                if (index > 0) {
                                    changePlaylist("REMOVE", index, s);
                                    changePlaylist("ADD", 0, s);
                                } else if (index != 0) {
                                    changePlaylist("ADD", 0, s);
                                }
                            }
                        } else if (typeABC == 0) {
                            synchronized (listIDs) {
                                changePlaylist("ADD", -1, s);
                            }

                        }
                        flagFind = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MyLog.e("MainActivity", "FINISH");
                    return flagFind;
                }

                default:
                    return false;
            }

            // Reached by every case that breaks out of the switch instead of returning.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyLog.e("MainActivity", "FINISH");
        return false;
    }
    
    
}
