/*
 * Tests the client alarm controller singleton against a GwtMock backend. Each call to recibir
 * makes the controller reload its stored alarms, then captures the AsyncCallback passed to
 * getAlarmas and answers it with a fixed list. The test expects the loaded list sorted Alta,
 * Media, Baja, with priority compared regardless of case. It also expects the same list object to
 * be kept when the received ids match the loaded ones, ignoring order and letter case.
 */
package eu.elrano.health.prescripciones.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.verify;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwtmockito.GwtMock;

import eu.elrano.health.prescripciones.shared.AlarmaBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;

/**
 * Lista de alarmas del cliente: orden por prioridad y refresco sólo con
 * alarmas nuevas.
 */
@RunWith(GwtMockitoRunner.class)
public class ControladorAlarmasTest {

	@GwtMock
	private BackendServiceAsync backend;

	@SuppressWarnings("unchecked")
	private void recibir(AlarmaBean... alarmas) {
		// ArgumentCaptor.forClass only accepts the raw AsyncCallback class, hence the unchecked
		// warning suppressed above.
		ArgumentCaptor<AsyncCallback<List<AlarmaBean>>> callback = ArgumentCaptor.forClass(AsyncCallback.class);
		ControladorAlarmas.getInstance().cargarAlarmasAlmacenadas();
		// atLeastOnce is needed because the mock keeps every call from earlier recibir calls in
		// the same test. getValue returns the last captured callback, which is the request just
		// triggered.
		verify(backend, atLeastOnce()).getAlarmas(anyString(), callback.capture());
		callback.getValue().onSuccess(Arrays.asList(alarmas));
	}

	private static AlarmaBean alarma(String id, String prioridad) {
		AlarmaBean a = new AlarmaBean();
		a.setId(id);
		a.setPrioridad(prioridad);
		return a;
	}

	@Test
	public void ordenaPorPrioridadYSoloRefrescaConAlarmasNuevas() {
		recibir(alarma("b", "Baja"), alarma("a", "Alta"), alarma("m", "Media"), alarma("a2", "ALTA"));
		List<AlarmaBean> cargadas = ControladorAlarmas.getInstance().getAlarmasCargadas();
		// "ALTA" ranks with "Alta", and the two Alta alarms keep the order in which they were
		// received (a, then a2).
		assertEquals("a a2 m b", ids(cargadas));

		// Las mismas alarmas (en otro orden y con otra mayúscula) no refrescan la lista
		recibir(alarma("M", "Media"), alarma("a", "Alta"), alarma("b", "Baja"), alarma("a2", "Alta"));
		assertSame(cargadas, ControladorAlarmas.getInstance().getAlarmasCargadas());

		// Una alarma nueva sí: la lista se sustituye entera, ordenada
		recibir(alarma("b", "Baja"), alarma("n", "Media"), alarma("a", "Alta"));
		// Only a, n and b remain: the new batch replaces m and a2 rather than being merged with
		// them.
		assertEquals("a n b", ids(ControladorAlarmas.getInstance().getAlarmasCargadas()));
	}

	private static String ids(List<AlarmaBean> alarmas) {
		StringBuilder sb = new StringBuilder();
		for (AlarmaBean a : alarmas) {
			// Adds a space before every id except the first.
			sb.append(sb.length() == 0 ? "" : " ").append(a.getId());
		}
		return sb.toString();
	}
}
