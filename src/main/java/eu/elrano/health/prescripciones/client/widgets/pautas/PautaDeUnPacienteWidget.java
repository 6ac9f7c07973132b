package eu.elrano.health.prescripciones.client.widgets.pautas;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import eu.elrano.health.prescripciones.client.ControladorPautas;
import eu.elrano.health.prescripciones.client.Utilidades;
import eu.elrano.health.prescripciones.shared.MedicamentoBean;
import eu.elrano.health.prescripciones.shared.PautaBean;
import eu.elrano.health.prescripciones.shared.TomaBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Muestra un widget con la pauta de un paciente.
 */
public class PautaDeUnPacienteWidget extends Composite {

	/** El grid con los días de las pauta de la semana */
	private Grid grid;
	
	/** Implementa el desplazamiento de semana en semana en la pauta del paciente */
	private Date fechaObservada = new Date();

	/** Constante de desplazamiento de semana en semana */
	private final static long sevenDaysMseconds = 7 * 86400 * 1000;
	
	/**
	 * Constructor del widget con el grid de la pauta del paciente seleccionado en
	 * el gestor de pautas.
	 */
	public PautaDeUnPacienteWidget() {

		VerticalPanel verticalPanel = new VerticalPanel();
		verticalPanel.setSpacing(4);
		initWidget(verticalPanel);

		Label lblTitulo = new Label("Pauta para el paciente "
				+ ControladorPautas.getInstance().getPacienteActual().getId());
		lblTitulo.setStyleName("labelTituloSeccion");
		verticalPanel.add(lblTitulo);

		Label lblPautaestado = new Label("Estado de la pauta: "
				+ ControladorPautas.getInstance().getPautaActual().getEstado());
		verticalPanel.add(lblPautaestado);

		Label lblPautacreada = new Label("Pauta - inicio: "
				+ ControladorPautas.getInstance().getPautaActual()
						.getFechaInicio()
				+ " "
				+ ControladorPautas.getInstance().getPautaActual()
						.getHoraInicio());
		verticalPanel.add(lblPautacreada);

		// La última toma marca el final; una pauta aún sin tomas no tiene final
		final List<TomaBean> tomasDeLaPauta = ControladorPautas.getInstance()
				.getPautaActual().obtenerTomas();
		final TomaBean ultimaToma = tomasDeLaPauta.isEmpty() ? null
				: tomasDeLaPauta.get(tomasDeLaPauta.size() - 1);

		Label lblPautafin = new Label("Pauta - final: "
				+ (ultimaToma == null ? "" : ultimaToma.getHora()));
		verticalPanel.add(lblPautafin);

		HorizontalPanel horizontalPanel = new HorizontalPanel();
		horizontalPanel.setSpacing(12);
		verticalPanel.add(horizontalPanel);

		Image imageAtras = new Image("images/iconsweets2/1361769754_up.png");
		imageAtras.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				Log.debug("Calendario atrás");
				// Moves the reference date by exactly seven days of milliseconds; the time of day
				// is kept, so the same weekday of the new week is shown.
				fechaObservada = new Date(fechaObservada.getTime() - sevenDaysMseconds);
				Log.debug("Nueva fecha de referencia: " + fechaObservada);
				actualizarSemana(fechaObservada);
			}
		});
		horizontalPanel.add(imageAtras);
		horizontalPanel.setCellVerticalAlignment(imageAtras,
				HasVerticalAlignment.ALIGN_MIDDLE);

		// Row 0 holds weekday names, row 1 dates, row 2 prescribed tomas and row 3 the realised
		// ones; row 4 is never filled.
		grid = new Grid(5, 7);
		grid.setCellPadding(4);
		grid.setStyleName("gridPautaIndividual");
		// Draws the current week first; fechaObservada also starts at the current date, so the
		// arrows step from here.
		actualizarSemana(new Date());
		horizontalPanel.add(grid);

		Image imageAdelante = new Image("images/iconsweets2/1361769763_down.png");
		imageAdelante.setStyleName("gridPautaColumnaHoy");
		imageAdelante.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				Log.debug("Calendario adelante");
				fechaObservada = new Date(fechaObservada.getTime() + sevenDaysMseconds);
				Log.debug("Nueva fecha de referencia: " + fechaObservada);
				actualizarSemana(fechaObservada);
			}
		});
		horizontalPanel.add(imageAdelante);
		horizontalPanel.setCellVerticalAlignment(imageAdelante,
				HasVerticalAlignment.ALIGN_MIDDLE);
	}

	/**
	 * Actualiza la semana de la pauta.
	 * 
	 * @param fechaRef
	 *            - Fecha a sumar para ir de lunes a domingo, fecha de referencia.
	 */
	private void actualizarSemana(Date fechaRef) {
		Log.debug("Actualizar grid de la pauta");

		final Label dia1 = new Label("lunes");
		final Label dia2 = new Label("martes");
		final Label dia3 = new Label("miércoles");
		final Label dia4 = new Label("jueves");
		final Label dia5 = new Label("viernes");
		final Label dia6 = new Label("sábado");
		final Label dia7 = new Label("domingo");

		dia1.setWidth("130px");
		dia2.setWidth("130px");
		dia3.setWidth("130px");
		dia4.setWidth("130px");
		dia5.setWidth("130px");
		dia6.setWidth("130px");
		dia7.setWidth("130px");

		grid.setWidget(0, 0, dia1);
		grid.setWidget(0, 1, dia2);
		grid.setWidget(0, 2, dia3);
		grid.setWidget(0, 3, dia4);
		grid.setWidget(0, 4, dia5);
		grid.setWidget(0, 5, dia6);
		grid.setWidget(0, 6, dia7);

		for (int col = 0; col < 7; col++) {
			grid.getCellFormatter().setStyleName(1, col, "gridPautaBordeAbajo");
		}

		for (int fila = 2; fila <= 3; fila++) {
			for (int col = 0; col < 7; col++) {
				grid.getCellFormatter().setStyleName(fila, col, "gridPautaFondo2");
			}
		}

		grid.setWidth("900px");

		int diaQueEsHoy = fechaRef.getDay();
		// (getDay() es 0 cuando hoy es domingo)
		if (diaQueEsHoy == 0) {
			diaQueEsHoy = 7;
		}
		// Para descubrir el lunes
		diaQueEsHoy = diaQueEsHoy - 1;
		// Steps back to Monday of the reference week. Example: a Wednesday gives getDay() 3, minus
		// 1 is 2, so two days of milliseconds are subtracted. Sunday is first mapped to 7 so it
		// counts as the end of the week, not the start.
		Date deLunesADomingo = new Date(fechaRef.getTime() - 86400 * 1000 * diaQueEsHoy);
		Log.debug("Descubierto el lunes: " + deLunesADomingo);

		// Va desde el lunes hasta el domingo
		for (int i = 0; i < 7; i++) {
			Log.debug("Celda del " + deLunesADomingo);
			Log.debug("Compara " + new Date().getTime() + " con "
					+ deLunesADomingo.getTime());
			// A day counts as today only when it is within 24 hours of now and falls on the same
			// weekday; the weekday check rules out yesterday or tomorrow that also lie within 24
			// hours.
			if (((new Date().getTime() - deLunesADomingo.getTime()) < 86400000)
					&& ((new Date().getTime() - deLunesADomingo.getTime()) > -86400000)
					&& (new Date().getDay() == deLunesADomingo.getDay())) {
				grid.getCellFormatter().setStyleName(0, i, "gridPautaColumnaHoy");
				grid.getCellFormatter().setStyleName(1, i, "gridPautaColumnaHoy");
				grid.getColumnFormatter().setStyleName(i, "gridPautaColumnaHoy");
			} else {
				// The style is removed again because the grid is reused across weeks and the
				// previous week's highlight would otherwise remain.
				grid.getCellFormatter().removeStyleName(0, i, "gridPautaColumnaHoy");
				grid.getCellFormatter().removeStyleName(1, i, "gridPautaColumnaHoy");
				grid.getColumnFormatter().removeStyleName(i, "gridPautaColumnaHoy");
			}

			grid.setText(1, i, " " + deLunesADomingo.getDate() + " de "
					+ conversorMeses(deLunesADomingo.getMonth()));

			final VerticalPanel tomasPrescritas = new VerticalPanel();
			final VerticalPanel tomasSistema = new VerticalPanel();
			tomasPrescritas.add(new Label("Tomas Pautadas:"));
			tomasSistema.add(new Label("Tomas Realizadas:"));
			try {
				for (TomaBean tb : tomas(ControladorPautas.getInstance()
						.getPautaActual(), deLunesADomingo)) {
					tomasPrescritas.add(new Label(tb.getId() + " - "
							+ tb.getHora()
									.substring(tb.getHora().length() - 6)
							+ "..."));
					for (MedicamentoBean mb : tb.getMedicamentosBean()
							.getMedicamentoBean()) {
						HTML medicamentoPautado = new HTML(" - " + texto(mb.getPpoActivo())
								+ " " + texto(mb.getDosis()) + "<br/>" + "Ubicación: "
								+ texto(mb.getUbicacion()));
						tomasPrescritas.add(medicamentoPautado);
					}

					// Para buscar la toma realizada dentro de las cargadas desde el historial del
					// sistema...
					boolean seRealizoLaToma = false;
					for (TomaBean tbRealizada : ControladorPautas.getInstance()
							.getTomasCargadas()) {
						// A toma is marked realised if any loaded toma has the same id, ignoring
						// case; several matches each add a line.
						if (tbRealizada.getId().equalsIgnoreCase(tb.getId())) {
							HTML tomaRealizada = new HTML(" - " + texto(tbRealizada.getId())
									+ "<br/>"
									+ "REALIZADA"
									+ " "
									+ texto(tbRealizada.getHora().substring(
											tbRealizada.getHora().length() - 6)));
							tomaRealizada.setStyleName("labelTomaSatisfecha");
							tomasSistema.add(tomaRealizada);
							seRealizoLaToma = true;
						}
					}
					
					if (!seRealizoLaToma) {
						// Pendiente mientras no haya llegado la hora pautada de la toma.
						if (Utilidades.convertirFecha(tb.getHora()).after(new Date())) {
							HTML tomaRealizada = new HTML(" - " + texto(tb.getId()) + "<br/>"
									+ "PENDIENTE");
							tomasSistema.add(tomaRealizada);							
						} else {
							HTML tomaRealizada = new HTML(" - " + texto(tb.getId()) + "<br/>"
									+ "NO REALIZADA");
							tomaRealizada.setStyleName("labelTomaNoSatisfecha");
							tomasSistema.add(tomaRealizada);							
						}
					}

				}

			} catch (NullPointerException npex) {
				Log.error("Excepción controlada - no hay pautas cargadas: "
						+ npex.getLocalizedMessage());
				tomasPrescritas.add(new Label("0"));
				tomasSistema.add(new Label("0"));
			}
			grid.setWidget(2, i, tomasPrescritas);
			grid.setWidget(3, i, tomasSistema);
			// Va sumando días desde el lunes
			deLunesADomingo = new Date(deLunesADomingo.getTime() + 24 * 60 * 60
					* 1000); // 24 horas en milisegundos
		}
	}

	/**
	 * Escapa un valor para insertarlo como texto dentro de HTML.
	 * 
	 * @param valor - El valor a mostrar.
	 * @return Texto escapado.
	 */
	private static String texto(Object valor) {
		// Every value is escaped before being concatenated into HTML; null becomes the text
		// "null".
		return SafeHtmlUtils.htmlEscape(String.valueOf(valor));
	}

	/**
	 * Lista de tomas para una fecha en una pauta.
	 * 
	 * @param pauta - La pauta donde buscar.
	 * @param fecha - La fecha en concreto.
	 * @return Lista de tomas.
	 */
	private List<TomaBean> tomas(PautaBean pauta, Date fecha) {
		List<TomaBean> tomas = new ArrayList<TomaBean>();
		DateTimeFormat dtf = DateTimeFormat.getFormat("dd-MM-yyyy HH:mm");
		String fechaAEncontrar = dtf.format(fecha);
		Log.debug("Fecha formateada donde buscar pauta: " + fechaAEncontrar);

		for (TomaBean toma : pauta.obtenerTomas()) {
			// Matches only the first ten characters, the "dd-MM-yyyy" date, so any hour on that
			// day is included; the hour in the formatted date is ignored.
			if (toma.getHora().startsWith(fechaAEncontrar.substring(0, 10))) {
				// Solo la parte de la fecha contenida en las tomas: "dd-MM-yyyy"
				Log.debug("Hay tomas en esta fecha: " + fecha);
				tomas.add(toma);
			}
		}

		return tomas;
	}

	/**
	 * Convierte el número de mes numérico en texto.
	 * 
	 * @param mes
	 *            - El mes numérico.
	 * @return Mes en texto.
	 */
	private String conversorMeses(int mes) {
		if (mes == 0) {
			return "Enero";
		} else if (mes == 1) {
			return "Febrero";
		} else if (mes == 2) {
			return "Marzo";
		} else if (mes == 3) {
			return "Abril";
		} else if (mes == 4) {
			return "Mayo";
		} else if (mes == 5) {
			return "Junio";
		} else if (mes == 6) {
			return "Julio";
		} else if (mes == 7) {
			return "Agosto";
		} else if (mes == 8) {
			return "Septiembre";
		} else if (mes == 9) {
			return "Octubre";
		} else if (mes == 10) {
			return "Noviembre";
		} else if (mes == 11) {
			return "Diciembre";
		} else {
			// Months outside 0 to 11 fall back to the generic word instead of failing.
			return "Mes";
		}
	}

}
