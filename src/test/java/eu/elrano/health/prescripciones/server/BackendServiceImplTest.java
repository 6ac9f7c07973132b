/*
 * Exercises BackendServiceImpl against the real xmls/ folder of the web app. DatosPrueba supplies
 * one service whose mocked session has already logged in as operador1 and another whose session
 * never has. Pautas, takes and alarms are written through PautaReceiver as the dispenser would
 * write them, then read back through the RPC methods. Every test deletes the "prueba" files before
 * and after it runs. The tests cover login, starting the alarm check, per-operator filtering, the
 * alarm rules for takes, assuming an alarm, the alarm history, and patient and medicine lookups.
 */
package eu.elrano.health.prescripciones.server;

import static eu.elrano.health.prescripciones.server.DatosPrueba.dentroDe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import eu.elrano.health.prescripciones.server.alarma.AlarmaManager;
import eu.elrano.health.prescripciones.shared.AlarmaBean;
import eu.elrano.health.prescripciones.shared.MedicamentoBean;
import eu.elrano.health.prescripciones.shared.PacienteBean;
import eu.elrano.health.prescripciones.shared.PautaBean;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Servicio RPC de los operadores: acceso, pautas, reglas de alarmas, asumir,
 * histórico, pacientes y vademécum, sobre los ficheros de la aplicación web.
 */
public class BackendServiceImplTest {

	/**
	 * Service whose session already logged in as operador1, so its per-user calls return that
	 * user's data.
	 */
	private final BackendServiceImpl backend = DatosPrueba.backend();
	/** Otro navegador, que no ha accedido con contraseña */
	private final BackendServiceImpl sinAcceso = DatosPrueba.backendSinAcceso();
	/**
	 * Writes into the same xmls/ folder that both services read.
	 */
	private final PautaReceiver receptor = new PautaReceiver();

	/**
	 * Cleaning up after each test as well as before it means files left by a failed test do not
	 * leak into the next one.
	 */
	@Before
	@After
	public void limpiar() throws Exception {
		DatosPrueba.limpiar();
	}

	private void pautaActiva(String id, String pacienteId, String... tomas) throws Exception {
		receptor.nueva(DatosPrueba.pauta(id, pacienteId, tomas));
		// A new pauta is saved as latent, and only after activar answers "OK" is it listed as
		// active.
		assertEquals("OK", receptor.activar(id));
	}

	private Map<String, AlarmaBean> alarmas() {
		Map<String, AlarmaBean> porId = new HashMap<String, AlarmaBean>();
		// Keyed by id, so if two alarms share an id the last one returned wins.
		for (AlarmaBean ab : backend.getAlarmas("operador1")) {
			porId.put(ab.getId(), ab);
		}
		return porId;
	}

	@Test
	public void accesoConUsuarioYContrasena() throws Exception {
		assertTrue(backend.accesoPermitido("operador1", "pauta2013"));
		assertFalse(backend.accesoPermitido("operador1", "otra"));
		assertFalse(backend.accesoPermitido("", ""));
		// El fichero de usuarios no guarda la contraseña: lo guardado no sirve para entrar
		Properties usuarios = new Properties();
		usuarios.load(getClass().getClassLoader()
				.getResourceAsStream("eu/elrano/health/prescripciones/server/authorization/usuarios.properties"));
		// Uses the service without access so that an earlier login cannot make the call succeed.
		// The stored value is refused as a password.
		assertFalse(sinAcceso.accesoPermitido("operador1", usuarios.getProperty("operador1")));
	}

	@Test
	public void alCrearseElServletArrancaLaComprobacionDeAlarmas() throws Exception {
		// Comparing with the count before init, rather than with a fixed number, keeps the check
		// valid when other tests have already started the alarm check in the same JVM.
		int antes = AlarmaManager.contadorEstatico;
		backend.init();
		assertEquals(antes + 1, AlarmaManager.contadorEstatico);
	}

	@Test
	public void soloLasPautasDeSusPacientesConSuEstado() throws Exception {
		// prueba2 has one take an hour ago and one an hour ahead, and the test expects it to read
		// Activa. prueba3 has only a past take and is expected to read Inactiva.
		pautaActiva("prueba2", "P001", "pruebaA1", dentroDe(-60), "pruebaA2", dentroDe(60));
		pautaActiva("prueba3", "P002", "pruebaI1", dentroDe(-60));
		// P999 is not among operador1's patients, so this pauta must not be listed.
		pautaActiva("prueba4", "P999", "pruebaX1", dentroDe(60));

		Map<String, String> estados = new HashMap<String, String>();
		for (PautaBean pb : backend.getPautas("operador1")) {
			estados.put(pb.getId(), pb.getEstado());
		}
		assertEquals("Activa", estados.get("prueba2"));
		assertEquals("Inactiva", estados.get("prueba3"));
		assertFalse(estados.containsKey("prueba4"));
		// Naming a user other than the one logged in returns an empty list.
		assertTrue(backend.getPautas("otro").isEmpty());
		// Sin acceso en su sesión, nombrar a un usuario no da sus pautas ni sus alarmas
		assertTrue(sinAcceso.getPautas("operador1").isEmpty());
		assertTrue(sinAcceso.getAlarmas("operador1").isEmpty());
	}

	@Test
	public void reglasDeAlarmasDeLasTomas() throws Exception {
		// Worked cases once the takes below are recorded. pruebaFalta was due 120 minutes ago and
		// has no record, so it raises Alta. pruebaTarde was due 90 minutes ago and taken 20
		// minutes ago, 70 minutes late, so it raises Baja. pruebaATiempo was taken 10 minutes late
		// and raises nothing. pruebaMargen is 10 minutes overdue with no record and still raises
		// nothing. pruebaFutura is a day ahead.
		pautaActiva("prueba5", "P001",
				"pruebaFalta", dentroDe(-120),
				"pruebaTarde", dentroDe(-90),
				"pruebaATiempo", dentroDe(-60),
				"pruebaMargen", dentroDe(-10),
				"pruebaVieja", dentroDe(-120),
				"pruebaYa", dentroDe(-120),
				"pruebaFutura", dentroDe(24 * 60));
		// Una pauta inactiva no levanta alarmas aunque falten tomas
		pautaActiva("prueba6", "P002", "pruebaInactiva", dentroDe(-120));
		// Only these two takes are recorded, so every other past take in prueba5 counts as not
		// taken.
		receptor.toma(DatosPrueba.toma("pruebaTarde", dentroDe(-20)));
		receptor.toma(DatosPrueba.toma("pruebaATiempo", dentroDe(-50)));
		// Alarmas ya creadas antes: una asumida (en old/) y otra pendiente
		receptor.alarma(DatosPrueba.alarma("pruebaVieja", "P001", "Alta"));
		assertTrue(backend.deleteAlarma("pruebaVieja"));
		// A pending alarm that already exists for a missed take.
		receptor.alarma(DatosPrueba.alarma("pruebaYa", "P001", "Media"));

		Map<String, AlarmaBean> alarmas = alarmas();
		assertEquals("Alta", alarmas.get("pruebaFalta").getPrioridad());
		assertEquals("P001", alarmas.get("pruebaFalta").getPacienteId());
		assertEquals("La toma pruebaFalta no se ha realizado", alarmas.get("pruebaFalta").getDescripcion());
		assertEquals("Baja", alarmas.get("pruebaTarde").getPrioridad());
		for (String sinAlarma : new String[] { "pruebaATiempo", "pruebaMargen", "pruebaFutura", "pruebaVieja",
				"pruebaInactiva" }) {
			assertFalse(sinAlarma, alarmas.containsKey(sinAlarma));
		}
		// The stored alarm keeps its Media priority; it is not replaced by the Alta a missed take
		// would otherwise get.
		assertEquals("Media", alarmas.get("pruebaYa").getPrioridad());
		// The assumed alarm is not written back into xmls/ either.
		assertFalse(new File(DatosPrueba.xmls(), "alarmapruebaVieja.xml").exists());
	}

	@Test
	public void asumirMueveLaAlarmaAOld() throws Exception {
		// The alarm is stored in xmls/ as alarma<id>.xml.
		receptor.alarma(DatosPrueba.alarma("pruebaAsumir", "P001", "Alta"));
		// Sólo la asume quien accedió como teleasistente del paciente
		assertFalse(sinAcceso.deleteAlarma("pruebaAsumir"));
		// The refused call leaves the file where it was.
		assertTrue(new File(DatosPrueba.xmls(), "alarmapruebaAsumir.xml").exists());
		assertTrue(backend.deleteAlarma("pruebaAsumir"));
		// Assuming moves the file into old/, which takes it out of the alarm list.
		assertTrue(new File(DatosPrueba.xmls(), "old/alarmapruebaAsumir.xml").exists());
		assertFalse(alarmas().containsKey("pruebaAsumir"));

		// Once the alarm is in old/ it can no longer be assumed, so a repeated call returns false.
		assertFalse(backend.deleteAlarma("pruebaAsumir"));
		// Ids containing / or \ path segments are refused, so an id cannot reach a file in old/ or
		// outside xmls/.
		assertFalse(backend.deleteAlarma("/../old/alarmapruebaAsumir"));
		assertFalse(backend.deleteAlarma("..\\prueba"));
	}

	@Test
	public void historicoGuardaQueSeHizoYCuando() throws Exception {
		// The history file is a classpath resource that the test edits in place. Its bytes are
		// saved here and written back in the finally block.
		File historico = new File(getClass().getClassLoader()
				.getResource("eu/elrano/health/prescripciones/server/alarma/historicoalarmas.properties").toURI());
		byte[] original = Files.readAllBytes(historico.toPath());
		try {
			AlarmaBean alarma = new AlarmaBean();
			alarma.setId("pruebaH1");
			alarma.setPacienteId("P001");
			alarma.setFecha("12-12-2026 13:00");
			alarma.setPrioridad("Alta");
			alarma.setDescripcion("La toma pruebaH1 no se ha realizado");
			// Records the alarm in the history together with the action taken and its time.
			backend.almacenarAlarma(alarma, "Envío email", "12-12-2026 14:05");

			List<AlarmaBean> entradas = new ArrayList<AlarmaBean>();
			for (AlarmaBean ab : backend.obtenerHistoricoAlarmas()) {
				if ("pruebaH1".equals(ab.getId())) {
					entradas.add(ab);
				}
			}
			// Exactly one entry must exist, so storing the alarm once must not produce a
			// duplicate.
			assertEquals(1, entradas.size());
			AlarmaBean leida = entradas.get(0);
			assertEquals("P001", leida.getPacienteId());
			assertEquals("12-12-2026 13:00", leida.getFecha());
			assertEquals("Alta", leida.getPrioridad());
			assertEquals("La toma pruebaH1 no se ha realizado", leida.getDescripcion());
			assertEquals("Envío email", leida.getQueSeHizo());
			assertEquals("12-12-2026 14:05", leida.getCuandoSeHizo());

			// Sin el fichero, el histórico se lee vacío y no se escribe uno nuevo
			Files.delete(historico.toPath());
			assertTrue(backend.obtenerHistoricoAlarmas().isEmpty());
			backend.almacenarAlarma(alarma, "Alarma asumida", "12-12-2026 14:10");
			assertFalse(historico.exists());
		} finally {
			// Also recreates the file that was deleted above.
			Files.write(historico.toPath(), original);
		}
	}

	@Test
	public void pacientesYMedicamentosDeSusFicheros() {
		List<String> ids = new ArrayList<String>();
		for (PacienteBean pb : backend.getPacientes("operador1")) {
			ids.add(pb.getId());
		}
		// Sorted because the test does not rely on the order getPacientes returns.
		Collections.sort(ids);
		assertEquals("[P001, P002]", ids.toString());
		assertTrue(backend.getPacientes("otro").isEmpty());
		assertTrue(sinAcceso.getPacientes("operador1").isEmpty());

		PacienteBean p = backend.datosPaciente("P001");
		assertEquals("Maria Lopez", p.getNombre());
		assertEquals("600111222", p.getMovil());
		assertEquals("Juan Lopez", p.getContactoNombre());
		assertEquals("juan.lopez@contactos.example", p.getContactoEmail());
		assertEquals("600333444", p.getContactoMovil());
		// Contains operador1, which is what lets that user see this patient's data.
		assertTrue(p.getTeleasistentes().contains("operador1"));

		MedicamentoBean m = backend.getMedicamento("M001");
		assertEquals("Paracetamol", m.getPpoActivo());
		// This dose comes from the backend's own medicine data, not from the dispenser XML in
		// DatosPrueba, which carries a different dose.
		assertEquals("1 comprimido de 500 mg", m.getDosis());
		// An unknown medicine gives a bean with null fields rather than null itself.
		assertNull(backend.getMedicamento("M999").getPpoActivo());
	}
}
