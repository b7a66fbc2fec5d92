/*
 * Fourth manual page: a PaginaFragment with the manual4 title and text strings.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.fragments;

import daldevex.inducmagn.uva.induccionelectromagnetica.R;

public class ManualFragment4 extends PaginaFragment {
    public ManualFragment4() {
        super(R.string.manual4_titulo, R.string.manual4_texto);
    }
}
