/*
 * Loads karaoke lyric data for one song on a background thread and hands the result to a listener
 * on the UI thread. setData must be called before execute, because doInBackground reads only the
 * fields it sets. With a usable path and type, the named XML or MIDI file is parsed directly.
 * Otherwise every zip archive in the device's LYRIC folder is searched for an index entry with the
 * song id. readFileLyric leaves the archive's format tag in formatLyric and any decoded LYRM bytes
 * in bisData, and OnFindLyricDataSong and processParseData read them afterwards, so those calls
 * must keep that order.
 */
package vn.com.telremex.ColorLyric;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Window;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;
import app.telremex.utils.FileManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import vn.com.telremex.RemoteControl.ConvertData;

/**
 * The Integer passed from doInBackground to onPostExecute is one of the SHOW_ codes, or -1 when no
 * song was set.
 */
public class LoadColorLyric extends AsyncTask<Void, Void, Integer> {
    public static final int SHOW_SUCCESS = 1;
    public static final int SHOW_ERROR_MISSING = 2;
    public static final int SHOW_NOLYRIC = 3;
    public static boolean flagShow;
    private Context context;
    private Window window;
    private Document mDocument;   //xml document
    /**
     * The result object, handed to the listener only when the result is SHOW_SUCCESS;
     * processParseData replaces it with a new instance.
     */
    private Lyrics lyricItems;
    private Song currentSong;
    /**
     * Passed to parseLyricWithDecrypt only for an explicit XML file; the archive search passes 0
     * instead.
     */
    private int midiShifTime;
    private boolean iDecrypt = false;
    private SongColor songColor;
    private String mFileName;
    private String mLedMidiName;
    private int mType;
    private String TAB = "LoadColorLyric";
    /**
     * Tempo step, turned into a speed factor by convertTempo on the MIDI path only.
     */
    private int mTempo = 0;
    /**
     * Set to "OK" only after decoded LYRM data has been written out; in every other case it stays
     * empty.
     */
    private String statusResult = "";

    public LoadColorLyric(Context context, Window window) {
        this.context = context;
        this.window = window;
        // Starts empty so that the explicit-file paths can fill this instance directly.
        this.lyricItems = new Lyrics(null, null);
    }

    private OnLoadColorLyricListener listener;

    public void setOnLoadColorLyricListener(OnLoadColorLyricListener listener) {
        this.listener = listener;
    }

    public interface OnLoadColorLyricListener {
        /**
         * ll is null whenever the task did not return SHOW_SUCCESS.
         */
        void OnReceiveColorData(Lyrics ll, String statusResult);
    }

    /**
     * Values are only stored here; nothing is loaded until the task runs.
     */
    public void setData(Song mSong, int index, boolean iDecrypt, int midiShifTime, String mFileName, String mLedMidiName, int type, int mTempo) {
        currentSong = mSong;
        this.iDecrypt = iDecrypt;
        this.midiShifTime = midiShifTime;
        this.mFileName = mFileName;
        this.mLedMidiName = mLedMidiName;
        this.mType = type;
        this.mTempo = mTempo;
    }

    /**
     * Maps a step from -4 to 4 to a factor in steps of 0.125. Positive steps give factors below 1
     * (2 gives 1 - 2*0.125 = 0.75), negative steps give factors above 1 (-3 gives 1.375), and 0 or
     * any other value leaves 1.
     */
    private float convertTempo(int tempo){
        float speed = 1f;
        switch (tempo){
            case 1:
                speed = 0.875f;
                break;
            case 2:
                speed = 0.75f;
                break;
            case 3:
                speed = 0.625f;
                break;
            case 4:
                speed = 0.5f;
                break;
            case -1:
                speed = 1.125f;
                break;
            case -2:
                speed = 1.25f;
                break;
            case -3:
                speed = 1.375f;
                break;
            case -4:
                speed = 1.5f;
                break;
        }
        MyLog.d(TAB, "=convertTempo=value="+ tempo + "=tempo="+speed);
        return speed;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Cleared so the status reflects only this run.
        statusResult = "";
        return loadDataColorLyric();
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Any other result, including -1 for a missing song and 2 or 3 from the archive search,
        // reports null lyrics together with the current status.
        if (result == SHOW_SUCCESS) {
            if (listener != null) {
                listener.OnReceiveColorData(lyricItems, statusResult);
            }
        } else {
            if (listener != null) {
                listener.OnReceiveColorData(null, statusResult);
            }
        }
    }

    private int loadDataColorLyric() {
        int result = -1;
        if (currentSong == null)
            return -1;

        MyLog.d(TAB, "=loadDataColorLyric=mFileName="+mFileName+"=mType="+mType);
        // type 1: XML lyric file, type 2: MIDI lyric file
        if(mFileName == null || mFileName.length() <= 0 || (mType != 1 && mType != 2)) {
            result = OnFindLyricDataSong(currentSong);
        }else {
            if (mType == 1) {
                result = OnParseDataLyricFile();
            } else if (mType == 2) {
                result = OnParseDataMIDILyricFile();
            }
        }
        return result;
    }

    private OutputStream osXmlData;

    /**
     * Scans the .zip files in LYRIC in listFiles order and stops at the first one whose index
     * holds the song id, returning 1. It returns 2 when the folder had to be created or is empty,
     * and 3 when no archive matched.
     */
    private int OnFindLyricDataSong(Song currentSong) {
        int song5ID = currentSong.getId();
        int type = currentSong.getTypeABC();
        MyLog.e(TAB, "OnFindLyricSong: song5ID=" + song5ID + "-ABCType=" + type);

        String path = MainActivity.mDevice.deviceRoot;

        File f = new File(path.concat("/LYRIC"));
        if (!f.exists()) {
            f.mkdirs();
            return 2;
        } else {
            File[] fileList = f.listFiles();

            if (fileList.length == 0) return 2;
            for (File file : fileList) {
                if (!file.isDirectory() && file.getName().toLowerCase().endsWith(".zip")) {
                    MyLog.e(TAB, "OnFindLyricSong VERY START -- " + file.getName());
                    // Returns "NULL" when the song is absent or unreadable, "ABC" for decoded LYRM
                    // data, or the unpacked XML text for other formats.
                    String returnZipRes = readFileLyric(path.concat("/LYRIC/" + file.getName()));
                    // For LYRM the only non-"NULL" return is "ABC", which is set right after
                    // bisData is filled, so bisData holds this song's decoded bytes.
                    if (formatLyric.equals("LYRM") && !returnZipRes.equals("NULL")) {
                        try {
                            String fName = "TMP1";
                            String fullPath = MyApplication.rootPath + "/" + fName;
                            // The decoded LYRM data is written to the TMP1 file under rootPath,
                            // where MainActivity plays it, overwriting any earlier copy.
                            osXmlData = new FileOutputStream(fullPath);
                            int read = 0;
                            byte[] bytes = new byte[1024];
                            // Copies in 1024-byte chunks until the in-memory stream reports its
                            // end.
                            while ((read = bisData.read(bytes)) > 0) {
                                osXmlData.write(bytes, 0, read);
                            }
                            bisData.close();
                            osXmlData.close();
                            statusResult = "OK";
                        } catch (Exception e) {
                            MyLog.e(TAB, "OnFindLyricSong fail ");
                            e.printStackTrace();
                        }
                    }
                    // The first archive that yields data ends the search, so later archives that
                    // hold the same id are never opened.
                    if (!returnZipRes.equals("NULL")) {
                        // LYRM data has already gone to the temporary file, so lyricItems is left
                        // as it was in that case.
                        if (!formatLyric.equals("LYRM"))
                            processParseData(returnZipRes);
                        return 1;
                    }
                }
            }
            return 3;
        }
    }

    /**
     * Parses mFileName into a DOM, fills the lyrics shifted by midiShifTime, then converts the LED
     * MIDI data from the same document under mLedMidiName. Any exception, such as a missing file
     * or malformed XML, gives SHOW_NOLYRIC.
     */
    private int OnParseDataLyricFile() {
        MyLog.e(TAB, "OnParseDataLyricFile name: " + mFileName);

        int iResult = SHOW_ERROR_MISSING;
        FileInputStream mInput = null;
        try {
            mInput = new FileInputStream(mFileName);
            mDocument = convertToDocument(mInput);
            lyricItems.parseLyricWithDecrypt(mDocument, currentSong, midiShifTime);
            lyricItems.convertLEDMidiXML(mDocument, currentSong, mLedMidiName);
            iResult = SHOW_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return SHOW_NOLYRIC;
        } finally {
            // Runs on the success path and on the exception path before its return, so the stream
            // is released either way.
            FileManager.closeQuietly(mInput);
        }

        return iResult;
    }

    /**
     * Reads mFileName as MIDI twice, once for the lyrics and once for the LED conversion, after
     * setting the tempo factor from mTempo. Any failure gives SHOW_NOLYRIC.
     */
    private int OnParseDataMIDILyricFile(){
        MyLog.e(TAB, "OnParseDataMIDILyricFile name: " + mFileName + "=mTempo="+mTempo);
        FileInputStream mInput = null;
        int iResult = SHOW_ERROR_MISSING;

        try {
            mInput = new FileInputStream(mFileName);
            float tempo = convertTempo(mTempo);
            lyricItems.setTempoSpeed(tempo);
            lyricItems.parseLyricFromMidiFile(mInput);
            mInput.close();
            // A fresh stream is opened so that the LED conversion starts from byte 0, not from
            // wherever the lyric parse left the first stream.
            mInput = new FileInputStream(mFileName);
            lyricItems.convertLEDMidi(mInput, currentSong, mLedMidiName);
            mInput.close();
            iResult = SHOW_SUCCESS;
        } catch (Exception e) {
            MyLog.e(TAB, "OnParseDataMIDILyricFile fail");
            e.printStackTrace();
            return SHOW_NOLYRIC;
        } finally {
            FileManager.closeQuietly(mInput);
        }

        return iResult;
    }

    /**
     * Inflates a complete gzip buffer in memory and throws IOException on a bad header or
     * truncated data.
     */
    private byte[] unpackGzip(byte[] compressed) throws IOException {
        // Gunzip
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final ByteArrayInputStream bs = new ByteArrayInputStream(compressed);
        GZIPInputStream gis = new GZIPInputStream(bs);
        byte[] buf = new byte[1024];
        int i = 0;
        // A read of 0 bytes keeps the loop going; only -1 ends it.
        while ((i = gis.read(buf)) >= 0) {
            baos.write(buf, 0, i);
        }
        gis.close();
        return baos.toByteArray();
    }

    /**
     * The four-byte tag, such as "LYRM", of the archive last opened by readFileLyric, decoded with
     * the platform charset.
     */
    String formatLyric = "";

    /**
     * Archive layout as read here: bytes 0-3 hold the format tag, 4-7 the song count and 8-11 the
     * offset of the index table. Table entries are LyricData.sizeof() bytes each, with the id at
     * +0, the data offset at +8 and the data size at +12. For entry 3 with entry size S, the id is
     * at searchindex+3S and the size at searchindex+12+3S. The table is scanned linearly by id.
     */
    private String readFileLyric(String path) {
        File f = new File(path);
        if (!f.exists()) return "NULL";
        RandomAccessFile rf = null;
        String result = "NULL";
        try {
            rf = new RandomAccessFile(f, "r");
            rf.seek(0);

            byte[] buffer = new byte[4];
            rf.read(buffer, 0, 4); //header
            formatLyric = new String(buffer);
            rf.seek(4);
            rf.read(buffer, 0, 4);//songCount
            int sizesong = ConvertData.ByteToInt4(buffer);
            MyLog.e(TAB, "FORMAT = " + formatLyric + "=searchID=" + currentSong.getId() + "=sizesong=" + sizesong);
            int startByte = 8;
            rf.seek(startByte);
            rf.read(buffer, 0, 4);//index table offset
            int searchindex = ConvertData.ByteToInt4(buffer);
            startByte += 4;
            int SizeSongIndex = 8;
            LyricData sindex = new LyricData();
            boolean bfind = false;
            if (formatLyric.equals("LYRM")) {
                for (int i = 0; i < sizesong; i++) {
                    // Reset on every pass because a matching entry moves startByte forward.
                    startByte = searchindex;
                    int spot = LyricData.sizeof() * i; //vi tri song update
                    rf.seek(startByte + spot);
                    rf.read(buffer, 0, 4);//idsong
                    int searchID = ConvertData.ByteToInt4(buffer);
                    if (currentSong.getId() == searchID) {
                        MyLog.d(TAB, "id : " + searchID);
                        sindex.setIdSong(ConvertData.ByteToInt4(buffer));
                        startByte += 4;
                        spot = LyricData.sizeof() * i;
                        rf.seek(startByte + spot);
                        rf.read(buffer, 0, 1);//typeNote
                        startByte += spot;
                        spot = 0;
                        rf.seek(startByte + spot);
                        rf.read(buffer, 0, 4);

                        // The offset field is located from searchindex again, not from startByte,
                        // which the typeNote steps moved.
                        startByte = searchindex + 8;
                        spot = LyricData.sizeof() * i;
                        rf.seek(startByte + spot);
                        rf.read(buffer, 0, 4);//OffsetLyric
                        sindex.setOffsetLyric(ConvertData.ByteToInt4(buffer));
                        startByte += 4;
                        spot = LyricData.sizeof() * i;
                        rf.seek(startByte + spot);
                        rf.read(buffer, 0, 4);//Sizelyric
                        sindex.setSizelyric(ConvertData.ByteToInt4(buffer));
                        bfind = true;
                        break;
                    }
                }
            } else
                for (int i = 0; i < sizesong; i++) {
                    startByte = searchindex;
                    int spot = LyricData.sizeof() * i; //vi tri song update
                    rf.seek(startByte + spot);
                    rf.read(buffer, 0, 4);//idsong
                    int searchID = ConvertData.ByteToInt4(buffer);
                    if (currentSong.getId() == searchID) {
                        MyLog.d(TAB, "id : " + searchID);
                        sindex.setIdSong(ConvertData.ByteToInt4(buffer));
                        startByte += 4;
                        spot = LyricData.sizeof() * i;
                        rf.seek(startByte + spot);
                        rf.read(buffer, 0, 1);//typeNote
                        startByte = searchindex + SizeSongIndex;
                        spot = LyricData.sizeof() * i;
                        rf.seek(startByte + spot);
                        rf.read(buffer, 0, 4);//OffsetLyric
                        sindex.setOffsetLyric(ConvertData.ByteToInt4(buffer));
                        startByte += 4;
                        spot = LyricData.sizeof() * i;
                        rf.seek(startByte + spot);
                        rf.read(buffer, 0, 4);//Sizelyric
                        sindex.setSizelyric(ConvertData.ByteToInt4(buffer));
                        MyLog.d(TAB, sindex.getIdSong() + " -- " + sindex.getOffsetLyric() + " -- " + sindex.getSizelyric());
                        bfind = true;
                        break;
                    }
                }

            if (bfind) {
                // The sum is taken in long so it cannot overflow: an offset of 2,000,000,000 plus
                // a size of 500,000,000 passes Integer.MAX_VALUE but still compares correctly. The
                // sign checks also keep a negative size from reaching the array allocation below.
                if (sindex.getOffsetLyric() < 0 || sindex.getSizelyric() < 0
                        || (long) sindex.getOffsetLyric() + (long) sindex.getSizelyric() > rf.length()) {
                    return "NULL";
                }
                rf.seek(sindex.getOffsetLyric());
                byte[] bbbData = new byte[sindex.getSizelyric()];
                rf.read(bbbData, 0, sindex.getSizelyric());

                // A LYRM payload is a four-byte tag followed by the encoded body. A size under 4
                // makes the array size negative, which throws and ends in "NULL".
                if (formatLyric.equals("LYRM")) {
                    byte[] bbbData1 = new byte[4];
                    System.arraycopy(bbbData, 0, bbbData1, 0, 4);
                    String tmp1 = new String(bbbData1);
                    MyLog.d("", "==tmp="+tmp1 + "=data="+ sindex.getSizelyric());
                    byte[] bbbData2 = new byte[sindex.getSizelyric() - 4];
                    System.arraycopy(bbbData, 4, bbbData2, 0, sindex.getSizelyric() - 4);
                    // only ESCA-encrypted MIDI data is accepted; it is decoded into bisData
                    if(tmp1.equals("ESCA")){
                        // If decryption fails it returns null, wrapping null in
                        // ByteArrayInputStream throws NullPointerException, and the catch below
                        // turns that into "NULL".
                        byte[] res = DecryptLyricData(bbbData2, 0, currentSong.getId());
                        bisData = new ByteArrayInputStream(res);
                        return "ABC";
                    }

                }else{
                    // Gunzipped bytes are turned into text with the platform charset.
                    result = new String(unpackGzip(bbbData));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read or format error yields "NULL", so the caller moves on to the next archive.
            result = "NULL";
        } finally {
            if (rf != null) {
                try {
                    rf.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Decoded LYRM bytes from readFileLyric; OnFindLyricDataSong's copy loop reads them to the
     * end.
     */
    ByteArrayInputStream bisData = null;
    /**
     * The parameter holds XML text, not a path. Each call replaces lyricItems, and exceptions are
     * only logged, so the caller still reports success.
     */
    private void processParseData(String path) {
        try {
            MyLog.d(TAB, "=processParseData=formatLyric="+formatLyric+"=data="+path);
            if (formatLyric.equals("LYRM")) {
                lyricItems = new Lyrics(null, null);
                if(bisData != null)
                    lyricItems.parseLyricFromMidiFile(bisData);
            } else {
                lyricItems = new Lyrics(null, null);
                mDocument = convertToDocument(path);
                lyricItems.parseLyricWithDecrypt(mDocument, currentSong, 0);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public Lyrics getLyricItems() {
        return lyricItems;
    }

    public void setLyricItems(Lyrics lyricItems) {
        this.lyricItems = lyricItems;
    }

    /**
     * Answers every external entity or DTD lookup with an empty document, so parsing never fetches
     * anything named by a system id.
     */
    class NullResolver implements EntityResolver {
        @Override
        public InputSource resolveEntity(String publicId,
                                         String systemId) throws SAXException, IOException {
            return new InputSource(new StringReader(""));
        }
    }

    /**
     * Non-validating, namespace-aware parser that keeps comments and uses NullResolver for any
     * external reference.
     */
    public Document convertToDocument(InputStream xml) throws ParserConfigurationException, SAXException,
            IOException {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                .newInstance();
        docBuilderFactory.setValidating(false);
        docBuilderFactory.setIgnoringComments(false);
        docBuilderFactory.setIgnoringElementContentWhitespace(true);
        docBuilderFactory.setNamespaceAware(true);
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        docBuilder.setEntityResolver(new NullResolver());

        return docBuilder.parse(xml);
    }

    /**
     * Same parser settings as the stream version, reading the XML from a string.
     */
    public Document convertToDocument(String xml) throws ParserConfigurationException, SAXException,
            IOException {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory
                .newInstance();
        docBuilderFactory.setValidating(false);
        docBuilderFactory.setIgnoringComments(false);
        docBuilderFactory.setIgnoringElementContentWhitespace(true);
        docBuilderFactory.setNamespaceAware(true);
        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
        docBuilder.setEntityResolver(new NullResolver());

        return docBuilder.parse(new InputSource(new StringReader(xml)));
    }

    private void writeToFile(String path, String data) {
        try {
            PrintWriter out = new PrintWriter(path);
            out.print(data);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes data in place from offset to its end, then gunzips it. The password is the six-digit
     * zero-padded id with each character inverted, followed by the 32 disk_keys entries. Id 42
     * gives "000042" and a password length of 38. Each byte uses key position (iPasswordStreamPos
     * + offset) % 38. Returns null on any failure, including bad gzip data.
     */
    public byte[] DecryptLyricData(byte[] data, int offset, int iDocID)
    {
        // Ids of more than six digits keep every digit, so 1234567 gives a password length of 39.
        String strID = String.format("%06d", iDocID);
        int dataLength = data.length;

        try {
            // password: inverted digits of the song id followed by disk_keys
            int keyBytes = 0;
            int passwordLength = 32 + strID.length();
            byte[] pw = new byte[passwordLength];
            for (keyBytes = 0; keyBytes < strID.length(); keyBytes++) {
                pw[keyBytes] = (byte)~((int)strID.charAt(keyBytes));
            }
            for(keyBytes = strID.length(); keyBytes < passwordLength; keyBytes++) {
                pw[keyBytes] = (byte)disk_keys[keyBytes - strID.length()];
            }

            // Despite its name, this is the exclusive end index of the loop.
            int passwordPos = offset + dataLength;
            while (offset < passwordPos) {
                // Each byte is bit-scrambled first and then XORed with the password byte at the
                // same key position; with bDecrypt false, case 2 subtracts the password length and
                // case 7 adds it.
                data[offset] = PasswordByteEncryptDecrypt(data[offset], (iPasswordStreamPos + offset) % passwordLength, passwordLength, false);
                data[offset] ^= pw[(iPasswordStreamPos + offset) % passwordLength];
                offset++;
            }
            // Advances the key stream so a later call on the same instance continues from it:
            // after 100 bytes from offset 0, the next call starts at key position 100 % 38 = 24.
            iPasswordStreamPos += passwordPos;

            byte[] decryptData = unpackGzip(data);

            return decryptData;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Starts at 0 for each instance, so the first decryption begins at key position 0.
     */
    int iPasswordStreamPos = 0;
    // placeholder for the 32-byte disk key
    int disk_keys[] = new int[32];

    // Scrambles the bits of one byte; the operation depends on keyCode % 8
    byte PasswordByteEncryptDecrypt(byte cc, int keyCode, int dim_keyCode, Boolean bDecrypt)
    {
        // iCode is sign-extended, so 0x90 becomes -112; only the low 8 bits survive the final
        // cast.
        int iCode = (int)cc;
        // From DecryptLyricData, keyCode is already reduced modulo the password length, and its
        // low three bits choose the case.
        int iChk = keyCode%8;
        switch(iChk)
        {
            // Keeps bits 4 and 5 and inverts the rest: 0x35 has complement 0xCA, giving
            // 0x30|0xC0|0x0A = 0xFA.
            case 0:
                iCode &= (byte)0x30;
                iCode |= (byte)((~cc) & 0xc0);
                iCode |= (byte)((~cc) & 0x0F);
                break;
            // Keeps bits 0-2 and 5 and inverts bits 3, 4, 6 and 7.
            case 1:
                iCode &= (byte)0x27;
                iCode |= (byte)((~cc) & 0xc0);
                iCode |= (byte)((~cc) & 0x18);
                break;
            // Shifts by dim_keyCode, wrapping modulo 256 at the final cast: 0x10 - 38 = -22, which
            // becomes 0xEA.
            case 2:
                if(bDecrypt)
                    iCode += dim_keyCode;
                else
                    iCode -= dim_keyCode;
                break;
            // (byte)0x9c sign-extends, but the low byte still keeps bits 0-4 and 7, so only bits 5
            // and 6 flip.
            case 3:
                iCode &= (byte)0x9c;
                iCode |= (byte)((~cc) & 0x60);
                iCode |= (byte)(cc & 0x03);
                break;
            // Keeps the low nibble and inverts the high nibble.
            case 4:
                iCode &= (byte)0x0f;
                iCode |= (byte)(~cc & 0xf0);
                break;
            // Keeps bits 3-6 and inverts bit 7 and bits 0-2.
            case 5:
                iCode &= (byte)0x78;
                iCode |= (byte)((~cc) & 0x80);
                iCode |= (byte)((~cc) & 0x07);
                break;
            // The two masks together cover all eight bits, so the whole byte is inverted: 0x35
            // becomes 0xCA.
            case 6:
                cc = (byte)(~cc);
                iCode = cc & 0xfc;
                iCode |= cc & 0x03;
                break;
            // Shifts in the direction opposite to case 2 for the same bDecrypt value. Cases 0, 1,
            // 3, 4, 5 and 6 flip a fixed set of bits and undo themselves, while 2 and 7 are undone
            // by the opposite bDecrypt.
            case 7:
                if(bDecrypt)
                    iCode = (byte)(cc - dim_keyCode);
                else
                    iCode = (byte)(cc + dim_keyCode);
                break;

            default:
                break;
        }

        return (byte)iCode;
    }

}
