package eu.elrano.health.prescripciones.shared;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, and propOrder fixes the element order fecha, prioridad, descripcion.
 * id and pacienteId are written as attributes of <alarma>. fecha is kept as plain text, so its
 * format is not checked here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fecha", "prioridad",
		"descripcion" })
@XmlRootElement(name = "alarma")
public class Alarma {

	// Any field added to the class must also be added to propOrder, or the binding fails.
	@XmlElement(name = "fecha", required = true)
	protected String fecha;
	@XmlElement(required = true)
	protected String prioridad;
	@XmlElement(required = true)
	protected String descripcion;
	// anySimpleType leaves the attribute text unrestricted. required only marks it in a schema and
	// does not fill it in.
	@XmlAttribute(required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String id;
	// Ties the alarm to a patient id of the same form used as keys in pacientes.properties.
	@XmlAttribute(required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String pacienteId;

	/**
	 * Gets the value of the fecha property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFecha() {
		return fecha;
	}

	/**
	 * Sets the value of the fecha property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFecha(String value) {
		this.fecha = value;
	}

	/**
	 * Gets the value of the prioridad property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPrioridad() {
		return prioridad;
	}

	/**
	 * Sets the value of the prioridad property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPrioridad(String value) {
		this.prioridad = value;
	}

	/**
	 * Gets the value of the descripcion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDescripcion() {
		return descripcion;
	}

	/**
	 * Sets the value of the descripcion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDescripcion(String value) {
		this.descripcion = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setId(String value) {
		this.id = value;
	}

	/**
	 * Gets the value of the pacienteId property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPacienteId() {
		return pacienteId;
	}

	/**
	 * Sets the value of the pacienteId property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPacienteId(String value) {
		this.pacienteId = value;
	}

}
