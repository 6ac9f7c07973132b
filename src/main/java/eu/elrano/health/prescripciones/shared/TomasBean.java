package eu.elrano.health.prescripciones.shared;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable wrapper around the list of takes for one day.
 */
public class TomasBean implements Serializable {


	private static final long serialVersionUID = 1L;
	protected List<TomaBean> tomaBean;

	/**
	 * Gets the value of the tomaBean property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside this object.
	 * This is why there is not a <CODE>set</CODE> method for the tomaBean property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getTomaBean().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TomaBean }
	 * 
	 * 
	 */
	public List<TomaBean> getTomaBean() {
		// Lazy creation keeps the getter from returning null, which obtenerTomas and obtenerToma
		// rely on when iterating.
		if (tomaBean == null) {
			tomaBean = new ArrayList<TomaBean>();
		}
		return this.tomaBean;
	}

}
