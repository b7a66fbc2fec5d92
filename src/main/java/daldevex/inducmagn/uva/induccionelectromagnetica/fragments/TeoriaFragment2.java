/*
 * Second theory page: a PaginaFragment with the teoria2 title and text strings.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.fragments;

import daldevex.inducmagn.uva.induccionelectromagnetica.R;

public class TeoriaFragment2 extends PaginaFragment {
    public TeoriaFragment2() {
        super(R.string.teoria2_titulo, R.string.teoria2_texto);
    }
}
