package eu.elrano.health.prescripciones.shared;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root <medicamentos> holding repeated <medicamento> elements. The list has no setter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "medicamento" })
@XmlRootElement(name = "medicamentos")
public class Medicamentos {

	@XmlElement(required = true)
	protected List<Medicamento> medicamento;

	/**
	 * Gets the value of the medicamento property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the medicamento property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMedicamento().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Medicamento }
	 * 
	 * 
	 */
	public List<Medicamento> getMedicamento() {
		// Created on first access so callers never get null. With no <medicamento> elements it is
		// empty.
		if (medicamento == null) {
			medicamento = new ArrayList<Medicamento>();
		}
		return this.medicamento;
	}

}
