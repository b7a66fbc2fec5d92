/*
 * Mutable holder for one test result: an ID, the date taken, the user, the numeric mark and the
 * grade text, read and written through plain getters and setters.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.util;

public class NotaTest {

    private int ID;

    private String FECHA_REALIZACION;
    private String USUARIO_UVA;
    private double NOTA;
    private String CALIFICACION;


    /**
     * Starts with ID and mark 0 and empty strings rather than nulls.
     */
    public NotaTest(){
        ID=0;
        FECHA_REALIZACION = "";
        USUARIO_UVA = "";
        NOTA = 0;
        CALIFICACION = "";
    }

    /**
     * ID is not assigned here, so it stays 0 until setID is called.
     */
    public NotaTest(String fecha, String usuario_uva, double nota, String calificacion){
        FECHA_REALIZACION = fecha;
        USUARIO_UVA = usuario_uva;
        NOTA = nota;
        CALIFICACION = calificacion;
    }


    public int getID(){
        return ID;
    }

    public String getFECHA_REALIZACION(){
        return FECHA_REALIZACION;
    }

    public String getUSUARIO_UVA(){
        return USUARIO_UVA;
    }

    public double getNOTA(){
        return NOTA;
    }

    public String getCALIFICACION(){
        return CALIFICACION;
    }


    public void setID(int id){
        ID = id;
    }

    public void setFECHA_REALIZACION(String fecha){
        FECHA_REALIZACION = fecha;
    }

    public void setUSUARIO_UVA(String usuario_uva){
        USUARIO_UVA = usuario_uva;
    }

    public void setNOTA(double nota){
        NOTA = nota;
    }

    public void setCALIFICACION(String calificacion){
        CALIFICACION = calificacion;
    }


}
