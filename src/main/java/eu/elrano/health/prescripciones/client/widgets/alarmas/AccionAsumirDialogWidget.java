/*
 * Asks the user to confirm taking on an alarm. Aceptar asks ControladorAlarmas to delete the
 * alarm, hides the dialog, and then removes the alarm's row, which it looks up by alarm id through
 * the menu widget. Cancelar only hides the dialog. The constructor builds the layout and calls
 * center(), and both buttons record the choice in the aceptado flag.
 */
package eu.elrano.health.prescripciones.client.widgets.alarmas;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import eu.elrano.health.prescripciones.client.Controlador;
import eu.elrano.health.prescripciones.client.ControladorAlarmas;
import eu.elrano.health.prescripciones.shared.AlarmaBean;

/**
 * Widget del dialogo modal para ser confirmado
 * 
 */
public class AccionAsumirDialogWidget extends DialogBox 
{
	/**
	 * False until Aceptar is clicked, and Cancelar sets it back to false, so isAceptado reports
	 * the user's last choice.
	 */
	private boolean aceptado=false;
	/**
	 * 
	 * @return aceptado
	 */
	public boolean isAceptado() 
	{
		return aceptado;
	}
	
	
	/** Constructor */
	public AccionAsumirDialogWidget(String titulo, String texto, final AlarmaBean alarma) 
	{
		// Set the dialog box's caption.
		setHTML(titulo);
		VerticalPanel verticalPanel = new VerticalPanel();
		setWidget(verticalPanel);
		verticalPanel.setSize("100%", "100%");
		
		//Label con texto de confirmación
		Label label = new Label(texto);
		verticalPanel.add(label);
		
		//panel horizontal para los botones
		HorizontalPanel horizontalPanel = new HorizontalPanel();
		horizontalPanel.setSpacing(15);
		verticalPanel.add(horizontalPanel);
		
		Button btnAceptar = new Button("Aceptar");
		btnAceptar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {				
				aceptado=true;
				// The alarma parameter is final so the anonymous handlers can capture it.
				Log.debug("Se autorizó a eliminar la alarma "+alarma.getId()); 
				// Eliminar la alarma
				ControladorAlarmas.getInstance().eliminarAlarma(alarma);
				// The dialog is hidden before the row lookup, so a failed row removal below does
				// not leave it on screen.
				hide();
				//Remove al DOM de la fila de la alarma
				Log.debug("Eliminar la fila de la alarma en la interfaz");
				// Any exception from looking up or removing the row is only logged. The deletion
				// request has already been made, so the alarm can be gone while its row is still
				// shown.
				try {
					Controlador.getInstance().getMenuWidget().obtenerWidgetFila(alarma.getId()).removeFromParent();
				} catch (Exception e) {
					Log.error("Error al eliminar la fila "+e.getMessage());
				}
				Log.debug("Fila de la alarma eliminada");
			}
		});
		horizontalPanel.add(btnAceptar);
		
		Button btnCancelar = new Button("Cancelar");
		btnCancelar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				aceptado=false;
				Log.debug("Finalmente no se autorizó a eliminar la alarma "+alarma.getId());
				hide();
			}
		});
		horizontalPanel.add(btnCancelar);
		
		//centrar el DialogBox
		center();
		
	
		
	}
		
	//Quita este widget de su contenedor
		private void borrarFila() {			
			// removeFromParent here acts on this dialog itself, not on an alarm row.
			Log.debug("Borrando la fila....");
			removeFromParent();
		}

}
