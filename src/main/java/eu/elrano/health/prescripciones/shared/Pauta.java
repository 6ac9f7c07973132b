package eu.elrano.health.prescripciones.shared;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps <pauta id="..." pacienteId="..."> with fecha_inicio, hora_inicio and dias in that order.
 * propOrder uses field names, so it lists fechaInicio and horaInicio, not the underscored XML
 * names. Date and time are unparsed strings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "fechaInicio",
		"horaInicio", "dias" })
@XmlRootElement(name = "pauta")
public class Pauta {

	// The element name differs from the field name. Renaming the field alone keeps the XML
	// unchanged.
	@XmlElement(name = "fecha_inicio", required = true)
	protected String fechaInicio;
	@XmlElement(name = "hora_inicio", required = true)
	protected String horaInicio;
	// Nested Dias holding the days of the pauta. It is null until set, unlike the lists inside
	// Dias.
	@XmlElement(required = true)
	protected Dias dias;
	@XmlAttribute(required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String id;
	// The patient this pauta belongs to, written as an attribute.
	@XmlAttribute(required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String pacienteId;

	/**
	 * Gets the value of the fechaInicio property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFechaInicio() {
		return fechaInicio;
	}

	/**
	 * Sets the value of the fechaInicio property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setFechaInicio(String value) {
		this.fechaInicio = value;
	}

	/**
	 * Gets the value of the horaInicio property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getHoraInicio() {
		return horaInicio;
	}

	/**
	 * Sets the value of the horaInicio property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setHoraInicio(String value) {
		this.horaInicio = value;
	}

	/**
	 * Gets the value of the dias property.
	 * 
	 * @return possible object is {@link Dias }
	 * 
	 */
	public Dias getDias() {
		return dias;
	}

	/**
	 * Sets the value of the dias property.
	 * 
	 * @param value
	 *            allowed object is {@link Dias }
	 * 
	 */
	public void setDias(Dias value) {
		this.dias = value;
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
