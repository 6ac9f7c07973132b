package eu.elrano.health.prescripciones.shared;

import java.io.Serializable;

/**
 * Serializable counterpart of Dia without XML binding. It holds a TomasBean where Dia holds Tomas.
 */
public class DiaBean implements Serializable{

	/**
	 * Changing this value makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	protected TomasBean tomasBean;
	protected String id;

	/**
	 * Gets the value of the tomasBean property.
	 * 
	 * @return possible object is {@link TomasBean }
	 * 
	 */
	public TomasBean getTomasBean() {
		return tomasBean;
	}

	/**
	 * Sets the value of the tomasBean property.
	 * 
	 * @param value
	 *            allowed object is {@link TomasBean }
	 * 
	 */
	public void setTomasBean(TomasBean value) {
		this.tomasBean = value;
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
