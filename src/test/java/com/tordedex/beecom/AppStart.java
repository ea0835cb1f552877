/*
 * Starts the app through TestApp, prints every shown text of the window and of any dialog on top,
 * and draws both into one bitmap that is written as a PNG. The dialog is drawn after the screen,
 * centred on the same canvas, so the picture shows it over the screen. TestApp.stop ends the run
 * so the server and login do not carry into a later test.
 */
package com.tordedex.beecom;

import android.app.Dialog;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * The start command (README "Start"): starts the app as Android would, under Robolectric, prints the
 * texts on the screen and draws it to target/screenshots/start.png. It asserts nothing; its name keeps
 * it out of the normal test run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        MainActivity main = TestApp.start();
        View screen = main.getWindow().getDecorView();
        System.out.println("== screen:");
        printTexts(screen);
        // Sized from the decor view as laid out under the configured qualifiers; a zero width or
        // height here would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (null != dialog && dialog.isShowing()) {
            View dialogView = dialog.getWindow().getDecorView();
            System.out.println("== dialog:");
            printTexts(dialogView);
            // Centres the dialog: on the 720-pixel-wide screen these qualifiers give, a 600-pixel
            // dialog is shifted by (720 - 600) / 2 = 60.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f, (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        // the build folder (target/ unless -Dbuild.dir=...), as named in Robolectric's build-system file
        Properties build = new Properties();
        build.load(AppStart.class.getResourceAsStream("/com/android/tools/test_config.properties"));
        // The PNG goes into screenshots/ inside the folder that holds the resource APK named in
        // the properties file.
        File png = new File(new File(build.getProperty("android_resource_apk")).getParentFile(), "screenshots/start.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
        TestApp.stop();
    }

    private static void printTexts(View view) {
        // isShown also checks every ancestor, so a hidden view's whole subtree is skipped.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped so only visible words are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
