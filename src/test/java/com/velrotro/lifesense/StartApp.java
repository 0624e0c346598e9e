package com.velrotro.lifesense;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the app in Robolectric from its launcher through MyApplication, against the server
 * replacement on 127.0.0.1. It signs up the demo account on the server, logs in by typing into the log-in
 * screen, and writes the screen reached with its visible texts to target/start-screen.txt (surefire keeps the
 * console output in a file) and its picture to target/start-screen.png. Run by name only (see README).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		createAccount("demo@example.com", "secret", "Anna");
		logIn("demo@example.com", "secret");
		waitFor(() -> true);
		Activity a = current();
		View root = a.getWindow().getDecorView();
		StringBuilder report = new StringBuilder("server replacement: " + System.getProperty("lifesense.server") + "\n");
		report.append("screen: " + a.getClass().getName() + "\n");
		for (String text : texts(root))
			report.append("  ").append(text).append('\n');
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		report.append("picture: target/start-screen.png\n");
		Files.write(Paths.get("target/start-screen.txt"), report.toString().getBytes(StandardCharsets.UTF_8));
	}
}
