/*
 * Runs one picture-package update per intent. It downloads an XML index to
 * deviceRoot/update_info.xml, and checkUpdatePic queues every entry whose id is above the stored
 * picture version. For each queued entry, in order, it downloads the package under rootPath,
 * extracts it into rootPath/PICTURE, deletes the downloads and stores that id as the new version.
 * flagFullPic decides which server paths the index and the packages come from. The shared infoList
 * holds the "id-link" entries, and the outcome is sent once to the caller's ResultReceiver as
 * PROGRESS_FINISH or PROGRESS_ERROR.
 */
package app.telremex.Service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import app.telremex.MyLog.MyLog;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.utils.AppSettings;
import app.telremex.utils.XmlUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import vn.com.telremex.smartkaraoke.SmartKaraoke;

public class ProcessPictureService extends IntentService
{
	/**
	 * Result code passed to receiver.send, with the outcome stored under the "progress" key.
	 */
	public static final int PICTURE_PROGRESS = 4444;
	public static final int PROGRESS_FINISH = 0;
	public static final int PROGRESS_ERROR = 1;

	private final String TAB = "ProcessPictureService";
	private String updateInfo_path;
	private String deviceRoot;
	/**
	 * Entries in the form "id-link", in index order; filled by checkUpdatePic and read by the
	 * update loop and the cleanup.
	 */
	private ArrayList<String> infoList = new ArrayList <String>();
	/**
	 * Sum of the size fields of the queued entries.
	 */
	private int totalSize = 0;
	private int highestVersion = 0;
	/**
	 * Picture version stored in settings when the check starts; only ids above it are queued.
	 */
	private int saveVersion = 0;
	private String urlInfoPath;
	/**
	 * Read from getEverBluetooth on each intent; when set, both the index and the packages come
	 * from the lyricCB paths.
	 */
	private boolean flagFullPic = false;

	public ProcessPictureService(String name) 
	{
		super(name);
	}

	public ProcessPictureService(){
		super("ProcessPictureService");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MyLog.e(TAB, "SERVICE END onDestroy");
		MyLog.e(" ", " ");
	}

	@Override
	protected void onHandleIntent(Intent intent) 
	{
		MyLog.e(" "," ");
		MyLog.e(TAB, "SERVICE START onHandleIntent");
		// Both the success path and the error path call send on this receiver, so the caller has
		// to supply it.
		ResultReceiver receiver = intent.getParcelableExtra("receiver");
		AppSettings app_settings = AppSettings.getInstance(getApplicationContext());
		flagFullPic = app_settings.getEverBluetooth();
		deviceRoot = intent.getStringExtra("deviceRoot");
		// deviceRoot is used here before the try block, so a missing extra fails before any result
		// is sent.
		updateInfo_path = deviceRoot.concat("/update_info.xml");		
		urlInfoPath = "http://" + MyApplication.new_serverGetFTP + "/firmware/karconnect/update_p_v2.xml";
		if(flagFullPic){
			urlInfoPath = "http://" + MyApplication.new_serverGetFTP + "/firmware/karconnect/lyricCB/update_cb_p.xml";
		}
		try
		{				
			// The index is saved first because checkUpdatePic parses only the local copy.
			downloadFile(urlInfoPath, updateInfo_path);

			if(checkUpdatePic()){
				// Each id is stored only after its own package has been extracted, so a failure
				// stops the loop with the version left at the last success; for example, with
				// version 3 stored and index ids 2, 4 and 5, the loop handles 4 and then 5.
				for(int i = 0; i < infoList.size(); i++){
					String element = infoList.get(i);
					ArrayList<String> datLink = new ArrayList <String>();
					datLink.add(element);
					String[] temp = element.split("-");
					// The id is the text before the first dash; if it is not numeric, parseInt
					// throws and the run is reported as an error.
					int id = Integer.parseInt(temp[0].trim());
					if(downloadMultipleFile(datLink)){
						if(processExtractPicture(datLink)){
							clearDownloadPicResource();
							app_settings.setPictureVersion(id);
						}else{						
							// Both throws land in the catch below, which reports PROGRESS_ERROR.
							throw new IOException("Picture extract failed: " + id);
						}						
					}else{
						throw new IOException("Picture download failed: " + id);
					}
				}
			}

			// PROGRESS_FINISH is also sent when no update is needed.
			Bundle resultData = new Bundle();
			resultData.putInt("progress" ,PROGRESS_FINISH);
			receiver.send(PICTURE_PROGRESS, resultData);
			
		}catch( Exception e){
			e.printStackTrace();
			Bundle resultData = new Bundle();
			resultData.putInt("progress" ,PROGRESS_ERROR);
			receiver.send(PICTURE_PROGRESS, resultData);
		}
	}

	/*Check the downloaded info file for newer picture packages*/
	private boolean checkUpdatePic() {
		boolean result = false;
		try {
			MyLog.e(" "," ");
			MyLog.e(" "," ");
			MyLog.e(TAB,"checkUpdatePic VERY START............");
			// A null or blank device root means nothing is checked, and the method returns false.
			if((deviceRoot == null) || (deviceRoot.trim().equals("")) || (deviceRoot.trim().equals(" ")) ) return result;
			
			
			AppSettings appsetting = AppSettings.getInstance(getApplicationContext());
			int app_version = appsetting.getPictureVersion();
			MyLog.e(" ","app_version = "+app_version);
			MyLog.e(" ","deviceRoot = "+deviceRoot);
			
			// Each picture element has to have id, link and size children; if one is missing or a
			// number is bad, the catch below runs and the method returns false.
			Document doc = XmlUtils.convertToDocument(new FileInputStream(updateInfo_path));
			NodeList data = doc.getElementsByTagName("picture");

			// Cleared on each call so that a repeated check does not queue entries twice.
			infoList.clear();
			totalSize = 0;
			highestVersion = 0;
			saveVersion = app_version;
			for (int i = 0; i < data.getLength(); i++)
			{
				Element dat = (Element) data.item(i);
				String ID = dat.getElementsByTagName("id").item(0).getTextContent();	
				int idCheck = Integer.parseInt(ID);			
				String link = dat.getElementsByTagName("link").item(0).getTextContent();
				String size = dat.getElementsByTagName("size").item(0).getTextContent();
				if(idCheck > highestVersion){
					highestVersion = idCheck;
				}
				// Only ids strictly above the stored version are queued; an id equal to it is
				// skipped.
				if(idCheck > saveVersion){					
					infoList.add(ID+"-"+link);
					totalSize = totalSize + Integer.valueOf(size);
				}
			}
			// check logic update
			if(highestVersion > saveVersion){
				return true;
			}
		}catch (Exception e) {
			e.printStackTrace();
			// After a parse failure, deletes any queued package files that already exist.
			clearDownloadPicResource();
		} 
		
		MyLog.e(TAB,"checkUpdatePic VERY END............");
		MyLog.e(" "," ");
		MyLog.e(" "," ");
		return result;
	}
	
	private boolean processExtractPicture(ArrayList<String> datLink) 
	{
		SmartKaraoke db;
		boolean result = false;
		try {
			MyLog.d(TAB,"processExtractPicture VERY START............");
			String rootPath = MyApplication.rootPath;
			String pictureDir = rootPath.concat("/PICTURE");
			File outputDir = new File(pictureDir);
			if(!outputDir.exists()){
				outputDir.mkdirs();
			}
			db = new SmartKaraoke();
			for(int i = 0; i < datLink.size(); i++){
				// Splitting at the first dash only keeps dashes in the link, so "7-pics/a-b.dat"
				// gives "pics/a-b.dat".
				String datPath = rootPath + "/" + datLink.get(i).split("-", 2)[1];
				// A link that resolves outside rootPath, such as one with "../", stops the
				// extraction with a failure.
				if(!isInsideRoot(rootPath, new File(datPath))){
					throw new IOException("Invalid link: " + datPath);
				}
				db.extractdata(datPath, pictureDir);
			}
			MyLog.d(TAB,"processExtractPicture VERY END............");
			result = true;
		}catch (Exception e) {
			e.printStackTrace();
			result = false;
		} 
		return result;
	}

	private void downloadFile(String urlPath, String localPath) {
		MyApplication.downloadFile(urlPath, localPath, 0, false);
	}



	/**
	 * Returns true only if every link downloads; at the first failure it deletes the queued files
	 * and returns false.
	 */
	public boolean downloadMultipleFile(ArrayList<String> datLink){

		boolean result = false;
		try {
			String rootPath = MyApplication.rootPath;
			for(int i = 0; i < datLink.size(); i++){
				String link = datLink.get(i).split("-", 2)[1];
				MyLog.e(TAB, "downloadMultipleFile -- "+link);
				String urlPath = "http://" + MyApplication.new_serverGetFTP + "/firmware/karconnect/"+link;
				if(flagFullPic){
					urlPath = "http://" + MyApplication.new_serverGetFTP + "/firmware/karconnect/lyricCB/"+link;
				}
				String localPath = rootPath.concat("/"+link); 
				File file = new File(localPath);
				if(!isInsideRoot(rootPath, file)){
					throw new IOException("Invalid link: " + link);
				}
				URL url = new URL(urlPath);
				// Used only for progress logging; URLConnection reports -1 when the server sends
				// no length.
				int fileLength = url.openConnection().getContentLength();
				// try-with-resources closes both streams even when a read or a write fails.
				try (DataInputStream stream = new DataInputStream(url.openStream());
						DataOutputStream fos = new DataOutputStream(new FileOutputStream(file))) {
					byte[] buffer = new byte[1024 * 1024];
					int total = 0;
					int count;
					int dwn = 0;
					while ((count = stream.read(buffer, 0, 1024 * 1024)) > 0)
					{
						fos.write(buffer, 0, count);
						total += count;
						// For example, 512 KB received of a 2 MB file gives 25.
						int progress = (int)(total * 100.0f / fileLength);
						// Logs only when the whole-number percentage changes.
						if(dwn != progress){
							dwn = progress;
							MyLog.d(TAB,"progress = "+progress);
						}
					}
					fos.flush();
				}
			}
			result = true;
		} catch (Exception e) {
			clearDownloadPicResource();
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Deletes each queued package file that exists and lies inside rootPath; files that were never
	 * downloaded are skipped.
	 */
	private void clearDownloadPicResource(){
		try {
			String rootPath = MyApplication.rootPath;
			File updateInfoPath = new File(updateInfo_path);
			for(int i = 0; i < infoList.size(); i++){
				String HexPath = rootPath.concat("/"+infoList.get(i).split("-", 2)[1]);
				File file = new File(HexPath);
				if(file.exists() && isInsideRoot(rootPath, file)){
					file.delete();
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Compares canonical paths, so links and ".." segments are resolved first; the trailing
	 * separator makes a sibling such as "/rootX" fail the check for root "/root".
	 */
	private boolean isInsideRoot(String rootPath, File file) throws IOException {
		String basePath = new File(rootPath + "/").getCanonicalPath();
		if(!basePath.endsWith(File.separator)){
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}
}
