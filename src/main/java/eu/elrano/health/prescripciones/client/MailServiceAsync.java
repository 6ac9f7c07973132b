/*
 * Asynchronous form of the mail service: it takes the same three arguments, and the String result
 * arrives through an AsyncCallback.
 */
package eu.elrano.health.prescripciones.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The async counterpart of <code>MailService</code>.
 */
public interface MailServiceAsync {
	void enviarEmailAEnviar(String to, String subject, String message, AsyncCallback<String> callback)
			throws IllegalArgumentException;
}
