/*
 * Shows a read-only dialog with the details of one alarm. A five-row grid pairs a caption with
 * each field of the AlarmaBean: id, patient code, date, description and priority. Aceptar only
 * hides the dialog. The constructor does not center or show it, so the caller has to.
 */
package eu.elrano.health.prescripciones.client.widgets.alarmas;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import eu.elrano.health.prescripciones.shared.AlarmaBean;

/**
 * Widget del dialogo modal de información de cada alarma
 * 
 */
public class AccionInfoDialogWidget extends DialogBox 
{
	/** Constructor */
	public AccionInfoDialogWidget(AlarmaBean alarma) 
	{
		// Set the dialog box's caption.
		setHTML("Detalle de la alarma");
		VerticalPanel verticalPanel = new VerticalPanel();
		verticalPanel.setSpacing(15);
		setWidget(verticalPanel);
		verticalPanel.setSize("100%", "100%");
		
		//Grid con datos de la información de la alarma
		Grid grid = new Grid(5, 2);
		verticalPanel.add(grid);
		
		Label lblIdentificadorDeAlarma = new Label("Identificador de alarma:");
		grid.setWidget(0, 0, lblIdentificadorDeAlarma);
		
		// Each value goes into a Label as plain text, so bean values are not read as HTML.
		Label lblIdentificadorrellenar = new Label(alarma.getId());
		grid.setWidget(0, 1, lblIdentificadorrellenar);
		
		Label lblCodigoDelPaciente = new Label("Código del paciente:");
		grid.setWidget(1, 0, lblCodigoDelPaciente);
		
		Label lblCodigorellenar = new Label(alarma.getPacienteId());
		grid.setWidget(1, 1, lblCodigorellenar);
		
		Label lblFechaEnQue = new Label("Fecha en que se produjo:");
		grid.setWidget(2, 0, lblFechaEnQue);
		
		Label lblFecharellenar = new Label(alarma.getFecha());
		grid.setWidget(2, 1, lblFecharellenar);
		
		Label lblDescripcion = new Label("Descripción:");
		grid.setWidget(3, 0, lblDescripcion);
		
		Label lblDescripcionrellenar = new Label(alarma.getDescripcion());
		grid.setWidget(3, 1, lblDescripcionrellenar);
		
		Label lblPrioridad = new Label("Prioridad:");
		grid.setWidget(4, 0, lblPrioridad);
		
		Label lblPrioridadrellenar = new Label(alarma.getPrioridad());
		grid.setWidget(4, 1, lblPrioridadrellenar);
		
		//boton cerrar el DialogBox
		Button btnAceptar = new Button("Aceptar");
		btnAceptar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				// Hiding is the only action, and nothing about the alarm changes.
				hide();
			}
		});
		verticalPanel.add(btnAceptar);
	}
	

}
