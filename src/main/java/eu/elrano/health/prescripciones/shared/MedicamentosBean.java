package eu.elrano.health.prescripciones.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable counterpart of Medicamentos, holding MedicamentoBean items.
 */
public class MedicamentosBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	protected List<MedicamentoBean> medicamentoBean;

	/**
	 * Gets the value of the medicamentoBean property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside this object. This is why there is not a
	 * <CODE>set</CODE> method for the medicamentoBean property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMedicamentoBean().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list 
	 * {@link MedicamentoBean }
	 * 
	 * 
	 */
	public List<MedicamentoBean> getMedicamentoBean() {
		// Created on first access, so this never returns null. Callers add items to the returned
		// list.
		if (medicamentoBean == null) {
			medicamentoBean = new ArrayList<MedicamentoBean>();
		}
		return this.medicamentoBean;
	}

}
