/*
 * Renders MainActivity on a 360x640 dp xhdpi screen and prints every visible non-empty text in
 * view-tree order. It then draws the decor view into a bitmap and saves it as a PNG. NATIVE
 * graphics mode is used so that draw paints real pixels.
 */
package com.obnoza.equation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: runs MainActivity in Robolectric, prints the texts on its screen and
 * writes a picture of it to target/screen.png. Not part of the test run (surefire skips the name).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
	@Test
	public void start() throws Exception {
		MainActivity main = Screens.main();
		View root = main.getWindow().getDecorView();
		print(root);
		// The bitmap takes the decor view's laid-out size in pixels; xhdpi gives 2 px per dp.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// FileOutputStream throws if the target directory doesn't exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture of the screen: target/screen.png");
	}

	private static void print(View view) {
		// isShown also hides texts whose ancestors are hidden, and the length check drops empty
		// labels.
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		// Depth-first recursion prints parents before children and siblings in child order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
