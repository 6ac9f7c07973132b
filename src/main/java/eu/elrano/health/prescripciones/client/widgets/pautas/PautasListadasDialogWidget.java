/*
 * Builds a scrollable dialog listing the pautas held by the ControladorPautas singleton, read once
 * at construction. Each pauta gets a grid row with an edit icon, its id, its patient, its start
 * date and time, and an end taken from its last toma. If reading or listing the pautas hits a
 * null, the grid is left out and the heading gets " 0" appended instead. Aceptar hides the dialog.
 */
package eu.elrano.health.prescripciones.client.widgets.pautas;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import eu.elrano.health.prescripciones.client.ControladorPautas;
import eu.elrano.health.prescripciones.shared.PautaBean;
import eu.elrano.health.prescripciones.shared.TomaBean;

import java.util.List;

/**
 * El listado de pautas del sistema.
 */
public class PautasListadasDialogWidget extends DialogBox {

	public PautasListadasDialogWidget() {
		
		setHTML("Pautas en el sistema");
		
		ScrollPanel scrollPanel = new ScrollPanel();
		setWidget(scrollPanel);
		scrollPanel.setSize("699px", "377px");
		
		VerticalPanel verticalPanel = new VerticalPanel();
		verticalPanel.setSpacing(10);
		scrollPanel.setWidget(verticalPanel);
		verticalPanel.setSize("100%", "100%");
		
		Label lblLasPautasCargadas = new Label("Las pautas cargadas en el sistema son:");
		verticalPanel.add(lblLasPautasCargadas);
		
		try {
			List<PautaBean> pautas = ControladorPautas.getInstance().getPautasCargadas();
			Log.debug("Pautas para mostrar en el listado de pautas: " + pautas.size());
			
			// Rows are the pautas plus one header row. Column 0 holds an edit icon in each data
			// row and has no header, so 2 pautas give a 3 by 5 grid.
			Grid grid = new Grid(pautas.size() + 1, 5);
			grid.setCellPadding(9);
			grid.setStyleName("gridHistoricoAlarmas");
			
			final Label lblPauta = new Label("Pauta");
			lblPauta.setStyleName("gridPautaColumnaHoy");
			grid.setWidget(0, 1, lblPauta);
			lblPauta.setWidth("120px");
			final Label lblPaciente = new Label("Paciente");
			lblPaciente.setStyleName("gridPautaColumnaHoy");
			grid.setWidget(0, 2, lblPaciente);
			lblPaciente.setWidth("120px");
			final Label lblFechaDeInicio = new Label("Fecha de inicio");
			lblFechaDeInicio.setStyleName("gridPautaColumnaHoy");
			grid.setWidget(0, 3, lblFechaDeInicio);
			lblFechaDeInicio.setWidth("140px");
			final Label lblFechaDeFin = new Label("Fecha de fin");
			lblFechaDeFin.setStyleName("gridPautaColumnaHoy");
			grid.setWidget(0, 4, lblFechaDeFin);
			lblFechaDeFin.setWidth("140px");
			
			int fila = 1;
			
			for (PautaBean pauta : pautas) {
				Image edit = new Image("images/iconsweets2/1361747232_edit.png");
				grid.setWidget(fila, 0, edit);
				
				Label idPauta = new Label(pauta.getId());
				grid.setWidget(fila, 1, idPauta);
				
				Label paciente = new Label(pauta.getPacienteId());
				grid.setWidget(fila, 2, paciente);
				
				Label inicioPautaFecha = new Label(pauta.getFechaInicio() + " " + pauta.getHoraInicio());
				grid.setWidget(fila, 3, inicioPautaFecha);
				
				// Shows the hora of the last toma as the end date, empty for a pauta with no tomas.
				List<TomaBean> tomasDeLaPauta = pauta.obtenerTomas();
				// Takes the last element of the pauta's tomas list as its end, so the end shown
				// depends on that list's order. With 3 tomas, the hora of the third is shown.
				Label finPautaFecha = new Label(tomasDeLaPauta.isEmpty() ? ""
						: tomasDeLaPauta.get(tomasDeLaPauta.size() - 1).getHora());
				grid.setWidget(fila, 4, finPautaFecha);
				
				fila++;
			}
				
			// The grid joins the panel only after every row is filled. A NullPointerException
			// inside the loop skips this line, so no grid is shown.
			verticalPanel.add(grid);
			
		} catch (NullPointerException npex) {
			Log.debug("No hay pautas");
			// Reached when the loaded pautas, or any value read while filling rows, is null. The
			// heading then reads "Las pautas cargadas en el sistema son: 0".
			lblLasPautasCargadas.setText(lblLasPautasCargadas.getText() + " 0");
		}
		
		Button btnAceptar = new Button("Aceptar");
		btnAceptar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				hide();
			}
		});
		// Added after the try, so the dialog can be closed whether or not the grid was built.
		verticalPanel.add(btnAceptar);
		verticalPanel.setCellVerticalAlignment(btnAceptar, HasVerticalAlignment.ALIGN_BOTTOM);
		
	}

}
