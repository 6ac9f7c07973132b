package eu.elrano.health.prescripciones.shared;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps <dia id="..."> with a single required <tomas> child.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "tomas" })
@XmlRootElement(name = "dia")
public class Dia {

	@XmlElement(required = true)
	protected Tomas tomas;
	// Written as an attribute, not an element. anySimpleType puts no limit on its text.
	@XmlAttribute(required = true)
	@XmlSchemaType(name = "anySimpleType")
	protected String id;

	/**
	 * Gets the value of the tomas property.
	 * 
	 * @return possible object is {@link Tomas }
	 * 
	 */
	public Tomas getTomas() {
		return tomas;
	}

	/**
	 * Sets the value of the tomas property.
	 * 
	 * @param value
	 *            allowed object is {@link Tomas }
	 * 
	 */
	public void setTomas(Tomas value) {
		this.tomas = value;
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
