/*
 * Immutable record of one user's activity results on a given date: theory mark and time, average
 * entry-test mark and number of attempts, and simulation mark and time. Every value, counts and
 * marks included, is kept as a String, so callers do any formatting or parsing.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.util;

public class NotasActividades {

    private final String FECHA_REALIZACION;
    private final String USUARIO_UVA;
    private final String NOTA_TEORIA;
    private final String TIEMPO_TEORIA;
    private final String NOTA_MEDIA_TEST_ENT;
    private final String VECES_TEST_ENT;
    private final String NOTA_SIMULACION;
    private final String TIEMPO_SIMULACION;


    /**
     * All eight parameters are Strings taken by position, so a swapped argument still compiles;
     * callers must follow this order.
     */
    public NotasActividades(String fecha, String usuario_uva, String nota_teoria, String tiempo_teoria,
                            String nota_media_test_ent, String veces_test_ent, String nota_simulacion,
                            String tiempo_simulacion){
        FECHA_REALIZACION = fecha;
        USUARIO_UVA = usuario_uva;
        NOTA_TEORIA = nota_teoria;
        TIEMPO_TEORIA = tiempo_teoria;
        NOTA_MEDIA_TEST_ENT = nota_media_test_ent;
        VECES_TEST_ENT = veces_test_ent;
        NOTA_SIMULACION = nota_simulacion;
        TIEMPO_SIMULACION = tiempo_simulacion;
    }

    public String getFECHA_REALIZACION() {
        return FECHA_REALIZACION;
    }

    public String getUSUARIO_UVA() {
        return USUARIO_UVA;
    }

    public String getNOTA_TEORIA() {
        return NOTA_TEORIA;
    }

    public String getTIEMPO_TEORIA() {
        return TIEMPO_TEORIA;
    }

    public String getNOTA_MEDIA_TEST_ENT() {
        return NOTA_MEDIA_TEST_ENT;
    }

    public String getVECES_TEST_ENT() {
        return VECES_TEST_ENT;
    }

    public String getNOTA_SIMULACION() {
        return NOTA_SIMULACION;
    }

    public String getTIEMPO_SIMULACION() {
        return TIEMPO_SIMULACION;
    }





}
