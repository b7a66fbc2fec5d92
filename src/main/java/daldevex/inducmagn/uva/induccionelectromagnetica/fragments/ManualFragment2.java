/*
 * Second manual page: a PaginaFragment with the manual2 title and text strings.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.fragments;

import daldevex.inducmagn.uva.induccionelectromagnetica.R;

public class ManualFragment2 extends PaginaFragment {
    public ManualFragment2() {
        super(R.string.manual2_titulo, R.string.manual2_texto);
    }
}
