/*
 * Downloads one song's video to local storage on a background thread and, when it finishes,
 * registers the song in the karaoke database. An executeYoutubeDownloader overload starts the
 * task. The task first tries the song's direct download link: an OneDrive URL resolved from
 * response headers, or another link whose page text supplies the file URL, name and size. It falls
 * back to scraping a YouTube watch page for MP4 stream URLs when the link is "-" or an IOException
 * occurs on the link path. Progress, the song in flight and the stop request live in static
 * MyApplication fields that each copy loop polls and updates. Afterwards, leftover "sct" partial
 * files are deleted, that shared state is reset, and the head of MainActivity.listYouTubeID is
 * removed and saved.
 */
package com.cytaro.youtube;

import android.os.AsyncTask;

import app.telremex.MyLog.MyLog;
import app.telremex.database.DBInterface;
import app.telremex.karaokeMP4SB.MainActivity;
import app.telremex.karaokeMP4SB.MyApplication;
import app.telremex.params.Song;
import app.telremex.utils.AppSettings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

import vn.com.telremex.cloudkaraoke.R;
import vn.com.telremex.params.SongInfo;
import vn.com.telremex.smartkaraoke.SmartKaraoke;

public class MyYoutubeDownloader {

	/**
	 * Log tag passed to every MyLog call in this class.
	 */
	private final String TAB = "MyYoutubeDownloader";
	/**
	 * An empty value sends files to MyApplication.rootPath. Otherwise they go under this root plus
	 * "/YOUTUBE" or "/YOUTUBE/KTV". Cleanup always scans this root plus "/YOUTUBE".
	 */
	private String deviceRoot = "";
	private MainActivity mainActivity;
	/**
	 * Set by the Song overloads and read by the task while it runs, not captured when it starts.
	 * Its getDownLink value picks the download path.
	 */
	private Song downloadSong;

	/**
	 * One candidate stream: ext is the container name from Meta (such as "MP4"), type is the
	 * quality text (such as "High Quality - 1280x720"), and url is the decoded stream address.
	 */
	class Video {
		public String ext = "";
		public String type = "";
		public String url = "";

		Video(String pExt, String pType, String pUrl) {
			ext = pExt;
			type = pType;
			url = pUrl;
		}
	}

	/**
	 * Static description of one numeric itag, used only to build Video entries for itags found on
	 * the page.
	 */
	class Meta {
		public String num;
		public String ext;
		public String type;

		Meta(String pNum, String pExt, String pType) {
			num = pNum;
			ext = pExt;
			type = pType;
		}
	}

	public MyYoutubeDownloader(String pDeviceRoot, MainActivity pMainActivity) 
	{ 
		deviceRoot = pDeviceRoot;
		mainActivity = pMainActivity;
	}
	
	/**
	 * params[0] is the YouTube watch URL and params[1] is the song id as a decimal string used to
	 * name the file. The result is always null, so outcomes are reported only through MainActivity
	 * calls and MyApplication fields.
	 */
	private class YouTubePageStreamUriGetter extends AsyncTask<String, String, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			MyLog.e(TAB, "Connecting to YouTube...");
		}

		@Override
		protected String doInBackground(String... params) {
			try 
			{
				// "-" marks a song with no direct link. For example, "-" sets this false, so
				// control skips to the YouTube branch. A null link throws here, and the outer
				// catch shows the error dialog.
				boolean bCheckDownlink = downloadSong.getDownLink().equals("-") ? false:true;
				if (bCheckDownlink)
				{
					String downLink = downloadSong.getDownLink();
					MyLog.e(TAB, "DUNG DOWN LINK - url = " + downLink);
					
					// Case-sensitive substring test anywhere in the link.
					if (downLink.contains("onedrive"))
					{
						InputStream is = null;
						try 
						{
							String songID = params[1];
							
			    			HttpGet httpget = new HttpGet(downLink); 

							// Only a 200 response is handled. Any other status writes nothing and
							// leaves bCheckDownlink true, so the YouTube fallback does not run.
							HttpResponse response = MyApplication.getNewSSLHttpClient().execute(httpget);
							
							int reqCode = response.getStatusLine().getStatusCode();
							MyLog.e(" ", "reqCode in = " + reqCode);
							if(reqCode == HttpStatus.SC_OK)
							{
								String realURL = "";
								long totalSize = 0;
								String fileExt = "";
								
								// Header names are matched by substring, so the last matching
								// header wins. For the disposition, the extension is the text
								// after the last dot of the whole value: "attachment;
								// filename=song.mp4" gives "mp4", and a value with no dot yields
								// the whole value.
								Header[] headers = response.getAllHeaders();
								for (Header header : headers)
					            {
					               if (header.getName().contains("Location"))
					            	   realURL = header.getValue();
					               if (header.getName().contains("Content-Length"))
					            	   totalSize = Long.parseLong(header.getValue());
					               try
					               {
						               if (header.getName().contains("Content-Disposition"))
						            	   fileExt = header.getValue().split("\\.")[header.getValue().split("\\.").length - 1];
					               }
					               catch (Exception ex)
					               {
					            	   ex.printStackTrace();
					               }
					            }
								MyLog.d(" ", "realURL = " + realURL);
								MyLog.d(" ", "totalSize = " + totalSize);
								MyLog.d(" ", "fileExt = " + fileExt);
								
								// With no Location header realURL stays "", so new URL throws
								// MalformedURLException and the catch below switches to the
								// YouTube branch.
								URL url = new URL(realURL);
								is = url.openStream();
								
								// Only checked for null. The bytes come from the stream already
								// opened from the same URL.
								HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
								// totalSize starts at 0, so only an explicit Content-Length of -1
								// fails that test. If the extension or URL is empty, nothing is
								// written and no fallback happens.
								if (urlConnection != null && !fileExt.equals("") && !realURL.equals("") && totalSize != -1)
								{
						            String newFileName = "";
						            // For example, songID "123" and fileExt "mp4" give "123.mp4".
						            newFileName = songID + "." + fileExt;
									
									String storagePath = MyApplication.rootPath;
									if (!deviceRoot.equals(""))
										storagePath = deviceRoot.concat("/YOUTUBE/KTV");
									
									File sd = new File(storagePath);
									if (!sd.exists())
										sd.mkdirs();
									
									// Set before the file is created so other code can see which
									// song is downloading.
									MyApplication.flagDownloadingYouTube = true;
									MyApplication.yt_downloading_song = downloadSong;
									
									File songFile = new File(storagePath, newFileName);
									
									// In this branch the file is written directly under its final
									// name, without the "sct" prefix.
									FileOutputStream fos = new FileOutputStream(songFile);
									try {
									// Each read fills at most 1 MiB. The loop ends when read
									// returns -1 at end of stream.
									byte[] buffer = new byte[1024*1024];
									long downloadedSize = 0;

									int length;
									if (is != null)
									{
										while((length = is.read(buffer, 0, buffer.length)) > 0) 
										{
											// The stop request is checked once per chunk. The
											// partial file is closed and deleted, and the second
											// close in finally has no further effect on a
											// FileOutputStream.
											if (MyApplication.yt_download_stop)
											{
												fos.close();
												if (songFile.exists())
													songFile.delete();
												break;
											}
										    fos.write(buffer, 0, length);
										    downloadedSize += length;
									        // For example, 3,145,728 of 10,485,760 bytes gives 30.
									        // With a size of 0, progress stays 0.
									        int progress = totalSize > 0 ? (int)(downloadedSize * 100.0F / totalSize) : 0;
									        // Only changes are stored and logged, so each percent
									        // step is logged at most once.
									        if (MyApplication.yt_downloading_percent != progress)
									        {
									        	MyLog.i(TAB, "progress = " + progress);
									        	MyApplication.yt_downloading_percent = progress;
									        }
										}
									}
									} finally {
									fos.close();
									}
									try
					            	{
										// A stopped download is not registered.
										if (!MyApplication.yt_download_stop)
										{
											// them vao table list karaoke
											mainActivity.flagFinishUpdateTOC = false;
											// Builds a one-entry list for mediatype 3, titled with
											// a " (YouTube)" suffix. It is stored with the YouTube
											// index and final argument 4.
											SmartKaraoke smartKaraoke = new SmartKaraoke();
											ArrayList<SongInfo> listSongInfo = new ArrayList<>();
											SongInfo songinfo = new SongInfo();
											songinfo.setId(downloadSong.getId());
											songinfo.setIndex5(downloadSong.getId());
											songinfo.setTitle(downloadSong.getName() + " (YouTube)");
											songinfo.setAuthor(downloadSong.getYoutube_author());
											songinfo.setSinger(downloadSong.getYoutube_singer());
											songinfo.setLyric(downloadSong.getLyric());
											songinfo.setMediatype(3);
											listSongInfo.add(songinfo);
											SongInfo[] list = listSongInfo.toArray(new SongInfo[listSongInfo.size()]);
											// The app database is closed before addNewSongList
											// gets its file path, and reloaded afterwards so the
											// app reads the changed file.
											DBInterface.DBCloseDatabase(mainActivity.getApplicationContext());
							        		smartKaraoke.addNewSongList(DBInterface.getApplicationDatabasePath(mainActivity.getApplicationContext()), 
							        				MainActivity.mDevice.karaokeRoot, MainActivity.mDevice.getYoutubeIdx(), list, 4); 
											DBInterface.DBReloadDatabase(mainActivity.getApplicationContext(),"database.db", 0, 0, 0);
											// The TOC version is bumped before the YouTube table
											// is reloaded.
											mainActivity.increaseUpdateTOCVersion(); // increase version
											mainActivity.reloadYoutubeTable();
											mainActivity.flagFinishUpdateTOC = true;
										}
					            	}
					            	catch (Exception ex)
					            	{
					            		ex.printStackTrace();
					            		// Restored in the catch too, so a failed insert does not
					            		// leave the flag false.
					            		mainActivity.flagFinishUpdateTOC = true;
					            	}
									// Cleared whether or not a stop fired, so the next download
									// starts without a pending stop.
									MyApplication.yt_download_stop = false;
								}
							}
						} 
						catch (MalformedURLException e1) {
							// Any IOException on this path, malformed URL included, reroutes to
							// the YouTube branch below.
							e1.printStackTrace();
							// fall back to the YouTube link
							bCheckDownlink = false;
						}
						catch (IOException e) {
							e.printStackTrace();
							bCheckDownlink = false;
						}
						finally
						{
							// Closes the download stream. Close failures are ignored.
							if (is != null)
					            try { is.close(); } catch (IOException e) {}
						}
					}
					else
					{
						// For other links, the response body is read as text and parsed by
						// getFileExtensionFromLink, getURLFromLink and getFileSizeFromLink to find
						// the real file.
						InputStream is = null;
						try 
						{
							String songID = params[1];
							
							URL url = new URL(downLink);
			            	
			            	HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			                // Redirects are followed and a plain GET is sent with no request body.
			                conn.setInstanceFollowRedirects(true);
			                conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows 2000)");
			                
			                conn.setDoOutput(false);
			                conn.setRequestMethod("GET");

			                // open the connection and get content
			                conn.connect();
			                
			                // A non-200 status writes nothing and does not trigger the fallback.
			                if(conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			                {
			                	is = conn.getInputStream();
	
								BufferedReader reader = new BufferedReader( new InputStreamReader(is));
								StringBuilder stringBuilder = new StringBuilder();
							    String line;
							    while ((line = reader.readLine()) != null) 
							    {
							    	stringBuilder.append(line.replace("\\\\u0026", "&").replace("\\", ""));
					            }
						        
						        // Closed here because is is reassigned below to the file stream,
						        // which finally then closes.
						        is.close();

						        String newFileName = "";
						        String fileExt = getFileExtensionFromLink(stringBuilder.toString());
						        
						        String onedriveURL = getURLFromLink(stringBuilder.toString());
						        // Decoded twice for double-encoded values. For example, "%2520"
						        // becomes "%20" and then a space.
						        onedriveURL = URLDecoder.decode(URLDecoder.decode(onedriveURL, "UTF-8"), "UTF-8");
					            // -1 when sizeBytes is missing or unparsable, which makes the
					            // guard below skip the download.
					            long totalSize = getFileSizeFromLink(stringBuilder.toString());
					            MyLog.d(TAB, "totalSize = " + totalSize);

					            conn.disconnect();
								
								url = new URL(onedriveURL);
								is = url.openStream();
								
								HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
								// Unlike the OneDrive path, a missing size blocks the download
								// here, because the helper returns -1.
								if (urlConnection != null && !fileExt.equals("") && !onedriveURL.equals("") && totalSize != -1)
								{
						            newFileName = songID + "." + fileExt;
									
									String storagePath = MyApplication.rootPath;
									if (!deviceRoot.equals(""))
										storagePath = deviceRoot.concat("/YOUTUBE/KTV");
									
									File sd = new File(storagePath);
									if (!sd.exists())
										sd.mkdirs();
									
									MyApplication.flagDownloadingYouTube = true;
									MyApplication.yt_downloading_song = downloadSong;
									
									File songFile = new File(storagePath, newFileName);
									
									// Same copy loop as the OneDrive path: direct final name,
									// per-chunk stop check and progress updates.
									FileOutputStream fos = new FileOutputStream(songFile);
									try {
									byte[] buffer = new byte[1024*1024];
									long downloadedSize = 0;

									int length;
									if (is != null)
									{
										while((length = is.read(buffer, 0, buffer.length)) > 0) 
										{
											if (MyApplication.yt_download_stop)
											{
												fos.close();
												if (songFile.exists())
													songFile.delete();
												break;
											}
										    fos.write(buffer, 0, length);
										    downloadedSize += length;
									        int progress = totalSize > 0 ? (int)(downloadedSize * 100.0F / totalSize) : 0;
									        if (MyApplication.yt_downloading_percent != progress)
									        {
									        	MyLog.i(TAB, "progress = " + progress);
									        	MyApplication.yt_downloading_percent = progress;
									        }
										}
									}
									} finally {
									fos.close();
									}
									try
					            	{
										// Registration is the same as the OneDrive path: YouTube
										// index, final argument 4.
										if (!MyApplication.yt_download_stop)
										{
											// them vao table list karaoke
											mainActivity.flagFinishUpdateTOC = false;
											SmartKaraoke smartKaraoke = new SmartKaraoke();
											ArrayList<SongInfo> listSongInfo = new ArrayList<>();
											SongInfo songinfo = new SongInfo();
											songinfo.setId(downloadSong.getId());
											songinfo.setIndex5(downloadSong.getId());
											songinfo.setTitle(downloadSong.getName() + " (YouTube)");
											songinfo.setAuthor(downloadSong.getYoutube_author());
											songinfo.setSinger(downloadSong.getYoutube_singer());
											songinfo.setLyric(downloadSong.getLyric());
											songinfo.setMediatype(3);
											listSongInfo.add(songinfo);
											SongInfo[] list = listSongInfo.toArray(new SongInfo[listSongInfo.size()]);
											DBInterface.DBCloseDatabase(mainActivity.getApplicationContext());
							        		smartKaraoke.addNewSongList(DBInterface.getApplicationDatabasePath(mainActivity.getApplicationContext()), 
							        				MainActivity.mDevice.karaokeRoot, MainActivity.mDevice.getYoutubeIdx(), list, 4); 
											DBInterface.DBReloadDatabase(mainActivity.getApplicationContext(),"database.db", 0, 0, 0);
											mainActivity.increaseUpdateTOCVersion(); // increase version
											mainActivity.reloadYoutubeTable();
											mainActivity.flagFinishUpdateTOC = true;
										}
					            	}
					            	catch (Exception ex)
					            	{
					            		ex.printStackTrace();
					            		mainActivity.flagFinishUpdateTOC = true;
					            	}
									MyApplication.yt_download_stop = false;
								}
			                }
						} 
						catch (MalformedURLException e1) {
							e1.printStackTrace();
							// fall back to the YouTube link
							bCheckDownlink = false;
						}
						catch (IOException e) {
							e.printStackTrace();
							bCheckDownlink = false;
						}
						finally
						{
							if (is != null)
					            try { is.close(); } catch (IOException e) {}
						}
					}
				}
				// Reached when the link is "-" or an IOException was caught on a link path.
				if (!bCheckDownlink)
				{
					String youtubeUrl = params[0];
					MyLog.e(TAB, "DUNG LINK YOUTUBE - url = " + youtubeUrl);
					
					// An IOException while fetching the page propagates to the outer catch. A null
					// or empty result shows down_error_2.
					ArrayList<Video> streamingUrls = getStreamingUrisFromYouTubePage(youtubeUrl);
					if (streamingUrls != null && !streamingUrls.isEmpty())
					{
						String url = null;
						Video vid = null;
						// Picks an MP4 stream by quality: high, then medium, then low. Among
						// several matches of one quality, the first in list order wins, and that
						// order comes from HashMap iteration in getStreamingUrisFromYouTubePage.
						for (Video myvideo : streamingUrls)
							if (myvideo.ext.toLowerCase().contains("mp4") &&
								myvideo.type.toLowerCase().contains("high"))
							{
								url = myvideo.url;
								vid = myvideo;
								break;
							}
						
						if (url == null)
						{
							for (Video myvideo : streamingUrls)
								if (myvideo.ext.toLowerCase().contains("mp4") &&
									myvideo.type.toLowerCase().contains("medium"))
								{
									url = myvideo.url;
									vid = myvideo;
									break;
								}
						}

						if (url == null)
						{
							for (Video myvideo : streamingUrls)
								if (myvideo.ext.toLowerCase().contains("mp4") &&
									myvideo.type.toLowerCase().contains("low"))
								{
									url = myvideo.url;
									vid = myvideo;
									break;
								}
						}
						
						// No MP4 stream returns without a dialog. The finally below still cleans
						// up and removes the queue head.
						if (vid == null)
						{
							MyLog.e(TAB, "KHONG CO VIDEO URL PHU HOP................");
							return null;
						}
						
						MyLog.e(TAB, "VIDEO URL PHU HOP VERY START................");
						
						InputStream is = null;
			            try 
			            {
			            	String songID = params[1];
			            	
			            	String newFileName = "";
			            	
			            	String videoURL = vid.url;
			            	
			            	URL streamUrl = new URL(videoURL);
							is = streamUrl.openStream();
							
							HttpURLConnection urlConnection = (HttpURLConnection) streamUrl.openConnection();
							// getContentLength returns -1 when the length is unknown, which keeps
							// progress at 0.
							int totalSize = urlConnection.getContentLength();
				            MyLog.d(TAB, "totalSize = " + totalSize);
							
				            if (urlConnection != null)
				            {
				            	// For example, id "123" with ext "MP4" gives "123.mp4", and an
				            	// online song gives "000123.mkv". A non-numeric id throws
				            	// NumberFormatException, and the catch below shows down_error_1.
				            	newFileName = songID + "." + vid.ext.toLowerCase();
				            	if (downloadSong.isSongOnline())
				            		newFileName = String.format("%06d", Integer.parseInt(songID)) + ".mkv";
								
								String storagePath = MyApplication.rootPath;
								if (!deviceRoot.equals(""))
								{
									// Online songs go to the first configured video path when one
									// exists. No directory is created on this path.
									storagePath = deviceRoot.concat("/YOUTUBE");
									if (downloadSong.isSongOnline())
									{
										if (MainActivity.mDevice.videoPath.size() > 0)
											storagePath = MainActivity.mDevice.videoPath.get(0);
									}
								}
								
								MyLog.d(TAB, "storagePath = " + storagePath);
								MyLog.d(TAB, "fileName = " + newFileName);
								
								MyApplication.flagDownloadingYouTube = true;
								MyApplication.yt_downloading_song = downloadSong;
								
								// Written with the "sct" prefix and renamed only when judged
								// complete. Any "sct" file left over is deleted in the outer
								// finally.
								File songFile = new File(storagePath, "sct" + newFileName);
								
								FileOutputStream fos = new FileOutputStream(songFile);
								try {
								byte[] buffer = new byte[1024*1024];
								long downloadedSize = 0;

								int length;
								if (is != null)
								{
									while((length = is.read(buffer, 0, buffer.length)) > 0) 
									{
										if (MyApplication.yt_download_stop)
										{
											fos.close();
											if (songFile.exists())
												songFile.delete();
											break;
										}
									    fos.write(buffer, 0, length);
									    downloadedSize += length;
								        int progress = totalSize > 0 ? (int)(downloadedSize * 100.0F / totalSize) : 0;
								        if (MyApplication.yt_downloading_percent != progress)
								        {
								        	MyLog.i(TAB, "progress = " + progress);
								        	MyApplication.yt_downloading_percent = progress;
								        }
									}
								}
								} finally {
								fos.close();
								}
								
								// For example, 9,700,000 of 10,000,000 bytes leaves 97, so the
								// file is renamed. With an unknown size it is renamed unless
								// stopped. renameTo returns false, without throwing, when the file
								// was already deleted.
								if (MyApplication.yt_downloading_percent > 95 || (totalSize <= 0 && !MyApplication.yt_download_stop))
								{
									File song_complete_file = new File(storagePath, "sct" + newFileName);
									File newfile = new File(storagePath, newFileName);
									song_complete_file.renameTo(newfile);
								}
								
								try
				            	{
									if (!MyApplication.yt_download_stop)
									{
										// Local songs are registered with the user index and final
										// argument 3. Online songs only bump the offline-list
										// version.
										if (!downloadSong.isSongOnline())
										{
											// them vao table list karaoke
											mainActivity.flagFinishUpdateTOC = false;
											SmartKaraoke smartKaraoke = new SmartKaraoke();
											ArrayList<SongInfo> listSongInfo = new ArrayList<>();
											SongInfo songinfo = new SongInfo();
											songinfo.setId(downloadSong.getId());
											songinfo.setIndex5(downloadSong.getId());
											songinfo.setTitle(downloadSong.getName() + " (YouTube)");
											songinfo.setAuthor(downloadSong.getYoutube_author());
											songinfo.setSinger(downloadSong.getYoutube_singer());
											songinfo.setLyric(downloadSong.getLyric());
											songinfo.setMediatype(3);
											listSongInfo.add(songinfo);
											SongInfo[] list = listSongInfo.toArray(new SongInfo[listSongInfo.size()]);
											DBInterface.DBCloseDatabase(mainActivity.getApplicationContext());
							        		smartKaraoke.addNewSongList(DBInterface.getApplicationDatabasePath(mainActivity.getApplicationContext()), 
							        				MainActivity.mDevice.karaokeRoot, MainActivity.mDevice.getUserIdx(), list, 3); 
											DBInterface.DBReloadDatabase(mainActivity.getApplicationContext(),"database.db", 0, 0, 0);
											mainActivity.increaseUpdateTOCVersion(); // increase version
											mainActivity.reloadYoutubeTable();
											mainActivity.flagFinishUpdateTOC = true;
										}
										else
											mainActivity.increaseListOfflineVersion();
									}
				            	}
				            	catch (Exception ex)
				            	{
				            		ex.printStackTrace();
				            		mainActivity.flagFinishUpdateTOC = true;
				            	}
								MyApplication.yt_download_stop = false;
				            }
			            } catch (Exception e) {
			            	e.printStackTrace();
			            	mainActivity.callShowDialogMessage(mainActivity.getResources().getString(R.string.down_error_0) + " \"" + downloadSong.getName() + "\"\n" + 
			    					mainActivity.getResources().getString(R.string.down_error_1));
			    		} finally {
			                if (is != null)
			                    try { is.close(); } catch (IOException e) {}
			            }
					}
					else
					{
						mainActivity.callShowDialogMessage(mainActivity.getResources().getString(R.string.down_error_0) + " \"" + downloadSong.getName() + "\"\n" + 
								mainActivity.getResources().getString(R.string.down_error_2));
					}
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				MyLog.e(TAB, "Couldn't get YouTube streaming URL");
				mainActivity.callShowDialogMessage(mainActivity.getResources().getString(R.string.down_error_0) + " \"" + downloadSong.getName() + "\"\n" + 
						mainActivity.getResources().getString(R.string.down_error_2));
			} 
			finally
			{	
				try
				{ 
					try {
						// listFiles returns null for a missing directory. The resulting exception
						// is caught below, which skips the video-path cleanup but still runs the
						// reset.
						File sdYoutube = new File(deviceRoot.concat("/YOUTUBE"));
						File[] files_yt = sdYoutube.listFiles();
	                	// Deletes every file whose name starts with "sct", not only this song's.
	                	for (int i = 0; i < files_yt.length; i++)
	                	{
	                		if (files_yt[i].getName().startsWith("sct"))
	                		{
	                			files_yt[i].delete();
	                		}
	                	}
	                	
	                	if (downloadSong.isSongOnline())
	                	{
	                		if (MainActivity.mDevice.videoPath.size() > 0)
	                		{
	                			File sdVideo = new File(MainActivity.mDevice.videoPath.get(0));
	                			File[] files_video = sdVideo.listFiles();
			                	for (int i = 0; i < files_video.length; i++)
			                	{
			                		if (files_video[i].getName().startsWith("sct"))
			                		{
			                			files_video[i].delete();
			                		}
			                	}
	                		}
	                	}
					} 
					catch (Exception ex) 
					{
						ex.printStackTrace();
					}
					finally
					{
						// Reset on every outcome so the UI no longer sees a download in progress.
						MyApplication.yt_downloading_song = null;
						MyApplication.yt_downloading_percent = 0;
						MyApplication.flagDownloadingYouTube = false;
						
						// xoa ID khoi hang doi download
						synchronized (MainActivity.listYouTubeID) {
							// Takes this task's id to be at index 0. An empty list throws, and the
							// outer catch swallows it. The list is saved while the lock is held.
							MainActivity.listYouTubeID.remove(0);
							AppSettings.getInstance(mainActivity.getApplicationContext()).saveYouTubeDownloadQueuList(MainActivity.listYouTubeID);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			return null;
		}
		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Returns null for a null URL, an age or captcha page, a stream map count other than one, or
	 * no URL entries. Otherwise it returns one Video for each known itag found, possibly none.
	 */
	private ArrayList<Video> getStreamingUrisFromYouTubePage(String ytUrl) throws IOException {
		if (ytUrl == null) {
			return null;
		}
	
		// Remove any query params in query string after the watch?v=<vid> in e.g.
		// http://www.youtube.com/watch?v=0RUPACpf8Vs&feature=youtube_gdata_player
		int andIdx = ytUrl.indexOf('&');
		// Cuts the URL at its first "&".
		if (andIdx >= 0) {
			ytUrl = ytUrl.substring(0, andIdx);
		}

		// Get the HTML response
		String userAgent = "Mozilla/5.0 (Linux; Android 4.0.4; Galaxy Nexus Build/IMM76B) AppleWebKit/535.19 (KHTML, like Gecko) Chrome/18.0.1025.133 Safari/535.19";
		// A new client is made per call and shut down in finally, even when reading fails.
		HttpClient client = new DefaultHttpClient();
		String html;
		try {
		client.getParams().setParameter(CoreProtocolPNames.USER_AGENT, userAgent);
		HttpGet request = new HttpGet(ytUrl);
		HttpResponse response = client.execute(request);
		InputStream is = response.getEntity().getContent();

		// Read the response into a string
		BufferedReader reader = new BufferedReader( new InputStreamReader(is));
		StringBuilder stringBuilder = new StringBuilder();
	    String line;
	    try {
	    while ((line = reader.readLine()) != null) {
	    	// The same unescaping as the direct-link path, producing one line with no breaks.
	    	stringBuilder.append(line.replace("\\\\u0026", "&").replace("\\", ""));
        }
	    } finally {
	    is.close();
	    }
	    html = stringBuilder.toString();
		} finally {
			client.getConnectionManager().shutdown();
		}

	    // Parse the HTML response and extract the streaming URIs
	    if (html.contains("verify-age-thumb")) {
	    	MyLog.e(TAB, "YouTube is asking for age verification. We can't handle that sorry.");
	    	return null;
	    }

	    if (html.contains("das_captcha")) {
	    	MyLog.e(TAB, "Captcha found, please try with different IP address.");
	    	return null;
	    }

	    // Matches "stream_map\": " plus one character, then runs greedily to the last quote in the
	    // page. Because the page is one line, find yields at most one match.
	    Pattern p = Pattern.compile("stream_map\\\": .(.*)\\\"");
	    
	    Matcher m = p.matcher(html);
	    List<String> matches = new ArrayList<String>();
	    while (m.find()) {
	    	matches.add(m.group());
	    }

	    if (matches.size() != 1) {
	      // didn't find the stream_map parameter - this server response usually
	      // contains the stream_map once
	    	MyLog.e(TAB, "Found zero or too many stream maps.");
	    	return null;
	    }

	    String urlEncodedFmtStreamMap = matches.get(0);
	    // Each piece after the first begins with an itag number.
	    String[] splitted = urlEncodedFmtStreamMap.split("itag=");

	    HashMap<String, String> url_itag_map = new HashMap<String, String>();
	    for(int i = 0; i < splitted.length; i++)
	    {
	    	String tag = splitted[i];
	    	if (tag.contains("url=http"))
	    	{
		    	// Takes the leading digits: "22,url=..." gives "22".
		    	String itagNo = tag.split("\\D")[0];
		    	// Takes the text after the first "url=" up to the first comma and drops a trailing
		    	// quote. It is then decoded twice: "%253A" becomes "%3A" and then ":".
		    	String url = tag.split("url=")[1].split(",")[0];
		    	if (url.endsWith("\""))
		    		url = url.substring(0, url.length() - 1);
		    	url = URLDecoder.decode(url, "UTF-8");
		    	url = URLDecoder.decode(url, "UTF-8");

		    	// Keeps only the part before the first "u0026", without a trailing "&".
		    	String[] temp = url.split("u0026");
		    	url = temp[0].endsWith("&") ? temp[0].substring(0, temp[0].length() - 1):temp[0];
		    	
		    	// A later piece with the same itag overwrites the earlier one.
		    	url_itag_map.put(itagNo, url);
	    	}
	    }
		
	    if (url_itag_map.size() == 0) 
	    {
	    	MyLog.e(TAB, "Couldn't find any URLs and corresponding signatures");
	    	return null;
	    }

	    // Known itags with their container and quality
	    HashMap<String,Meta> qualityMap = new HashMap<String, Meta>();
	    // Only itags listed here reach the result. Other itags found on the page are dropped.
	    qualityMap.put("13", new Meta("13", "3GP", 	"Low Quality - 176x144"));
	    qualityMap.put("17", new Meta("17", "3GP", 	"Medium Quality - 176x144"));
	    qualityMap.put("36", new Meta("36", "3GP", 	"High Quality - 320x240"));
	    qualityMap.put("5", new Meta("5", 	"FLV", 	"Low Quality - 400x226"));
	    qualityMap.put("6", new Meta("6", 	"FLV", 	"Medium Quality - 640x360"));
	    qualityMap.put("34", new Meta("34", "FLV", 	"Medium Quality - 640x360"));
	    qualityMap.put("35", new Meta("35", "FLV", 	"High Quality - 854x480"));
	    qualityMap.put("43", new Meta("43", "WEBM", "Low Quality - 640x360"));
	    qualityMap.put("44", new Meta("44", "WEBM", "Medium Quality - 854x480"));
	    qualityMap.put("45", new Meta("45", "WEBM", "High Quality - 1280x720"));
	    qualityMap.put("18", new Meta("18", "MP4", 	"Medium Quality - 480x360"));
	    qualityMap.put("22", new Meta("22", "MP4", 	"High Quality - 1280x720"));
	    qualityMap.put("37", new Meta("37", "MP4", 	"High Quality - 1920x1080"));
	    qualityMap.put("38", new Meta("38", "MP4", 	"High Quality - 4096x230"));

	    ArrayList<Video> videos = new ArrayList<Video>();

	    // Iterates in HashMap order, so the result order is unspecified.
	    for (String format : qualityMap.keySet()) {
	    	Meta meta = qualityMap.get(format);
	    	
	    	if (url_itag_map.containsKey(format))
	    		videos.add(new Video(meta.ext, meta.type, url_itag_map.get(format)));
	    }

	    return videos;
	}
	
	/**
	 * Passes only params[0] and leaves downloadSong as it was.
	 */
	public void executeYoutubeDownloader()
	{
		YouTubePageStreamUriGetter youTubePageStreamUriGetter = new YouTubePageStreamUriGetter();
		String urls = 	"https://www.youtube.com/watch?v=v3rY6QWl_uc";
		youTubePageStreamUriGetter.execute(urls);
	}
	
	/**
	 * getPlayLink is used as the video id in the watch URL. The song id goes as a decimal string.
	 */
	public void executeYoutubeDownloader(Song song)
	{
		downloadSong = song;
		YouTubePageStreamUriGetter youTubePageStreamUriGetter = new YouTubePageStreamUriGetter();
		String urls = 	"https://www.youtube.com/watch?v=" + song.getPlayLink();
		youTubePageStreamUriGetter.execute(urls, song.getId() + "");
	}
	
	/**
	 * Uses the caller's URL as params[0] unchanged.
	 */
	public void executeYoutubeDownloader(Song song, String urls)
	{
		downloadSong = song;
		YouTubePageStreamUriGetter youTubePageStreamUriGetter = new YouTubePageStreamUriGetter();
		youTubePageStreamUriGetter.execute(urls, song.getId() + "");
	}
	
	/**
	 * Takes the text after fileName": up to the first comma, strips quotes and keeps what follows
	 * the last dot. For example, "fileName":"abc.mp4", gives "mp4". The result is "" when the key
	 * is absent or parsing fails.
	 */
	private String getFileExtensionFromLink(String json)
	{
		String result = "";
		try
		{
			if (json.contains("fileName"))
			{
				String temp = json.split("fileName\":")[1].split(",")[0].replaceAll("\"", "");
				String[] array = temp.split("\\.");
				String fileExt = array[array.length - 1];
				result = fileExt;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Takes the first "http" anywhere in the text, not a named key, up to the next comma, with
	 * quotes removed. The result is "" when none is found.
	 */
	private String getURLFromLink(String json)
	{
		String result = "";
		try
		{
			if (json.contains("http"))
			{
				String temp = json.split("http")[1].split(",")[0].replaceAll("\"", "");
				result = "http" + temp;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Reads the value after sizeBytes": up to the next "}". For example, "sizeBytes":12345} gives
	 * 12345. If another member follows first, parsing fails and -1 is returned, as it is when the
	 * key is absent.
	 */
	private long getFileSizeFromLink(String json)
	{
		long result = -1;
		try
		{
			if (json.contains("sizeBytes"))
			{
				String temp = json.split("sizeBytes\":")[1].split("\\}")[0].replaceAll("\"", "");
				result = Long.parseLong(temp);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}
}
