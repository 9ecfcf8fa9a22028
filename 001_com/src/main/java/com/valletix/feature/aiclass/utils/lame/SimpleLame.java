/*
 * Exposes native mp3lame functions to Java as static methods, plus a Callback interface whose
 * onProgress receives an int during convert.
 */
package com.valletix.feature.aiclass.utils.lame;

import android.util.Log;

public class SimpleLame {


	static{
		// Runs once, when the class is first initialized, so the library is loaded before any
		// native method here can be bound.
		System.loadLibrary("mp3lame");
		Log.d("Encoder", "Loaded native library.");
	}
	
	public static native void init(int numChannels, int in_samplerate, int out_samplerate,  int out_bitrate, int quality);
	public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);
	public static native int encodeBufferInterleaved(short[] pcm, int samples, byte[] mp3buf);
	public static native int flush(byte[] mp3buf);
	public static native void close();
	public static native void convert(String pcmPath, String mp3Path, Callback callback);
	
	public interface Callback{
		void onProgress(int maxByte);
	}
}
