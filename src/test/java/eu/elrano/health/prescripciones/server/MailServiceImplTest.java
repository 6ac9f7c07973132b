/*
 * Starts a GreenMail SMTPS server on a free port before each test. It points the JVM trust store
 * at the certificate store bundled with GreenMail, and passes the host and port to the mail
 * service through the pauta.smtp.host and pauta.smtp.port system properties. The single test sends
 * one alarm email and checks that exactly one message arrives, with the expected recipient,
 * sender, subject and body.
 */
package eu.elrano.health.prescripciones.server;

import static org.junit.Assert.assertEquals;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Envío de e-mail de una alarma por SMTPS a un servidor GreenMail arrancado
 * por el test; la JVM confía en su certificado.
 */
public class MailServiceImplTest {

	private GreenMail servidor;

	@Before
	public void arrancarServidor() throws Exception {
		// The trust store must be a file path, so the bundled resource is copied to a temporary
		// file that is deleted when the JVM exits.
		File almacen = File.createTempFile("greenmail", ".p12");
		almacen.deleteOnExit();
		Files.copy(GreenMail.class.getClassLoader().getResourceAsStream("greenmail.p12"), almacen.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// JSSE reads these properties when the default SSL context is first created, so they must
		// be set before any TLS connection in this JVM.
		System.setProperty("javax.net.ssl.trustStore", almacen.getPath());
		System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");

		// A dynamic port avoids clashes with other services, and disabling authentication lets the
		// client send without logging in.
		servidor = new GreenMail(ServerSetupTest.SMTPS.dynamicPort())
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		servidor.start();
		// The port is only known once the server has started, so these properties are set after
		// start.
		System.setProperty("pauta.smtp.host", "127.0.0.1");
		System.setProperty("pauta.smtp.port", String.valueOf(servidor.getSmtps().getPort()));
	}

	@After
	public void pararServidor() {
		// Stopping the server frees its port for the next test.
		servidor.stop();
	}

	@Test
	public void elEmailDeLaAlarmaLlegaAlContacto() throws Exception {
		String cuerpo = "Fecha: 12-12-2026 13:00 Paciente: P001 Descripción: La toma T1 no se ha realizado";
		String resultado = new MailServiceImpl().enviarEmailAEnviar("juan.lopez@contactos.example",
				"PAUTA TELEASISTENCIA - Alarma de prioridad Alta: P001", cuerpo);
		// "ok" is the result the service returns when the message was sent.
		assertEquals("ok", resultado);

		MimeMessage[] recibidos = servidor.getReceivedMessages();
		assertEquals(1, recibidos.length);
		assertEquals("juan.lopez@contactos.example", recibidos[0].getAllRecipients()[0].toString());
		// The sender is not passed by the caller, so it must be the fixed address the service
		// sends from.
		assertEquals("notificaciones@pautas.example", recibidos[0].getFrom()[0].toString());
		assertEquals("PAUTA TELEASISTENCIA - Alarma de prioridad Alta: P001", recibidos[0].getSubject());
		// getContent() decodifica el cuerpo con el charset que declara el propio mensaje
		assertEquals(cuerpo, recibidos[0].getContent());
	}
}
