/*
 * Shows the phone numbers for an alarm's patient and for the patient's caregiver, so the user can
 * call them. The patient's id comes from the alarm. Controlador's getPacienteBean is asked for the
 * patient record once for each field shown: mobile, contact name and contact mobile. The data sits
 * in two separate grids, and a single Aceptar button hides the dialog. The constructor does not
 * center or show the dialog, which is left to the caller.
 */
package eu.elrano.health.prescripciones.client.widgets.alarmas;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Grid;

import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import eu.elrano.health.prescripciones.client.Controlador;
import eu.elrano.health.prescripciones.shared.AlarmaBean;

/**
 * Widget del dialogo modal para llamar por teléfono
 *
 */
public class AccionTelefonoDialogWidget extends DialogBox
{

		/** Constructor */
		public AccionTelefonoDialogWidget(AlarmaBean alarma)
		{
			// Set the dialog box's caption.
			setHTML("Telefono");
			VerticalPanel verticalPanel = new VerticalPanel();
			verticalPanel.setSpacing(15);
			setWidget(verticalPanel);
			verticalPanel.setSize("100%", "100%");

			//Panel Telefono Paciente
			Grid gridPaciente = new Grid(2, 3);
			gridPaciente.setCellSpacing(4);
			gridPaciente.setCellPadding(4);
			verticalPanel.add(gridPaciente);

			//DATOS DEL PACIENTE
			Label lblPaciente = new Label("Paciente:");
			gridPaciente.setWidget(0, 0, lblPaciente);

			Label labelPacienteRellenar = new Label(alarma.getPacienteId());
			gridPaciente.setWidget(0, 1, labelPacienteRellenar);

			Label lblTelefono = new Label("Teléfono:");
			gridPaciente.setWidget(1, 0, lblTelefono);

			// The patient lookup is repeated for each field instead of being stored once. Every
			// call must find a record for this pacienteId, or building the dialog fails.
			Label labelTlfnoPaciente = new Label(Controlador.getInstance().getPacienteBean(alarma.getPacienteId()).getMovil());
			gridPaciente.setWidget(1, 1, labelTlfnoPaciente);


			///Panel Telefono Cuidador
			Grid gridContacto = new Grid(2, 3);
			gridContacto.setCellSpacing(4);
			gridContacto.setCellPadding(4);
			verticalPanel.add(gridContacto);

			//Datos Cuidador
			Label lblCuidador = new Label("Cuidador:");
			gridContacto.setWidget(0, 0, lblCuidador);

			// The caregiver's name and mobile come from the patient record's contact fields, not
			// from the alarm.
			Label labelCuidadorRellenar = new Label(Controlador.getInstance().getPacienteBean(alarma.getPacienteId()).getContactoNombre());
			gridContacto.setWidget(0, 1, labelCuidadorRellenar);

			Label lblTelefonoCuidador = new Label("Teléfono:");
			gridContacto.setWidget(1, 0, lblTelefonoCuidador);

			Label labelTlfnoCuidador = new Label(Controlador.getInstance().getPacienteBean(alarma.getPacienteId()).getContactoMovil());
			gridContacto.setWidget(1, 1, labelTlfnoCuidador);


			//Boton cerrar el DialogBox
			HorizontalPanel horizontalPanelBotones = new HorizontalPanel();
			horizontalPanelBotones.setSpacing(15);
			verticalPanel.add(horizontalPanelBotones);

			Button btnAceptar = new Button("Aceptar");
			btnAceptar.addClickHandler(new ClickHandler() {
				public void onClick(ClickEvent event) {
					// Only closes the dialog. No call is logged or stored in the history.
					hide();
				}
			});
			horizontalPanelBotones.add(btnAceptar);
		}


}
