/*
 * Serializable holder for one schedule of a patient: start date and time, a source file name, an
 * id, a state and a DiasBean of days. Its two helpers walk the days and each day's TomasBean to
 * read the doses.
 */
package eu.elrano.health.prescripciones.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PautaBean implements Serializable {


	private static final long serialVersionUID = 1L;
	
	/**
	 * These are the expected values for estado, but setEstado stores any string without checking
	 * it against them.
	 */
	public static final String ESTADOLATENTE = "Latente";
	public static final String ESTADOACTIVA = "Activa";
	public static final String ESTADOINACTIVA = "Inactiva";

	protected String nombreFichero;
	protected String fechaInicio;
	protected String horaInicio;
	protected DiasBean diasBean;
	protected String id;
	protected String pacienteId;
	protected String estado;


	public String getNombreFichero() {
		return nombreFichero;
	}

	public void setNombreFichero(String value) {
		this.nombreFichero = value;
	}

	public String getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(String value) {
		this.fechaInicio = value;
	}

	public String getHoraInicio() {
		return horaInicio;
	}

	public void setHoraInicio(String value) {
		this.horaInicio = value;
	}

	public DiasBean getDiasBean() {
		return diasBean;
	}

	public void setDiasBean(DiasBean value) {
		this.diasBean = value;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPacienteId() {
		return pacienteId;
	}

	public void setPacienteId(String pacienteId) {
		this.pacienteId = pacienteId;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	
	/**
	 * Builds a new flat list with each day's tomas appended in day order. diasBean must already be
	 * set. Example: days holding 2 and 1 tomas give 3 entries.
	 */
	public List<TomaBean> obtenerTomas(){
		List<TomaBean> resultadoTomasPresentes = new ArrayList<TomaBean>();

		for(DiaBean db : this.getDiasBean().getDiaBean()){
			for(TomaBean tb : db.getTomasBean().getTomaBean()){
				resultadoTomasPresentes.add(tb);
			}

		}

		return resultadoTomasPresentes;



	}

	/**
	 * Scans the same order as obtenerTomas and returns the first toma whose id matches ignoring
	 * case, so with duplicate ids the earliest wins. It returns null when none match.
	 */
	public TomaBean obtenerToma(String tomaId){
		for(DiaBean db : this.getDiasBean().getDiaBean()){
			for(TomaBean tb : db.getTomasBean().getTomaBean()){
				if(tb.getId().equalsIgnoreCase(tomaId)){
					return tb;
				}
			}
		}
		return null;
	}



}
