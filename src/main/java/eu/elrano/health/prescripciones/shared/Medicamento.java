package eu.elrano.health.prescripciones.shared;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists Java field names, so "ppoActivo" appears there even though the element is
 * written as ppo_activo. Every field must stay in propOrder. All values are kept as unparsed
 * strings, including dosis and criticidad.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ppoActivo", "ubicacion",
		"observaciones", "criticidad", "dosis" })
@XmlRootElement(name = "medicamento")
public class Medicamento {

	// The XML name ppo_activo differs from the field name and from the "<id>.ppoActivo" key that
	// ConsultaMedicamento reads. Renaming either one does not rename the other.
	@XmlElement(name = "ppo_activo", required = true)
	protected String ppoActivo;
	@XmlElement(required = true)
	protected String ubicacion;
	@XmlElement(required = true)
	protected String observaciones;
	@XmlElement(required = true)
	protected String criticidad;
	@XmlElement(required = true)
	protected String dosis;
	// The medicine id is an attribute of <medicamento>, not a child element. anySimpleType leaves
	// its text unrestricted.
	@XmlAttribute(required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String id;

	/**
	 * Gets the value of the ppoActivo property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getPpoActivo() {
		return ppoActivo;
	}

	/**
	 * Sets the value of the ppoActivo property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setPpoActivo(String value) {
		this.ppoActivo = value;
	}

	/**
	 * Gets the value of the ubicacion property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getUbicacion() {
		return ubicacion;
	}

	/**
	 * Sets the value of the ubicacion property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setUbicacion(String value) {
		this.ubicacion = value;
	}

	/**
	 * Gets the value of the observaciones property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getObservaciones() {
		return observaciones;
	}

	/**
	 * Sets the value of the observaciones property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setObservaciones(String value) {
		this.observaciones = value;
	}

	/**
	 * Gets the value of the criticidad property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCriticidad() {
		return criticidad;
	}

	/**
	 * Sets the value of the criticidad property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setCriticidad(String value) {
		this.criticidad = value;
	}

	/**
	 * Gets the value of the dosis property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDosis() {
		return dosis;
	}

	/**
	 * Sets the value of the dosis property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setDosis(String value) {
		this.dosis = value;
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

}
