/*
 * Builds patient beans from a properties resource whose keys are a patient id, a dot and a field,
 * such as id.nombre or id.contacto.email, plus a repeatable id.teleasistente key. Each public
 * method reloads the resource, so no state is kept between calls. pacientes() builds every patient
 * found in the keys, pacientes(usuario) filters that list, and isTeleasistente checks one patient
 * read through datosPaciente.
 */
package eu.elrano.health.prescripciones.server.pacientes;

import eu.elrano.health.prescripciones.shared.PacienteBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class ConsultaPaciente {
	
	static Logger logger = Logger.getLogger(ConsultaPaciente.class);

	/**
	 * Missing keys give null fields and an empty teleasistente set; if loading fails the error is
	 * only logged and the same happens for every field.
	 */
	public static PacienteBean datosPaciente(String id) { 

 		PropertiesConfiguration pacientes = new PropertiesConfiguration();
 		try {
 			pacientes.load("eu/elrano/health/prescripciones/server/pacientes/pacientes.properties");
 			logger.debug("Pacientes cargado correctamente.");
 		}
 		catch (ConfigurationException ex) {
 			logger.error("Exception cargando pacientes: ",ex);
 		}
 		
 		PacienteBean pb = new PacienteBean();
 		pb.setId(id);
 		pb.setNombre(pacientes.getString(id+".nombre"));
 		pb.setDoctor(pacientes.getString(id+".doctor"));
 		pb.setEmail(pacientes.getString(id+".email"));
 		pb.setMovil(pacientes.getString(id+".movil"));
 		pb.setContactoNombre(pacientes.getString(id+".contacto.nombre"));
 		pb.setContactoEmail(pacientes.getString(id+".contacto.email"));
 		pb.setContactoMovil(pacientes.getString(id+".contacto.movil"));
 		
 		Set<String> teleasistentesActuales = new HashSet<String>();
 		// getStringArray returns every value of a repeated key, and by default also splits a
 		// comma-separated value; the set then drops duplicates.
 		String[] teleasistentesArray = pacientes.getStringArray(id+".teleasistente");
 		for (int i = 0; i < teleasistentesArray.length; i++) {
			teleasistentesActuales.add(teleasistentesArray[i]);
		}
 		pb.setTeleasistentes(teleasistentesActuales);
 		
 		return pb;
	}
 
 	/**
 	 * Keeps only patients whose teleasistente set holds exactly the given user name; the match is
 	 * case-sensitive.
 	 */
 	public static List<PacienteBean> pacientes(String usuario) { 

 		List<PacienteBean> resultado = new ArrayList<PacienteBean>();
 		
 		List<PacienteBean> todosPacientes = pacientes();
 		
 		for (PacienteBean pb : todosPacientes) {
 			
 			if(pb.getTeleasistentes().contains(usuario)){
 				
 				resultado.add(pb);
 			}
		}
 		
 		return resultado;
 		
 	}
 	
	public static List<PacienteBean> pacientes() { 

		List<PacienteBean> resultado = new ArrayList<PacienteBean>();
		
 		PropertiesConfiguration pacientes = new PropertiesConfiguration();
 		try {
 			pacientes.load("eu/elrano/health/prescripciones/server/pacientes/pacientes.properties");
 			logger.debug("Pacientes cargado correctamente.");
 		}
 		catch (ConfigurationException ex) {
 			logger.error("Exception cargando pacientes: ",ex);
 		}
 		
 		// Ids go into a set because each patient has several keys: a.nombre and a.contacto.movil
 		// both yield a, which is kept once.
 		Iterator<String> it = pacientes.getKeys();
 		Set<String> idsPacientes = new HashSet<String>();
 		while(it.hasNext()){
 			String claveActual = it.next();
 			logger.debug("Leido datos paciente: "+claveActual);
 			// Every key must contain a dot: without one indexOf returns -1 and substring throws.
 			claveActual = claveActual.substring(0, claveActual.indexOf("."));
 			logger.debug("Transformado datos paciente: "+claveActual);
 			idsPacientes.add(claveActual);
 		}
 		logger.info("Leídos "+idsPacientes.size()+" pacientes.");
 		
 		// The HashSet defines no iteration order, so the returned list follows no particular
 		// order.
 		it = idsPacientes.iterator();
 		while(it.hasNext()){
 			String pacienteActual = it.next();
 			
 			PacienteBean pb = new PacienteBean();
 	 		pb.setId(pacienteActual);
 	 		pb.setNombre(pacientes.getString(pacienteActual+".nombre"));
 	 		pb.setDoctor(pacientes.getString(pacienteActual+".doctor"));
 	 		pb.setEmail(pacientes.getString(pacienteActual+".email"));
 	 		pb.setMovil(pacientes.getString(pacienteActual+".movil"));
 	 		pb.setContactoNombre(pacientes.getString(pacienteActual+".contacto.nombre"));
 	 		pb.setContactoEmail(pacientes.getString(pacienteActual+".contacto.email"));
 	 		pb.setContactoMovil(pacientes.getString(pacienteActual+".contacto.movil"));
 	 		
 	 		Set<String> teleasistentesActuales = new HashSet<String>();
 	 		String[] teleasistentesArray = pacientes.getStringArray(pacienteActual+".teleasistente");
 	 		for (int i = 0; i < teleasistentesArray.length; i++) {
 				teleasistentesActuales.add(teleasistentesArray[i]);
 			}
 	 		pb.setTeleasistentes(teleasistentesActuales);
 	 		
 	 		resultado.add(pb);
 	 		logger.debug("Leido paciente: "+pacienteActual);
 		}

 		logger.debug("Encontrados "+resultado.size());
 		
 		return resultado;
 	}
	
	/**
	 * An unknown patient has an empty set, so the answer is false.
	 */
	public static boolean isTeleasistente(String pacienteId, String teleasistente){
		
		logger.debug("Es teleasistente "+teleasistente+" de "+pacienteId+"?");
		
		PacienteBean pb = datosPaciente(pacienteId);
		if(pb.getTeleasistentes().contains(teleasistente)){
			return true;
		}
		else{
			return false;
		}
		
	}
 	
}
