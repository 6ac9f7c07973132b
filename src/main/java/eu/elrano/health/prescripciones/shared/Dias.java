package eu.elrano.health.prescripciones.shared;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wraps the repeated <dia> elements. There is no setter, so JAXB and callers fill the list through
 * the field or the getter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "dia" })
@XmlRootElement(name = "dias")
public class Dias {

	@XmlElement(required = true)
	protected List<Dia> dia;

	/**
	 * Gets the value of the dia property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the dia property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDia().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Dia }
	 * 
	 * 
	 */
	public List<Dia> getDia() {
		// Created on first access so callers never get null. With no <dia> elements it is empty.
		if (dia == null) {
			dia = new ArrayList<Dia>();
		}
		return this.dia;
	}

}
