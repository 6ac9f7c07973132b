/*
 * Builds and immediately centres a dialog that shows a logo and a message above a single Aceptar
 * button, which hides it. Constructing an instance is enough to display it, because the
 * constructor ends by calling center().
 */
package eu.elrano.health.prescripciones.client.widgets;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

/**
 * Mensaje de alerta a modo de diálogo emergente.
 * Se cierra cuando el usuario pulsa Aceptar.
 * 
 */
public class AlertaDialogWidget extends DialogBox {

	public AlertaDialogWidget(String titulo, String texto) {
				
		// setHTML renders the title as HTML, so any markup in titulo takes effect.
		setHTML(titulo);
		
		VerticalPanel verticalPanel = new VerticalPanel();
		verticalPanel.setSpacing(15);
		this.setWidget(verticalPanel);
		verticalPanel.setSize("100%", "100%");
		
		HorizontalPanel horizontalPanel = new HorizontalPanel();
		verticalPanel.add(horizontalPanel);
		
		// Icono en la cabecera...
		Image image = new Image("images/Logo.png");
		horizontalPanel.add(image);
		image.setSize("90px", "31px");
		
		// A Label shows texto as plain text, unlike the title.
		Label label = new Label(texto);
		horizontalPanel.add(label);
		horizontalPanel.setCellVerticalAlignment(label,
				HasVerticalAlignment.ALIGN_MIDDLE);
		horizontalPanel.setCellHorizontalAlignment(label,
				HasHorizontalAlignment.ALIGN_CENTER);
		
		// Gestor de eventos del botón ACEPTAR
		Button btnAceptar = new Button("Aceptar");
		btnAceptar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				AlertaDialogWidget.this.hide();
			}
		});
		verticalPanel.add(btnAceptar);
		
		// center() also shows the popup if it is not yet showing, so callers need no separate
		// show() call.
		this.center();
		
	}
}
