/*
 * Builds a dialog that asks the backend for the alarm history once, when it is constructed, and
 * fills a scrollable grid when the reply arrives. The constructor lays out the title, an empty
 * scroll panel and the Aceptar button, then starts the request. Because the call is asynchronous,
 * the dialog can be shown before the grid exists; the callback later puts the grid into the scroll
 * panel. On failure only an error is logged. Aceptar just hides the dialog.
 */
package eu.elrano.health.prescripciones.client.widgets.alarmas;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import eu.elrano.health.prescripciones.client.BackendService;
import eu.elrano.health.prescripciones.client.BackendServiceAsync;
import eu.elrano.health.prescripciones.shared.AlarmaBean;

import java.util.List;

/**
 * Muestra un diálogo con el histórico de alarmas
 */
public class HistoricoAlarmasDialogWidget extends DialogBox {

	/** El servicio del backend de Prescripciones */
	private final BackendServiceAsync servicioBackend = GWT.create(BackendService.class);

	/** La lista de alarmas en el histórico */
	private List<AlarmaBean> alarmasDelHistorico;

	/** El contenedor del grid de alarmas. **/
	private ScrollPanel scrollPanel;

	/**
	 * Pide al backend y dibuja en el diálogo el estado de las alarmas en el
	 * histórico.
	 */
	public HistoricoAlarmasDialogWidget() {

		setHTML("Alarmas registradas");

		VerticalPanel verticalPanel = new VerticalPanel();
		setWidget(verticalPanel);
		verticalPanel.setSize("100%", "100%");

		Label lblHistoricoDeAlarmas = new Label("Histórico de alarmas");
		lblHistoricoDeAlarmas.setStyleName("labelTituloSeccion");
		verticalPanel.add(lblHistoricoDeAlarmas);

		// Kept in a field because the callback, which runs after the constructor returns, places
		// the grid in this panel. Its fixed 910px by 300px size makes a long history scroll
		// instead of growing the dialog.
		scrollPanel = new ScrollPanel();
		scrollPanel.setSize("910px", "300px");
		verticalPanel.add(scrollPanel);

		Button btnAceptar = new Button("Aceptar");
		btnAceptar.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				Log.debug("Cerrar histórico");
				cerrarDialogo();
			}
		});
		btnAceptar.setStyleName("botonSeparado");
		verticalPanel.add(btnAceptar);

		Log.debug("Obtener y dibujar el grid con el histórico de alarmas");
		// Started after all the layout, so scrollPanel is already assigned when the reply is
		// handled. The dialog can be shown while the request is still pending.
		obtenerHistoricoAlarmas();
	}

	/**
	 * Dibuja un {@link Grid} con el estado de las alarmas en el histórico.
	 */
	private void obtenerHistoricoAlarmas() {
		// Petición al backend
		servicioBackend.obtenerHistoricoAlarmas(new AsyncCallback<List<AlarmaBean>>() {

			// Failure is only logged. The scroll panel stays empty, and the dialog can still be
			// closed with Aceptar.
			public void onFailure(Throwable caught) {
				// Si hay error al solicitar el historico de alarmas
				Log.error("Error al solicitar el histórico de alarmas."
						+ caught);
			}

			public void onSuccess(List<AlarmaBean> alarmasBean) {
				Log.info("Histórico de alarmas recibido");
				// Mostrar el histórico si lo hay
				try {
					// A null reply throws NullPointerException here, before any grid is built. The
					// catch below handles it and only logs the message.
					Log.info("Total alarmas (" + alarmasBean.size() + ")");

					alarmasDelHistorico = alarmasBean;
					// One row per alarm plus the header row, by seven columns. For 3 alarms the
					// grid is 4 by 7, and an empty list yields only the header row.
					Grid grid = new Grid(alarmasBean.size() + 1, 7);
					scrollPanel.setWidget(grid);
					grid.setSize("100%", "100%");

					Label lblAlarma = new Label("Alarma");
					lblAlarma.setWidth("90px");
					Label lblPaciente = new Label("Paciente");
					lblPaciente.setWidth("90px");
					Label lblFecha = new Label("Fecha");
					lblFecha.setWidth("120px");
					Label lblPrioridad = new Label("Prioridad");
					lblPrioridad.setWidth("100px");
					Label lblDescripcion = new Label("Descripción");
					lblDescripcion.setWidth("200px");
					Label lblAccion = new Label("Acción");
					lblAccion.setWidth("180px");
					Label lblFechaAccion = new Label("Fecha acción");
					lblFechaAccion.setWidth("120px");

					grid.setWidget(0, 0, lblAlarma);
					grid.setWidget(0, 1, lblPaciente);
					grid.setWidget(0, 2, lblFecha);
					grid.setWidget(0, 3, lblPrioridad);
					grid.setWidget(0, 4, lblDescripcion);
					grid.setWidget(0, 5, lblAccion);
					grid.setWidget(0, 6, lblFechaAccion);

					// Data rows start at 1 because row 0 holds the headers. Each column filled
					// below must match the header placed at the same index.
					int contadorFilas = 1;

					for (AlarmaBean alarma : alarmasBean) {
						grid.setText(contadorFilas, 0, alarma.getId());
						grid.setText(contadorFilas, 1, alarma.getPacienteId());
						grid.setText(contadorFilas, 2, alarma.getFecha());
						grid.setText(contadorFilas, 3, alarma.getPrioridad());
						grid.setText(contadorFilas, 4, alarma.getDescripcion());
						grid.setText(contadorFilas, 5, alarma.getQueSeHizo());
						grid.setText(contadorFilas, 6, alarma.getCuandoSeHizo());
						contadorFilas++;
					}

					grid.setCellSpacing(3);
					grid.setStyleName("gridHistoricoAlarmas");
				} catch (NullPointerException npex) {
					Log.error(npex.getMessage());
				}

			}
		});
	}

	/**
	 * Cierra el diálogo
	 */
	private void cerrarDialogo() {
		Log.debug("Cerrando el histórico...");
		hide();
	}

}
