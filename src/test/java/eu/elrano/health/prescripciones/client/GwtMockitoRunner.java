package eu.elrano.health.prescripciones.client;

import com.google.gwtmockito.GwtMockitoTestRunner;

import java.util.Collection;

import org.junit.runners.model.InitializationError;

/**
 * GwtMockitoTestRunner que deja Mockito en el cargador de clases normal, como
 * necesita su mock maker inline (mocks de GWT.create y de constructores).
 */
public class GwtMockitoRunner extends GwtMockitoTestRunner {

	public GwtMockitoRunner(Class<?> clase) throws InitializationError {
		super(clase);
	}

	@Override
	protected Collection<String> getPackagesToLoadViaStandardClassloader() {
		// The parent's collection is extended, not replaced. add must be supported by what super
		// returns.
		Collection<String> paquetes = super.getPackagesToLoadViaStandardClassloader();
		// Mockito stays on the standard class loader, as the inline mock maker behind
		// mockConstruction needs.
		paquetes.add("org.mockito");
		return paquetes;
	}
}
