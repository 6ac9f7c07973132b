/*
 * Declares the GWT RPC mail service, bound to the relative path "mail", which takes recipient,
 * subject and message and returns a String.
 */
package eu.elrano.health.prescripciones.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

@RemoteServiceRelativePath("mail")
public interface MailService extends RemoteService {
	String enviarEmailAEnviar(String to, String subject, String message) throws IllegalArgumentException;
}
