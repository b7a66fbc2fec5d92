/*
 * Sends mail over SMTP with the student's credentials, and can also just test a login. Each
 * instance builds its own JavaMail session from system properties read once in the constructor, so
 * host and port changes made later only affect new instances. The two-argument constructor leaves
 * destination, subject, body and attachment unset and is only fit for conectar. To send, call
 * crearEmail and then mandarEmail, which sends the message built by the last crearEmail call.
 */
package daldevex.inducmagn.uva.induccionelectromagnetica.util;

import java.io.File;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Correo por SMTP con la cuenta UVa del alumno. El servidor es el de la universidad; las
 * propiedades de sistema induccion.smtp.host e induccion.smtp.port lo cambian por otro.
 */
public class Mail {

    private final String usuario;
    private final String pass;
    private String destinatario;
    private String asunto;
    private String cuerpo;
    private String rutaAdjunto;

    /**
     * Shared by conectar and crearEmail; its properties are fixed when the instance is built.
     */
    private final Session sesion;
    private MimeMessage mensaje;

    /**
     * Sólo para comprobar la conexión y las credenciales.
     */
    public Mail(String usuario, String pass) {
        this.usuario = usuario;
        this.pass = pass;

        // Auth makes connect use the given user and password, and STARTTLS upgrades the plain
        // connection. Both timeouts are 15000 ms, so a server that stops answering ends in a
        // MessagingException instead of a hang.
        Properties props = new Properties();
        props.put("mail.smtp.host", host());
        props.put("mail.smtp.port", String.valueOf(puerto()));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        props.put("mail.smtp.connectiontimeout", "15000");
        props.put("mail.smtp.timeout", "15000");
        // getInstance returns a new, unshared session, so each Mail keeps its own properties.
        sesion = Session.getInstance(props);
    }

    /**
     * rutaAdjunto puede estar vacía: entonces el correo va sin adjunto.
     */
    public Mail(String usuario, String pass, String destinatario, String asunto, String cuerpo, String rutaAdjunto) {
        // Runs the two-argument constructor first, so the session is ready before the message
        // fields are set.
        this(usuario, pass);
        this.destinatario = destinatario;
        this.asunto = asunto;
        this.cuerpo = cuerpo;
        this.rutaAdjunto = rutaAdjunto;
    }

    private static String host() {
        return System.getProperty("induccion.smtp.host", "smtp.uva.es");
    }

    private static int puerto() {
        // Defaults to 587; a non-numeric property value makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(System.getProperty("induccion.smtp.port", "587"));
    }

    /**
     * Inicia sesión en el servidor SMTP; devuelve si se pudo.
     */
    public boolean conectar() {
        try {
            // The transport is closed as soon as the login succeeds. Any MessagingException, such
            // as bad credentials, an unreachable host or a timeout, becomes false.
            Transport transporte = sesion.getTransport("smtp");
            transporte.connect(usuario, pass);
            transporte.close();
            return true;
        } catch (MessagingException e) {
            return false;
        }
    }

    public void crearEmail() throws MessagingException {
        mensaje = new MimeMessage(sesion);
        mensaje.setFrom(new InternetAddress(usuario));
        mensaje.setRecipients(Message.RecipientType.TO, InternetAddress.parse(destinatario));
        // Subject and body are set with UTF-8 so accented Spanish text is encoded correctly.
        mensaje.setSubject(asunto, "UTF-8");

        Multipart partes = new MimeMultipart();
        MimeBodyPart texto = new MimeBodyPart();
        texto.setText(cuerpo, "UTF-8");
        partes.addBodyPart(texto);

        // An attachment is added only when the path is non-empty and names a regular file; a
        // missing file or a directory just sends the mail without one.
        File adjunto = new File(rutaAdjunto);
        if (!rutaAdjunto.isEmpty() && adjunto.isFile()) {
            MimeBodyPart parteAdjunto = new MimeBodyPart();
            try {
                parteAdjunto.attachFile(adjunto);
            } catch (java.io.IOException e) {
                // Wraps the read error so callers handle a single exception type.
                throw new MessagingException("No se puede adjuntar " + rutaAdjunto, e);
            }
            partes.addBodyPart(parteAdjunto);
        }
        mensaje.setContent(partes);
    }

    public void mandarEmail() throws MessagingException {
        // Connects with the credentials, sends and closes in one call.
        Transport.send(mensaje, usuario, pass);
    }
}
