/*
 * An Android activity that switches among four layouts and plays MP3 files from the app's assets.
 * Each tap goes to clickbutton, which stops the current sound and then either shows a category
 * page or plays the sound that matches the tapped image. The back button returns to the main
 * layout. All playback uses one MediaPlayer field, which playSound replaces and releaseSound
 * frees, so at most one sound plays at a time.
 */
package com.mivera.sea;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import java.io.IOException;

public class MainActivity extends Activity {
	/**
	 * Holds the current sound, or null when nothing is loaded; each playSound call discards the
	 * previous instance first.
	 */
	private MediaPlayer player;
	private Boolean musicPlaying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showMainScreen();
	}
	
	private void showMainScreen() {
		setContentView(R.layout.main);
		// A looping value of 0 plays the main screen sound once.
		playSound("mainsound.mp3", 0);
	}

	private void showPage1() {
		setContentView(R.layout.page1);
	}
	
	private void showPage2() {
		setContentView(R.layout.page2);
	}
	
	private void showPage3() {
		setContentView(R.layout.page3);
	}


	
	public void clickbutton(View v) {
		// Releasing first means a page switch leaves silence, and tapping a new image cuts off the
		// sound still playing.
		releaseSound();
		
		switch (v.getId()) {
			// Main screen
			case R.id.category1:		showPage1(); break;
			case R.id.category2:		showPage2(); break;
			case R.id.category3:		showPage3(); break;
			
			
			// Page 1
			case R.id.imagec1_1:		playSound("imagec1_1.mp3", 0);	break;
			case R.id.imagec1_2:		playSound("imagec1_2.mp3", 0);	break;
			case R.id.imagec1_3:		playSound("imagec1_3.mp3", 0);	break;
			case R.id.imagec1_4:		playSound("imagec1_4.mp3", 0);	break;
			case R.id.imagec1_5:		playSound("imagec1_5.mp3", 0);	break;
			case R.id.imagec1_6:		playSound("imagec1_6.mp3", 0);	break;
			case R.id.imagec1_7:		playSound("imagec1_7.mp3", 0);	break;
			case R.id.imagec1_8:		playSound("imagec1_8.mp3", 0);	break;
			case R.id.imagec1_9:		playSound("imagec1_9.mp3", 0);	break;
			// Page 2
			case R.id.imagec2_1:		playSound("imagec2_1.mp3", 0);	break;
			case R.id.imagec2_2:		playSound("imagec2_2.mp3", 0);	break;
			case R.id.imagec2_3:		playSound("imagec2_3.mp3", 0);	break;
			case R.id.imagec2_4:		playSound("imagec2_4.mp3", 0);	break;
			case R.id.imagec2_5:		playSound("imagec2_5.mp3", 0);	break;
			case R.id.imagec2_6:		playSound("imagec2_6.mp3", 0);	break;
			case R.id.imagec2_7:		playSound("imagec2_7.mp3", 0);	break;
			case R.id.imagec2_8:		playSound("imagec2_8.mp3", 0);	break;
			case R.id.imagec2_9:		playSound("imagec2_9.mp3", 0);	break;
			// Page 3
			case R.id.imagec3_1:		playSound("imagec3_1.mp3", 0);	break;
			case R.id.imagec3_2:		playSound("imagec3_2.mp3", 0);	break;
			case R.id.imagec3_3:		playSound("imagec3_3.mp3", 0);	break;
			case R.id.imagec3_4:		playSound("imagec3_4.mp3", 0);	break;
			case R.id.imagec3_5:		playSound("imagec3_5.mp3", 0);	break;
			case R.id.imagec3_6:		playSound("imagec3_6.mp3", 0);	break;
			case R.id.imagec3_7:		playSound("imagec3_7.mp3", 0);	break;
			case R.id.imagec3_8:		playSound("imagec3_8.mp3", 0);	break;
			case R.id.imagec3_9:		playSound("imagec3_9.mp3", 0);	break;
			
			case R.id.back:
				showMainScreen();
				playSound("mainsound.mp3", 0);
				break;
		}
	}
	
	/**
	 * Only a looping value of 1 loops; any other value plays once. If the asset cannot be opened,
	 * afd stays null and prepare runs with no data source, which throws an IllegalStateException
	 * that is caught and printed.
	 */
	public void playSound(String fileName, int looping) {
		AssetFileDescriptor afd = null;
		try {
			afd = getAssets().openFd(fileName);
		} catch (IOException e) {
			e.printStackTrace();
		}

		releaseSound();
		player = new MediaPlayer();
		
		try {
			if (afd != null) {
				long start = afd.getStartOffset();
				long length = afd.getLength();
				player.setDataSource(afd.getFileDescriptor(), start, length);
				// The descriptor can be closed here because MediaPlayer keeps its own reference
				// once setDataSource returns.
				afd.close();
			}
			player.prepare();
			 
			if (looping == 1) {
				player.setLooping(true);
			} else {
				player.setLooping(false);
			}
			
			player.start();
			player.setVolume(3,3);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	public void releaseSound() {
		// Setting player to null after release makes repeated calls do nothing.
		if (player != null) {
			player.release();
			player = null;
			musicPlaying = false;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing here keeps a sound from playing on after the activity is destroyed.
		releaseSound();
	}
}
