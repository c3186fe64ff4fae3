/*
 * Takes the activity through its full startup under Robolectric, then reads its widget fields
 * directly and draws the decor view into a bitmap sized to its laid-out width and height.
 */
package com.jaltara.bbixx;

import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app with Robolectric as its host: mvn test -Dtest=Launcher. Prints what the screen
 * shows and saves the window as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("page: " + a.m_pBtnPage.getText() + "\nword: " + a.m_pBtnWord.getText()
                + "\nsound: " + a.m_pBtnSound.getText() + "\ncontent: " + a.m_pContent.getText());
        View w = a.getWindow().getDecorView();
        // Width and height come from the layout done during setup; a zero-sized window would make
        // createBitmap throw.
        Bitmap b = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
        w.draw(new android.graphics.Canvas(b));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value has no effect; try-with-resources closes the
            // file even if compress fails.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
