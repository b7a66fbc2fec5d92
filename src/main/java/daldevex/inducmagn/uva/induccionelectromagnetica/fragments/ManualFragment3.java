/*
 * Third manual page: a PaginaFragment with the manual3 title and text strings.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.fragments;

import daldevex.inducmagn.uva.induccionelectromagnetica.R;

public class ManualFragment3 extends PaginaFragment {
    public ManualFragment3() {
        super(R.string.manual3_titulo, R.string.manual3_texto);
    }
}
