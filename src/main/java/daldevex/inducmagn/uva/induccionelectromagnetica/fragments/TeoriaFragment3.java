/*
 * Third theory page: a PaginaFragment with the teoria3 title and text strings.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.fragments;

import daldevex.inducmagn.uva.induccionelectromagnetica.R;

public class TeoriaFragment3 extends PaginaFragment {
    public TeoriaFragment3() {
        super(R.string.teoria3_titulo, R.string.teoria3_texto);
    }
}
