package daldevex.inducmagn.uva.induccionelectromagnetica;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Pantalla secundaria: la Toolbar de su layout hace de barra de acción, con el botón de subir, que
 * la cierra.
 */
public abstract class PantallaConBarra extends AppCompatActivity {

    protected void ponLayoutConBarra(int layout) {
        setContentView(layout);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
