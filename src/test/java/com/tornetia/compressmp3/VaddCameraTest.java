/*
 * Tests the add-audio-to-video screens and the camera recorder under Robolectric. Shadow players
 * know only the files registered with knowMedia, so each test registers durations before a screen
 * reads them, and pick answers the picker the screen has just started. recorderScreen fakes one
 * back camera with a high-quality camcorder profile. The shadow recorder writes no file, so a test
 * that needs a take writes one with ffmpeg at the recorder's output path. Free-use counts seeded
 * through Media are read back from the file to see whether a save used one.
 */
package com.tornetia.compressmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class VaddCameraTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Idles the main looper until the condition holds, at most a minute. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		assertTrue("timed out", Media.await(done));
	}

	private static void knowMedia(File f, int ms) {
		// A length of 0 ms registers a file that reports no duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(f.getPath())),
				new ShadowMediaPlayer.MediaInfo(ms, 0));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Answers the picker the screen just opened with the file. */
	private static void pick(Activity a, Class<?> picker, File f) {
		// Reads the picker intent already started, without clicking or idling, so callers must
		// click the select button first.
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(picker.getName(), next.getComponent().getClassName());
		shadowOf(a).receiveResult(next, Activity.RESULT_OK, new Intent().putExtra("file_path", f.getPath()));
	}

	/** OK on the name dialog, keeping its default name "NewFileName". */
	private static void saveWithDefaultName() {
		Media.pressOk();
	}

	private VaddAudio_video openEditor(File video) {
		knowMedia(video, 2000);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VaddAudio_video.class)
				.putExtra("Newfilepath", video.getPath()).putExtra("Newfilepath_dur", "2000");
		return Robolectric.buildActivity(VaddAudio_video.class, intent).setup().get();
	}

	@Test
	public void frontProbesPickedVideoAndOpensEditor() throws Exception {
		File video = Media.video(tmp.newFile("clip.mp4"), 2);
		VaddAudio_front a = Robolectric.buildActivity(VaddAudio_front.class).setup().get();
		a.findViewById(R.id.crop_selectfile).performClick();
		pick(a, FilePicker_video.class, video);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VaddAudio_video.class.getName(), next.getComponent().getClassName());
		assertEquals(video.getPath(), next.getStringExtra("Newfilepath"));
		// The front screen probed the picked file and passes its 2000 ms on as text.
		assertEquals("2000", next.getStringExtra("Newfilepath_dur"));
	}

	/** The filter is hidden text (nj.b decodes nothing), so ffmpeg refuses it: the app's failure result. */
	@Test
	public void addAudioEndsInAppsFailureMessageAndKeepsFreeUses() throws Exception {
		File wolf = Media.seedFreeUses(25);
		File video = Media.video(tmp.newFile("clip.mp4"), 2);
		File tone = Media.tone(tmp.newFile("tone.mp3"), 2);
		knowMedia(tone, 2000);
		VaddAudio_video a = openEditor(video);
		a.findViewById(R.id.media_selectfile).performClick();
		pick(a, FilePicker.class, tone);
		// Picking audio reveals the save section.
		assertEquals(View.VISIBLE, a.findViewById(R.id.layout_saveMedia).getVisibility());
		a.findViewById(R.id.media_save).performClick();
		saveWithDefaultName();

		await(() -> text(a, R.id.Cut_msg_desc).equals("Something went wrong please try again"));
		// No output file is left behind.
		assertFalse(new File(a.outputDirectory + "NewFileName.mp4").exists());
		assertEquals(View.GONE, a.checkSongButton.getVisibility());
		// The counter still reads 25, so the failed save used no free use.
		assertEquals("25", new String(Files.readAllBytes(wolf.toPath())));
	}

	@Test
	public void addAudioRefusedWhenFreeUsesAreUsedUp() throws Exception {
		Media.seedFreeUses(0);
		VaddAudio_video a = openEditor(Media.video(tmp.newFile("clip.mp4"), 1));
		a.findViewById(R.id.media_save).performClick();
		// With no uses left the message panel shows, and neither the name dialog nor a progress
		// dialog is created.
		assertEquals(View.VISIBLE, a.findViewById(R.id.Main_messages2).getVisibility());
		assertNull(ShadowAlertDialog.getLatestDialog());
		assertNull(a.progressDialog);
	}

	/** CameraRecord on a device with one back camera, its free-use message closed. */
	private static ActivityController<CameraRecord> recorderScreen() {
		// Declares a camera feature, one back-facing camera at id 0 and a QUALITY_HIGH profile for
		// it, with 320x240 video at 30 fps and 2,000,000 bit/s, and mono audio at 44100 Hz, so the
		// screen can open the camera and set up the recorder.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH,
				ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_HIGH, 2, 2, 2000000, 30, 320, 240, 3, 96000, 44100, 1));
		ActivityController<CameraRecord> screen = Robolectric.buildActivity(CameraRecord.class).setup();
		screen.get().findViewById(R.id.btn_msg_close).performClick();
		return screen;
	}

	/** Robolectric's recorder writes nothing: check its set-up, put a take where it points, let the app save it. */
	@Test
	public void recordSetsUpRecorderThenSavesTheTakeWithFfmpeg() throws Exception {
		File wolf = Media.seedFreeUses(25);
		CameraRecord a = recorderScreen().get();
		// Starting a take sets up the recorder; the shadow keeps each setting for the checks
		// below.
		a.recordButton.performClick();

		ShadowMediaRecorder recorder = shadowOf(a.mediaRecorder);
		assertEquals(a.camera, recorder.getCamera());
		assertEquals(MediaRecorder.VideoSource.CAMERA, recorder.getVideoSource());
		assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
		assertEquals(a.videoFolder + "myvideo.mp4", recorder.getOutputPath());
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

		File take = Media.video(new File(recorder.getOutputPath()), 2);
		// The take's video codec is kept to check that the save leaves the video stream's codec
		// unchanged.
		String codec = Media.probe(take, "v:0", "stream=codec_name");
		// The second click stops the take and opens the name dialog.
		a.recordButton.performClick();
		saveWithDefaultName();

		// The check button appears once the worker has finished the save.
		await(() -> a.checkSongButton.getVisibility() == View.VISIBLE);
		File out = new File(a.videoFolder + "NewFileName.mp4");
		assertEquals(codec, Media.probe(out, "v:0", "stream=codec_name"));
		assertEquals("aac", Media.probe(out, "a:0", "stream=codec_name"));
		assertTrue(text(a, R.id.Cut_msg_desc).startsWith(a.getString(R.string.video_recording_completed)));
		assertTrue(text(a, R.id.Cut_msg_desc).endsWith(out.getPath()));
		// The album tag is read from the container's tags.
		assertEquals("AVTRecordedVideo", Media.probe(out, "v:0", "format_tags=album"));
		assertFalse(take.exists());
		// The take is deleted after the save, and the counter falls from 25 to 24.
		assertEquals("24", new String(Files.readAllBytes(wolf.toPath())));
		a.checkSongButton.performClick();
		Intent check = shadowOf(a).getNextStartedActivity();
		assertEquals(VideoCheck.class.getName(), check.getComponent().getClassName());
		assertEquals(out.getPath(), check.getStringExtra("Newfilepath"));
	}

	@Test
	public void flashKeepsTheRecordingCameraAndPauseEndsTheTake() throws Exception {
		Media.seedFreeUses(25);
		ActivityController<CameraRecord> screen = recorderScreen();
		CameraRecord a = screen.get();
		a.recordButton.performClick();
		Camera camera = a.camera;
		// Flash modes are declared on the recording camera's parameters before the flash button is
		// pressed.
		shadowOf(camera.getParameters()).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
		a.flashButton.performClick();
		// Turning the torch on must keep the same camera object while recording.
		assertSame(camera, a.camera);
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());

		MediaRecorder recorder = a.mediaRecorder;
		// Pausing the screen stops recording and releases the recorder; after resume, a new click
		// must reach the recording state again.
		screen.pause();
		assertFalse(a.recording);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		screen.resume();
		a.recordButton.performClick();
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(a.mediaRecorder).getState());
	}

	@Test
	public void pickingAudioWithNoDurationKeepsTheScreen() throws Exception {
		CameraRecord a = recorderScreen().get();
		a.selectFileButton.performClick();
		File bad = tmp.newFile("noduration.mp3");
		knowMedia(bad, 0);
		pick(a, FilePicker.class, bad);
		// The screen keeps its audio section visible after a pick that reports no length.
		assertEquals(View.VISIBLE, a.audioSectionLayout.getVisibility());
	}

	/** The -filter_complex argument of the save the dialog's button has just started. */
	private static String filter(CameraRecord a) {
		// Idling runs what the dialog's button posted, so ffmpegArgs is filled; the argument right
		// after "-filter_complex" is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return a.ffmpegArgs[Arrays.asList(a.ffmpegArgs).indexOf("-filter_complex") + 1];
	}

	/** Two takes with one picked audio: the second plays it again and keeps its own remove-audio choice. */
	@Test
	public void secondTakePlaysTheAudioAgainAndKeepsItsOwnChoice() throws Exception {
		Media.seedFreeUses(25);
		File tone = Media.tone(tmp.newFile("tone.mp3"), 2);
		knowMedia(tone, 2000);
		CameraRecord a = recorderScreen().get();
		a.selectFileButton.performClick();
		pick(a, FilePicker.class, tone);
		// EMULATE makes the shadow player refuse calls made in a wrong state, so the replay on the
		// second take must go through valid states.
		shadowOf(a.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		a.recordButton.performClick();
		a.recordButton.performClick();
		((ViewGroup) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getChildAt(1).performClick(); // remove its audio
		saveWithDefaultName();
		// The first save's filter, made with its audio removed, is kept to compare with the
		// second.
		String removing = filter(a);
		await(() -> text(a, R.id.Cut_msg_desc).equals(a.getString(R.string.something_wrong))); // no take: Robolectric's recorder writes none
		// Closing the message readies the screen for a second take.
		a.findViewById(R.id.btn_msg_close).performClick();

		a.recordButton.performClick();
		// The picked audio plays again when the second take starts.
		assertTrue(a.mediaPlayer.isPlaying());
		a.recordButton.performClick();
		saveWithDefaultName();
		// The second save, where remove was not chosen, must build a different filter.
		assertNotEquals(removing, filter(a));
		await(() -> text(a, R.id.Cut_msg_desc).equals(a.getString(R.string.something_wrong)));
	}
}
