/*
 * Loads and plays short sounds through one SoundPool on the music stream, keyed by Android
 * resource ID. Call load for a resource before play, then stop when needed. After onDispose
 * releases the pool, load, play and stop fail inside their own catch blocks.
 */
package com.norvator.gameengine.android.core.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.norvator.gameengine.android.core.Engine;

import java.util.HashMap;

public class SoundManager {

	public boolean 						soundOn = true;
	private SoundPool					soundPool = null;
	private AudioManager				audioManager = null;
	/**
	 * Maps a resource ID to the sound ID that SoundPool.load returned for it.
	 */
	private HashMap<Integer,Integer>	soundPoolMap = new HashMap<Integer, Integer>();
	/**
	 * Maps a resource ID to the stream ID of its latest play; replaying a resource overwrites the
	 * entry, so stop reaches only the newest stream.
	 */
	private HashMap<Integer, Integer> 	soundStreamMap = new HashMap<Integer, Integer>();

	public SoundManager(){
		// Engine.instance.context must be set before this constructor runs.
		audioManager = (AudioManager)Engine.instance.context.getSystemService(Context.AUDIO_SERVICE);
		// Allows up to 10 streams to sound at once.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
	}

	public void onDispose(){
		if(soundPool != null){
			soundPool.release();
			soundPool = null;
		}
	}
	
	public void load(int resourceid){
		try{
			soundPoolMap.put(resourceid, soundPool.load(Engine.instance.context, resourceid, 1));
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void play(int resourceId, float leftVolume, float rightVolume, int priority, int loop, float rate){
		try{
			if(soundOn){
				// A resource that was never loaded gives null from soundPoolMap, and unboxing that
				// null throws, which the catch prints.
				soundStreamMap.put(resourceId,soundPool.play(soundPoolMap.get(resourceId), leftVolume, rightVolume, priority, loop, rate));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void stop(int resourceId){
		try{
			if(soundStreamMap.containsKey(resourceId)){
				// Looping and volume are cleared before stopping the stream.
				soundPool.setLoop(soundStreamMap.get(resourceId), 0);
				soundPool.setVolume(soundStreamMap.get(resourceId), 0f,0f);
				soundPool.stop(soundStreamMap.get(resourceId));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public float currentVolume(){
		float actualVolume = (float) audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
		// Dividing by 1.0f leaves the raw stream volume index unchanged.
		return actualVolume/1.0f;
	}
}
