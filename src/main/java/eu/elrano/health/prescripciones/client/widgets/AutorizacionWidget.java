/*
 * Login screen that collects a user name and password and sends them to the backend's
 * accesoPermitido RPC. If the answer is true, it records the user in the shared Controlador
 * singleton and then asks that controller to load the menu. Otherwise, or if the call fails, a
 * message appears in labelError. Pressing Enter in the password box and clicking the acceder
 * button both go through intentarAcceder, so both paths behave the same.
 */
package eu.elrano.health.prescripciones.client.widgets;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PasswordTextBox;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import eu.elrano.health.prescripciones.client.BackendService;
import eu.elrano.health.prescripciones.client.BackendServiceAsync;
import eu.elrano.health.prescripciones.client.Controlador;
import eu.elrano.health.prescripciones.client.widgets.images.Recursos;

/**
 * Pantalla de bienvenida y autorización de acceso a la aplicación.
 * Se muestra en el acceso inicial desde el navegador.
 * 
 */
public class AutorizacionWidget extends Composite {
	
	/**
	 * Proxy obtained through GWT deferred binding, and each widget instance creates its own.
	 */
	private final BackendServiceAsync backendService = GWT.create(BackendService.class);
	private final Recursos recursos = GWT.create(Recursos.class);
	
	/**
	 * Starts as a single space and holds the latest error; the shown code never clears it after a
	 * success.
	 */
	private Label labelError;
	
	private TextBox usuarioTextBox;
	private PasswordTextBox passwordTextBox;
	
	public AutorizacionWidget() {
		
		VerticalPanel verticalPanel = new VerticalPanel();
		verticalPanel.setStyleName("portadaAutorizacion");
		initWidget(verticalPanel);
		verticalPanel.setSize("100%", "100%");
		
		Image portada = new Image(recursos.teleoperadoraPauta());
		verticalPanel.add(portada);
		
		Label lblIdentificacion = new Label("Identificación:");
		lblIdentificacion.setStyleName("labelTituloSeccion");
		verticalPanel.add(lblIdentificacion);
		
		// Row 0 stays empty; rows 1 and 2 hold the user and password fields, and row 3 holds the
		// button in column 1.
		Grid grid = new Grid(4, 2);
		verticalPanel.add(grid);
		
		Label lblUsuario = new Label("Usuario:");
		lblUsuario.setStyleName("labelNormal");
		grid.setWidget(1, 0, lblUsuario);
		
		usuarioTextBox = new TextBox();
		grid.setWidget(1, 1, usuarioTextBox);
		
		Label lblContrasena = new Label("Contraseña:");
		lblContrasena.setStyleName("labelNormal");
		grid.setWidget(2, 0, lblContrasena);
		
		passwordTextBox = new PasswordTextBox();
		// Only the password box listens for Enter, so pressing Enter in the user box does not
		// submit.
		passwordTextBox.addKeyUpHandler(new KeyUpHandler() {
			public void onKeyUp(KeyUpEvent event) {
				if (event.getNativeKeyCode() == KeyCodes.KEY_ENTER)
					intentarAcceder(usuarioTextBox.getText(), passwordTextBox.getText());
			}
		});		
		grid.setWidget(2, 1, passwordTextBox);
		
		Button btnAcceder = new Button("acceder...");
		btnAcceder.setStyleName("botonSeparado");
		// Control de evento asociado al botón de acceder...
		btnAcceder.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				intentarAcceder(usuarioTextBox.getText(), passwordTextBox.getText());
			}
		});
		grid.setWidget(3, 1, btnAcceder);
		
		labelError = new Label(" ");
		labelError.setStyleName("labelError");
		verticalPanel.add(labelError);
	}

	/**
	 * The call is asynchronous, so this method returns before access is decided. usuario is final
	 * because the anonymous callback reads it later.
	 */
	protected void intentarAcceder(final String usuario, String password) {
		backendService.accesoPermitido(usuario, password,
				new AsyncCallback<Boolean>() {
					// Reached on transport or server errors. Credentials that are rejected arrive
					// instead at onSuccess with false.
					public void onFailure(Throwable caught) {
						labelError.setText("Error al solicitar el acceso.");
						Log.error("Error al solicitar el acceso." + caught);
					}

					@Override
					public void onSuccess(Boolean accesoPermitido) {
						if (accesoPermitido) {
							Log.info("Acceso a la aplicación");
							// The user is stored in the controller before the menu is loaded.
							Controlador.getInstance().setUsuarioSistema(usuario);
							Controlador.getInstance().cargarMenu();
						} else {
							// The message stays visible until a later attempt replaces it.
							labelError
							.setText("No puede acceder actualmente con el Usuario/Contraseña que ha introducido.");
							Log.info("Intento de acceso con usuario / password no válido");
						}
					}
				});
	}
}
