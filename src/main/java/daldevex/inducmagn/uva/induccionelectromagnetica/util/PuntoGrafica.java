/*
 * Immutable graph point holding a time and a fem value; the constructor takes time first and the
 * setters are private, so values never change.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.util;

public class PuntoGrafica {

    private double fem;
    private double time;


    public PuntoGrafica(double time, double fem){
        setTime(time);
        setFem(fem);
    }

    public double getFem(){
        return fem;
    }

    private void setFem(double value){
        fem = value;
    }

    public double getTime(){
        return time;
    }

    private void setTime(double value){
        time = value;
    }

}
