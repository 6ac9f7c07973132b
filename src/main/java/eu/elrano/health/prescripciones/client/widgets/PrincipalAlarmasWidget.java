package eu.elrano.health.prescripciones.client.widgets;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.VerticalPanel;

import eu.elrano.health.prescripciones.client.ControladorAlarmas;
import eu.elrano.health.prescripciones.client.ControladorPautas;
import eu.elrano.health.prescripciones.client.widgets.alarmas.AlarmaFilaWidget;
import eu.elrano.health.prescripciones.client.widgets.alarmas.HistoricoAlarmasDialogWidget;
import eu.elrano.health.prescripciones.client.widgets.pautas.PautasListadasDialogWidget;
import eu.elrano.health.prescripciones.client.widgets.pautas.SeleccionPacienteDialogWidget;
import eu.elrano.health.prescripciones.shared.AlarmaBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Panel que muestra las alarmas actualmente cargadas por el sistema
 * además de las correspondientes opciones de navegación por el sistema.
 * 
 */
public class PrincipalAlarmasWidget extends Composite {
	private List<AlarmaFilaWidget> alarmasWidgets; // widgets de cada alarma
	private VerticalPanel verticalPanelTablaAlarmas = new VerticalPanel(); // panel contenedor de las alarmas

	public PrincipalAlarmasWidget() {
		Log.debug("Creación del widget PrincipalAlarmasWidget");

		// Panel que contiene cabecera y alarmas
		VerticalPanel verticalPanel = new VerticalPanel();
		verticalPanel.setWidth("100%");
		initWidget(verticalPanel);
		
		// Actualiza pautas y tomas desde el repositorio correspondiente
		ControladorPautas.getInstance().refrescarPautasYTomas();
		
		// Panel superior: botonera de navegación...
		VerticalPanel verticalPanelBotonera = new VerticalPanel();
		verticalPanelBotonera.setWidth("100%");
		verticalPanelBotonera.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		verticalPanel.add(verticalPanelBotonera);		
		
		// Panel de los botones...
		HorizontalPanel horizontalPanel = new HorizontalPanel();
		verticalPanelBotonera.add(horizontalPanel);
		horizontalPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		horizontalPanel.setSpacing(9);
		
		// Muestra todas las pautas del sistema en un diálogo emergente.
		PushButton pshbtnGestionDePautas = new PushButton("Gestión de pautas");
		pshbtnGestionDePautas.setTitle("Gestión de pautas");
		pshbtnGestionDePautas.getUpFace().setImage(new Image("images/bottleofpills_64.png"));
		pshbtnGestionDePautas.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				Log.debug("Diálogo de pautas...");
				
				PautasListadasDialogWidget pautasDialog = new PautasListadasDialogWidget();
				pautasDialog.center();
				pautasDialog.show();
				
			}
		});
		
		// Muestra las pautas de un paciente en un diálogo emergente.
		PushButton pshbtnPaciente = new PushButton("Paciente");
		pshbtnPaciente.setTitle("Ver pautas por paciente");
		pshbtnPaciente.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				Log.debug("Diálogo de selección de paciente...");
				
				SeleccionPacienteDialogWidget seleccionPacienteDialog = new SeleccionPacienteDialogWidget();
				seleccionPacienteDialog.center();
				seleccionPacienteDialog.show();
				// Auto-hide is turned on after showing, so a click outside the dialog closes it.
				seleccionPacienteDialog.setAutoHideEnabled(true);
				
			}
		});
		pshbtnPaciente.getUpFace().setImage(new Image("images/pacientes_64.png"));
		// Buttons appear in insertion order: patient first, then plan management, history and
		// help.
		horizontalPanel.add(pshbtnPaciente);
		
		horizontalPanel.add(pshbtnGestionDePautas);
		
		// Muestra las alarmas del sistema archivadas
		PushButton pshbtnHistoricoAlarmas = new PushButton("Histórico alarmas");
		pshbtnHistoricoAlarmas.setTitle("Histórico alarmas");
		pshbtnHistoricoAlarmas.getUpFace().setImage(new Image("images/alarm_64.png"));
		pshbtnHistoricoAlarmas.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				Log.debug("Botón histórico alarmas");
				HistoricoAlarmasDialogWidget historico = new HistoricoAlarmasDialogWidget();
				historico.center();
				historico.show();
			}
		});
		horizontalPanel.add(pshbtnHistoricoAlarmas);
		
		// Manual de ayuda para el usuario
		PushButton pshbtnAyuda = new PushButton("Ayuda");
		pshbtnAyuda.setTitle("Ayuda");
		pshbtnAyuda.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				DialogBox dialogoAyuda = new DialogBox();
				
				// The help text is built as raw HTML, and the image paths must match the button
				// icons so the legend stays accurate.
				String htmlAyuda = "<h2><span style=''>Ayuda</span></h2>En el menú principal encontrará:<br><h3>Cabecera</h3>No olvide cerrar sesión para finalizar o cambiar de usuario"
						+ "teleasistente"
						+ ".<br>"
						+ "<h3>Opciones - Módulos</h3>"
						+ "<table style='text-align: left; width: 100%;' border='0' cellpadding='2' cellspacing='2'>"
						+ "  <tbody>"
						+ "    <tr>"
						+ "      <td><img style='width: 32px; height: 32px;' alt='pacientes' src='images/pacientes_64.png'></td>"
						+ "      <td>Ver pautas por paciente</td>"
						+ "    </tr>"
						+ "    <tr>"
						+ "      <td><img style='width: 32px; height: 32px;' alt='pautas' src='images/bottleofpills_64.png'></td>"
						+ "      <td>Ver pautas cargadas en el sistema de TeleasistenciaPAUTA</td>"
						+ "    </tr>"
						+ "    <tr>"
						+ "      <td><img style='width: 32px; height: 32px;' alt='historico' src='images/alarm_64.png'></td>"
						+ "      <td>Ver histórico de alarmas</td>"
						+ "    </tr>" + "  </tbody>" + "</table>"
						+ "<h3>Gestión de alarmas</h3>"
						+ "<table style='text-align: left; width: 100%;' border='0' cellpadding='2' cellspacing='2'>"
						+ "  <tbody>"
						+ "    <tr>"
						+ "      <td><img style='width: 30px; height: 30px;' alt='info' src='images/iconsweets2/1361747207_information.png'></td>"
						+ "      <td>Detalle</td>"
						+ "    </tr>"
						+ "    <tr>"
						+ "      <td><img style='width: 30px; height: 30px;' alt='desestimar' src='images/iconsweets2/1361747217_drawers.png'></td>"
						+ "      <td>Asumir alarma</td>"
						+ "    </tr>"
						+ "    <tr>"
						+ "      <td><img style='width: 30px; height: 30px;' alt='sms' src='images/iconsweets2/1361747173_phone_telephone_call.png'></td>"
						+ "      <td>Enviar SMS o llamar al teléfono</td>"
						+ "    </tr>"
						+ "    <tr>"
						+ "      <td><img style='width: 30px; height: 30px;' alt='mail' src='images/iconsweets2/1361747195_email_envelope.png'></td>"
						+ "      <td>Enviar email de información</td>"
						+ "    </tr>" + "  </tbody>" + "</table>"
						+ "<br>"
						+ "<br>"
						+ "<div style='margin-left: 40px;'>Proyecto Pauta<br>Empresa Ejemplo</div>";
				
				dialogoAyuda.add(new HTML(htmlAyuda));
				dialogoAyuda.center();
				dialogoAyuda.show();
				dialogoAyuda.setAutoHideEnabled(true);
			}
		});
		pshbtnAyuda.getUpFace().setImage(new Image("images/ayudaglobo_64.png"));
		horizontalPanel.add(pshbtnAyuda);
		
		// Cabecera del panel de alarmas...
		Label lblAlarmas = new Label("Alarmas");
		lblAlarmas.setStyleName("labelTituloSeccion");
		verticalPanel.add(lblAlarmas);
		
		// Contenedor para la tabla de alarmas
		VerticalPanel verticalPanelContenedorTabla = new VerticalPanel();
		verticalPanelContenedorTabla.setStyleName("panelTablaAlarmas");
		verticalPanel.add(verticalPanelContenedorTabla);
		
		// Panel con las alarmas que va a contener este panel
		verticalPanelContenedorTabla.add(verticalPanelTablaAlarmas);
		verticalPanelTablaAlarmas.setSize("100%", "100%");
		
	}
	
	/**
	 * Muestra en el panel inferior (tabla alarmas) toda la información correspondiente
	 * a las alarmas cargadas en este visualizador
	 */
	public void actualizarListaAlarmas(){
		
		Log.info("Actualiza alarmas cargadas en el visualizador");
		// The list is rebuilt from scratch on each refresh so row lookups never return rows that
		// are no longer shown.
		this.alarmasWidgets = new ArrayList<>(); //inicializa lista de widgets
		
		// Para cada alarma obtenida (cargada en el visualizador)...
		List<AlarmaBean> alarmasCargadas = ControladorAlarmas.getInstance().getAlarmasCargadas();
		// The panel is emptied before adding rows; without this, old alarms would stay listed
		// beside the new ones.
		verticalPanelTablaAlarmas.clear();
		for (AlarmaBean alarmaActual : alarmasCargadas){
			Log.debug("Nueva alarma: " + alarmaActual.getId());
			AlarmaFilaWidget alarmaFilaWidget = new AlarmaFilaWidget(alarmaActual);
			alarmasWidgets.add(alarmaFilaWidget);
			verticalPanelTablaAlarmas.add(alarmaFilaWidget);
			Log.debug("Widget-fila creado para la alarma " + alarmaActual.getId());
		}
	}
	
	/**
	 * Devuelve el widget (de presentación / funcional) asociado a la fila del panel correspondiente
	 * @param alarmaId identificador de la alarma
	 * @return el widget-fila concreto de presentación y funcional con los datos de la alarma
	 */
	public AlarmaFilaWidget obtenerWidgetFila(String alarmaId){
		AlarmaFilaWidget fila;
		for (Iterator<AlarmaFilaWidget> iterator = alarmasWidgets.iterator(); iterator.hasNext();){
			fila = iterator.next();
			if (fila.getAlarmaDelWidget().getId().equalsIgnoreCase(alarmaId)){
				return fila;
			}
		}
		return null;
	}
}
