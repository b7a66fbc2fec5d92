/*
 * Tests the review table helper: one header row, then one row per answer, green for a right answer
 * and red for a wrong one. The test also checks that a long question is split onto two lines and
 * that the wrong row's question text is white.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TablaTest {

    @Test
    public void headerThenGreenRightRowAndRedWrongRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TableLayout layout = new TableLayout(activity);
        // Tabla adds its rows to the TableLayout it is given, which the test then inspects.
        Tabla tabla = new Tabla(activity, layout);

        tabla.agregarCabecera();
        // Each row is built from four strings, and the boolean chooses the colour.
        tabla.agregarFilaTabla(new ArrayList<>(Arrays.asList("1", "¿Flujo?", "B·S", "B·S")), true);
        tabla.agregarFilaTabla(new ArrayList<>(Arrays.asList("2",
                "Una pregunta muy larga que pasa de los treinta y cinco caracteres", "a", "b")), false);

        // The header and both rows, in the order they were added.
        assertEquals(3, layout.getChildCount());
        TableRow cabecera = (TableRow) layout.getChildAt(0);
        // The header has four cells, and the question heading is in column 1.
        assertEquals(4, cabecera.getChildCount());
        assertEquals("Pregunta", ((TextView) cabecera.getChildAt(1)).getText().toString());

        TableRow bien = (TableRow) layout.getChildAt(1);
        assertEquals(Color.GREEN, ((ColorDrawable) bien.getBackground()).getColor());

        TableRow mal = (TableRow) layout.getChildAt(2);
        assertEquals(Color.RED, ((ColorDrawable) mal.getBackground()).getColor());
        TextView pregunta = (TextView) mal.getChildAt(1);
        assertEquals(Color.WHITE, pregunta.getCurrentTextColor());
        // The expected text puts a line break in place of the space after "de los", which ends at
        // character 38, just past the 35th.
        assertEquals("Una pregunta muy larga que pasa de los\ntreinta y cinco caracteres",
                pregunta.getText().toString());
    }
}
