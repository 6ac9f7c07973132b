package eu.elrano.health.prescripciones.server;

import eu.elrano.health.prescripciones.shared.Alarma;
import eu.elrano.health.prescripciones.shared.Pauta;
import eu.elrano.health.prescripciones.shared.Toma;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.StringReader;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import javax.xml.bind.JAXBContext;

/**
 * Ayudas de los tests del servidor: la carpeta xmls/ de la aplicación web
 * (junto a WEB-INF, como la localiza el servidor) y los XML que envía el
 * dispensador. Todo lo que escriben los tests lleva "prueba" en el nombre.
 */
class DatosPrueba {

	/**
	 * Embedded in every toma. PautaReceiverTest reads this dosis back from a toma. The vademécum
	 * gives M001 a different dosis.
	 */
	static final String MEDICAMENTOS = "<medicamentos><medicamento id=\"M001\"><ppo_activo>Paracetamol</ppo_activo>"
			+ "<ubicacion>Cajetin 1</ubicacion><observaciones>-</observaciones><criticidad>Media</criticidad>"
			+ "<dosis>500 mg</dosis></medicamento></medicamentos>";

	/** Carpeta xmls/ (y xmls/old/) de la aplicación web. */
	static File xmls() throws Exception {
		// The resource must be a plain file, since new File(URI) rejects other schemes. Two levels
		// up from the classes folder is the web application root.
		File clases = new File(DatosPrueba.class.getClassLoader().getResource("log4j.properties").toURI())
				.getParentFile();
		File xmls = new File(clases.getParentFile().getParentFile(), "xmls");
		// Creates xmls/ and old/ when missing, so listFiles below never gets a missing folder.
		new File(xmls, "old").mkdirs();
		return xmls;
	}

	/** Crea xmls/ y xmls/old/ si faltan y borra de ellas los ficheros de prueba. */
	static void limpiar() throws Exception {
		File xmls = xmls();
		for (File carpeta : new File[] { xmls, new File(xmls, "old") }) {
			for (File f : carpeta.listFiles()) {
				// Only names holding "prueba" are removed. Every id a test writes must contain it.
				if (f.getName().contains("prueba")) {
					f.delete();
				}
			}
		}
	}

	/** Servicio RPC como en una llamada HTTP cuya sesión aún no ha accedido. */
	static BackendServiceImpl backendSinAcceso() {
		final Map<String, Object> atributos = new HashMap<String, Object>();
		HttpSession sesion = mock(HttpSession.class);
		// Session attributes live in this map, so a login stored by accesoPermitido is seen by
		// later calls on the same instance.
		doAnswer(i -> atributos.put(i.getArgument(0), i.getArgument(1))).when(sesion).setAttribute(anyString(), any());
		when(sesion.getAttribute(anyString())).thenAnswer(i -> atributos.get(i.getArgument(0)));
		final HttpServletRequest peticion = mock(HttpServletRequest.class);
		when(peticion.getSession()).thenReturn(sesion);
		return new BackendServiceImpl() {
			{
				// The request is visible only to the thread that built the service. Calls from
				// another thread see none.
				perThreadRequest = new ThreadLocal<HttpServletRequest>();
				perThreadRequest.set(peticion);
			}
		};
	}

	/** Servicio RPC de una sesión en la que operador1 ya accedió. */
	static BackendServiceImpl backend() {
		BackendServiceImpl backend = backendSinAcceso();
		// The result is not checked here; accesoConUsuarioYContrasena asserts it.
		backend.accesoPermitido("operador1", "pauta2013");
		return backend;
	}

	/** Fecha y hora (dd-MM-yyyy HH:mm) a tantos minutos de ahora. */
	static String dentroDe(int minutos) {
		// The long constant keeps the product from overflowing int, which minutes * 60000 would do
		// past about 35791 minutes.
		return Utilidades.convertirFecha(new Date(System.currentTimeMillis() + minutos * 60000L));
	}

	/** Pauta de un día con tomas dadas como id y hora alternos. */
	static Pauta pauta(String id, String pacienteId, String... tomas) throws Exception {
		// id and pacienteId are pasted into the XML as given. The path tests rely on this to send
		// ids like "/../../prueba".
		StringBuilder xml = new StringBuilder("<pauta id=\"" + id + "\" pacienteId=\"" + pacienteId + "\">"
				+ "<fecha_inicio>01-01-2026</fecha_inicio><hora_inicio>08:00</hora_inicio><dias><dia id=\"1\"><tomas>");
		// Tomas come in id, hora pairs. An odd count throws ArrayIndexOutOfBoundsException on the
		// missing hora.
		for (int i = 0; i < tomas.length; i += 2) {
			xml.append(tomaXml(tomas[i], tomas[i + 1]));
		}
		return (Pauta) leer(xml + "</tomas></dia></dias></pauta>");
	}

	static Toma toma(String id, String hora) throws Exception {
		return (Toma) leer(tomaXml(id, hora));
	}

	static Alarma alarma(String id, String pacienteId, String prioridad) throws Exception {
		// Dated now.
		return (Alarma) leer("<alarma id=\"" + id + "\" pacienteId=\"" + pacienteId + "\"><fecha>"
				+ dentroDe(0) + "</fecha><prioridad>" + prioridad
				+ "</prioridad><descripcion>Dispensador abierto</descripcion></alarma>");
	}

	private static String tomaXml(String id, String hora) {
		return "<toma id=\"" + id + "\"><hora>" + hora + "</hora>" + MEDICAMENTOS + "</toma>";
	}

	/** Lee el XML como lo hace Jersey al recibirlo. */
	private static Object leer(String xml) throws Exception {
		return JAXBContext.newInstance(Pauta.class, Alarma.class).createUnmarshaller()
				.unmarshal(new StringReader(xml));
	}
}
