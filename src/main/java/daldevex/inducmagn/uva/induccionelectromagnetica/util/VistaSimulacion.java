package daldevex.inducmagn.uva.induccionelectromagnetica.util;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/**
 * Custom view that delegates all drawing to MiForma using the current direction and line count.
 */
public class VistaSimulacion extends View {

    private String dirB;
    private int numPuntos;

    private MiForma miForma;

    public VistaSimulacion(Context context){

        super(context);
        iniciaVista();
    }

    public VistaSimulacion(Context context, AttributeSet attrs){

        super(context, attrs);
        iniciaVista();
    }

    private void iniciaVista(){
        miForma = new MiForma();
    }


    @Override
    protected void onDraw(Canvas canvas){

        super.onDraw(canvas);

        // Both values are only read here; after changing them the caller must call invalidate for
        // a redraw.
        miForma.dibujaCanvas(dirB, numPuntos, canvas);
    }


    // Modificador para cambiar el número de líneas horizontales que aparecerán entre los dos imanes
    public void setNumPuntos(int pt){
        numPuntos = pt;
    }

    // Modificador para cambiar la dirección del campo magnético ("r" o "l")
    public void setDireccion(String dir){
        dirB = dir;

    }

}
