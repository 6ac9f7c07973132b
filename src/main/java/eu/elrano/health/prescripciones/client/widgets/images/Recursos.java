package eu.elrano.health.prescripciones.client.widgets.images;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * Recursos en forma de {@link ClientBundle} reutilizables desde cualquier
 * cliente.
 */
public interface Recursos extends ClientBundle {

	/** Logo */
	@Source("Logo.png")
	ImageResource logo();

	/** Logo - label */
	@Source("LogoTexto.png")
	ImageResource logoTexto();

	ImageResource aceptarIcono();
	ImageResource cancelarIcono();
	ImageResource volverIcono();
	ImageResource teleoperadora();
	ImageResource teleoperadoraPauta();
	ImageResource pdfIcono();
	ImageResource cargando();
	
}
