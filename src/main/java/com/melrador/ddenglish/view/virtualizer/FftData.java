/*
 * Holds one capture of FFT bytes; the array is kept as given, not copied.
 */
package com.melrador.ddenglish.view.virtualizer;

/**
 * FFT bytes of the audio being played.
 */
public class FftData {
	public byte[] points;

	public FftData(byte[] points) {
		this.points = points;
	}
}
