/*
 * Calls PautaReceiver as the dispenser's REST client would, passing objects that DatosPrueba
 * builds from XML. It then checks what BackendServiceImpl, logged in as operador1, reads from the
 * shared xmls/ folder. The tests cover the latent-then-active life of a new pauta, activating an
 * unknown id, refusing ids that would leave xmls/, and reading received takes and alarms back.
 */
package eu.elrano.health.prescripciones.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import eu.elrano.health.prescripciones.shared.AlarmaBean;
import eu.elrano.health.prescripciones.shared.PautaBean;
import eu.elrano.health.prescripciones.shared.TomaBean;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Llamadas REST del dispensador: lo que recibe PautaReceiver lo lee después
 * el backend de los operadores.
 */
public class PautaReceiverTest {

	private final PautaReceiver receptor = new PautaReceiver();
	private final BackendServiceImpl backend = DatosPrueba.backend();

	@Before
	@After
	public void limpiar() throws Exception {
		DatosPrueba.limpiar();
	}

	/**
	 * Returns null when operador1's listing has no pauta with that id.
	 */
	private PautaBean pautaListada(String id) {
		for (PautaBean pb : backend.getPautas("operador1")) {
			if (id.equals(pb.getId())) {
				return pb;
			}
		}
		return null;
	}

	@Test
	public void pautaNuevaQuedaLatenteYAlActivarseSeLista() throws Exception {
		assertEquals("test ok", receptor.test());
		assertEquals("OK", receptor.nueva(DatosPrueba.pauta("prueba1", "P001", "prueba1T1", DatosPrueba.dentroDe(60))));
		// A new pauta is saved as pauta<id>_latente.xml and listed as Latente.
		assertTrue(new File(DatosPrueba.xmls(), "pautaprueba1_latente.xml").exists());
		assertEquals("Latente", pautaListada("prueba1").getEstado());

		// Activating removes the latent file, and the pauta is then listed as active from
		// pauta<id>.xml.
		assertEquals("OK", receptor.activar("prueba1"));
		assertFalse(new File(DatosPrueba.xmls(), "pautaprueba1_latente.xml").exists());
		PautaBean activa = pautaListada("prueba1");
		assertEquals("Activa", activa.getEstado());
		assertEquals("pautaprueba1.xml", activa.getNombreFichero());
		// The medicine data of the take is found through obtenerToma by take id.
		assertEquals("Paracetamol", activa.obtenerToma("prueba1T1").getMedicamentosBean().getMedicamentoBean()
				.get(0).getPpoActivo());
	}

	@Test
	public void activarUnaPautaDesconocidaDaKO() throws Exception {
		// An unknown id is answered with "KO" rather than an exception.
		assertEquals("KO", receptor.activar("prueba-no-existe"));
	}

	@Test
	public void unIdQueSaldriaDeXmlsSeRechaza() throws Exception {
		// Each entry point throws IOException for an id whose path would climb out of xmls/.
		assertThrows(IOException.class, () -> receptor.nueva(DatosPrueba.pauta("/../../prueba", "P001")));
		assertThrows(IOException.class, () -> receptor.activar("/../../prueba"));
		assertThrows(IOException.class, () -> receptor.toma(DatosPrueba.toma("/../../prueba", DatosPrueba.dentroDe(0))));
		// Confirms nothing was written next to xmls/ by the refused calls.
		assertFalse(new File(DatosPrueba.xmls().getParentFile(), "prueba_latente.xml").exists());
	}

	@Test
	public void tomaYAlarmaRecibidasSeLeenDesdeElBackend() throws Exception {
		// Five minutes ago, so the take lies in the past.
		String hora = DatosPrueba.dentroDe(-5);
		assertEquals("OK", receptor.toma(DatosPrueba.toma("pruebaT9", hora)));
		assertEquals("OK", receptor.alarma(DatosPrueba.alarma("pruebaA9", "P002", "Media")));

		TomaBean toma = null;
		for (TomaBean tb : backend.getTomas("operador1")) {
			if ("pruebaT9".equals(tb.getId())) {
				toma = tb;
			}
		}
		// The hour string comes back unchanged.
		assertEquals(hora, toma.getHora());
		// "500 mg" is the dose in the dispenser XML, so the backend returns the medicine data
		// received with the take.
		assertEquals("500 mg", toma.getMedicamentosBean().getMedicamentoBean().get(0).getDosis());

		AlarmaBean alarma = null;
		for (AlarmaBean ab : backend.getAlarmas("operador1")) {
			if ("pruebaA9".equals(ab.getId())) {
				alarma = ab;
			}
		}
		// The alarm is listed for operador1, who also sees patient P002 in BackendServiceImplTest.
		assertEquals("P002", alarma.getPacienteId());
		assertEquals("Media", alarma.getPrioridad());
		assertEquals("Dispensador abierto", alarma.getDescripcion());
	}
}
