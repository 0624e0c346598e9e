package com.zxing.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velrotro.lifesense.R;
import com.zxing.view.ViewfinderView;

import java.io.IOException;

/**
 * Stand-in for the zxing demo's CaptureActivity (barcode scan screen). The camera is a device: this
 * shows its preview and decodes each preview frame it hands over with zxing core, one frame at a
 * time while enableDecode is set. A result goes to handleDecode, and decoding then waits for
 * R.id.restart_preview on getHandler().
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback,
		Camera.PreviewCallback {
	protected boolean enableDecode = true;
	private ViewfinderView viewfinderView;
	private SurfaceView surfaceView;
	private Camera camera;
	private boolean hasSurface;
	private final MultiFormatReader reader = new MultiFormatReader();

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == R.id.restart_preview) {
				enableDecode = true;
				drawViewfinder();
				requestFrame();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		surfaceView = (SurfaceView) findViewById(R.id.preview_view);
		viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (hasSurface) {
			openCamera(surfaceView.getHolder());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		closeCamera();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		surfaceView.getHolder().removeCallback(this);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera(holder);
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		closeCamera();
	}

	/**
	 * Each frame is decoded here, over the whole preview, on the thread that opened the camera;
	 * the demo decodes on its own decode thread, only inside the framing rectangle.
	 */
	public void onPreviewFrame(byte[] data, Camera camera) {
		if (!enableDecode || data == null) {
			return;
		}
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width,
				size.height, 0, 0, size.width, size.height, false);
		Result result;
		try {
			result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (NotFoundException e) {
			requestFrame();
			return;
		} finally {
			reader.reset();
		}
		handleDecode(result, Bitmap.createBitmap(source.renderThumbnail(),
				source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
	}

	/**
	 * This stub only shows the barcode; the demo's handleDecode also beeps and vibrates.
	 */
	public void handleDecode(Result result, Bitmap barcode) {
		viewfinderView.drawResultBitmap(barcode);
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	private void openCamera(SurfaceHolder holder) {
		if (camera != null) {
			return;
		}
		try {
			camera = Camera.open();
			if (camera == null) {
				return;
			}
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			closeCamera();
			return;
		} catch (RuntimeException e) {
			// No camera, or another app holds it: the serial number can still be typed in.
			closeCamera();
			return;
		}
		camera.startPreview();
		requestFrame();
	}

	private void closeCamera() {
		if (camera != null) {
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	private void requestFrame() {
		if (camera != null && enableDecode) {
			camera.setOneShotPreviewCallback(this);
		}
	}
}
