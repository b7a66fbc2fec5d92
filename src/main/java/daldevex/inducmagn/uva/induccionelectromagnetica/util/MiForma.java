/*
 * Paints the simulation scene onto a given Canvas: a white background, a magnet bar on each side
 * edge, horizontal field lines between them, a border and, when there is at least one line, a B
 * label and a direction arrow. dibujaCanvas is the only entry point and calls the private helpers
 * in a fixed order. The paints are made once and resized on every call from the canvas size, using
 * width-based sizes when the canvas is taller than wide and height-based sizes otherwise.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

class MiForma {

    private final Paint lineasCampo;
    private final Paint signos;
    private final Paint imanes;
    private final Paint flecha;
    private final Paint letraB;


    public MiForma(){

        lineasCampo = new Paint();
        signos = new Paint();
        imanes = new Paint();
        flecha = new Paint();
        letraB = new Paint();

        lineasCampo.setARGB(255, 0, 0, 0);
        lineasCampo.setStyle(Paint.Style.STROKE);

        signos.setColor(Color.WHITE);

        flecha.setARGB(255, 0, 0, 0);
        flecha.setStyle(Paint.Style.STROKE);

        letraB.setColor(Color.BLACK);
    }

    public void dibujaCanvas(String dirB, int lineasEntreMedias, Canvas canvas){

        // Filling white first erases the previous frame, and every later step draws over it.
        canvas.drawRGB(255, 255, 255);

        dibujaImanes(dirB, canvas);
        if(lineasEntreMedias!=0){
            dibujaLetraB(canvas);
            dibujaFlecha(dirB, canvas);
        }
        // Must run before dibujaLimitesCanvas, which draws the border with lineasCampo at the
        // stroke width set here.
        dibujaLineas(lineasEntreMedias, canvas);

        dibujaLimitesCanvas(canvas);
    }


    private void dibujaLineas(int lineasEntreMedias, Canvas canvas){

        int inicioCanvas=0;
        int finCanvasAltura = canvas.getHeight()-1;
        int finCanvasAnchura = canvas.getWidth()-1;
        float anchoIman = canvas.getWidth()*0.1f;
        int acumulador;

        if(finCanvasAnchura<finCanvasAltura){
            // Integer division: width 1081 gives 1080/220 = 4, while in landscape height 721 gives
            // 720/800 = 0, which Android draws as a one-pixel hairline.
            lineasCampo.setStrokeWidth(finCanvasAnchura/220);
        }else{
            lineasCampo.setStrokeWidth(finCanvasAltura/800);
        }

        // Spaces the lines evenly: height 1001 with 4 lines gives a step of 1000/5 = 200, so lines
        // fall at y 200, 400, 600 and 800, and the loop stops because 1000 + 200 exceeds 1000.
        // With 0 lines the step is the whole height and nothing is drawn.
        int divisionLineas = (inicioCanvas + finCanvasAltura)/(lineasEntreMedias + 1);

        for(acumulador=divisionLineas; (acumulador + divisionLineas) <= finCanvasAltura; acumulador += divisionLineas){
            canvas.drawLine(inicioCanvas + anchoIman, acumulador, finCanvasAnchura - anchoIman, acumulador, lineasCampo);
        }

    }


    private void dibujaImanes(String dirB, Canvas canvas){

        int colorImanIzquierdo = Color.RED;
        int colorImanDerecho = Color.BLUE;

        int alto;
        float anchoIman;

        alto = canvas.getHeight();
        anchoIman = canvas.getWidth()*0.1f;

        if(canvas.getWidth()<canvas.getHeight()){
            signos.setTextSize((float)(canvas.getWidth()*0.08));
        }else{
            signos.setTextSize((float)(canvas.getHeight()*0.15));
        }

        // Only "r" and "l" draw magnets; any other value, null included, leaves both edges white.
        // "l" swaps the colours and the N and S letters of "r".
        if("r".equals(dirB)){

            imanes.setColor(colorImanIzquierdo);
            canvas.drawRect(0, 0, anchoIman, alto, imanes);
            canvas.drawText("N", anchoIman/4.0f, canvas.getHeight()/2, signos);

            imanes.setColor(colorImanDerecho);
            canvas.drawRect(canvas.getWidth() - anchoIman, 0, canvas.getWidth(), alto, imanes);
            canvas.drawText("S", canvas.getWidth() - 2.0f * anchoIman / 3.0f, canvas.getHeight() / 2, signos);

        }else if("l".equals(dirB)){

            imanes.setColor(colorImanDerecho);
            canvas.drawRect(0, 0, anchoIman, alto, imanes);
            canvas.drawText("S", anchoIman/4.0f, canvas.getHeight()/2, signos);

            imanes.setColor(colorImanIzquierdo);
            canvas.drawRect(canvas.getWidth() - anchoIman, 0, canvas.getWidth(), alto, imanes);
            canvas.drawText("N", canvas.getWidth() - 2.0f * anchoIman / 3.0f, canvas.getHeight() / 2, signos);
        }
    }


    private void dibujaLimitesCanvas (Canvas canvas){
        canvas.drawRect(0, 0, canvas.getWidth()-1, canvas.getHeight()-1, lineasCampo);}


    private void dibujaFlecha(String dir, Canvas canvas){

        int angulo;

        if(dir.equals("r")){
            angulo=-90;
        }else{
            angulo=90;
        }

        // The path is built around the origin with its tip at (0, 17), pointing toward +y; the
        // wide stroke set below gives it its visible size.
        Path flecha_path = new Path();
        flecha_path.setLastPoint(0,17.0f);
        flecha_path.lineTo(-6.0f,5.0f);
        flecha_path.lineTo(-2.0f,6.0f);
        flecha_path.lineTo(-3.0f,-16.0f);
        flecha_path.lineTo(3.0f,-16.0f);
        flecha_path.lineTo(2.0f,6.0f);
        flecha_path.lineTo(6.0f,5.0f);
        flecha_path.close();

        if(canvas.getWidth()<canvas.getHeight()){
            flecha.setStrokeWidth((float)(canvas.getWidth()*0.05));
        }else{
            flecha.setStrokeWidth((float)(canvas.getHeight()*0.04));
        }

        canvas.save();

        // Rotating about the centre and then translating by the centre puts the path origin at the
        // canvas centre in rotated axes: -90 maps the tip (0, 17) to (17, 0), so "r" points right,
        // and 90 points it left.
        canvas.rotate(angulo,canvas.getWidth()/2,canvas.getHeight()/2);
        canvas.translate(canvas.getWidth()/2,canvas.getHeight()/2);
        canvas.drawPath(flecha_path, flecha);

        // Undoes the rotation, so the field lines and border drawn afterwards are not rotated.
        canvas.restore();
    }


    private void dibujaLetraB(Canvas canvas){

        if(canvas.getWidth()<canvas.getHeight()){
            letraB.setTextSize((float)(canvas.getWidth()*0.06));
        }else{
            letraB.setTextSize((float)(canvas.getHeight()*0.07));
        }

        canvas.save();
        // With default left alignment the B starts at the horizontal centre, with its baseline at
        // 45% of the height, above the arrow at the centre.
        canvas.drawText("B", canvas.getWidth()/2, canvas.getHeight()*0.45f, letraB);

        canvas.restore();
    }

}
