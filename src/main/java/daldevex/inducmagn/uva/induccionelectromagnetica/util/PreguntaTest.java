/*
 * Holds one multiple-choice question, made of an ID, the question text, four options and the
 * answer, and can be passed between Android components as a Parcelable. writeToParcel and the
 * private Parcel constructor handle the same six strings in the same order; ID is not part of the
 * parcel.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.util;

import android.os.Parcel;
import android.os.Parcelable;

public class PreguntaTest implements Parcelable{

    private int ID;

    private String PREGUNTA;

    private String OPCION_A;

    private String OPCION_B;

    private String OPCION_C;

    private String OPCION_D;

    private String RESPUESTA;


    /**
     * Uses empty strings, not nulls, so the getters return text before any setter runs.
     */
    public PreguntaTest(){
        ID=0;
        PREGUNTA = "";
        OPCION_A = "";
        OPCION_B = "";
        OPCION_C = "";
        OPCION_D = "";
        RESPUESTA = "";
    }

    /**
     * Reads must follow the write order in writeToParcel exactly, so adding a field means changing
     * both; ID keeps its default 0 here.
     */
    private PreguntaTest(Parcel in) {

        PREGUNTA = in.readString();
        OPCION_A = in.readString();
        OPCION_B = in.readString();
        OPCION_C = in.readString();
        OPCION_D = in.readString();
        RESPUESTA = in.readString();
    }


    public int getID(){
        return ID;
    }

    public String getPREGUNTA() {
        return PREGUNTA;
    }

    public String getOpcionA(){
        return OPCION_A;
    }

    public String getOpcionB(){
        return OPCION_B;
    }

    public String getOpcionC(){
        return OPCION_C;
    }

    public String getOpcionD(){
        return OPCION_D;
    }

    public String getRESPUESTA(){
        return RESPUESTA;
    }



    public void setID(int id){
        ID = id;
    }

    public void setPREGUNTA(String Pregunta){
        PREGUNTA = Pregunta;
    }

    public void setOpcionA(String opcA){
        OPCION_A = opcA;
    }

    public void setOpcionB(String opcB){
        OPCION_B = opcB;
    }

    public void setOpcionC(String opcC){
        OPCION_C = opcC;
    }

    public void setOpcionD(String opcD){
        OPCION_D = opcD;
    }

    public void setRESPUESTA(String Respuesta){
        RESPUESTA = Respuesta;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeString(PREGUNTA);
        out.writeString(OPCION_A);
        out.writeString(OPCION_B);
        out.writeString(OPCION_C);
        out.writeString(OPCION_D);
        out.writeString(RESPUESTA);
    }

    /**
     * Parcelable requires this public static field named CREATOR, which Android uses to rebuild
     * single questions and arrays of them.
     */
    public static final Parcelable.Creator<PreguntaTest> CREATOR = new Parcelable.Creator<PreguntaTest>() {

        @Override
        public PreguntaTest createFromParcel(Parcel in) {

            return new PreguntaTest(in);
        }

        @Override
        public PreguntaTest[] newArray(int size) {

            return new PreguntaTest[size];
        }
    };

}
