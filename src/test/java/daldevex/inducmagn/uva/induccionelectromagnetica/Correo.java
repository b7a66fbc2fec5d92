package daldevex.inducmagn.uva.induccionelectromagnetica;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.junit.runner.Description;
import org.junit.runners.model.Statement;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Points the app's mail at the GreenMail server of a test, with the student's account on it.
 */
final class Correo {
    static final String PASS = "secreto";

    /** The test's GreenMail server; before it stops, the mail tasks of the test end. */
    static GreenMailRule servidor() {
        return new GreenMailRule(ServerSetupTest.SMTP) {
            @Override
            public Statement apply(Statement test, Description description) {
                return super.apply(new Statement() {
                    @Override
                    public void evaluate() throws Throwable {
                        try {
                            test.evaluate();
                        } finally {
                            esperaCorreos();
                        }
                    }
                }, description);
            }
        };
    }

    static void apuntaAGreenMail(GreenMailRule greenMail) {
        System.setProperty("induccion.smtp.host", "127.0.0.1");
        System.setProperty("induccion.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
        greenMail.setUser("alumno@alumnos.uva.es", "alumno@alumnos.uva.es", PASS);
    }

    /** Lets the mail tasks of a test end (they pause after sending) before the next test. */
    private static void esperaCorreos() throws InterruptedException {
        CountDownLatch fin = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(fin::countDown);
        fin.await(30, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static MimeMultipart partes(MimeMessage correo) throws Exception {
        return (MimeMultipart) correo.getContent();
    }

    static String texto(MimeMessage correo) throws Exception {
        return (String) partes(correo).getBodyPart(0).getContent();
    }
}
