package daldevex.inducmagn.uva.induccionelectromagnetica.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import daldevex.inducmagn.uva.induccionelectromagnetica.R;

import java.util.ArrayList;

/**
 * Builds rows in an existing TableLayout; cells are created with the given activity as context.
 */
public class Tabla {

    private final Activity actividad;
    private final TableLayout tabla;
    private final Resources rs;


    public Tabla(Activity actividad, TableLayout tabla){
        this.actividad = actividad;
        this.tabla = tabla;
        rs = this.actividad.getResources();
    }

    public void agregarCabecera(){

        TableRow fila = new TableRow(actividad);
        TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        fila.setPadding(0,0,0,10);

        fila.setLayoutParams(layoutFila); // asignado layout a la fila

        // Header cells come from the cabecera_tabla array, so data rows should supply the same
        // number of elements.
        String[] arraycabecera = rs.getStringArray(R.array.cabecera_tabla);

        for (String anArraycabecera : arraycabecera) {
            TextView texto = new TextView(actividad);
            TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            texto.setText(anArraycabecera);
            texto.setPadding(0, 0, 15, 0);
            texto.setTypeface(Typeface.DEFAULT_BOLD);
            texto.setLayoutParams(layoutCelda); // Asigno el layout a cada celda
            fila.addView(texto); // Añado cada celda a la fila
        }

        tabla.addView(fila); // Añado la fila a mi tabla
    }

    /**
     * Adds one row with one cell per element; bien colours the row green, otherwise red with white
     * text.
     */
    public void agregarFilaTabla(ArrayList<String> elementos, boolean bien) {

        TableRow fila;
        TableRow.LayoutParams layoutFila = new TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        fila = new TableRow(actividad);    // Creo una fila

        fila.setPadding(0,0,0,10);
        fila.setLayoutParams(layoutFila); // asignado layout a la fila

        for(int i=0; i<elementos.size(); i++) {

            TextView texto = new TextView(actividad);  // Creo una celda de texto
            texto.setText(textoWrapped(elementos.get(i))); // Texto partido en varias líneas
            texto.setPadding(0, 0, 15, 0);                      // Padding de 0 0 15 0

            // The row colour is reset on every cell; an empty list leaves an uncoloured, empty
            // row.
            if(bien){
                fila.setBackgroundColor(Color.GREEN);
            }else{
                fila.setBackgroundColor(Color.RED);
                texto.setTextColor(Color.WHITE);
            }

            // Asignado el layout a la celda de texto que acabo de crear
            TableRow.LayoutParams layoutCelda = new TableRow.LayoutParams(
                    TableRow.LayoutParams.WRAP_CONTENT,
                    TableRow.LayoutParams.WRAP_CONTENT);
            texto.setLayoutParams(layoutCelda);

            fila.addView(texto); // Añadir la celda a la fila
        }

        tabla.addView(fila); // Agregar la fila a la tabla
    }

    // Sustituye por un salto de línea el primer espacio a partir de cada 35 caracteres
    private static String textoWrapped(String texto) {

        StringBuilder sb = new StringBuilder(texto);
        int i = 0;
        while (true) {
            // Searches from 35 past the previous break; e.g. a space at 40 becomes a newline, then
            // the search restarts at 75. Text with no space after position 35 is unchanged.
            i = sb.indexOf(" ", i + 35);
            if (i == -1)
                break;
            sb.replace(i, i + 1, "\n");
        }

        return sb.toString();
    }

}
