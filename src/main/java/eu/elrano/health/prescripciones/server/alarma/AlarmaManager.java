package eu.elrano.health.prescripciones.server.alarma;

import eu.elrano.health.prescripciones.server.BackendServiceImpl;
import eu.elrano.health.prescripciones.server.Utilidades;
import eu.elrano.health.prescripciones.shared.Alarma;
import eu.elrano.health.prescripciones.shared.AlarmaBean;
import eu.elrano.health.prescripciones.shared.PautaBean;
import eu.elrano.health.prescripciones.shared.TomaBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.log4j.Logger;

/**
 * Holder of the alarm polling timer and of the rules that turn overdue doses into alarm files, one
 * XML file per dose identifier.
 */
public class AlarmaManager {
	private static AlarmaManager INSTANCE = new AlarmaManager();
	/**
	 * Minutos de margen tras la hora pautada de una toma antes de considerarla
	 * en estado de alarma.
	 */
	public static final int MINUTOSMARGENALARMA = 30;
	static Logger logger = Logger.getLogger("AlarmaManager");

	/**
	 * A single static timer shared by every call to startAlarmPolling, so each call adds another
	 * scheduled task to the same thread.
	 */
	private static Timer timer = new Timer();
	static List<AlarmaBean> alarmas;

	private AlarmaManager() {
	}

	public static AlarmaManager getInstance() {
		return INSTANCE;
	}

	/**
	 * The period is given in seconds and converted to milliseconds; the first run starts at once
	 * because the delay is 0.
	 */
	public static void startAlarmPolling(int segundos) {
		logger.info("Arranca polling de alarmas (" + segundos
				+ " segundos intervalo)");
		// Replaces the list on every call, so anything collected earlier is dropped.
		alarmas = new ArrayList<AlarmaBean>();
		try {
			timer.schedule(new ComprobadorAlarma(), 0, segundos * 1000);
			// Counts successful schedulings; it is only incremented when schedule did not throw.
			++contadorEstatico;
		} catch (Exception e) {
			logger.error("Falló la inicialización del temporizador de alarmas",
					e);
			e.printStackTrace();
		}
	}

	public static int contadorEstatico = 0;

	/**
	 * Crea alarmas para las tomas de las pautas activas que no se han
	 * realizado o se han realizado fuera del margen permitido, escribiendo
	 * cada alarma nueva en un fichero XML.
	 * 
	 * @param pautas
	 * @param tomasDelSistema
	 */
	public static void crearAlarmasTomas(List<PautaBean> pautas,
			List<TomaBean> tomasDelSistema) {
		logger.info("Creando alarmas de pautas y tomas no satisfechas");
		try {
			logger.debug("Recibidas " + pautas.size() + " pautas.");
			try {
				logger.debug("Recibidas " + tomasDelSistema.size() + " tomas.");
			} catch (NullPointerException npe) {
				logger.error("Tomas nulas", npe);
			}
			/**
			 * El 'ahora' de esta ejecución de la comprobación de alarmas se
			 * mantiene constante para ser usado como referencia. De este modo
			 * se comprueban todas las tomas y pautas respecto a este momento en
			 * el tiempo.
			 */
			Date ahora = new Date();
			// Aquí se revisan todas las tomas, para generar alarmas si se cumplen ciertas condiciones:
			for (PautaBean pb : pautas) {
				try {
					// Si la pauta está activa:
					if ("Activa".equals(pb.getEstado())) {
						logger.debug("Pauta " + pb.getId()
								+ " está activa, analizando posibles alarmas...");
						// Se recorren todas las tomas presentes en esa pauta:
						List<TomaBean> tomasPresentesEnLaPauta = pb
								.obtenerTomas();
						for (TomaBean tb : tomasPresentesEnLaPauta) {
							try {

								/**
								 * Se indica si la toma de la pauta tiene un
								 * registro entre las tomas del sistema.
								 */
								if (existeEstaToma(tomasDelSistema, tb.getId())) {
									logger.debug("Buscando alarma en toma "
											+ tb.getId() + " - " + tb.getHora()
											+ " --> existe.");
								} else {
									logger.debug("Buscando alarma en toma "
											+ tb.getId() + " - " + tb.getHora()
											+ " no existe.");
								}

								/**
								 * 1.- ¿Ha pasado esa hora respecto a ahora?
								 */
								// Si la toma se supone que ha sido antes que el
								// tiempo actual (de inicio de comprobación):
								Date tiempoHoraLista = Utilidades
										.convertirFecha(tb.getHora());
								// Doses whose scheduled time is still in the future are skipped
								// entirely; a dose exactly at ahora is not before it and is also
								// skipped.
								if (tiempoHoraLista.before(ahora)) {

									logger.debug("Revisión de la toma descrita "
											+ tb.getId()
											+ ", que es antes que ahora, "
											+ tb.getHora());
									// Si existe un registro:
									if (existeEstaToma(tomasDelSistema,
											tb.getId())) {
										/**
										 * 2.- ¿Cuánto se ha retrasado la toma
										 * registrada respecto a la pautada?
										 */
										if (minutosRetrasoRespecto(
												obtenerEstaToma(tomasDelSistema,
														tb.getId()), tb) > MINUTOSMARGENALARMA) {
											logger.debug("Toma en estado de alarma "
													+ tb.getId());
											// The existence of the file, in xmls or xmls/old, is
											// what prevents the same dose from raising its alarm
											// again on every pass.
											if (alarmaYaExiste(tb.getId())) {
												logger.debug("Alarma "
														+ tb.getId()
														+ " ya existía.");
											} else {
												logger.debug("Alarma "
														+ tb.getId()
														+ " debe ser creada.");
												AlarmaBean alarmaNueva = new AlarmaBean();
												alarmaNueva.setId(tb.getId());
												alarmaNueva
														.setPacienteId(pb
																.getPacienteId());
												alarmaNueva
														.setFecha(Utilidades
																.convertirFecha(ahora));
												alarmaNueva.setPrioridad("Baja");
												alarmaNueva
														.setDescripcion("La toma "
																+ tb.getId()
																+ " se ha realizado fuera del tiempo recomendado: "
																+ obtenerEstaToma(
																		tomasDelSistema,
																		tb.getId())
																		.getHora()
																+ " en lugar de "
																+ tb.getHora());
												// Any failure writing the file is caught per dose
												// below, so one bad dose does not stop the rest of
												// the pauta.
												crearFicheroAlarma(alarmaNueva);
											}
										}
									}

									else {
										// Si no existe un registro para esa
										// toma:
										// Hay que ver si existe una diferencia
										// suficiente entre la hora a la que se
										// debía tomar, y la hora actual:
										if (ahora.getTime()
												- tiempoHoraLista.getTime() < (MINUTOSMARGENALARMA * 60 * 1000)) {
											// Si la toma está dentro del margen
											// de tiempo, todavía no se
											// considera una toma no
											// suministrada:
											logger.debug("La toma "
													+ tb.getId()
													+ " aún no se ha tomado pero aún está en marge.");
										} else {
											// Si no existe un registro y no
											// está dentro del margen:
											logger.debug("La toma "
													+ tb.getId()
													+ " no se ha tomado. Toma en estado de alarma.");
											if (alarmaYaExiste(tb.getId())) {
												logger.debug("Alarma "
														+ tb.getId()
														+ " ya existía.");
											} else {
												logger.debug("Alarma "
														+ tb.getId()
														+ " debe ser creada.");
												AlarmaBean alarmaNueva = new AlarmaBean();
												alarmaNueva.setId(tb.getId());
												alarmaNueva
														.setPacienteId(pb
																.getPacienteId());
												alarmaNueva
														.setFecha(Utilidades
																.convertirFecha(ahora));
												alarmaNueva
														.setPrioridad("Alta");
												alarmaNueva
														.setDescripcion("La toma "
																+ tb.getId()
																+ " no se ha realizado");
												crearFicheroAlarma(alarmaNueva);
											}
										}
									}
								}
							} catch (Exception ex) {
								logger.error(
										"Excepción al revisar tomas en las alarmas. Toma "
												+ tb.getId(), ex);
							}

						} // ENDFOR, todas las tomas de la pauta en alarmas

					} else {
						logger.debug("Pauta "
								+ pb.getId()
								+ " no está activa, no se analizan posibles alarmas.");
					}
				} catch (Exception ex) {
					// Catches per pauta so a failing pauta, such as one with a null dose list,
					// does not abort the other pautas.
					logger.error(
							"Excepción al revisar pautas en las alarmas Pauta "
									+ pb.getId(), ex);
				}
			} // ENDFOR, todas las pautas en alarmas
		} catch (NullPointerException npe) {
			logger.error("Pautas nulas", npe);
		}

	}

	/**
	 * Overwrites any existing file with the same id; the path depends on log4j.properties being
	 * resolvable under WEB-INF.
	 */
	private static boolean crearFicheroAlarma(AlarmaBean alarma)
			throws JAXBException, IOException {
		logger.info("Alarma a escribir en fichero");

		logger.debug(alarma);

		System.out
				.println("----------------------   ALARMA A ESCRIBIR EN FICHERO   -----------------------");

		System.out.println("         alarma id=" + alarma.getId());
		System.out.println("         patient id=" + alarma.getPacienteId());
		System.out.println("            fecha: " + alarma.getFecha());
		System.out
				.println("            prioridad: " + alarma.getPrioridad());
		System.out.println("            descripcion: "
				+ alarma.getDescripcion());
		System.out.println("********   ALARMA A ESCRIBIR EN FICHERO   ***********");

		logger.debug("Almacenando alarma");

		Alarma alarmaXML = new Alarma();
		alarmaXML.setId(alarma.getId());
		alarmaXML.setPacienteId(alarma.getPacienteId());
		alarmaXML.setPrioridad(alarma.getPrioridad());
		alarmaXML.setFecha(alarma.getFecha());
		alarmaXML.setDescripcion(alarma.getDescripcion());

		// Directorio xmls/ de la aplicación web, junto a WEB-INF
		String pathBuilder = BackendServiceImpl.class.getClassLoader()
				.getResource("log4j.properties").toString();
		// Cuts the resource URL from just after "file:" up to "/WEB-INF/", e.g.
		// "file:/srv/app/WEB-INF/classes/log4j.properties" gives "/srv/app/xmls/".
		pathBuilder = pathBuilder.substring(pathBuilder.indexOf("file:/") + 5,
				pathBuilder.indexOf("/WEB-INF/"))
				+ "/xmls/";
		// Only %20 is decoded; other URL escapes remain in the path.
		pathBuilder = pathBuilder.replace("%20", " ");
		logger.debug("Path for xmls: " + pathBuilder);
		String nombreFichero = pathBuilder + "alarma" + alarma.getId() + ".xml";
		File file = new File(nombreFichero);
		logger.debug("Creado fichero " + nombreFichero + " en "
				+ file.getAbsoluteFile());
		FileOutputStream fOut = new FileOutputStream(file);
		logger.debug("Creado output stream");

		JAXBContext context = JAXBContext.newInstance(Alarma.class);
		Marshaller m = context.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);

		// If marshal throws, the stream is still closed.
		try {
			m.marshal(alarmaXML, fOut);
			logger.debug("Fichero escrito correctamente");

			fOut.flush();
		} finally {
			fOut.close();
		}
		logger.debug("Fichero cerrado correctamente");

		return true;
	}

	/**
	 * Comprueba si una alarma de una toma perdida ya existía o no, buscando su
	 * fichero en el directorio de xmls y en su subdirectorio old.
	 * 
	 * @param alarmaId
	 * @return
	 */
	private static boolean alarmaYaExiste(String alarmaId) {
		// Must build exactly the same path and name as crearFicheroAlarma, or existing alarms will
		// not be found and will be written again.
		String pathBuilder = BackendServiceImpl.class.getClassLoader()
				.getResource("log4j.properties").toString();
		pathBuilder = pathBuilder.substring(pathBuilder.indexOf("file:/") + 5,
				pathBuilder.indexOf("/WEB-INF/"))
				+ "/xmls/";
		pathBuilder = pathBuilder.replace("%20", " ");
		logger.debug("Path for xmls: " + pathBuilder);
		String nombreFichero = pathBuilder + "alarma" + alarmaId + ".xml";
		String nombreFicheroOld = pathBuilder + "old/alarma" + alarmaId
				+ ".xml";

		File file = new File(nombreFichero);
		logger.debug("Comprobando fichero " + nombreFichero + " en "
				+ file.getAbsoluteFile());

		File fileOld = new File(nombreFicheroOld);
		logger.debug("Comprobando fichero " + nombreFicheroOld + " en "
				+ fileOld.getAbsoluteFile());

		/* Si no existe el fichero */
		if (!file.exists() && !fileOld.exists()) {
			return false;
		}

		return true;
	}

	/**
	 * Indica si el listado contiene una toma con el identificador indicado.
	 * 
	 * @param tomas
	 * @param tomaId
	 * @return
	 */
	private static boolean existeEstaToma(List<TomaBean> tomas, String tomaId) {
		for (TomaBean tb : tomas) {
			// Ids are matched case-insensitively; a list entry with a null id throws here.
			if (tb.getId().equalsIgnoreCase(tomaId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Si existe una toma en la lista que tenga el identificador indicado,
	 * devuelve un puntero a la misma. NULL si no la encuentra.
	 * 
	 * @param tomas
	 * @param tomaId
	 * @return
	 */
	private static TomaBean obtenerEstaToma(List<TomaBean> tomas, String tomaId) {
		// Same matching rule as existeEstaToma; the caller checks existence first, so null is not
		// expected there.
		for (TomaBean tb : tomas) {
			if (tb.getId().equalsIgnoreCase(tomaId)) {
				return tb;
			}
		}
		return null;
	}

	/**
	 * Positive when the recorded dose is after fecha; integer division truncates toward zero, so
	 * 59.9 seconds late gives 0.
	 */
	public static long minutosRetrasoRespecto(TomaBean tomaRecibida, Date fecha)
			throws ParseException {
		return (Utilidades.convertirFecha(tomaRecibida.getHora()).getTime() - fecha
				.getTime()) / (60 * 1000);
	}

	public static long minutosRetrasoRespecto(TomaBean tomaRecibida,
			TomaBean tomaPautada) throws ParseException {
		return (Utilidades.convertirFecha(tomaRecibida.getHora()).getTime() - Utilidades
				.convertirFecha(tomaPautada.getHora()).getTime()) / (60 * 1000);
	}
}
