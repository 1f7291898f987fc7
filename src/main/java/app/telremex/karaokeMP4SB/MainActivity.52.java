package app.telremex.karaokeMP4SB;

import android.app.Activity;
import android.os.AsyncTask;
import app.telremex.BaseLayout.BaseFragment;
import app.telremex.CustomView.Keyboard.KeyBoardFragment;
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
import app.telremex.utils.XmlUtils;
import app.zalsalio.Search.PortraitSearchView;
import com.example.android.bluetoothchat.BluetoothA2DPRequester;
import com.example.android.bluetoothchat.BluetoothBroadcastReceiver;
import com.example.android.bluetoothchat.InfoFragment;
import com.example.android.bluetoothchat.MenuSettingFragment;
import com.telremex.controlMicroFrag.FragmentControlMicro;
import com.telremex.controlMicroFrag.FragmentControlMicroBasic;
import com.telremex.controlMicroFrag.FragmentControlMicroChange;
import com.telremex.karaoke.DeviceConfig;
import com.telremex.network.IKaraokeListener;
import com.telremex.storage.USBDetectInterface;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import vn.com.telremex.ColorLyric.FragmentKaraoke;

public class MainActivity extends Activity
        implements BaseFragment.OnReplyFocusListener,
        PortraitSearchView.OnPortraitSearchViewListener, KeyBoardFragment.OnKeyBoardFragmentListener,
        FragmentSettingScore.OnFragmentScoreListener, FragmentSettingVocal.OnFragmentVocalListener,
        FragmentSettingFontKaraoke.OnFragmentSettingFontKaraokeListener,
        FragmentSettingLauncher.OnFragmentlauncherListener, FragmentSettingStatus.OnFragmentSettingStatusListener,
        FragmentSettingStatusIP.OnFragmentSettingStatusIPListener,
        FragmentKaraoke.OnKaraokeFragmentListener, IKaraokeListener, USBDetectInterface, IBaseFragment,
        UpdateDialog.UpdateDialogListener, LoadPlaylistDialog.LoadPlaylistDialogListener,
        FragmentSettingHotPiano.OnFragmentSettingHotPianoListener, BluetoothBroadcastReceiver.Callback,
        BluetoothA2DPRequester.Callback,
        MenuSettingFragment.OnMenuSettingFragmentListener, FragmentControlMicro.OnFragmentControlMicroListener,
        FragmentControlMicroChange.OnFragmentControlMicroChangeListener,
        InfoFragment.OnInfoFragmentListener, FragmentControlMicroBasic.OnFragmentControlMicroBasicListener {

    public static DeviceConfig mDevice = DeviceConfig.getInstance();

    private class CheckModel_info extends AsyncTask<Void, Void, Integer> {

        private String filename = "";

        @Override
        protected Integer doInBackground(Void... params) {
            String folder_path = MyApplication.rootPath;
            File newdir2 = new File(folder_path);
            if(!newdir2.exists()) {
                MyLog.e("MainActivity", "=CheckModel_info1==");
                newdir2.mkdirs();
            }

            filename = folder_path + "/" + MyApplication.fileModel_info;
            MyLog.e("MainActivity", "=CheckModel_info==" + filename);
            MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/" + MyApplication.fileModel_info, filename, 0, true);

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            MyLog.e("MainActivity", "==CheckModel_info=" + result);

        }
    }
    private class CheckMidiLyricFromServer extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            MyLog.e("MainActivity", "CheckMidiLyricFromServer ----------------------- START");
            String folder_path = MyApplication.rootPath;
            File newdir2 = new File(folder_path);
            if(!newdir2.exists()) {
                newdir2.mkdirs();
            }

            String file_url = folder_path.concat("/check_cb_midi_lyric.xml");
            File file_xml = new File(file_url);
            if(file_xml.exists()) {
                file_xml.delete();
            }

            try {
                URL myUrl = new URL("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/check_cb_midi_lyric.xml" );

                DataInputStream inputStream = new DataInputStream(myUrl.openStream());
                DataOutputStream outputStream = new DataOutputStream(
                        new FileOutputStream(file_xml));
                byte[] buffer = new byte[1024*1024];
                int count;


                while ((count = inputStream.read(buffer, 0, buffer.length)) > 0) {
                   outputStream.write(buffer, 0, count);
                }

                inputStream.close();
                outputStream.flush();
                outputStream.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            if(file_xml.exists() == false) {
                return -1;
            }

            ArrayList<String> arrPackages = new ArrayList();
            File fLyric = new File(mDevice.deviceRoot.concat("/LYRIC"));
            int count_lyric = fLyric.listFiles().length;

            try {
                // When lyrics are already present, only packages found locally are updated
                boolean lyricVIP = false;
                if(count_lyric > 0) {
                    lyricVIP = true;
                }

                InputStream in = new FileInputStream(file_url);

                Document xmlDocument = XmlUtils.convertToDocument(in);
                Element lyricelement = (Element) xmlDocument.getElementsByTagName("lyric").item(0);
                NodeList node_pack = lyricelement.getElementsByTagName("package");

                arrPackages.clear();
                boolean hasUpdate = false;
                for (int count = 0; count < node_pack.getLength(); count++) {
                    Node nNode = node_pack.item(count);
                    Element eElement_node = (Element) nNode;

                    int id = -1;
                    if (nNode.hasAttributes()) {
                        id = Integer.parseInt(nNode.getAttributes().getNamedItem("id").getNodeValue()) ;
                    }
                    String date = eElement_node.getElementsByTagName("date").item(0).getTextContent();
                    String size = eElement_node.getElementsByTagName("size").item(0).getTextContent();
                    String link = eElement_node.getElementsByTagName("link").item(0).getTextContent();


                    String str_id = "" + id;
                    String sz_orname_file = "";

                    long ilen_old_sz = 0;

                    for (File fileEntry : fLyric.listFiles()) {
                        if (!fileEntry.isDirectory()) {
                            String fname = fileEntry.getName();
                            if (str_id.equalsIgnoreCase(fname.split("_")[0])) {
                                sz_orname_file = fname;
                                ilen_old_sz = fileEntry.length();
                                break;
                            }
                        }
                    }

                    if (sz_orname_file.equals("")) { // cart moi

                        if (lyricVIP == false) {
                            arrPackages.add(str_id + " NULL "+ link + " " + date);
                            Integer.valueOf(size);
                            hasUpdate = true;
                        }

                    } else { // cart cu
                        String[] arr_str = sz_orname_file.split("_");

                        String str_date_from_file = arr_str[1].replace(".zip", "");
                        long local_date = Long.parseLong(str_date_from_file);
                        long server_date = Long.parseLong(date);
                        if (server_date != local_date) { // dung id khac date
                            arrPackages.add(str_id + " " + sz_orname_file + " " + link + " "  + date);
                            Integer.valueOf(size);
                            hasUpdate = true;
                        } else { // cung id , date nhung khac size
                            int server_sz = Integer.valueOf(size);
                            if (ilen_old_sz != server_sz) {
                                arrPackages.add(str_id + " " + sz_orname_file + " " + link + " " + date);
                                Integer.valueOf(size);
                                hasUpdate = true;
                            }
                        }
                    }
                }
                String link = "";
                String date = "";

                MyLog.e("MainActivity", "hasUpdate = " + hasUpdate);
                if (hasUpdate) {
                    MyLog.e("MainActivity", "UPDATE START");
                    for (int index = 0; index <  arrPackages.size(); index++) {
                        MyLog.e("MainActivity", "download --- " + arrPackages.get(index));
                        String[] arrContents = arrPackages.get(index).trim().split(" ");
                        String txtFileName = arrContents[0]; // id
                        String txtOriName = arrContents[1]; // old cart name
                        link = arrContents[2]; // link
                        date = arrContents[3]; // new date

                        String filename = "http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/" + link;
                        String dest_file_path = mDevice.deviceRoot.concat("/LYRIC/" + txtFileName + "_" + date + ".zip");
                        MyLog.d(" ", "dest_file_path = " + dest_file_path);
                        MyLog.d(" ", "txtOriName = " + txtOriName);

                        File desFile = new File(dest_file_path);
                        File desParent = desFile.getCanonicalFile().getParentFile();
                        if (desParent == null || !desParent.equals(fLyric.getCanonicalFile())) {
                            MyLog.e("MainActivity", "skip package --- " + arrPackages.get(index));
                            continue;
                        }

                        URL myUrl = new URL(filename);
                        URLConnection cnn = myUrl.openConnection();
                        int iFileLen = cnn.getContentLength();

                        DataInputStream inputStream = new DataInputStream(myUrl.openStream());
                        DataOutputStream outputStream = new DataOutputStream(
                                new FileOutputStream(desFile));
                        byte[] buffer = new byte[1024*1024];
                        int count, progress;
                        int count_total = 0;
                        int oldprogress = 0;
                        while ((count = inputStream.read(buffer, 0, 1024*1024)) > 0) {
                            outputStream.write(buffer, 0, count);
                            count_total = count_total + count;

                            progress = (int) (((count_total * 1.0f) * 100.f) / (iFileLen * 1.0f));
                            if (progress != oldprogress) {
                                MyLog.d(" ", "progress = " + progress);
                                oldprogress = progress;
                            }
                        }

                        inputStream.close();
                        outputStream.flush();
                        outputStream.close();


                        String file_before = mDevice.deviceRoot.concat("/LYRIC/" + txtOriName);
                        File MyFile = new File(file_before);
                        if (MyFile.exists()) {
                            MyFile.delete();
                        }
                    }
                    MyLog.e("MainActivity", "UPDATE END");
                } else {
                    MyLog.e("MainActivity", "NO UPDATE");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            MyLog.e("MainActivity", "CheckMidiLyricFromServer ----------------------- END");
        }
    }

    private class CheckDeviceFileFromServer extends AsyncTask<Void, Void, Integer> {

        private String filename = "";
        @Override
        protected Integer doInBackground(Void... params) {
            String folder_path = MyApplication.rootPath;
            File newdir2 = new File(folder_path);
            if(!newdir2.exists())
                newdir2.mkdirs();

            filename = folder_path + "/" + MyApplication.fileNameBT;
            try {
                MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/" + MyApplication.fileNameBT, filename, 0, true);
            }catch (Exception e) {
                e.printStackTrace();
                return -1;
            }

            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            MyApplication.readFileNameBT(filename);
        }
    }

    private class CheckCBIntroFileFromServer extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            String folder_path = MyApplication.rootPath;
            File newdir2 = new File(folder_path);
            if(!newdir2.exists())
                newdir2.mkdirs();

            String filename = folder_path.concat("/intro_cb.mp3");
            File introFile = new File(filename);
            if(introFile.exists()) {
                introFile.delete();
            }

            try {
                MyApplication.downloadFile("http://" + MyApplication.new_serverGetFTP + "/firmware/smartbox/" + "intro_cb.mp3", filename, 0, false);
            }catch (Exception e) {
                e.printStackTrace();
                if(introFile.exists()) {
                    introFile.delete();
                }
                return -1;
            }

            return -1;
        }

        @Override
        protected void onPostExecute(Integer result) {
        }
    }

}
