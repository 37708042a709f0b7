package mch.pavel.boxingtimer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The timer screen: MainActivity, TimerFragment and TimerService as the app joins them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TimerTest extends AppTest {

    /** J1; also README's start: writes a picture of the screen to target/screen.png. */
    @Test
    public void startsOnTimerScreenWithTopicalProfile() throws Exception {
        start();
        assertEquals("boxing", ((Spinner) view(R.id.spinner)).getSelectedItem());
        assertEquals("Rounds: 10", ((TextView) view(R.id.timerTv2)).getText().toString());
        assertEquals("Work: 03:00", ((TextView) view(R.id.timerTv4)).getText().toString());
        assertEquals("Break: 01:00", ((TextView) view(R.id.timerTv3)).getText().toString());
        assertEquals("03:00", ((TextView) view(R.id.timerTv)).getText().toString());
        assertEquals(View.VISIBLE, view(R.id.adTimer).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.buttonReset).getVisibility());

        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen of the started app: " + png);
        assertTrue(png.length() > 0);
    }
}
