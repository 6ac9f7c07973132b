/*
 * Builds a dialog that lets the user pick one of their patients and then shows that patient's
 * schedule in the same dialog. The constructor lays out a label, a list box and an accept button,
 * then asks the backend for the system user's patients. The list box is filled only when that
 * asynchronous call returns, and the same list is stored in Controlador. Pressing accept matches
 * the chosen id against Controlador's stored list, hands the match to ControladorPautas and
 * replaces the dialog's contents with the schedule view through pacienteElegido.
 */
package eu.elrano.health.prescripciones.client.widgets.pautas;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import eu.elrano.health.prescripciones.client.BackendService;
import eu.elrano.health.prescripciones.client.BackendServiceAsync;
import eu.elrano.health.prescripciones.client.Controlador;
import eu.elrano.health.prescripciones.client.ControladorPautas;
import eu.elrano.health.prescripciones.shared.PacienteBean;

import java.util.List;

public class SeleccionPacienteDialogWidget extends DialogBox {
	private final BackendServiceAsync backendService = GWT.create(BackendService.class);
	private ListBox comboBox;
	VerticalPanel verticalPanel ;

	public SeleccionPacienteDialogWidget() {

		setText("Selección de paciente");
		verticalPanel = new VerticalPanel();
		setWidget(verticalPanel);
		verticalPanel.setSize("321px", "235px");

		Label lblEligeUnoDe = new Label(
				"Elige uno de los pacientes para cargar sus pautas:");
		verticalPanel.add(lblEligeUnoDe);

		VerticalPanel verticalPanelCombo = new VerticalPanel();
		verticalPanelCombo.setSpacing(30);
		verticalPanel.add(verticalPanelCombo);
		verticalPanel.setCellHorizontalAlignment(verticalPanelCombo,
				HasHorizontalAlignment.ALIGN_CENTER);
		
		comboBox = new ListBox();
		// The call returns before the patients arrive, so the list box is added empty below and
		// filled later by onSuccess; on failure it stays empty and only an error is logged.
		backendService.getPacientes(
				Controlador.getInstance().getUsuarioSistema(),
				new AsyncCallback<List<PacienteBean>>() {
					public void onFailure(Throwable caught) {
						Log.error("Error al solicitar los pacientes." + caught);
					}
					@Override
					public void onSuccess(List<PacienteBean> pacientesBean) {
						Log.info("Pacientes recibidas");
						// The accept handler searches this stored list, so it must hold the same
						// patients whose ids are added to the list box.
						Controlador.getInstance().setPacientes(pacientesBean);
						for(PacienteBean pb : pacientesBean){
							// With a single argument the item's text is also its value, so the
							// accept handler compares this id.
							comboBox.addItem(pb.getId());	
						}
					}
				});
		
		verticalPanelCombo.add(comboBox);
		verticalPanelCombo.setCellHorizontalAlignment(comboBox, HasHorizontalAlignment.ALIGN_CENTER);

		Button btnAceptar = new Button("Aceptar");
		btnAceptar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				for(PacienteBean pb : Controlador.getInstance().getPacientes()){
					// The comparison ignores case and the loop does not stop at a match, so two
					// ids equal apart from case would both be selected in turn and the panel
					// rebuilt twice.
					if(pb.getId().equalsIgnoreCase(comboBox.getValue(comboBox.getSelectedIndex()))){
						ControladorPautas.getInstance().setPacienteActual(pb);	
						Log.info("Paciente para el sistema: " + pb.getId());
						// pacienteSeleccionado runs first, and pacienteElegido then reads the
						// current pauta from ControladorPautas to decide what to show.
						ControladorPautas.getInstance().pacienteSeleccionado();
						pacienteElegido();

					}
				}

			}
		});
		verticalPanel.add(btnAceptar);
		verticalPanel.setCellHorizontalAlignment(btnAceptar,
				HasHorizontalAlignment.ALIGN_CENTER);
	}

	

	private void pacienteElegido(){
	
		// Removes the selection widgets so the same dialog is reused for the schedule view.
		verticalPanel.clear();
		setText("Paciente " + ControladorPautas.getInstance().getPacienteActual().getId());

		if (ControladorPautas.getInstance().getPautaActual() == null) {
			verticalPanel.add(new Label("El paciente no tiene pautas"));
		} else {
			PautaDeUnPacienteWidget pautaWidget = new PautaDeUnPacienteWidget();
			verticalPanel.add(pautaWidget);
		}
		// Re-centres the dialog after its contents changed size.
		center();
		

		Log.debug("Pie del diálogo - aceptar");
		Button btnAceptar = new Button("Aceptar");
		btnAceptar.addClickHandler(new ClickHandler() {
			@Override
			public void onClick(ClickEvent event) {
				Log.debug("Salir de la visualización de la pauta");
				hide();
			}
		});
		verticalPanel.add(btnAceptar);
		verticalPanel.setCellHorizontalAlignment(btnAceptar,
				HasHorizontalAlignment.ALIGN_CENTER);

	}

}
