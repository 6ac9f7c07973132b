/*
 * Builds the on-screen row for one alarm. The first line is a header panel colored by priority,
 * showing the patient, date and description. Next come four icons, each opening a new dialog for
 * that alarm: details, take on the alarm, phone, and email. A right-aligned column at the end
 * holds the id and the priority. The bean is kept so other code can get it back from the row.
 */
package eu.elrano.health.prescripciones.client.widgets.alarmas;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import eu.elrano.health.prescripciones.shared.AlarmaBean;

/**
 * Widget con la estructura DOM de la fila de alarma
 * 
 */
public class AlarmaFilaWidget extends Composite 
{
	/**
	 * Keeps the bean this row was built from, so code holding the widget can recover its alarm.
	 */
	private AlarmaBean alarmaDelWidget;
	
	public AlarmaBean getAlarmaDelWidget() {
		return alarmaDelWidget;
	}
	
	/**
	 * Constructor
	 */
	public AlarmaFilaWidget(final AlarmaBean alarma)
	{
		VerticalPanel verticalPanel = new VerticalPanel();
		verticalPanel.setSpacing(4);
		verticalPanel.setWidth("100%");
		// A Composite must call initWidget with its root panel before use. Children added to the
		// panel afterwards still appear.
		initWidget(verticalPanel);
		alarmaDelWidget=alarma;
		
		//panel horizontal para la primera linea de la fila
		HorizontalPanel horizontalPanel = new HorizontalPanel();
		horizontalPanel.setWidth("100%");
		
		//configurar colores cabecera de las alarmas en funcion de su prioridad
		if (alarma.getPrioridad().equalsIgnoreCase("Alta")){
			horizontalPanel.setStyleName("alarmaFilaPrioridadAlta");
		}
		else if (alarma.getPrioridad().equalsIgnoreCase("Media")){
			horizontalPanel.setStyleName("alarmaFilaPrioridadMedia");
		}
		else{
			horizontalPanel.setStyleName("alarmaFilaPrioridadBaja");
		}
		
		verticalPanel.add(horizontalPanel);
		
		Image imageAlarm = new Image("images/iconsweets2/1361747145_bell_alarm.png");
		horizontalPanel.add(imageAlarm);
		horizontalPanel.setCellVerticalAlignment(imageAlarm, HasVerticalAlignment.ALIGN_MIDDLE);
		
		Label lblPaciente = new Label("Paciente "+alarma.getPacienteId());
		lblPaciente.setWidth("100px");
		horizontalPanel.add(lblPaciente);
		horizontalPanel.setCellVerticalAlignment(lblPaciente, HasVerticalAlignment.ALIGN_MIDDLE);
		
		Label lblFecha = new Label(alarma.getFecha());
		lblFecha.setWidth("120px");
		horizontalPanel.add(lblFecha);
		horizontalPanel.setCellVerticalAlignment(lblFecha, HasVerticalAlignment.ALIGN_MIDDLE);
		
		Label lblDescripcion = new Label(alarma.getDescripcion());
		lblDescripcion.setWidth("500px");
		horizontalPanel.add(lblDescripcion);
		horizontalPanel.setCellVerticalAlignment(lblDescripcion, HasVerticalAlignment.ALIGN_MIDDLE);
		
		//add imagen "mas información"
		Image imageMasInfo = new Image("images/iconsweets2/1361747207_information.png");
		// Each click builds a new dialog, so opening it twice creates two separate instances.
		imageMasInfo.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				//Dialogo
				AccionInfoDialogWidget info=new AccionInfoDialogWidget(alarma);
				info.center();
				info.show();
			}
		});
		horizontalPanel.add(imageMasInfo);
		horizontalPanel.setCellVerticalAlignment(imageMasInfo, HasVerticalAlignment.ALIGN_MIDDLE);
		
		//add imagen "Asumir la alarma"
		Image imageAsumir = new Image("images/iconsweets2/1361747217_drawers.png");
		imageAsumir.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				//Dialogo
				AccionAsumirDialogWidget confirmacion=new AccionAsumirDialogWidget("Asumir alarma","¿Seguro que quieres asumir la alarma?",alarma);
				confirmacion.center();
				confirmacion.show();
			}
		});
		horizontalPanel.add(imageAsumir);
		horizontalPanel.setCellVerticalAlignment(imageAsumir, HasVerticalAlignment.ALIGN_MIDDLE);
			
		
		//add imagen "teléfono"
		Image imageTfno = new Image("images/iconsweets2/1361747173_phone_telephone_call.png");
		imageTfno.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
				Log.debug("Dialogo teléfono");
					//Dialogo
					AccionTelefonoDialogWidget telefonoDialog=new AccionTelefonoDialogWidget(alarma);
					telefonoDialog.center();
					telefonoDialog.show();
				
				
				
			}
		});
		horizontalPanel.add(imageTfno);
		horizontalPanel.setCellVerticalAlignment(imageTfno, HasVerticalAlignment.ALIGN_MIDDLE);
		
		//add imagen "email"
		Image imageMail = new Image("images/iconsweets2/1361747195_email_envelope.png");
		imageMail.addClickHandler(new ClickHandler() {
			public void onClick(ClickEvent event) {
					//Dialogo
				Log.debug("Dialogo enviar email");
					// The email dialog fills its fields from the alarm and the patient record as
					// soon as it is built, before it is shown.
					AccionMailDialogWidget mailDialog=new AccionMailDialogWidget(alarma);
					mailDialog.center();
					mailDialog.show();					
			}
		});
		horizontalPanel.add(imageMail);
		horizontalPanel.setCellVerticalAlignment(imageMail, HasVerticalAlignment.ALIGN_MIDDLE);
		
		
		
		
		// Nested column inside the header line. Right alignment pushes the id and priority to the
		// end of the row.
		VerticalPanel verticalPanelPrioridad = new VerticalPanel();
		verticalPanelPrioridad.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
		horizontalPanel.add(verticalPanelPrioridad);
		horizontalPanel.setCellVerticalAlignment(verticalPanelPrioridad, HasVerticalAlignment.ALIGN_MIDDLE);
		
		// The id shown here is the key the take-on dialog uses to find and remove this row.
		Label lblIdalarma = new Label("Id "+alarma.getId());
		lblIdalarma.setWidth("150px");
		verticalPanelPrioridad.add(lblIdalarma);
		
		Label lblPrioridad = new Label("Prioridad "+alarma.getPrioridad());
		verticalPanelPrioridad.add(lblPrioridad);
		

	}

}
