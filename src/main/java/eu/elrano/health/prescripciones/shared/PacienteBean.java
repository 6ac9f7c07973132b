/*
 * Holds one patient's own contact data, the name, email and mobile of their contact person, and
 * the set of teleassistant user names that look after them. All fields are strings except
 * teleasistentes. Because that field is a Set, a user name appears in it at most once, and callers
 * test membership with contains. Being Serializable, it is what the backend RPC returns for a
 * patient, for example from datosPaciente.
 */
package eu.elrano.health.prescripciones.shared;

import java.io.Serializable;
import java.util.Set;

/**
 * Datos de un paciente y de su persona de contacto, con los teleasistentes
 * que lo atienden.
 */
public class PacienteBean implements Serializable {

	private static final long serialVersionUID = 1L;

	protected String id;
	protected String nombre;
	protected String doctor;
	protected String email;
	protected String movil;
	protected String contactoNombre;
	protected String contactoEmail;
	protected String contactoMovil;
	/**
	 * Null until set.
	 */
	protected Set<String> teleasistentes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public String getDoctor() {
		return doctor;
	}

	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getMovil() {
		return movil;
	}

	public void setMovil(String movil) {
		this.movil = movil;
	}

	public String getContactoNombre() {
		return contactoNombre;
	}

	public void setContactoNombre(String contactoNombre) {
		this.contactoNombre = contactoNombre;
	}

	public String getContactoEmail() {
		return contactoEmail;
	}

	public void setContactoEmail(String contactoEmail) {
		this.contactoEmail = contactoEmail;
	}

	public String getContactoMovil() {
		return contactoMovil;
	}

	public void setContactoMovil(String contactoMovil) {
		this.contactoMovil = contactoMovil;
	}

	public Set<String> getTeleasistentes() {
		return teleasistentes;
	}

	/**
	 * Stores the caller's set itself rather than a copy, so later changes to that set show through
	 * getTeleasistentes.
	 */
	public void setTeleasistentes(Set<String> teleasistentes) {
		this.teleasistentes = teleasistentes;
	}

}
