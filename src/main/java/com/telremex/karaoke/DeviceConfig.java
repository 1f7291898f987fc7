/*
 * Finds the karaoke content on a storage device root, keeps what it finds in a shared singleton,
 * and serves song records from it. getKaraokeDiscInfo looks for the DISC, XUSER, USER and YOUTUBE
 * index folders, collects KTV video folders and the MEGMID/MEGVOL archive files, then stores the
 * paths and volume numbers in fields and fills the song table through loadTOC. getSimpleInfo then
 * finds a song record, and saveMidiMp3 uses its archive index, offset and size to extract the midi
 * and mp3 through SmartKaraoke.getdata. checkKaraokeDiscResync and checkKaraokeDiscUpdate read
 * karaokeRoot and the volume fields, so they only do real work after a successful
 * getKaraokeDiscInfo. dataPath, mMegmids and mMegvols are only appended to during a scan, and
 * resetKaraokeDiscInfo is what empties them between scans.
 */
package com.telremex.karaoke;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.telremex.network.ByteUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import vn.com.telremex.params.TOCVersion;
import vn.com.telremex.smartkaraoke.SmartKaraoke;

public class DeviceConfig {
    private final static String TAG = "DeviceConfig";

    /**
     * Number of 16-bit clip slots in each song record: 4 slots take 8 bytes, which matches the
     * fixed pos += 8 in parseSimpleInfo.
     */
    private final static int MAX_CLIPS_PER_SONG = 4;
    /**
     * checkKaraokeDiscResync returns KOK_DISC_RESYNC or KOK_DISC_VALID, or a literal 0 (equal to
     * VALID) when no disc is loaded; getKaraokeDiscInfo returns KOK_DISC_VALID or
     * KOK_DISC_INVALID.
     */
    public final static int KOK_DISC_RESYNC = 1;
    public final static int KOK_DISC_UPDATE = 2;
    public final static int KOK_DISC_VALID = 0;
    public final static int KOK_DISC_INVALID = -1;

    /**
     * Folder suffixes added to deviceRoot or karaokeRoot; each *_IDX value gives an index folder
     * such as [deviceRoot]/KARAOKE/DISC/IDX.
     */
    public final static String DISC = "/DISC";
    public final static String XUSER = "/XUSER";
    public final static String USER = "/USER";
    public final static String YOUTUBE = "/YOUTUBE";
    public final static String DISC_IDX = DISC + "/IDX";
    public final static String XUSER_IDX = XUSER + "/IDX";
    public final static String USER_IDX = USER + "/IDX";
    public final static String YOUTUBE_IDX = YOUTUBE + "/IDX";
    /**
     * File names added to a root; an index folder counts as present only when both MEGIDX and
     * FIRST10W exist in it.
     */
    public final static String ARTIST = "/ARTIST";
    public final static String FIRST10W = "/FIRST10W";
    public final static String MEGIDX = "/MEGIDX";

    public int modelDevice;
    public int authenID;
    public ArrayList<String> connectedIP = new ArrayList<>();
    public String name;
    public String connectPass;
    public String adminPass;
    public String deviceRoot;        /* Duong dan thu muc data goc */
    public String karaokeRoot;       /* Duong dan thu muc KARAOKE */
    public String videoBackground;   /* Duong dan thu muc video background */

    /**
     * Volumes are compared as integers and read by checkUpdateType as a version times 100, so 123
     * stands for V1.23.
     */
    public int volSCDisc;            /* Ghi nhan volume khi SC bo sung SONG_COLLECT vao DISC */
    public int volDisc;              /* Volume cua DISC */
    public int volXUser;             /* Volume cua XUSER */
    public int volUser;              /* Volume cua USER */
    public boolean hasKOKDisc;
    public boolean hasSCDisc;        /* Da tich hop SONG_COLLECT chua */
    public boolean hasDisc;
    public boolean hasXUser;
    public boolean hasUser;
    public boolean hasYoutube;
    public String mDiscIdx;
    public String mXUserIdx;
    public String mUserIdx;
    public String mYoutubeIDX;
    /**
     * Song records parsed from [karaokeRoot]/MEGIDX by loadTOC and searched in order by
     * getSimpleInfo.
     */
    private ArrayList<SimpleInfo> mSongInfo = new ArrayList<>();

    public ArrayList<String> dataPath = new ArrayList<>();      /* Chua duong dan thu muc DATA */
    public ArrayList<String> videoPath = new ArrayList<>();    /* chua duong dan den thu muc chua cac thu muc con chua cac video mac dinh KTV0000, KTV0001*/
    /**
     * Absolute archive paths in the order they were found; saveMidiMp3 uses the first path whose
     * name ends with the requested name.
     */
    public ArrayList<String> mMegmids = new ArrayList<>();     /* chua file MEGMIDn*/
    public ArrayList<String> mMegvols = new ArrayList<>();     /* chua file MEGVOLn*/

    private static DeviceConfig mInstance;

    /**
     * An empty karaokeRoot is the "no disc loaded" marker that the check methods test.
     */
    public DeviceConfig(){
        name = "CloudKaraoke";
        connectPass = "1234";
        adminPass = "5168";
        authenID = 1234;
        karaokeRoot = "";
        deviceRoot = "";
        videoBackground = "";
        hasKOKDisc = false;
        modelDevice = 0;
        this.mDiscIdx = "";
        this.mXUserIdx = "";
        this.mUserIdx = "";
        this.mYoutubeIDX = "";
    }

    /**
     * Creates the instance on the first call; because the constructor is public, other instances
     * can exist with their own separate state.
     */
    public static DeviceConfig getInstance(){
        if (mInstance == null)
            mInstance = new DeviceConfig();

        return mInstance;
    }

    /**
     * Reset karaoke disc info
     */
    public void resetKaraokeDiscInfo(){
        // Clears every result of a scan; mSongInfo, hasSCDisc, the names, passwords, authenID,
        // modelDevice and connectedIP keep their values.
        hasKOKDisc = false;
        deviceRoot = "";
        karaokeRoot = "";
        mDiscIdx = "";
        mXUserIdx = "";
        mUserIdx = "";
        mYoutubeIDX = "";
        hasDisc = false;
        hasXUser = false;
        hasUser = false;
        hasYoutube = false;
        videoBackground = "";
        volDisc = 0;
        volSCDisc = 0;
        volXUser = 0;
        volUser = 0;
        dataPath.clear();
        videoPath.clear();
        mMegmids.clear();
        mMegvols.clear();
    }

    /**
     * Get path to the linked music dir: [karaokeRoot]/ARTIST
     */
    public String getArtistDir(){
        // With no disc loaded, karaokeRoot is empty and this returns just "/ARTIST".
        return karaokeRoot + ARTIST;
    }

    /**
     * Tra ve thu muc IDX cua phien ban update, vi du: /mnt/usb_storage/USB_DISK/LUN0/SCDISC/SCDISCV1.00/IDX
     * @param path - Thu muc phien ban update, vi du /mnt/usb_storage/USB_DISK/LUN0/SCDISC/SCDISCV1.00
     */
    public String getUpdateIdx(String path){
        // Only builds the string; whether the folder exists is not checked.
        return path + "/IDX";
    }

    /**
     * Lay duong dan file chi so DISC/IDX
     */
    public String getDiscIdx() {
        return this.mDiscIdx;
    }

    /**
     * Lay duong dan file chi so XUSER/IDX
     */
    public String getXUserIdx() {
        return this.mXUserIdx;
    }

    /**
     * Lay duong dan file chi so USER/IDX
     */
    public String getUserIdx() {
        return this.mUserIdx;
    }

    /**
     * Lay duong dan file chi so YOUTUBE/IDX
     */
    public String getYoutubeIdx() {
        return this.mYoutubeIDX;
    }

    /**
     * Result of update probing: update is true once a candidate folder containing IDX/UPDATE_SYS
     * is found. It implements Parcelable so it can be passed between Android components.
     */
    public static class UpdateInfo implements Parcelable {
        public boolean update = false; /* Cho biet disc phien ban 1 co can update khong */
        public int updateType = 0;
        /**
         * checkUpdateType sets this to 1, 2 or 3, matching the folder prefixes SCDISC, XUSER and
         * USER.
         */
        public int type = 0;           /* Kieu update (1- SCdisc, 2- Xuser, 3- User) */
        public int version;
        public int revision;
        public int totalSongs;
        /**
         * Holds the folder prefix of a found update; neither constructor sets it, so it stays null
         * otherwise, and Parcel.writeString accepts null.
         */
        public String sType;
        public String path = "";       /* Thu muc chua phien ban update, vi du: /mnt/usb_storage/USB_DISK/LUN0/SCDISC/SCDISCV1.00 */

        public UpdateInfo(){
            update = false;
            updateType = 0;   /* 0 - khong co update */
            type = 0;
            version = 0;
            revision = 0;
            totalSongs = 0;
            path = "";
        }

        public UpdateInfo(int type, String path){
            this.update = false;
            this.updateType = 0;   /* 0 - khong co update */
            this.type = type;
            this.version = 0;
            this.revision = 0;
            this.totalSongs = 0;
            this.path = path;
        }

        /**
         * Fields are read in exactly the order writeToParcel writes them; changing one order
         * without the other mixes up the values.
         */
        protected UpdateInfo(Parcel in) {
            update = in.readInt() != 0;
            updateType = in.readInt();
            type = in.readInt();
            version = in.readInt();
            revision = in.readInt();
            totalSongs = in.readInt();
            path = in.readString();
            sType = in.readString();
        }

        /**
         * Parcelable requires this static CREATOR to rebuild instances from a Parcel.
         */
        public static final Parcelable.Creator<UpdateInfo> CREATOR = new Parcelable.Creator<UpdateInfo>() {
            @Override
            public UpdateInfo createFromParcel(Parcel in) {
                return new UpdateInfo(in);
            }

            @Override
            public UpdateInfo[] newArray(int size) {
                return new UpdateInfo[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is written as 1 or 0 and read back as != 0.
            dest.writeInt(update ? 1 : 0);
            dest.writeInt(updateType);
            dest.writeInt(type);
            dest.writeInt(version);
            dest.writeInt(revision);
            dest.writeInt(totalSongs);
            dest.writeString(path);
            dest.writeString(sType);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Kiem tra thu muc KOK_UPDATE co phien ban update KOK Disc khong
     * @param deviceRoot - Thu muc root cua device USB chua KOK_UPDATE
     */
    public UpdateInfo checkKaraokeDiscUpdate(String deviceRoot){
        // An empty result (update false) comes back when no disc is loaded or the given root has
        // no KOK_UPDATE folder. The parameter hides the deviceRoot field.
        UpdateInfo update = new UpdateInfo();

        if (karaokeRoot.length() == 0){
            return update;
        }

        String uri = deviceRoot + "/KOK_UPDATE";
        if (!new File(uri).exists())
            return update;

        // Probes SCDISC, then XUSER, then USER, and the first one with a found update wins. The
        // SCDISC baseline is volSCDisc, or volDisc when volSCDisc is 0.
        update = checkUpdateType(deviceRoot, 1, (volSCDisc == 0) ? volDisc : volSCDisc);

        if (!update.update) {
            update = checkUpdateType(deviceRoot, 2, volXUser);
            if (!update.update)
                update = checkUpdateType(deviceRoot, 3, volUser);
        }

        return update;
    }

    /**
     * Searches [deviceRoot]/KOK_UPDATE for the first version folder other than dicVol that
     * contains IDX/UPDATE_SYS, and fills version, revision and totalSongs from that file.
     */
    public UpdateInfo checkUpdateType(String deviceRoot, int type, int dicVol){
        // Example: dicVol 123 gives mainVer 1 and subVer 23.
        int mainVer = dicVol/100;
        int subVer = dicVol % 100;
        BufferedReader reader = null;

        /* dicVol la phien ban X.YZ x 100 */
        UpdateInfo update = new UpdateInfo();

        String root = deviceRoot + "/KOK_UPDATE";
        String kokType;

        // Any type other than 1, 2 or 3 returns the empty result.
        if (type == 1)
            kokType = "SCDISC";
        else if (type == 2)
            kokType = "XUSER";
        else if (type == 3)
            kokType = "USER";
        else
            return update;

        /* Tim phien ban update tu mainVer den mainVer+1, subVer den subVer+9 */
        for (int i = 0; i < 2; ++i){
            for (int j = 0; j < 10; ++j){
                // With dicVol 123 the candidates are V1.23 to V1.32, then V2.23 to V2.32. %d does
                // not pad, so subVer 5 gives "V1.5", and subVer 95 reaches "V1.104".
                String sDir = String.format("%s/%sV%d.%d", root, kokType, mainVer + i, subVer + j);
                String filePath = sDir + "/IDX/UPDATE_SYS";

                /* Ko can check j = ver dang xai */
                if ((mainVer + i)*100 + (subVer + j) == dicVol )
                    continue;

                // The version check just above matches only i = 0, j = 0, so only the folder of
                // the current volume is skipped.
                if (!new File(sDir).exists())
                    continue;

                if (!new File(filePath).exists())
                    continue;

                // The result is marked as found before the file is read, so a read failure still
                // returns update true, with version, revision and totalSongs left at 0.
                update.update = true;
                update.type = type;
                update.path = sDir;
                update.sType = kokType;

                try{
                    reader = new BufferedReader(new FileReader(filePath));
                    String line;

                    while ((line = reader.readLine()) != null){
                        // Each line is lowercased and split as key:value, and the key is matched
                        // with contains. part[1] is parsed as it stands, so spaces or non-digits
                        // raise NumberFormatException, which the catches below do not handle and
                        // which leaves the method.
                        String[] part = line.toLowerCase(Locale.getDefault()).split(":");
                        if (part.length < 2)
                            continue;

                        if (part[0].contains("version"))
                            update.version = Integer.parseInt(part[1]);
                        else if (part[0].contains("revision"))
                            update.revision = Integer.parseInt(part[1]);
                        else if (part[0].contains("totalsongs"))
                            update.totalSongs = Integer.parseInt(part[1]);
                    }
                }
                catch (FileNotFoundException ex){
                    ex.printStackTrace();
                }
                catch (IOException ex){
                    ex.printStackTrace();
                }
                finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        }
                        catch (IOException ex){
                            ex.printStackTrace();
                        }
                    }
                }

                // Returns at the first match, so the lowest i and then the lowest j wins and later
                // folders are never examined.
                return update;
            }
        }

        // No candidate found, so update stays false and type stays 0.
        return update;
    }

    /**
     * Kiem tra Disc chua 3 disc DISC, XUSER, USER (cu) co can resync khong
     * Kiem tra xem co nen resync disc khong
     * Can resync khi:
     * - Chua co file /MEGIDX
     * - Chua co file /FIRST10W
     * - Volume cua 1 disc moi hon volume da ghi nhan
     */
    public int checkKaraokeDiscResync(){
        // No disc is loaded, and 0 equals KOK_DISC_VALID.
        if (karaokeRoot.length() == 0)
            return 0;

        File megidx = new File(karaokeRoot + MEGIDX);
        File file10w = new File(karaokeRoot + FIRST10W);

        // These files are checked directly under karaokeRoot, while getKaraokeDiscInfo checks them
        // inside each IDX folder.
        if (!megidx.exists() || !file10w.exists()) {
            Log.e("", "Need resync");
            return KOK_DISC_RESYNC;
        }

        SmartKaraoke so = new SmartKaraoke();

        // Each present set's recorded volume is compared with the volume read from that set's own
        // MEGIDX; a higher index volume means newer content, and the first stale set returns
        // RESYNC.
        if (hasDisc) {
            TOCVersion toc = so.getVersion(mDiscIdx + MEGIDX);
            Log.e(TAG, "DISC sub Vol: " + toc.getVolDisc());

            if (volDisc < toc.getVolDisc()) {
                Log.e("", "Need resync disc");
                return KOK_DISC_RESYNC;
            }
        }

        if (hasXUser) {
            TOCVersion toc = so.getVersion(mXUserIdx + MEGIDX);
            Log.e(TAG, "XUSER sub Vol: " + toc.getVolXUser());

            if (volXUser < toc.getVolXUser()){
                Log.e("", "Need resync xuser");
                return KOK_DISC_RESYNC;
            }
        }

        if (hasUser) {
            TOCVersion toc = so.getVersion(mUserIdx + MEGIDX);
            Log.e(TAG, "USER sub Vol: " + toc.getVolUser());

            if (volUser < toc.getVolUser()){
                Log.e("", "Need resync user");
                return KOK_DISC_RESYNC;
            }
        }

        return KOK_DISC_VALID;
    }

    /**
     * Ve thiet bi, lay duong dan den Disc phien ban 1 ma no tim duoc
     * @param deviceRoot - Thu muc root cua device USB chua KARAOKE
     */
    public int getKaraokeDiscInfo(String deviceRoot){
        // Scans [deviceRoot]/KARAOKE for the DISC, XUSER and USER sets and [deviceRoot]/YOUTUBE
        // for the YOUTUBE set. Fields are committed only when at least one of the first three sets
        // is present.
        String disc = deviceRoot + "/KARAOKE";
        String discIndex = disc + DISC_IDX;
        String xUserIndex = disc + XUSER_IDX;
        String userIndex = disc + USER_IDX;
        String youtubeIDX = deviceRoot + YOUTUBE_IDX;

        if (!new File(disc).exists())
            return KOK_DISC_INVALID;

        File megidx = new File(discIndex + MEGIDX);
        File file10w = new File(discIndex + FIRST10W);
        // These locals hide the fields of the same names; the fields are assigned only after the
        // validity check below passes.
        boolean hasDisc = (megidx.exists() && file10w.exists());

        megidx = new File(xUserIndex + MEGIDX);
        file10w = new File(xUserIndex + FIRST10W);
        boolean hasXUser = (megidx.exists() && file10w.exists());

        megidx = new File(userIndex + MEGIDX);
        file10w = new File(userIndex + FIRST10W);
        boolean hasUser = (megidx.exists() && file10w.exists());

        megidx = new File(youtubeIDX + MEGIDX);
        file10w = new File(youtubeIDX + FIRST10W);
        boolean hasYoutube = (megidx.exists() && file10w.exists());

        /* tìm đường dẫn đến thư mục DATA */
        File file = new File(deviceRoot, "DATA");

        if (file.exists()) {
            // DATA is appended without a duplicate check, so each scan without a reset adds it
            // again. This and the video paths below are already added even when the method later
            // returns INVALID.
            dataPath.add(file.getAbsolutePath());
        }

        /* tìm các thư mục video KTV */
        ArrayList<String> path = new ArrayList<>();
        ArrayList<File> files = new ArrayList<File>();

        // With justFile true, only direct children are listed, both files and folders; names
        // starting with KTV in any case are kept.
        files.addAll(getListDirectory(new File(disc + "/XUSER"),true));
        for (File f : files) {
            /* Thư mục video KTV */
            if (f.getName().toUpperCase().startsWith("KTV")) {
                path.add(f.getAbsolutePath());
            }
        }

        files.clear();
        files.addAll(getListDirectory(new File(disc + "/USER"),true));
        for (File f : files) {
            /* Thư mục video KTV */
            if (f.getName().toUpperCase().startsWith("KTV")) {
                path.add(f.getAbsolutePath());
            }
        }

        files.clear();
        files.addAll(getListDirectory(new File(deviceRoot + "/YOUTUBE"),true));
        for (File f : files) {
            /* Thư mục video KTV */
            if (f.getName().toUpperCase().startsWith("KTV")) {
                path.add(f.getAbsolutePath());
            }
        }

        // Adds each KTV path only if videoPath does not already hold an equal string, so repeated
        // scans and duplicates within path add nothing new.
        if (path.size() > 0) {
            for (String itemA : path) {
                int nCount = 0;
                int nPos = -1;
                for (String vItem : videoPath) {
                    if (vItem.equals(itemA)) {
                        /* Cùng đường dẫn thì không add vào mảng*/
                        nPos = nCount;
                        break;
                    }
                    nCount++;
                }
                if (nPos < 0) {
                    videoPath.add(itemA);
                }
            }
        }
        // A YOUTUBE set on its own is not enough: it returns INVALID, and YOUTUBE archives are
        // collected only when another set is present.
        if (hasDisc || hasXUser || hasUser) {
            files = new ArrayList<File>();
            /* tìm đường dẫn đến MIDI và MP3 file */
            if (hasDisc) {
                // Non-recursive listing of the index folder, sorted by name prefix into the two
                // archive lists; there is no duplicate check here, so repeated scans without a
                // reset repeat entries.
                files = getListFiles(new File(disc + DISC_IDX), null, true);

                for (File f : files) {
                    if (f.getName().startsWith("MEGMID")) {
                        mMegmids.add(f.getAbsolutePath());
                    }
                    else if (f.getName().startsWith("MEGVOL")) {
                        mMegvols.add(f.getAbsolutePath());
                    }
                }
            }
            if (hasXUser) {
                files = getListFiles(new File(disc + XUSER_IDX), null, true);
                for (File f : files) {
                    if (f.getName().startsWith("MEGMID")) {
                        mMegmids.add(f.getAbsolutePath());
                    }
                    else if (f.getName().startsWith("MEGVOL")) {
                        mMegvols.add(f.getAbsolutePath());
                    }
                }
            }
            if (hasUser) {
                files = getListFiles(new File(disc + USER_IDX), null, true);
                for (File f : files) {
                    if (f.getName().startsWith("MEGMID")) {
                        mMegmids.add(f.getAbsolutePath());
                    }
                    else if (f.getName().startsWith("MEGVOL")) {
                        mMegvols.add(f.getAbsolutePath());
                    }
                }
            }
            if (hasYoutube) {
                files = getListFiles(new File(youtubeIDX), null, true);
                for (File f : files) {
                    if (f.getName().startsWith("MEGMID")) {
                        mMegmids.add(f.getAbsolutePath());
                    }
                    else if (f.getName().startsWith("MEGVOL")) {
                        mMegvols.add(f.getAbsolutePath());
                    }
                }
            }
        }
        else {
            return KOK_DISC_INVALID;
        }

        // All scan results are committed together here, after validation.
        this.hasDisc = hasDisc;
        this.hasXUser = hasXUser;
        this.hasUser = hasUser;
        this.hasYoutube = hasYoutube;
        this.deviceRoot = deviceRoot;
        this.karaokeRoot = disc;
        this.mDiscIdx = discIndex;
        this.mXUserIdx = xUserIndex;
        this.mUserIdx = userIndex;
        this.mYoutubeIDX = youtubeIDX;

        // CLIPS_H is preferred; CLIPS_S is used otherwise, without checking that it exists.
        videoBackground = disc + "/CLIPS_H";

        if (!new File(videoBackground).exists()){
            videoBackground = disc + "/CLIPS_S";
        }
        Log.e("", "videoBackground path: " + videoBackground);

        hasKOKDisc = true;
        // The volumes come from [deviceRoot]/KARAOKE/MEGIDX, not from the per-set IDX files that
        // checkKaraokeDiscResync compares against.
        TOCVersion toc = new SmartKaraoke().getVersion(karaokeRoot + MEGIDX);
        volDisc = toc.getVolDisc();
        volSCDisc = toc.getVolSCDisc();
        // A zero SC volume counts as not recorded, so it takes the DISC volume.
        if (volSCDisc == 0)
            volSCDisc = volDisc;
        volXUser = toc.getVolXUser();
        volUser = toc.getVolUser();
        Log.e("", "KOK Vol info: " + volDisc + "-" + volSCDisc + "-" + volXUser + "-" + volUser);

        loadTOC(karaokeRoot + MEGIDX);

        return KOK_DISC_VALID;
    }

    /**
     * Rebuilds mSongInfo from a buffer of fixed-size records. parseSimpleInfo reads 29 bytes per
     * record, so structSize must be at least that. Example: 100 bytes with a structSize of 30
     * gives 3 records, and the last 10 bytes are ignored. An exception is printed, and records
     * added before it stay in the list.
     */
    protected void loadTOC(String path){
        byte[] buffer;

        try{
            mSongInfo.clear();
            buffer = SmartKaraoke.parseFileInfo(path);

            // The list was cleared above, so a null buffer leaves no records.
            if (buffer == null){
                Log.e(TAG, "load toc failed");
                return;
            }

            int structSize = SmartKaraoke.structSize();
            int count = buffer.length / structSize;
            int total = 0;
            SimpleInfo info;

            for (int i = 0; i < count; ++i){
                info = parseSimpleInfo(buffer, total);
                total += structSize;
                mSongInfo.add(info);
            }
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Builds the archive name from the record's index, so midIdx 2 gives "MEGMID2" and 0 gives
     * "MEGMID". It extracts the midi, then returns the result of the mp3 extraction, or 0 if
     * either archive is not found. mp3Idx is a signed byte, so values of 128 and above fail the >
     * 0 test and get no suffix.
     */
    public long saveMidiMp3(SimpleInfo info, String midPath, String mp3Path){
        String name = "MEGMID";
        if (info.midIdx > 0){
            name += info.midIdx;
        }

        int nCount = 0;
        int nPos = -1;
        for (String vItem : mMegmids) {
            if (vItem.endsWith(name)) {
                nPos = nCount;
                break;
            }
            nCount++;
        }
        String megMidPath = "";
        // nPos stays -1 when nothing matched, and then the path stays empty.
        if (nPos >= 0 && nPos < mMegmids.size()) {
            megMidPath = mMegmids.get(nPos);
        }
        if (megMidPath.length() == 0){
            Log.e(TAG, "Khong tim thay file midi yeu cau MEGMID" + info.midIdx);
            return 0;
        }

        // The first argument is true for the midi extraction and false for the mp3 one below; the
        // return value of this call is not used.
        SmartKaraoke.getdata(true, megMidPath, midPath, info.id, info.midOffset, info.midSize);

        name = "MEGVOL";
        if (info.mp3Idx > 0){
            name += info.mp3Idx;
        }

        nCount = 0;
        nPos = -1;
        for (String vItem : mMegvols) {
            if (vItem.endsWith(name)) {
                nPos = nCount;
                break;
            }
            nCount++;
        }
        String megMp3Path = "";
        if (nPos >= 0 && nPos < mMegvols.size()) {
            megMp3Path = mMegvols.get(nPos);
        }
        if (megMp3Path.length() == 0){
            Log.e(TAG, "Khong tim thay file midi yeu cau MEGVOL" + info.mp3Idx);
            return 0;
        }

        return SmartKaraoke.getdata(false, megMp3Path, mp3Path, info.id, info.mp3Offset, info.mp3Size);
    }

    /**
     * A non-static inner class, so each instance belongs to a DeviceConfig; instances are built by
     * parseSimpleInfo.
     */
    public class SimpleInfo{
        public int id;             /* ID bai hat */
        public byte typeABC;       /* Loại bài, chia làm 3 loại (1= A, 2= B, 3= C) */
        public byte midIdx;        /* MEGMIDN (N = 1, 2, 3...) */
        public int midOffset;      /* Địa chỉ midi trong file MEGMIDN muốn chạy */
        public int midSize;        /* Kích thước file midi */
        public byte mp3Idx;        /* MEGVOLN (N = 1, 2, 3...) */
        public int mp3Offset;      /* Địa chỉ mp3 trong file MEGVOLN muốn chạy */
        public int mp3Size;        /* Kích thước file mp3 */
        public short[] clips;      /* Danh sách clip của bài hát */
        public boolean b2Streams;  /* Độ rộng mp3 9,16 bits or 9,6 bitrate */
    }

    /**
     * Decodes one record starting at pos: id (4 bytes), type and midi index (1), midOffset (3),
     * midSize (4), mp3Idx (1), mp3Offset (3), mp3Size (4), four clip slots (8) and a flag byte, 29
     * bytes in all.
     */
    public SimpleInfo parseSimpleInfo(byte[] buffer, int pos){
        SimpleInfo info = new SimpleInfo();

        info.id = ByteUtils.byteToInt32L(buffer, pos);
        pos += 4;
        // The low nibble is the type and the high nibble is the midi index, so byte 0x21 gives
        // typeABC 1 and midIdx 2. The mask removes sign extension from the shift.
        info.typeABC = (byte)(buffer[pos] & 0x0F);
        info.midIdx = (byte)((buffer[pos] >> 4) & 0x0F);
        pos += 1;
        info.midOffset = ByteUtils.byteToInt24L(buffer, pos);
        pos += 3;
        info.midSize = ByteUtils.byteToInt32L(buffer, pos);
        pos += 4;
        // The whole byte is the mp3 archive index, with no nibble split.
        info.mp3Idx = buffer[pos];
        pos += 1;
        info.mp3Offset = ByteUtils.byteToInt24L(buffer, pos);
        pos += 3;
        info.mp3Size = ByteUtils.byteToInt32L(buffer, pos);
        pos += 4;

        short[] clips = new short[MAX_CLIPS_PER_SONG];
        int count = 0;
        int index = 0;

        // Reads at most four clips and stops at the first 0.
        for (int k = 0; k < MAX_CLIPS_PER_SONG; ++k){
            clips[k] = ByteUtils.byteToInt16L(buffer, pos + index);
            index += 2;

            /* Clip 0 danh dau ket thuc danh sach */
            if (clips[k] == 0)
                break;

            ++count;
        }

        // Always skips all 8 clip bytes, whatever the count, so the flag byte is always at record
        // offset 28.
        pos += 8;

        // Example: the slots 5, 7, 0 give count 2 and clips {5, 7}.
        info.clips = new short[count];
        for (int i = 0; i < count; ++i){
            info.clips[i] = clips[i];
        }

        // Only the lowest bit of the flag byte is used.
        info.b2Streams = ((buffer[pos] >> 0) & 0x01) == 1;

        return info;
    }

    /**
     * Linear search that returns the first record with the same id and type, or null. typeABC
     * holds only 0 to 15, so any other type never matches.
     */
    public SimpleInfo getSimpleInfo(int id, int type){
        SimpleInfo info = null;

        for (int i = 0; i < mSongInfo.size(); ++i){
            info = mSongInfo.get(i);

            if (info.id == id && info.typeABC == type) {
                break;
            }
            info = null;
        }

        return info;
    }

    /**
     * Lay danh sach cac file trong 1 thu muc
     * @param root - Duong dan thu muc goc
     * @param ext - Phan mo rong. Null: tra ve tat ca cac file
     * @param justFile - true: Khong duyet de quy thu muc con
     */
    private ArrayList<File> getListFiles(File root, String ext, Boolean justFile) {
        // With justFile true, subfolders are not searched but are returned as entries, just like
        // files. An empty or null ext keeps every entry. root is expected to be a directory, since
        // File.listFiles returns null otherwise.
        ArrayList<File> inFiles = new ArrayList<File>();

        if (!root.exists())
            return inFiles;

        File[] files = root.listFiles();

        for (File file : files) {
            if (file.isDirectory() && !justFile) {
                inFiles.addAll(getListFiles(file, ext, justFile));
            } else {
                if (ext != null && ext.length() > 0) {
                    if (file.getName().endsWith(ext)) {
                        inFiles.add(file);
                    }
                }
                else {
                    inFiles.add(file);
                }
            }
        }

        return inFiles;
    }

    /**
     * Lay danh sach cac file trong 1 thu muc
     * @param root - Duong dan thu muc goc
     * @param justFile - true: Khong duyet de quy thu muc con
     */
    private List<File> getListDirectory(File root, Boolean justFile) {
        // Same listing as getListFiles but without the extension filter; it logs and returns an
        // empty list when root does not exist.
        List<File> inFiles = new ArrayList<>();

        if (!root.exists()) {
            Log.e("", "List file: " + root.getAbsolutePath() + " not existed");
            return inFiles;
        }

        for (File file : root.listFiles()) {
            if (file.isDirectory() && !justFile) {
                inFiles.addAll(getListDirectory(file, justFile));
            } else {
                inFiles.add(file);
            }
        }

        return inFiles;
    }
}
