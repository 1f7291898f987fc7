package app.telremex.karaokeMP4SB;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.ServiceList;
import org.schabi.newpipe.extractor.localization.Localization;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeSearchExtractor;
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor;

import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyDownloaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A search and a stream lookup, as the app makes them, with the catalogue fetched by MyDownloader. */
	@Test
	public void youTubeSearchFetchesTheCatalogueThroughMyDownloader() throws Exception {
		File videos = tmp.newFolder("videos");
		Files.write(new File(videos, "index.txt").toPath(), ("a1.mp4\tKaraoke Bolero\tCa sĩ A\t200\t5\n"
				+ "b2.mp4\tNhạc Trẻ\tCa sĩ B\t180\t9\n"
				+ "c3.webm\tBolero Karaoke Tone Nữ\tCa sĩ C\t240\t7\n").getBytes("UTF-8"));
		ContentServer server = new ContentServer(tmp.getRoot(), 0);
		String catalogue = "http://" + server.getAddress() + "/videos/index.txt";
		System.setProperty("newpipe.catalogue", catalogue);
		try {
			NewPipe.init(MyDownloader.getInstance(), new Localization("vi", "VN"));
			MyDownloader.getInstance().setDownloaderType(0);
			YoutubeSearchExtractor search = (YoutubeSearchExtractor) ServiceList.YouTube.getSearchExtractor("karaoke nữ", null, "");
			search.fetchPage();
			List<InfoItem> items = search.getInitialPage().getItems();
			assertEquals(2, items.size());
			assertEquals("Bolero Karaoke Tone Nữ", items.get(0).getName());
			assertEquals("Karaoke Bolero", items.get(1).getName());

			MyDownloader.getInstance().setDownloaderType(1);
			YoutubeStreamExtractor stream = (YoutubeStreamExtractor) ServiceList.YouTube.getStreamExtractor(items.get(0).getUrl());
			stream.fetchPage();
			assertEquals(catalogue.replace("index.txt", "c3.webm"), stream.getVideoStreams().get(0).getUrl());
		} finally {
			System.clearProperty("newpipe.catalogue");
			server.stop();
		}
	}
}
