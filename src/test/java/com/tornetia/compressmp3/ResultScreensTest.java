/*
 * Checks the result, picker, licence and rating screens under Robolectric. Screens that play media
 * need the shadow MediaPlayer to know a file beforehand, so openResult registers a 2 s length for
 * the path before it builds the activity with the "Newfilepath" extra. Sizes are compared with kb,
 * which gives the file length in KB with two decimals. One test installs BandLevelEqualizer so
 * that the music screen's equalizer can read its band levels.
 */
package com.tornetia.compressmp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.compressor.handlers.MusicPresetListener;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/** Opens a result screen with "Newfilepath", the player knowing the file lasts 2 s. */
	private <T extends Activity> T openResult(Class<T> type, File file) {
		// The media info is keyed by the file path parsed as a Uri; the player reports 2000 ms for
		// that path only.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(file.getPath())),
				new ShadowMediaPlayer.MediaInfo(2000, 0));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("Newfilepath", file.getPath());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String kb(File f) {
		// e.g. a length of 2048 bytes gives "2.00 KB".
		return new java.text.DecimalFormat("0.00").format(f.length() / 1024d) + " KB";
	}

	/** Robolectric's Equalizer answers an unset band level with 4 bytes where the level is a short: give 0 mB. */
	@Implements(Equalizer.class)
	public static class BandLevelEqualizer extends ShadowEqualizer {
		@Override
		protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
			Optional<ByteBuffer> value = super.getDefaultParameter(param);
			// Only a missing answer for a parameter whose first byte is 2 is replaced; a present
			// value, or any other parameter, passes through unchanged. Two zero bytes read as the
			// short 0.
			return value.isPresent() || param.get(0) != 2 ? value : Optional.of(ByteBuffer.wrap(new byte[2]));
		}
	}

	@Test
	@Config(shadows = BandLevelEqualizer.class)
	public void playResultShowsNameSizeAndPlays() throws Exception {
		File song = Media.tone(tmp.newFolder().toPath().resolve("song.mp3").toFile(), 2);
		MusicCheck check = openResult(MusicCheck.class, song);
		assertEquals("song.mp3", text(check, R.id.songName));
		assertEquals(kb(song), text(check, R.id.songSize));
		// The duration line is the size, two spaces, a bar, two more spaces and the registered
		// 2000 ms shown as 00:00:02.
		assertEquals(kb(song) + "  |  00:00:02", text(check, R.id.songDuration));
		check.findViewById(R.id.media_play).performClick();
		assertTrue(check.mediaPlayer.isPlaying());

		Spinner presets = check.findViewById(R.id.spinner);
		// Preset position 2 goes straight to a new listener bound to the screen, and the equalizer
		// must then report preset 2.
		new MusicPresetListener(check).onItemSelected(presets, null, 2, 2);
		assertEquals(2, check.equalizer.getCurrentPreset());

		// Back while paused closes the screen and releases the player
		check.findViewById(R.id.media_pause).performClick();
		check.onBackPressed();
		// Destroying by hand runs onDestroy, after which the player must be in END, the state
		// after release.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(check);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(check.mediaPlayer).getState());
	}

	@Test
	public void playResultClosesOnAFileThePlayerCannotOpen() throws Exception {
		// the player refuses calls in a wrong state, as on a device
		ShadowMediaPlayer.setCreateListener((p, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		// No media info is registered for this path, and its content is plain text.
		File notAudio = Files.write(tmp.newFile("notes.mp3").toPath(), "not audio".getBytes()).toFile();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicCheck.class).putExtra("Newfilepath", notAudio.getPath());
		// The screen must finish during setup rather than stay open on the unreadable file.
		assertTrue(Robolectric.buildActivity(MusicCheck.class, intent).setup().get().isFinishing());
	}

	@Test
	public void browseAudioListsAudioAndOpensTappedFile() throws Exception {
		File dir = tmp.newFolder("music");
		File song = Media.tone(new File(dir, "song.mp3"), 1);
		Media.tone(new File(dir, "voice.aac"), 1);
		// An aac file and a txt file beside the mp3; only the two audio names may be listed, and
		// in this order.
		new File(dir, "notes.txt").createNewFile();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FilePicker_selectaudio.class).putExtra("file_path", dir.getPath());
		FilePicker_selectaudio picker = Robolectric.buildActivity(FilePicker_selectaudio.class, intent).setup().get();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < picker.getListAdapter().getCount(); i++) names.add(((File) picker.getListAdapter().getItem(i)).getName());
		assertEquals(List.of("song.mp3", "voice.aac"), names);

		// Tapping the first row opens the music screen with the absolute path and closes the
		// picker.
		shadowOf(picker.getListView()).performItemClick(0);
		Intent started = shadowOf(picker).getNextStartedActivity();
		assertEquals(MusicCheck.class.getName(), started.getComponent().getClassName());
		assertEquals(song.getAbsolutePath(), started.getStringExtra("Newfilepath"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void videoResultShowsNameSizeAndSharesVideo() throws Exception {
		File clip = Media.video(tmp.newFolder().toPath().resolve("clip.mp4").toFile(), 1);
		VideoCheck check = openResult(VideoCheck.class, clip);
		assertEquals("clip.mp4", text(check, R.id.songName));
		assertEquals(kb(clip), text(check, R.id.songSize));
		check.findViewById(R.id.media_share).performClick();
		// The started intent is a chooser, and the share intent itself sits in its EXTRA_INTENT.
		Intent share = shadowOf(check).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/*", share.getType());
		// The first stream in the list is the file's Uri.
		assertEquals(Uri.fromFile(clip), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0));
	}

	@Test
	public void licenceCheckEndsRefused() {
		check_license screen = Robolectric.buildActivity(check_license.class).setup().get();
		screen.checkButton.performClick();
		// Idling runs what the click posted, so the refusal is shown before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		String refused = screen.getString(R.string.license_refused);
		assertEquals(refused, screen.statusText.getText().toString());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(refused, shadowOf(dialog).getMessage().toString());
		// The button is enabled again once the refusal is shown.
		assertTrue(screen.checkButton.isEnabled());
	}

	@Test
	public void ratingSendsStoreIntent() {
		Ratingz rate = Robolectric.buildActivity(Ratingz.class).setup().get();
		rate.findViewById(R.id.btn_rate).performClick();
		Intent store = shadowOf(rate).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store intent views the details page of the app's own package.
		assertEquals("market://details?id=com.tornetia.compressmp3", store.getDataString());
	}
}
