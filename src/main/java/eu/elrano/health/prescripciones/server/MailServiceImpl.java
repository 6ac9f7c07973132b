/*
 * Sends a plain-text UTF-8 email over SMTPS for the client and reports the outcome as a string
 * instead of throwing. enviarEmailAEnviar supplies fixed sender credentials, and enviarEmail
 * builds the session, the message and the connection. Host and port come from system properties
 * read once, when the class loads.
 */
package eu.elrano.health.prescripciones.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import eu.elrano.health.prescripciones.client.MailService;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class MailServiceImpl extends RemoteServiceServlet implements
MailService {

	// Servidor SMTPS: propiedades del sistema pauta.smtp.host y pauta.smtp.port
	private static final String SMTP_HOST_NAME = System.getProperty("pauta.smtp.host", "smtp.gmail.com");
	/**
	 * Integer.getInteger falls back to 465 when the property is absent or not a valid integer.
	 */
	private static final int SMTP_HOST_PORT = Integer.getInteger("pauta.smtp.port", 465);

	@Override
	public String enviarEmailAEnviar(String para, String asunto,
			String cuerpo) throws IllegalArgumentException {
		String SMTP_AUTH_USER = "notificaciones@pautas.example";
		String SMTP_AUTH_PWD  = "<SMTP_PASSWORD>";
		String retorno = "";
		try {
			System.out.println("--------------------------> Enviando email... ");
			enviarEmail(SMTP_AUTH_USER, SMTP_AUTH_PWD, para, asunto, cuerpo);
			System.out.println("--------------------------> Enviado email!");
			retorno = "ok";
		} catch(Exception ex) {
			// Any Exception is turned into "ko -> " plus its message, so the client sees the
			// failure only in the returned string.
			retorno = "ko -> " + ex.getMessage();
		}
		return retorno;
	}

	private void enviarEmail(String de, String contra, String para, String asunto, String cuerpo) throws Exception {
		Properties props = new Properties();
		props.put("mail.transport.protocol", "smtps");
		props.put("mail.smtps.host", SMTP_HOST_NAME);
		props.put("mail.smtps.auth", "true");
		// getDefaultInstance returns the JVM-wide default session, so these properties only take
		// effect when that session is first created.
		Session mailSession = Session.getDefaultInstance(props);
		mailSession.setDebug(true);
		Transport transport = mailSession.getTransport();

		MimeMessage message = new MimeMessage(mailSession);
		message.setSubject(asunto);
		message.setContent(cuerpo, "text/plain; charset=UTF-8");

		message.addFrom(new InternetAddress [] {(new InternetAddress(de))});
		message.addRecipient(Message.RecipientType.TO, new InternetAddress(
				para));
		message.setSender(new InternetAddress(de));
		// Host and port are passed here explicitly; the port is not set in the properties.
		transport.connect(SMTP_HOST_NAME, SMTP_HOST_PORT, de, contra);

		transport.sendMessage(message, message.getAllRecipients());
		transport.close();
	}
}
