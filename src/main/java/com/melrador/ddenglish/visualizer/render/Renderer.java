package com.melrador.ddenglish.visualizer.render;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.melrador.ddenglish.view.virtualizer.FftData;
import com.melrador.ddenglish.view.virtualizer.WaveformData;

public abstract class Renderer  {
	/**
	 * 用于渲染FFT数据的点数组
	 */
	protected float[] fftPoints;
	
	/**
	 * 这个将被用作渲染声波数据
	 */
	protected float[] waveformPoints;
	
	/**
	 * 绘制声波数据
	 * @param canvas - 用于渲染视图的画布
	 * @param waveform 渲染声波对象
	 * @param area 应该被渲染的区域
	 */
	abstract public void drawWaveform(Canvas canvas, WaveformData waveform, Rect area);
	
	/**
	 * 绘制FFT数据
	 * @param canvas 渲染视图的画布.
	 * @param fft 需要渲染的fft对象
	 * @param area 应该被渲染的区域
	 */
	abstract public void drawFft(Canvas canvas, FftData fft, Rect area);
	

	/**
	 * 渲染声波数据
	 * @param canvas 渲染视图的画布
	 * @param waveform 需要渲染的声音数据
	 * @param area 应该被渲染的区域
	 */
	public final void renderWaveform(Canvas canvas, WaveformData waveform, Rect area) {
		// 如果点数组不存在或长度不够，则按数据点数的4倍新建
		if (waveformPoints == null || waveformPoints.length < waveform.points.length * 4) {
			// The array only grows, never shrinks: after 256 points it holds 1024 floats, and a
			// later frame of 100 points keeps those 1024. drawWaveform should size its work from
			// waveform.points.
			waveformPoints = new float[waveform.points.length * 4];
		}
		
		// 调用子类声音渲染方法
		drawWaveform(canvas, waveform, area);
	}
	
	/**
	 * 渲染FFT数据
	 * @param canvas 视图渲染画布
	 * @param fft fft 数据
	 * @param area 渲染的区域
	 */
	public final void renderFft(Canvas canvas, FftData fft, Rect area) {
		// 如果点数组不存在或长度不够，则按数据点数的4倍新建
		if (fftPoints == null || fftPoints.length < fft.points.length * 4) {
			// Same sizing rule: 128 FFT points need at least 512 floats before drawFft is called.
			fftPoints = new float[fft.points.length * 4];
		}
		
		drawFft(canvas, fft, area);
	}	
}
