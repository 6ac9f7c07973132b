package eu.elrano.health.prescripciones.client;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.user.client.ui.RootPanel;

/**
 * Aplicación web de Pauta Teleasistencia.
 * Capa de interfaz de usuario a través del navegador.
 * 
 */
public class PautaTeleasistencia implements EntryPoint {
	
	private static final String SERVER_ERROR = "Ocurrió un error al conectar con el servidor.";

	/**
	 * The root panel must be set before authorization, because authorization shows its screen
	 * inside that panel.
	 */
	public void onModuleLoad() {
		Log.debug("PAUTA TELEASISTENCIA - Inicio de la aplicación web.");

		// Returns null if the host page has no element with id "contenido", which would break
		// every screen added later.
		RootPanel rootPanel = RootPanel.get("contenido");
		
		// Inicializar controladores y controles
		Controlador.getInstance().setRootPanel(rootPanel);		
		
		// Autorizar usuario del sistema
		Controlador.getInstance().autorizar();
		
	}
	
}
