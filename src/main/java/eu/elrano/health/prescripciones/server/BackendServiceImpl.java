/*
 * Serves the backend's GWT RPC calls: login, schedules (pautas), doses (tomas), alarms, patient
 * and medicine lookups, and an alarm history. Pautas, tomas and alarms are read on every call from
 * XML files in the web application's xmls directory, which is found from where log4j.properties
 * resolves. Their JAXB objects are copied into beans for the client. accesoPermitido stores the
 * logged-in user in the HTTP session, and pautas, alarms, patient lists and alarm deletion are
 * checked against that session user, so login must succeed earlier in the same session.
 */
package eu.elrano.health.prescripciones.server;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;

import eu.elrano.health.prescripciones.client.BackendService;
import eu.elrano.health.prescripciones.server.alarma.AlarmaManager;
import eu.elrano.health.prescripciones.server.alarma.HistoricoAlarma;
import eu.elrano.health.prescripciones.server.authorization.Acceso;
import eu.elrano.health.prescripciones.server.pacientes.ConsultaPaciente;
import eu.elrano.health.prescripciones.server.vademecum.ConsultaMedicamento;
import eu.elrano.health.prescripciones.shared.Alarma;
import eu.elrano.health.prescripciones.shared.AlarmaBean;
import eu.elrano.health.prescripciones.shared.Dia;
import eu.elrano.health.prescripciones.shared.DiaBean;
import eu.elrano.health.prescripciones.shared.Dias;
import eu.elrano.health.prescripciones.shared.DiasBean;
import eu.elrano.health.prescripciones.shared.Medicamento;
import eu.elrano.health.prescripciones.shared.MedicamentoBean;
import eu.elrano.health.prescripciones.shared.MedicamentosBean;
import eu.elrano.health.prescripciones.shared.PacienteBean;
import eu.elrano.health.prescripciones.shared.Pauta;
import eu.elrano.health.prescripciones.shared.PautaBean;
import eu.elrano.health.prescripciones.shared.Toma;
import eu.elrano.health.prescripciones.shared.TomaBean;
import eu.elrano.health.prescripciones.shared.TomasBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.apache.log4j.Logger;

/**
 * The server side implementation of the RPC service.
 */
public class BackendServiceImpl extends RemoteServiceServlet implements
		BackendService {
	static Logger logger = Logger.getLogger("BackendServiceImpl");
	/**
	 * Used only as an anchor: the URL at which the class loader finds this resource gives the web
	 * application directory that holds the xmls folder.
	 */
	public static final String LOG4J_FILE = "log4j.properties";
	/** Segundos entre comprobaciones de alarmas */
	private static final int SEGUNDOSPOLLING = 30;
	/** Atributo de la sesión HTTP con el usuario que accedió con su contraseña */
	private static final String USUARIO_SESION = "usuario";

	public BackendServiceImpl() {
		logger.info("BackendServiceImpl loading...");
		logger.info("BackendServiceImpl loaded.");
	}

	/**
	 * Al crear el servlet arranca la comprobación de alarmas, con el mismo
	 * intervalo que el polling del cliente.
	 */
	@Override
	public void init() throws ServletException {
		// The container calls init before serving any request, so polling is already running when
		// the first RPC arrives.
		AlarmaManager.startAlarmPolling(SEGUNDOSPOLLING);
	}

	/**
	 * Deserializa un XML sin procesar DTD ni entidades externas, y cierra el flujo.
	 */
	private static Object leerXml(Unmarshaller u, InputStream is) throws JAXBException {
		try (InputStream entrada = is) {
			XMLInputFactory xif = XMLInputFactory.newInstance();
			xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			return u.unmarshal(xif.createXMLStreamReader(is));
		} catch (XMLStreamException | IOException e) {
			// Stream and I/O errors are wrapped so that callers need to catch only JAXBException.
			throw new JAXBException(e);
		}
	}

	/**
	 * Usuario que accedió en la sesión HTTP de esta llamada (null si ninguno).
	 */
	private String usuarioDeLaSesion() {
		// getSession() creates a session when the request has none; a fresh session holds no
		// attribute, so the result is then null.
		return (String) getThreadLocalRequest().getSession().getAttribute(USUARIO_SESION);
	}

	/**
	 * Indica si el usuario pedido es el que accedió en la sesión HTTP de esta llamada.
	 */
	private boolean esUsuarioDeLaSesion(String usuario) {
		// The null check means an absent requested user never matches, even when the session has
		// no user either.
		return usuario != null && usuario.equals(usuarioDeLaSesion());
	}

	@Override
	public boolean accesoPermitido(String usuario, String pass)
			throws IllegalArgumentException {
		logger.info("Solicita acceso: " + usuario);
		if (Acceso.autorizacion(usuario, pass)) {
			// Stored only on success; later calls in this session compare their usuario argument
			// against this value.
			getThreadLocalRequest().getSession().setAttribute(USUARIO_SESION, usuario);
			return true;
		}
		return false;
	}

	/**
	 * Obtiene las pautas asociadas al usuario.
	 */
	@Override
	public List<PautaBean> getPautas(String usuario)
			throws IllegalArgumentException {

		logger.info("Obtener pautas almacenadas...");

		ArrayList<PautaBean> pautas = new ArrayList<PautaBean>();

		logger.debug("Listar ficheros:");

		// Ruta de los xmls dentro de la aplicación web
		String pathBuilder = BackendServiceImpl.class.getClassLoader()
				.getResource(LOG4J_FILE).toString();
		// Example: for file:/opt/app/WEB-INF/classes/log4j.properties, indexOf("file:/") + 5
		// points at the slash after "file:", and cutting before /WEB-INF/ gives /opt/app, so the
		// folder becomes /opt/app/xmls/. The resource must be found and lie under WEB-INF,
		// otherwise getResource or substring throws.
		pathBuilder = pathBuilder.substring(pathBuilder.indexOf("file:/") + 5,
				pathBuilder.indexOf("/WEB-INF/"));
		pathBuilder = pathBuilder + "/xmls/";
		// Only encoded spaces are decoded; any other percent escape stays as it is.
		pathBuilder = pathBuilder.replace("%20", " ");
		logger.debug("Path for xmls: " + pathBuilder);

		File directorio = new File(pathBuilder);
		logger.debug("Ruta: " + directorio.getAbsolutePath());

		// listFiles returns null when the path is not a readable directory, so the xmls folder
		// must exist; its order is unspecified, so the result list has no particular order either.
		File[] contenido = directorio.listFiles();

		for (int i = 0; i < contenido.length; i++) {
			logger.debug(contenido[i] + " --> Nombre del fichero: "
					+ contenido[i].getName());
			// Only files named pauta*.xml are treated as schedules; every other file is skipped.
			if (contenido[i].getName().startsWith("pauta")
					&& contenido[i].getName().endsWith(".xml")) {

				logger.debug(contenido[i] + " --> Se trata de un fichero de pauta");

				try {

					InputStream is = new FileInputStream(
							contenido[i].getAbsoluteFile());
					JAXBContext jc = JAXBContext.newInstance(Pauta.class);
					Unmarshaller u = jc.createUnmarshaller();

					logger.debug("Unmarshalling Pauta desde el fichero...");
					// leerXml closes this stream, also when unmarshalling fails.
					Pauta pauta = (Pauta) leerXml(u, is);
					logger.debug("Unmarshalling Pauta OK");

					PautaBean pautaBean = new PautaBean();

					// Nombre del fichero
					pautaBean.setNombreFichero(contenido[i].getName());
					// Fecha de inicio
					pautaBean.setFechaInicio(pauta.getFechaInicio());
					// Hora de inicio
					pautaBean.setHoraInicio(pauta.getHoraInicio());
					// ¿Para qué paciente es?
					pautaBean.setPacienteId(pauta.getPacienteId());
					// Identificador
					pautaBean.setId(pauta.getId());

					Dias dias = pauta.getDias();

					DiasBean diasBean = new DiasBean();
					// Copies the day, toma and medicamento tree field by field into beans, keeping
					// the order of the XML.
					for (Dia dia : dias.getDia()) {
						DiaBean diaBean = new DiaBean();
						// Identificador del día
						diaBean.setId(dia.getId());

						TomasBean tomasBean = new TomasBean();
						for (Toma toma : dia.getTomas().getToma()) {
							TomaBean tomaBean = new TomaBean();
							// Identificador
							tomaBean.setId(toma.getId());
							// Hora
							tomaBean.setHora(toma.getHora());

							MedicamentosBean medicamentosBean = new MedicamentosBean();
							for (Medicamento medicamento : toma
									.getMedicamentos().getMedicamento()) {
								MedicamentoBean medicamentoBean = new MedicamentoBean();
								// Identificador del medicamento
								medicamentoBean.setId(medicamento.getId());
								// Nombre del PPO activo que constituye el
								// medicamento
								medicamentoBean.setPpoActivo(medicamento
										.getPpoActivo());
								// Ubicación física en el dispensador de
								// medicamentos
								medicamentoBean.setUbicacion(medicamento
										.getUbicacion());
								// Indicaciones de administración
								medicamentoBean.setObservaciones(medicamento
										.getObservaciones());
								// Criticidad del retraso o toma errónea
								medicamentoBean.setCriticidad(medicamento
										.getCriticidad());
								// Dosis
								medicamentoBean.setDosis(medicamento.getDosis());

								medicamentosBean.getMedicamentoBean().add(
										medicamentoBean);
							}
							tomaBean.setMedicamentosBean(medicamentosBean);

							tomasBean.getTomaBean().add(tomaBean);

						}
						diaBean.setTomasBean(tomasBean);
						diasBean.getDiaBean().add(diaBean);

					}
					pautaBean.setDiasBean(diasBean);
					
					// Por nombre de fichero: si es _latente.xml, está latente
					// En otro caso, ver si ya ha ocurrido la última toma o se está desarrollando
					try {
						// Example: pauta4_latente.xml is Latente whatever its dates. Otherwise the
						// hour of the last toma returned by obtenerTomas decides: Inactiva if it
						// lies before now, Activa if not.
						if (pautaBean.getNombreFichero().endsWith("_latente.xml")) {
							logger.debug("La pauta " + pauta.getId() + " está latente.");
							pautaBean.setEstado("Latente");
						} else {
							List<TomaBean> tomas = pautaBean.obtenerTomas();							
							Date fecha = Utilidades.convertirFecha(tomas.get(tomas.size()-1).getHora());
							if (fecha.before(new Date())) {
								logger.debug("La pauta " + pauta.getId()
										+ " está inactiva (ya terminó).");
								pautaBean.setEstado("Inactiva");
							} else {
								logger.debug("La pauta " + pauta.getId()
										+ " está activa.");
								pautaBean.setEstado("Activa");
							}
						}
					} catch(Exception pex) {
						// Any failure here, including a pauta without tomas where get(size - 1)
						// throws, only leaves the estado unset, and the pauta still goes through
						// the access check below.
						logger.error("Parse exception en la fecha de las tomas/pautas, pauta sin estado", pex);
					}

					// Control de accesos de la pauta: sólo para el usuario de la sesión
					if (esUsuarioDeLaSesion(usuario) && ConsultaPaciente.isTeleasistente(
							pautaBean.getPacienteId(), usuario)) {
						// Reached only when the requested user is the session user and a
						// teleasistente of the pauta's patient; every other pauta is parsed but
						// left out of the result.
						logger.debug("La pauta " + pautaBean.getId()
								+ " sí puede ser accedida por " + usuario);
						pautas.add(pautaBean);
					} else {
						logger.debug("La pauta " + pautaBean.getId()
								+ " no puede ser accedida por " + usuario);

					}

					logger.info("PAUTA <<" + contenido[i].getName()
							+ ">> leída del almacenamiento");

				} catch (FileNotFoundException e) {
					// Errors are handled per file: a missing or unparsable file is logged and the
					// loop goes on with the next one.
					logger.error(e);
				} catch (JAXBException e) {
					logger.error(e);
					e.printStackTrace();
				}
			}

		}

		logger.debug("Todas las pautas obtenidas");
		return pautas;
	}

	/**
	 * Obtiene las tomas de los pacientes del usuario.
	 */
	@Override
	public List<TomaBean> getTomas(String usuario)
			throws IllegalArgumentException {

		logger.info("Obtener tomas almacenadas...");

		ArrayList<TomaBean> tomas = new ArrayList<TomaBean>();

		logger.debug("Listar ficheros:");

		// Ruta de los xmls dentro de la aplicación web
		String pathBuilder = BackendServiceImpl.class.getClassLoader()
				.getResource(LOG4J_FILE).toString();
		pathBuilder = pathBuilder.substring(pathBuilder.indexOf("file:/") + 5,
				pathBuilder.indexOf("/WEB-INF/"));
		pathBuilder = pathBuilder + "/xmls/";
		pathBuilder = pathBuilder.replace("%20", " ");
		logger.debug("Path for xmls: " + pathBuilder);

		File directorio = new File(pathBuilder);
		logger.debug("Ruta: " + directorio.getAbsolutePath());

		File[] contenido = directorio.listFiles();

		for (int i = 0; i < contenido.length; i++) {
			logger.debug(contenido[i] + " --> Nombre del fichero: "
					+ contenido[i].getName());
			// Only files named toma*.xml are read here as single doses.
			if (contenido[i].getName().startsWith("toma")
					&& contenido[i].getName().endsWith(".xml")) {

				logger.debug(contenido[i] + " --> Se trata de un fichero de toma");

				try {

					InputStream is = new FileInputStream(
							contenido[i].getAbsoluteFile());
					JAXBContext jc = JAXBContext.newInstance(Pauta.class);
					Unmarshaller u = jc.createUnmarshaller();

					logger.debug("Unmarshalling Toma desde el fichero...");
					Toma toma = (Toma) leerXml(u, is);
					logger.debug("Unmarshalling Toma OK");

					TomaBean tomaBean = new TomaBean();

					// Identificador de la toma
					tomaBean.setId(toma.getId());
					// Hora
					tomaBean.setHora(toma.getHora());

					MedicamentosBean medicamentosBean = new MedicamentosBean();
					// Same medicamento copy as in getPautas, here for a toma stored in its own
					// file.
					for (Medicamento medicamento : toma.getMedicamentos()
							.getMedicamento()) {
						MedicamentoBean medicamentoBean = new MedicamentoBean();
						// Identificador del medicamento
						medicamentoBean.setId(medicamento.getId());
						// Nombre del PPO activo que constituye el medicamento
						medicamentoBean.setPpoActivo(medicamento
								.getPpoActivo());
						// Ubicación física en el dispensador de medicamentos
						medicamentoBean
								.setUbicacion(medicamento.getUbicacion());
						// Indicaciones de administración
						medicamentoBean.setObservaciones(medicamento
								.getObservaciones());
						// Criticidad del retraso o toma errónea
						medicamentoBean
								.setCriticidad(medicamento.getCriticidad());
						// Dosis
						medicamentoBean.setDosis(medicamento.getDosis());

						medicamentosBean.getMedicamentoBean().add(
								medicamentoBean);
					}
					tomaBean.setMedicamentosBean(medicamentosBean);

					tomas.add(tomaBean);
					
					logger.info("TOMA <<" + contenido[i].getName()
							+ ">> leída del almacenamiento");

				} catch (FileNotFoundException e) {
					logger.error(e);
				} catch (JAXBException e) {
					logger.error(e);
					e.printStackTrace();
				}
			}

		}

		logger.debug("Todas las tomas obtenidas");
		return tomas;
	}

	@Override
	public List<PacienteBean> getPacientes(String usuario)
			throws IllegalArgumentException {
		logger.info("Listado de pacientes disponibles para: " + usuario);
		// A caller that is not the session user gets an empty list rather than an error.
		if (!esUsuarioDeLaSesion(usuario)) {
			return new ArrayList<PacienteBean>();
		}
		return ConsultaPaciente.pacientes(usuario);
	}

	@Override
	public PacienteBean datosPaciente(String id)
			throws IllegalArgumentException {
		logger.info("Datos paciente: " + id);
		return ConsultaPaciente.datosPaciente(id);
	}

	@Override
	public MedicamentoBean getMedicamento(String idMedicamento)
			throws IllegalArgumentException {
		logger.info("GetMedicamento: " + idMedicamento);
		return ConsultaMedicamento.getMedicamento(idMedicamento);
	}

	@Override
	public List<AlarmaBean> getAlarmas(String usuario) throws IllegalArgumentException {

		logger.info("Obtener alarmas almacenadas... (usuario " + usuario + ")");

		ArrayList<AlarmaBean> alarmas = new ArrayList<AlarmaBean>();

		// Crear las alarmas a partir de las pautas y tomas del usuario
		AlarmaManager.crearAlarmasTomas(this.getPautas(usuario), this.getTomas(usuario));

		logger.debug("Listar ficheros:");

		// Ruta de los xmls dentro de la aplicación web
		String pathBuilder = BackendServiceImpl.class.getClassLoader()
				.getResource(LOG4J_FILE).toString();
		pathBuilder = pathBuilder.substring(pathBuilder.indexOf("file:/") + 5,
				pathBuilder.indexOf("/WEB-INF/"));
		pathBuilder = pathBuilder + "/xmls/";
		pathBuilder = pathBuilder.replace("%20", " ");
		logger.debug("Path for xmls: " + pathBuilder);

		File directorio = new File(pathBuilder);
		logger.debug("Ruta: " + directorio.getAbsolutePath());

		File[] contenido = directorio.listFiles();

		for (int i = 0; i < contenido.length; i++) {
			logger.debug(contenido[i] + " --> Nombre del fichero: "
					+ contenido[i].getName());
			if (contenido[i].getName().startsWith("alarma")
					&& contenido[i].getName().endsWith(".xml")) {

				logger.debug(contenido[i] + " --> Se trata de un fichero de alarma");

				try {

					InputStream is = new FileInputStream(
							contenido[i].getAbsoluteFile());
					JAXBContext jc = JAXBContext.newInstance(Alarma.class);
					Unmarshaller u = jc.createUnmarshaller();

					logger.debug("Unmarshalling Alarma desde el fichero...");
					Alarma alarma = (Alarma) leerXml(u, is);
					logger.debug("Unmarshalling Alarma OK");

					AlarmaBean alarmaBean = new AlarmaBean();

					// Identificador de la alarma
					alarmaBean.setId(alarma.getId());
					// PacienteId
					alarmaBean.setPacienteId(alarma.getPacienteId());
					// Fecha
					alarmaBean.setFecha(alarma.getFecha());
					// Prioridad
					alarmaBean.setPrioridad(alarma.getPrioridad());
					// Descripción
					alarmaBean.setDescripcion(alarma.getDescripcion());

					// Control de accesos de la alarma: sólo para el usuario de la sesión
					if (esUsuarioDeLaSesion(usuario)
							&& ConsultaPaciente.isTeleasistente(alarmaBean.getPacienteId(), usuario)) {
						logger.debug("La alarma " + alarmaBean.getId()
								+ " sí puede ser accedida por " + usuario);
						// Same rule as for pautas: only alarms of patients the session user
						// assists are returned.
						alarmas.add(alarmaBean);
					} else {
						logger.debug("La alarma " + alarmaBean.getId()
								+ " no puede ser accedida por " + usuario);
					}

					logger.info("ALARMA <<" + contenido[i].getName()
							+ ">> leída del almacenamiento");

				} catch (FileNotFoundException e) {
					logger.error(e);
				} catch (JAXBException e) {
					logger.error(e);
					e.printStackTrace();
				}
			}

		}

		logger.debug("Todas las alarmas obtenidas");
		return alarmas;
	}

	@Override
	public boolean deleteAlarma(String alarmaId) throws IllegalArgumentException {

		logger.debug("Moviend alarma " + alarmaId + " a alarmas old.");

		// El identificador no puede salir del directorio de xmls
		if (alarmaId != null && (alarmaId.contains("/") || alarmaId.contains("\\"))) {
			logger.error("Identificador de alarma no válido: " + alarmaId);
			return false;
		}

		// Ruta de los xmls dentro de la aplicación web
		String pathBuilder = BackendServiceImpl.class.getClassLoader()
				.getResource(LOG4J_FILE).toString();
		pathBuilder = pathBuilder.substring(pathBuilder.indexOf("file:/") + 5,
				pathBuilder.indexOf("/WEB-INF/"));
		pathBuilder = pathBuilder + "/xmls/";
		pathBuilder = pathBuilder.replace("%20", " ");
		logger.debug("Path for xmls: " + pathBuilder);

		// Example: id 12 maps to xmls/alarma12.xml and, once moved, to xmls/old/alarma12.xml.
		File alarmFile = new File(pathBuilder + "alarma" + alarmaId + ".xml");
		// Sólo la asume un teleasistente del paciente de la alarma
		try {
			// The alarm is read first so its patient can be checked; this check takes the user
			// from the session, not from an argument.
			Alarma alarma = (Alarma) leerXml(JAXBContext.newInstance(Alarma.class)
					.createUnmarshaller(), new FileInputStream(alarmFile));
			String usuario = usuarioDeLaSesion();
			if (!ConsultaPaciente.isTeleasistente(alarma.getPacienteId(), usuario)) {
				logger.error("La alarma " + alarmaId + " no puede ser asumida por " + usuario);
				return false;
			}
		} catch (FileNotFoundException | JAXBException e) {
			// A missing or unreadable alarm file ends the call with false and leaves the file
			// where it is.
			logger.error(e);
			return false;
		}
		// renameTo reports failure by returning false rather than throwing, for example when
		// xmls/old does not exist, and the caller then receives false.
		if (alarmFile.renameTo(new File(pathBuilder + "old/alarma" + alarmaId
				+ ".xml"))) {
			logger.debug("File "
					+ "xmls/" + "alarma" + alarmaId + ".xml"
					+ " is moved successfully to " + "xmls/" + "old/"
					+ "alarma" + alarmaId + ".xml");
			return true;
		} else {
			logger.error("File is failed to move from " + "xmls/" + "alarma"
					+ alarmaId + ".xml" + " to " + "xmls/" + "old/" + "alarma"
					+ alarmaId + ".xml");
		}
		
		return false;

	}
	
	@Override
	public AlarmaBean almacenarAlarma(AlarmaBean alarma, String queSeHace, String cuandoSeHace) {
		logger.info("Almacenar alarma... " + alarma.getId());
		// Returns the same bean object it received, after HistoricoAlarma has stored it together
		// with the action and time strings.
		HistoricoAlarma.almacenarAlarma(alarma, queSeHace, cuandoSeHace);
		return alarma;
	}

	@Override
	public List<AlarmaBean> obtenerHistoricoAlarmas() {
		logger.info("Obtener histórico de alarmas");
		return HistoricoAlarma.obtenerHistorico();
	}

}
