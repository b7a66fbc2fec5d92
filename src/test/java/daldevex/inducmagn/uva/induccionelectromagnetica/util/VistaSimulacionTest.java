/*
 * Draws a VistaSimulacion off screen into a 400×801 bitmap under Robolectric and checks pixel
 * colours. One test checks that the red and blue magnet ends swap between direction "r" and "l".
 * The other checks that field lines are drawn only when the line count is above zero.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes draw() paint real pixels, which the getPixel checks then read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VistaSimulacionTest {

    private Bitmap dibuja(String dir, int lineas) {
        VistaSimulacion vista = new VistaSimulacion(Robolectric.buildActivity(Activity.class).setup().get());
        vista.setDireccion(dir);
        vista.setNumPuntos(lineas);
        // layout must come before draw so the view has a size; the bitmap matches those bounds, so
        // view and pixel coordinates coincide.
        vista.layout(0, 0, 400, 801);
        Bitmap bitmap = Bitmap.createBitmap(400, 801, Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void magnetsFollowTheDirection() {
        Bitmap r = dibuja("r", 0);
        assertEquals(Color.RED, r.getPixel(10, 100));   // N on the left
        assertEquals(Color.BLUE, r.getPixel(390, 100)); // S on the right
        Bitmap l = dibuja("l", 0);
        assertEquals(Color.BLUE, l.getPixel(10, 100));
        assertEquals(Color.RED, l.getPixel(390, 100));
    }

    @Test
    public void fieldLinesOnlyAboveZero() {
        // height 801: three lines split it at 200, 400 and 600
        assertEquals(Color.WHITE, dibuja("r", 0).getPixel(100, 200));
        Bitmap conLineas = dibuja("r", 3);
        assertNotEquals(Color.WHITE, conLineas.getPixel(100, 200));
        assertNotEquals(Color.WHITE, conLineas.getPixel(100, 600));
        // Row 300 lies between the lines at 200 and 400, so it stays white.
        assertEquals(Color.WHITE, conLineas.getPixel(100, 300));
    }
}
