/*
 * Subclasses pass two string resource ids to the constructor; onCreateView inflates the page
 * layout and puts the title and text into it.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import daldevex.inducmagn.uva.induccionelectromagnetica.R;

/**
 * Una página de la teoría o del manual: un título y su texto, de los recursos de cadenas.
 */
public abstract class PaginaFragment extends Fragment {

    /**
     * Kept as fields, not arguments: the subclasses' no-argument constructors pass fixed ids, so a
     * recreated fragment gets them again.
     */
    private final int titulo;
    private final int texto;

    protected PaginaFragment(int titulo, int texto) {
        this.titulo = titulo;
        this.texto = texto;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the container adds the returned view itself.
        View pagina = inflater.inflate(R.layout.pagina, container, false);
        ((TextView) pagina.findViewById(R.id.titulo)).setText(titulo);
        ((TextView) pagina.findViewById(R.id.texto)).setText(texto);
        return pagina;
    }
}
