/*
 * Carries one alarm to the browser as plain strings: its id, patient, date, priority and
 * description, plus the action taken and when it was taken for alarm-history entries. Being
 * Serializable, it can travel over RPC, and every field stays null until its setter is called.
 */
package eu.elrano.health.prescripciones.shared;

import java.io.Serializable;

/**
 * Alarma tal como viaja al navegador, junto con qué se hizo con ella y cuándo
 * (histórico de alarmas).
 */
public class AlarmaBean implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields do not change.
	 */
	private static final long serialVersionUID = 1L;

	protected String id;
	protected String pacienteId;
	protected String fecha;
	protected String prioridad;
	protected String descripcion;
	/**
	 * BackendServiceImplTest reads this field and the next one back from the alarm history. Its
	 * live alarms leave both unset.
	 */
	protected String queSeHizo;
	protected String cuandoSeHizo;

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

	public String getFecha() {
		return fecha;
	}

	public void setFecha(String fecha) {
		this.fecha = fecha;
	}

	public String getPrioridad() {
		return prioridad;
	}

	public void setPrioridad(String prioridad) {
		this.prioridad = prioridad;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getQueSeHizo() {
		return queSeHizo;
	}

	public void setQueSeHizo(String queSeHizo) {
		this.queSeHizo = queSeHizo;
	}

	public String getCuandoSeHizo() {
		return cuandoSeHizo;
	}

	public void setCuandoSeHizo(String cuandoSeHizo) {
		this.cuandoSeHizo = cuandoSeHizo;
	}

}
