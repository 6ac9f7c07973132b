package eu.elrano.health.prescripciones.client.widgets.alarmas;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RichTextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import eu.elrano.health.prescripciones.client.Controlador;
import eu.elrano.health.prescripciones.client.ControladorAlarmas;
import eu.elrano.health.prescripciones.client.MailService;
import eu.elrano.health.prescripciones.client.MailServiceAsync;
import eu.elrano.health.prescripciones.shared.AlarmaBean;

import java.util.Date;

/**
 * Widget del dialogo modal para enviar email
 *
 */
public class AccionMailDialogWidget extends DialogBox
{

	// Create a remote service proxy to talk to the server-side Mail service.
		private final MailServiceAsync mailService = GWT.create(MailService.class);

		/**
		 * These are fields, not locals, because the asynchronous callback reads them after the
		 * constructor has returned.
		 */
		private TextBox textBoxPara;
		private TextBox textBoxAsunto;
		private RichTextArea richTextArea;
		private Label lblResultado;

		/** Constructor */
		public AccionMailDialogWidget(final AlarmaBean alarma)
		{
			// Set the dialog box's caption.
			setHTML("Enviar email");
			VerticalPanel verticalPanel = new VerticalPanel();
			setWidget(verticalPanel);
			verticalPanel.setSize("100%", "100%");

			//Grid para los datos a introducir del email
			Grid grid = new Grid(3, 2);
			grid.setCellSpacing(3);
			grid.setCellPadding(3);
			verticalPanel.add(grid);

			//textbox Para
			Label lblPara = new Label("Para:");
			grid.setWidget(0, 0, lblPara);

			textBoxPara = new TextBox();
			grid.setWidget(0, 1, textBoxPara);
			textBoxPara.setWidth("393px");

			//EMail de contacto del Paciente de la alarma
			textBoxPara.setText(Controlador.getInstance().getPacienteBean(alarma.getPacienteId()).getContactoEmail());

			//textbox Asunto
			Label lblAsunto = new Label("Asunto:");
			grid.setWidget(1, 0, lblAsunto);

			textBoxAsunto = new TextBox();
			grid.setWidget(1, 1, textBoxAsunto);
			textBoxAsunto.setWidth("393px");

			//Asunto referente a la alarma
			textBoxAsunto.setText("PAUTA TELEASISTENCIA - Alarma de prioridad "+alarma.getPrioridad()+": "+alarma.getPacienteId());


			//textarea con el Texto del email
			Label lblTexto = new Label("Texto:");
			grid.setWidget(2, 0, lblTexto);

			richTextArea = new RichTextArea();
			grid.setWidget(2, 1, richTextArea);
			richTextArea.setSize("393px", "261px");

			//Texto del email con ciertos datos de la alarma
			richTextArea.setText(
						"Fecha: "+alarma.getFecha()+"\n"
					   +"Paciente: "+alarma.getPacienteId()+"\n"
					   +"Descripción: "+alarma.getDescripcion()+"\n"
					   +"...");

			//botones
			HorizontalPanel horizontalPanelBotones = new HorizontalPanel();
			horizontalPanelBotones.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_RIGHT);
			horizontalPanelBotones.setSpacing(15);
			verticalPanel.add(horizontalPanelBotones);

			Button btnEnviar = new Button("Enviar");
			btnEnviar.addClickHandler(new ClickHandler() {
				public void onClick(ClickEvent event) {
					Log.debug("Enviar email");
					//llamada al servicio de envío del email enviando parámetros del email
					mailService.enviarEmailAEnviar(textBoxPara.getText(),textBoxAsunto.getText(),richTextArea.getText(),new AsyncCallback<String>() {
						// On failure the dialog stays open with the error shown, so the user can
						// retry or cancel; nothing is stored in the history.
						public void onFailure(Throwable caught) {
							Log.error("Error al enviar el email."+caught);
							//Mostrar el resultado
							lblResultado.setText("Error al enviar el email");	
						}
						@Override
						public void onSuccess(String resultado) {
							Log.info("Envío de email ejecutado.");
							//Mostrar el resultado
							lblResultado.setText("Email enviado");	
							//Almacenar la alarma en el historico
							Date ahoramismo=new Date();							
							// The history entry is written only after the server reports success.
							ControladorAlarmas.getInstance().almacenarAlarmaHistorico(alarma, "Envío email", DateTimeFormat.getFormat("dd-MM-yyyy HH:mm").format(ahoramismo));
							// Hiding right after setting the label means "Email enviado" is only
							// briefly visible, if at all.
							hide();
						}});
				}
			});
			horizontalPanelBotones.add(btnEnviar);

			Button btnCancelar = new Button("Cancelar");
			btnCancelar.addClickHandler(new ClickHandler() {
				public void onClick(ClickEvent event) {
					Log.debug("Cancel email");
					hide();
				}
			});
			horizontalPanelBotones.add(btnCancelar);

			//Label resultado envío email
			lblResultado = new Label("");
			lblResultado.setStyleName("labelError");
			horizontalPanelBotones.add(lblResultado);
		}
}
