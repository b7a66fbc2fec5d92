/*
 * Tests the paged theory and manual screens, and checks that time spent on the theory pages
 * becomes the theory grade on the results screen. alFinal checks a pager's page count, jumps to
 * the last page and collects the titles of the pages the pager then holds as child views.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaginasTest {

    /** Goes to the last page and returns the titles of the pages that the pager holds. */
    private static List<String> alFinal(Activity activity, int paginas) {
        // The pager keeps only the pages near the current one as children, so after the jump the
        // last page's title is among them. Each page must contain an R.id.titulo TextView.
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(paginas, pager.getAdapter().getCount());
        pager.setCurrentItem(paginas - 1);
        // Idling lets the pager lay out the page it moved to before its children are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            titulos.add(((TextView) pager.getChildAt(i).findViewById(R.id.titulo)).getText().toString());
        }
        return titulos;
    }

    @Test
    public void theoryPagesAndTheTimeSpentOnThem() {
        ActivityController<TeoriaActivity> teoria = Robolectric.buildActivity(TeoriaActivity.class).setup();
        // Three theory pages; the last one's title must be present.
        assertTrue(alFinal(teoria.get(), 3).contains(teoria.get().getString(R.string.teoria3_titulo)));

        // Advances the main looper clock by 120 seconds. The results screen reads the time only
        // after the theory screen has gone through pause, stop and destroy, and shows 120 seconds
        // as "nota 5.00".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        teoria.pause().stop().destroy();
        ResultadosActivity resultados = Robolectric.buildActivity(ResultadosActivity.class).setup().get();
        String nota = ((TextView) resultados.findViewById(R.id.notaTeoria)).getText().toString();
        assertTrue(nota, nota.contains("nota 5.00"));
    }

    @Test
    public void manualPages() {
        ManualActivity manual = Robolectric.buildActivity(ManualActivity.class).setup().get();
        // The manual has four pages.
        assertTrue(alFinal(manual, 4).contains(manual.getString(R.string.manual4_titulo)));
    }
}
