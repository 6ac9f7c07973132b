/*
 * Keeps a history of handled alarms in a properties file on the classpath, one key per alarm.
 * obtenerHistorico rebuilds an AlarmaBean from each value's comma-separated fields, and
 * almacenarAlarma adds one entry in that same field order and saves the file back. Each method
 * loads the file on its own, so the file is their only shared state.
 */
package eu.elrano.health.prescripciones.server.alarma;

import eu.elrano.health.prescripciones.shared.AlarmaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class HistoricoAlarma {

	static Logger logger = Logger.getLogger(HistoricoAlarma.class);

	public static List<AlarmaBean> obtenerHistorico() {
		PropertiesConfiguration historicoAlarmas = new PropertiesConfiguration();
		// If loading fails, the configuration stays empty, so the caller gets an empty list
		// instead of an exception.
		try {
			historicoAlarmas
					.load("eu/elrano/health/prescripciones/server/alarma/historicoalarmas.properties");
			logger.debug("Historico alarmas cargado correctamente.");

		} catch (ConfigurationException ex) {
			logger.error("Exception cargando historico alarmas: ", ex);
		}

		List<AlarmaBean> alarmas = new ArrayList<AlarmaBean>();

		Iterator<String> it = historicoAlarmas.getKeys();

		// Each key holds one alarm. getStringArray splits its value on commas, so
		// "a1,p7,fecha,Alta,desc,llamada,hoy" gives seven parts in the order written by
		// almacenarAlarma.
		while (it.hasNext()) {
			// leemos una alarma
			String[] datosAlarma = historicoAlarmas.getStringArray(it.next());

			AlarmaBean alarmaBean = new AlarmaBean();
			// Setters run in field order, so a value with only five parts fills id through
			// descripcion, then throws at index 5 and leaves the rest unset.
			try {
				logger.debug("Histórico de alarmas: leída " + datosAlarma[0]);
				alarmaBean.setId(datosAlarma[0]);
				alarmaBean.setPacienteId(datosAlarma[1]);
				alarmaBean.setFecha(datosAlarma[2]);
				alarmaBean.setPrioridad(datosAlarma[3]);
				alarmaBean.setDescripcion(datosAlarma[4]);
				alarmaBean.setQueSeHizo(datosAlarma[5]);
				alarmaBean.setCuandoSeHizo(datosAlarma[6]);
			} catch (IndexOutOfBoundsException iobex) {
				// Por si faltan datos, no debe fallar
				logger.warn("La alarma " + datosAlarma[0]
						+ " no tiene todos los campos", iobex);
			}
			// Incomplete alarms are still added to the result.
			alarmas.add(alarmaBean);
		}

		return alarmas;
	}

	/**
	 * Loads the whole history, adds one entry and rewrites the file in place. If the history
	 * cannot be loaded nothing is written and false is returned.
	 */
	public static boolean almacenarAlarma(AlarmaBean alarmaBean,
			String queSeHace, String cuandoSeHace) {
		PropertiesConfiguration historicoAlarmas = new PropertiesConfiguration();
		try {
			historicoAlarmas
					.load("eu/elrano/health/prescripciones/server/alarma/historicoalarmas.properties");
			logger.debug("Historico alarmas cargado correctamente.");

		} catch (ConfigurationException ex) {
			logger.error("Exception cargando historico alarmas: ", ex);
			// Sin el histórico cargado, guardar ahora lo sustituiría por esta sola entrada
			return false;
		}

		// El valor guarda los campos de la alarma separados por comas
		historicoAlarmas.setProperty("alarma" + new Date().getTime(),
				alarmaBean.getId() + "," + alarmaBean.getPacienteId() + ","
						+ alarmaBean.getFecha() + "," + alarmaBean.getPrioridad()
						+ "," + alarmaBean.getDescripcion() + "," + queSeHace
						+ "," + cuandoSeHace);

		try {
			// The save target is the file behind the loaded classpath resource. %20 in the URL
			// path is turned back into spaces so File points at that existing file.
			String pathBuilder = HistoricoAlarma.class
					.getClassLoader()
					.getResource(
							"eu/elrano/health/prescripciones/server/alarma/historicoalarmas.properties")
					.getFile();
			pathBuilder = pathBuilder.replace("%20", " ");
			logger.debug("Histórico de alarmas que se prentende guardar: "
					+ pathBuilder);
			historicoAlarmas.setFile(new File(pathBuilder));
			// Saving rewrites the whole file with every loaded entry plus the new one.
			historicoAlarmas.save();
			logger.debug("Nueva entrada en el histórico de alarmas salvada: "
					+ historicoAlarmas.getPath());

			return true;
		} catch (ConfigurationException e) {
			logger.error("Error al cerrar el histórico en el sistema de ficheros",
					e);
		}
		return false;
	}
}
