/*
 * Immutable record of a question and an answer string, tagged with the date and the user, each
 * exposed only through a getter.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.util;

public class RevisionTest {

    private final String FECHA_REALIZACION;
    private final String USUARIO_UVA;
    private final String PREGUNTA;
    private final String RESPUESTA;


    /**
     * Arguments are positional Strings, so date, user, question and answer must come in this
     * order.
     */
    public RevisionTest(String fecha, String usuario_uva, String pregunta, String respuesta){
        FECHA_REALIZACION = fecha;
        USUARIO_UVA = usuario_uva;
        PREGUNTA = pregunta;
        RESPUESTA = respuesta;
    }

    public String getFECHA_REALIZACION(){
        return FECHA_REALIZACION;
    }

    public String getUSUARIO_UVA(){
        return USUARIO_UVA;
    }

    public String getPREGUNTA(){
        return PREGUNTA;
    }

    public String getRESPUESTA(){
        return RESPUESTA;
    }

}
