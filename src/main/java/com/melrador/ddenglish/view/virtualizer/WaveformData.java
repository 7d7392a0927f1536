/*
 * Holds one capture of waveform bytes; the array is kept as given, not copied.
 */
package com.melrador.ddenglish.view.virtualizer;

/**
 * Waveform bytes of the audio being played.
 */
public class WaveformData {
	public byte[] points;

	public WaveformData(byte[] points) {
		this.points = points;
	}
}
