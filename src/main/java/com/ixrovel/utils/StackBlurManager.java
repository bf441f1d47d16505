package com.ixrovel.utils;

import android.graphics.Bitmap;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Blurs a bitmap with the stack blur algorithm.
 * 
 */
public class StackBlurManager {
	public final Bitmap _image;
	public Bitmap result;
	public final BlurProcess blurProcess;

	/**
	 * One pool thread per processor core, shared by all instances.
	 */
	public final static int cpuCount = Runtime.getRuntime().availableProcessors();
	public final static ExecutorService threadPool = Executors.newFixedThreadPool(cpuCount);
	public static volatile boolean enabled = true;

	/**
	 * Constructs a stack-blurring engine.
	 * <p>
	 * Java version of stack-blurring manager.
	 * 
	 * @param image
	 *            source image to blur
	 */
	public StackBlurManager(Bitmap image) {
		_image = image;
		blurProcess = new JavaBlurProcess();
	}

	/**
	 * Each call blurs the source with radiusX and overwrites result with the new bitmap.
	 */
	public Bitmap blur(int radiusX) {
			result = blurProcess.blur(_image, radiusX);
		return result;
	}

}
