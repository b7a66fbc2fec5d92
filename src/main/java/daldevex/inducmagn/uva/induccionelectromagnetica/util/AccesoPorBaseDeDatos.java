package daldevex.inducmagn.uva.induccionelectromagnetica.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import daldevex.inducmagn.uva.induccionelectromagnetica.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Base de datos de la aplicación: las notas de los test de evaluación (NOTAS_INDUCCION), sus
 * respuestas (REVISION_INDUCCION), las notas de las actividades (NOTAS_ACTIVIDADES) y el banco de
 * preguntas de los test (PREGUNTAS_INDUCCION), que se llena con res/raw/preguntas.txt al crearla.
 */
public class AccesoPorBaseDeDatos extends SQLiteOpenHelper {

    private static final String NOMBRE_BD = "induccion_electromagnetica.db";
    private static final int VERSION_BD = 1;

    private static AccesoPorBaseDeDatos instancia;

    private final Context contexto;

    private AccesoPorBaseDeDatos(Context contexto) {
        super(contexto, NOMBRE_BD, null, VERSION_BD);
        this.contexto = contexto;
    }

    /**
     * Una instancia por aplicación.
     */
    public static synchronized AccesoPorBaseDeDatos getInstance(Context context) {
        if (instancia == null || instancia.contexto != context.getApplicationContext()) {
            instancia = new AccesoPorBaseDeDatos(context.getApplicationContext());
        }
        return instancia;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE NOTAS_INDUCCION (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "FECHA_REALIZACION TEXT, USUARIO_UVA TEXT, NOTA REAL, CALIFICACION TEXT)");
        db.execSQL("CREATE TABLE REVISION_INDUCCION (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "FECHA_REALIZACION TEXT, USUARIO_UVA TEXT, PREGUNTA TEXT, RESPUESTA TEXT)");
        db.execSQL("CREATE TABLE NOTAS_ACTIVIDADES (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "FECHA_REALIZACION TEXT, USUARIO_UVA TEXT, NOTA_TEORIA TEXT, TIEMPO_TEORIA TEXT, "
                + "NOTA_MEDIA_TEST_ENT TEXT, VECES_TEST_ENT TEXT, NOTA_SIMULACION TEXT, TIEMPO_SIMULACION TEXT)");
        db.execSQL("CREATE TABLE PREGUNTAS_INDUCCION (ID INTEGER PRIMARY KEY AUTOINCREMENT, PREGUNTA TEXT, "
                + "OPCION_A TEXT, OPCION_B TEXT, OPCION_C TEXT, OPCION_D TEXT, RESPUESTA TEXT)");
        try {
            insertaPreguntas(db, contexto.getResources().openRawResource(R.raw.preguntas));
        } catch (IOException e) {
            throw new IllegalStateException("No se puede leer el banco de preguntas", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Sólo hay una versión de la base de datos.
    }

    /**
     * La última nota del usuario; si no tiene ninguna, una NotaTest con ID 0.
     */
    public NotaTest getUltimaNota(String usuarioUVa) {
        NotaTest nota = new NotaTest();
        Cursor c = getReadableDatabase().rawQuery("SELECT ID, FECHA_REALIZACION, USUARIO_UVA, NOTA, CALIFICACION "
                + "FROM NOTAS_INDUCCION WHERE USUARIO_UVA = ? ORDER BY ID DESC LIMIT 1", new String[]{usuarioUVa});
        if (c.moveToFirst()) {
            nota.setID(c.getInt(0));
            nota.setFECHA_REALIZACION(c.getString(1));
            nota.setUSUARIO_UVA(c.getString(2));
            nota.setNOTA(c.getDouble(3));
            nota.setCALIFICACION(c.getString(4));
        }
        c.close();
        return nota;
    }

    /**
     * Todas las preguntas del banco, con el texto de la opción correcta en RESPUESTA.
     */
    public ArrayList<PreguntaTest> getPreguntas() {
        ArrayList<PreguntaTest> preguntas = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT ID, PREGUNTA, OPCION_A, OPCION_B, OPCION_C, OPCION_D, "
                + "RESPUESTA FROM PREGUNTAS_INDUCCION ORDER BY ID", null);
        while (c.moveToNext()) {
            PreguntaTest p = new PreguntaTest();
            p.setID(c.getInt(0));
            p.setPREGUNTA(c.getString(1));
            p.setOpcionA(c.getString(2));
            p.setOpcionB(c.getString(3));
            p.setOpcionC(c.getString(4));
            p.setOpcionD(c.getString(5));
            p.setRESPUESTA(c.getString(6));
            preguntas.add(p);
        }
        c.close();
        return preguntas;
    }

    /**
     * Sustituye el banco de preguntas por las del fichero; si el fichero no tiene ninguna pregunta
     * válida, el banco no cambia y se lanza una IOException.
     */
    public void reemplazaPreguntas(InputStream fichero) throws IOException {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("PREGUNTAS_INDUCCION", null, null);
            insertaPreguntas(db, fichero);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Formato: una pregunta por línea, "pregunta|A|B|C|D|letra correcta"; las líneas vacías y las
     * que empiezan por # se saltan.
     */
    private static void insertaPreguntas(SQLiteDatabase db, InputStream fichero) throws IOException {
        int insertadas = 0;
        BufferedReader lector = new BufferedReader(new InputStreamReader(fichero, StandardCharsets.UTF_8));
        for (String linea = lector.readLine(); linea != null; linea = lector.readLine()) {
            if (linea.trim().isEmpty() || linea.startsWith("#")) {
                continue;
            }
            String[] campos = linea.split("\\|");
            int correcta = campos.length == 6 && campos[5].trim().length() == 1 ? "ABCD".indexOf(campos[5].trim()) : -1;
            if (correcta < 0) {
                throw new IOException("Línea de pregunta no válida: " + linea);
            }
            ContentValues values = new ContentValues();
            values.put("PREGUNTA", campos[0].trim());
            values.put("OPCION_A", campos[1].trim());
            values.put("OPCION_B", campos[2].trim());
            values.put("OPCION_C", campos[3].trim());
            values.put("OPCION_D", campos[4].trim());
            values.put("RESPUESTA", campos[1 + correcta].trim());
            db.insert("PREGUNTAS_INDUCCION", null, values);
            insertadas++;
        }
        lector.close();
        if (insertadas == 0) {
            throw new IOException("El fichero no tiene preguntas");
        }
    }
}
