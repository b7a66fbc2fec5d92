/*
 * First theory page: a PaginaFragment with the teoria1 title and text strings.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.fragments;

import daldevex.inducmagn.uva.induccionelectromagnetica.R;

public class TeoriaFragment1 extends PaginaFragment {
    public TeoriaFragment1() {
        super(R.string.teoria1_titulo, R.string.teoria1_texto);
    }
}
