package eu.elrano.health.prescripciones.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable counterpart of Dias, holding DiaBean items in place of Dia.
 */
public class DiasBean implements Serializable {

	private static final long serialVersionUID = 1L;

	protected List<DiaBean> diaBean;

	/**
	 * Gets the value of the diaBean property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the diaBean property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getDiaBean().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link DiaBean }
	 * 
	 * 
	 */
	public List<DiaBean> getDiaBean() {
		// Created on first access, so this never returns null.
		if (diaBean == null) {
			diaBean = new ArrayList<DiaBean>();
		}
		return this.diaBean;
	}

}
