/*
 * Builds one medication bean from a properties resource reloaded on every call, reading the keys
 * id.ppoActivo, id.ubicacion, id.observaciones, id.criticidad and id.dosis.
 */
package eu.elrano.health.prescripciones.server.vademecum;

import eu.elrano.health.prescripciones.shared.MedicamentoBean;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class ConsultaMedicamento {
	
	static Logger logger = Logger.getLogger(ConsultaMedicamento.class);

	/**
	 * Any key missing for the id leaves that field null, as does every key when loading fails and
	 * only the error is logged; the id is set either way.
	 */
	public static MedicamentoBean getMedicamento(String id) {
		
 		PropertiesConfiguration medicamentos = new PropertiesConfiguration();
 		
 		// Cargamos medicamento de vademecum.properties
 		try {
 			medicamentos.load("eu/elrano/health/prescripciones/server/vademecum/vademecum.properties");
 			logger.debug("Vademecum cargado correctamente.");
 		}
 		catch (ConfigurationException ex) {
 			logger.error("Exception cargando vademecum: ",ex);
 		}
 		
 		MedicamentoBean mb = new MedicamentoBean();
 		mb.setId(id);
 		mb.setPpoActivo(medicamentos.getString(id+".ppoActivo"));
 		mb.setUbicacion(medicamentos.getString(id+".ubicacion"));
 		mb.setObservaciones(medicamentos.getString(id+".observaciones"));
 		mb.setCriticidad(medicamentos.getString(id+".criticidad"));
 		mb.setDosis(medicamentos.getString(id+".dosis"));
 		
 		return mb;
	}
}
