/*
 * Robolectric tests that drive MainActivity through clicks and lifecycle calls, then check which
 * sound plays by inspecting shadowed MediaPlayer instances. Setup records every player in creation
 * order, with last as the newest, so the assertions expect only last to be started and all earlier
 * players ended. Asset data sources are matched by the file descriptor's start offset, which a
 * transform captures.
 */
package com.mivera.sea;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.media.MediaPlayer;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final List<MediaPlayer> players = new ArrayList<>();
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private MediaPlayer last;
	private java.io.FileDescriptor fd;

	@Before
	public void launch() {
		// Every data source reports a 500 ms duration and no preparation delay, so preparing
		// finishes at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			// Calls made in a wrong state show up as a player state rather than as a thrown
			// exception.
			shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
			players.add(last = player);
		});
		// An asset's data source becomes its start offset as text, so assertOnlyPlaying can
		// rebuild it from openFd; the descriptor is kept to check later that it was closed.
		DataSource.setFileDescriptorTransform((fd, offset) -> { this.fd = fd; return "" + offset; });
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private void click(int... ids) {
		for (int id : ids) activity.findViewById(id).performClick();
	}

	private void assertOnlyPlaying(String asset) throws Exception {
		// Only the newest player may be STARTED; each earlier one must already be released (END).
		for (MediaPlayer player : players) assertEquals(player == last ? STARTED : END, shadowOf(player).getState());
		assertEquals(DataSource.toDataSource("" + activity.getAssets().openFd(asset).getStartOffset()), shadowOf(last).getDataSource());
	}

	@Test
	public void launchShowsCategoriesWithMainSound() throws Exception {
		for (int id : new int[] {R.id.category1, R.id.category2, R.id.category3}) assertNotNull(activity.findViewById(id));
		assertOnlyPlaying("mainsound.mp3");
	}

	@Test
	public void categoryOpensItsPage() {
		click(R.id.category2);
		assertNotNull(activity.findViewById(R.id.imagec2_9));
		assertEquals(END, shadowOf(last).getState());
	}

	@Test
	public void picturePlaysItsOwnSound() throws Exception {
		click(R.id.category3, R.id.imagec3_4, R.id.imagec3_5);
		assertOnlyPlaying("imagec3_5.mp3");
		// The asset descriptor must be closed once its data source has been set.
		assertFalse(fd.valid());
	}

	@Test
	public void backReturnsToMainSound() throws Exception {
		click(R.id.category1, R.id.imagec1_1, R.id.back);
		assertNotNull(activity.findViewById(R.id.category1));
		assertOnlyPlaying("mainsound.mp3");
	}

	@Test
	public void destroyReleasesPlayer() {
		controller.destroy();
		assertEquals(END, shadowOf(last).getState());
	}

	@Test
	public void missingAssetStartsNothing() {
		activity.playSound("missing.mp3", 0);
		// The new player stays IDLE because it never received a data source.
		assertEquals(IDLE, shadowOf(last).getState());
	}

	@Test
	public void onlyOneLoops() {
		// A second argument of 1 turns looping on, while 2 leaves it off.
		activity.playSound("mainsound.mp3", 1);
		assertTrue(last.isLooping());
		activity.playSound("mainsound.mp3", 2);
		assertFalse(last.isLooping());
	}
}
