/*
 * Robolectric tests for batch compression of a picked folder (Video_compress_folder) and for
 * Buyapp. They check how many videos are compressed before the user is sent to Buyapp, which
 * output size and container are written, which extensions count as videos, that back keeps the
 * preferences file, and that a failed ad adds no credit. Before each test, 25 free uses are
 * seeded, and the file returned for them is kept for later checks.
 */
package com.tornetia.compressmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

@RunWith(RobolectricTestRunner.class)
public class VideoFolderTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * File returned when seeding the free uses; the Buyapp test reads it back to check that the
	 * count was not changed.
	 */
	private File wolf;

	@Before
	public void seedFreeUses() throws Exception {
		wolf = Media.seedFreeUses(25);
	}

	/** Opens Video_compress_folder and picks the folder as FilePicker2 answers; layout runs. */
	private static Video_compress_folder pickFolder(File dir) {
		Video_compress_folder a = Robolectric.buildActivity(Video_compress_folder.class).setup().get();
		a.findViewById(R.id.browse).performClick();
		// As in pick: the browse click must come first, so that the folder answer is matched to
		// the picker intent it recorded.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("file_path", dir.getPath()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return a;
	}

	@Test
	public void compressFolderDoesTwoVideosThenOpensBuyapp() throws Exception {
		File dir = tmp.newFolder("clips");
		for (String name : new String[] {"a.mp4", "b.mp4", "c.mp4"}) {
			String path = Media.video(new File(dir, name), 2).getPath();
			// Each clip gets a frame at time 1 and a bitrate of 115000 registered, since the
			// activity reads these through the retriever for every file.
			ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_BITRATE, "115000");
		}
		Video_compress_folder a = pickFolder(dir);
		a.findViewById(R.id.invokeButton).performClick();
		Media.pressOk();

		Intent next = Media.nextStarted(a);
		assertEquals(Buyapp.class.getName(), next.getComponent().getClassName());
		// The extra names the feature that ran out of uses, and the activity finishes itself after
		// starting Buyapp.
		assertEquals("buyproversion_video_compress_folder", next.getStringExtra("Newfilepath"));
		assertTrue(a.isFinishing());

		// The path is joined as a plain string, so it only resolves when outputRoot ends with a
		// separator. If not, listFiles gives null and the length check throws.
		File[] out = new File(a.outputRoot + a.newFolderName).listFiles();
		// Three clips were picked, but only two outputs exist before the run hands over to Buyapp.
		assertEquals(2, out.length);
		for (File f : out) {
			assertTrue(f.getName(), f.length() < new File(dir, f.getName()).length());
			// 256x192 is the source's 320x240 scaled by 0.8 on both sides; each output must also
			// be smaller than the clip of the same name.
			assertEquals("h264,256,192", Media.probe(f, "v:0", "stream=codec_name,width,height"));
		}
	}

	@Test
	public void chosenFormatIsTheContainerWritten() throws Exception {
		File dir = tmp.newFolder("clips");
		Media.video(new File(dir, "a.mp4"), 1);
		Video_compress_folder a = pickFolder(dir);
		// Selects webm by its index in videoExtensions; the idle that follows lets the spinner's
		// selection be handled before the run starts.
		a.spinner.setSelection(Arrays.asList(a.videoExtensions).indexOf("webm"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		a.findViewById(R.id.invokeButton).performClick();
		Media.pressOk();
		TextView result = a.findViewById(R.id.Result);
		assertTrue(Media.await(() -> result.getText().toString().startsWith("Compression Complete")));
		// The output keeps the input's base name, with the extension replaced by the chosen
		// format.
		File out = new File(a.outputRoot + a.newFolderName, "a.webm");
		assertEquals("\"matroska,webm\"", Media.probe(out, "v:0", "format=format_name"));
		assertEquals("vp9", Media.probe(out, "v:0", "stream=codec_name"));
	}

	@Test
	public void folderCounts3gpVideos() throws Exception {
		File dir = tmp.newFolder("clips");
		// An empty file is enough, because only the name's extension decides whether it is
		// counted. videoFiles holds bare names, not paths.
		new File(dir, "a.3gp").createNewFile();
		assertEquals(Arrays.asList("a.3gp"), pickFolder(dir).videoFiles);
	}

	@Test
	public void backKeepsStoredPreferences() {
		Video_compress_folder a = Robolectric.buildActivity(Video_compress_folder.class).setup().get();
		a.onBackPressed();
		// After back, the preferences file mypref.xml exists in the app's shared_prefs folder.
		assertTrue(new File(a.getFilesDir().getParentFile(), "shared_prefs/mypref.xml").exists());
	}

	@Test
	public void buyappShowsMessageWhenAdFailsAndAddsNoCredit() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Buyapp.class).putExtra("Newfilepath", "buyproversion_merge");
		Buyapp b = Robolectric.buildActivity(Buyapp.class, intent).setup().get();
		// The not-loaded message already shows right after setup, before any click.
		assertEquals(View.VISIBLE, b.findViewById(R.id.buyapp_messages).getVisibility());
		assertEquals(b.getString(R.string.buyapp_ad_not_loaded), ((TextView) b.findViewById(R.id.buyapp_msg_desc)).getText().toString());
		b.findViewById(R.id.buyapp_watch).performClick();
		// Pressing watch without a loaded ad leaves the total at 25 in the label, in the
		// preference nameKey, and in the seeded file.
		assertEquals(b.getString(R.string.total_fileCount_equals) + 25, ((TextView) b.findViewById(R.id.buyapp_total)).getText().toString());
		assertEquals(25, b.getSharedPreferences("mypref", Context.MODE_PRIVATE).getInt("nameKey", 0));
		assertEquals("25", new String(Files.readAllBytes(wolf.toPath())));
	}
}
