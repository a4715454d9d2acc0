/*
 * Tests the list-based pickers. Each picker is opened on a temp folder named by an intent extra,
 * and its adapter items are File objects whose names the helpers read. Taps go through the
 * ListView's item click, and results are read from the shadow's result code and result intent.
 * Every picker is also checked to climb out with back and to leave its start folder through the
 * storage button. The last test covers UpdateApp's store intent and the data it deletes on back.
 */
package com.tornetia.compressmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * FilePicker_video_join reads its start folder from "SelectedFiles", the others from
	 * "file_path". setup() runs create through resume, so the list is filled before this returns.
	 */
	private <T extends ListActivity> T open(Class<T> type, String extra, File dir) {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type).putExtra(extra, dir.getAbsolutePath());
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		return c.get();
	}

	private static List<String> names(ListActivity a) {
		List<String> out = new ArrayList<>();
		// Adapter items are cast to File, so a picker that lists anything else fails here with a
		// ClassCastException.
		for (int i = 0; i < a.getListAdapter().getCount(); i++) out.add(((File) a.getListAdapter().getItem(i)).getName());
		return out;
	}

	private static void tap(ListActivity a, String name) {
		ListView list = a.getListView();
		for (int i = 0; i < a.getListAdapter().getCount(); i++) {
			if (((File) a.getListAdapter().getItem(i)).getName().equals(name)) {
				shadowOf(list).performItemClick(i);
				return;
			}
		}
		// The message lists what was shown, so a wrong filter is visible in the failure.
		throw new AssertionError(name + " not listed in " + names(a));
	}

	private static String result(Activity a, String key) {
		ShadowActivity s = shadowOf(a);
		// Any result code other than RESULT_OK fails before the extra is read.
		assertEquals(Activity.RESULT_OK, s.getResultCode());
		return s.getResultIntent().getStringExtra(key);
	}

	@Test
	public void pickAudioListsOnlyAudioAndReturnsTappedFile() throws Exception {
		File dir = tmp.newFolder("music");
		File song = Media.tone(new File(dir, "song.mp3"), 1);
		Media.tone(new File(dir, "voice.wav"), 1);
		Files.write(new File(dir, "notes.txt").toPath(), "text".getBytes());
		FilePicker picker = open(FilePicker.class, "file_path", dir);
		// notes.txt is filtered out, and the two audio files appear in name order.
		assertEquals(List.of("song.mp3", "voice.wav"), names(picker));
		tap(picker, "song.mp3");
		assertEquals(song.getAbsolutePath(), result(picker, "file_path"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void pickFolderReturnsChosenFolder() throws Exception {
		File root = tmp.newFolder("root");
		File albums = new File(root, "albums");
		Media.tone(new File(albums, "a.mp3"), 1);
		FilePicker1 picker = open(FilePicker1.class, "file_path", root);
		tap(picker, "albums");
		// Tapping a folder already sets the result to it. The sdcard1 button then returns the same
		// path and finishes the picker.
		assertEquals(albums.getAbsolutePath(), result(picker, "file_path"));
		picker.findViewById(R.id.btn_sdcard1).performClick();
		assertEquals(albums.getAbsolutePath(), result(picker, "file_path"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void pickVideoFolderReturnsChosenFolder() throws Exception {
		File root = tmp.newFolder("videos");
		File clips = new File(root, "clips");
		Media.video(new File(clips, "a.mp4"), 1);
		FilePicker2 picker = open(FilePicker2.class, "file_path", root);
		tap(picker, "clips");
		picker.findViewById(R.id.btn_sdcard1).performClick();
		assertEquals(clips.getAbsolutePath(), result(picker, "file_path"));
	}

	@Test
	public void pickVideoReturnsTappedVideo() throws Exception {
		File dir = tmp.newFolder("movies");
		File clip = Media.video(new File(dir, "clip.mp4"), 1);
		FilePicker_video picker = open(FilePicker_video.class, "file_path", dir);
		tap(picker, "clip.mp4");
		assertEquals(clip.getAbsolutePath(), result(picker, "file_path"));
	}

	@Test
	public void pickSeveralVideosReturnsThemInOrder() throws Exception {
		File dir = tmp.newFolder("join");
		File one = Media.video(new File(dir, "one.mp4"), 1);
		File two = Media.video(new File(dir, "two.mp4"), 1);
		FilePicker_video_join picker = open(FilePicker_video_join.class, "SelectedFiles", dir);
		// Tapped in reverse name order. The result list keeps the tap order, not the list order.
		tap(picker, "two.mp4");
		tap(picker, "one.mp4");
		// Button1 returns the collected list under "SelectedFiles".
		picker.findViewById(R.id.Button1).performClick();
		assertEquals(List.of(two.getAbsolutePath(), one.getAbsolutePath()),
				shadowOf(picker).getResultIntent().getStringArrayListExtra("SelectedFiles"));
	}

	private List<ListActivity> allPickers(File dir) {
		// All six pickers open on the same folder, so each behaviour is checked once per picker.
		return List.of(open(FilePicker.class, "file_path", dir), open(FilePicker1.class, "file_path", dir),
				open(FilePicker2.class, "file_path", dir), open(FilePicker_selectaudio.class, "file_path", dir),
				open(FilePicker_video.class, "file_path", dir), open(FilePicker_video_join.class, "SelectedFiles", dir));
	}

	@Test
	public void backFromStartOutsideRootClimbsToTopAndLeaves() throws Exception {
		for (ListActivity picker : allPickers(tmp.newFolder("start"))) {
			// The start folder lies outside the pickers' top folder, so each back press climbs one
			// parent until the picker finishes. The cap of 50 stops a picker that never finishes,
			// and the assertion then fails with its class name.
			for (int i = 0; i < 50 && !picker.isFinishing(); i++) picker.onBackPressed();
			assertTrue(picker.getClass().getSimpleName(), picker.isFinishing());
		}
	}

	@Test
	public void storageButtonLeavesStartFolder() throws Exception {
		File dir = tmp.newFolder("start");
		new File(dir, "sub").mkdir();
		for (ListActivity picker : allPickers(dir)) {
			// Only the one sub-folder is listed before the jump.
			assertEquals(List.of("sub"), names(picker));
			// The storage button switches the list to another folder, so the start folder's entry
			// disappears.
			picker.findViewById(R.id.btn_internal).performClick();
			assertFalse(picker.getClass().getSimpleName(), names(picker).contains("sub"));
		}
	}

	@Test
	public void updateScreenSendsStoreIntentAndBackWipesDataButPrefs() throws Exception {
		UpdateApp app = Robolectric.buildActivity(UpdateApp.class).setup().get();
		app.findViewById(R.id.btn_updateapp).performClick();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// A market URI for the app's own package.
		assertEquals("market://details?id=com.tornetia.compressmp3", store.getDataString());

		File data = app.getFilesDir().getParentFile();
		File prefs = new File(data, "shared_prefs"), lib = new File(data, "lib");
		// shared_prefs and lib are created so the test can see that they survive the wipe.
		prefs.mkdirs(); lib.mkdirs();
		File junk = new File(app.getFilesDir(), "junk.txt");
		Files.write(junk.toPath(), "x".getBytes());
		// Back deletes the data directory's contents, except those two folders, and finishes the
		// screen.
		app.onBackPressed();
		assertFalse(junk.exists());
		assertTrue(prefs.exists() && lib.exists());
		assertTrue(app.isFinishing());
	}
}
