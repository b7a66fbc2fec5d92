/*
 * First manual page: a PaginaFragment with the manual1 title and text strings.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.fragments;

import daldevex.inducmagn.uva.induccionelectromagnetica.R;

public class ManualFragment1 extends PaginaFragment {
    public ManualFragment1() {
        super(R.string.manual1_titulo, R.string.manual1_texto);
    }
}
