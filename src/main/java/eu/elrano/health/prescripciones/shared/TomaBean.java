package eu.elrano.health.prescripciones.shared;

import java.io.Serializable;

/**
 * Serializable counterpart of Toma, holding MedicamentosBean where the XML class holds
 * Medicamentos.
 */
public class TomaBean implements Serializable {


	private static final long serialVersionUID = 1L;
	protected String hora;
	protected MedicamentosBean medicamentosBean;
	/**
	 * obtenerToma in PautaBean matches on this value ignoring case, so ids differing only in case
	 * are not told apart there.
	 */
	protected String id;

	/**
	 * Obtiene el valor de la propiedad hora.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getHora() {
		return hora;
	}

	/**
	 * Define el valor de la propiedad hora.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setHora(String value) {
		this.hora = value;
	}

	/**
	 * Obtiene el valor de la propiedad medicamentosBean.
	 * 
	 * @return
	 *     possible object is
	 *     {@link MedicamentosBean }
	 *     
	 */
	public MedicamentosBean getMedicamentosBean() {
		return medicamentosBean;
	}

	/**
	 * Define el valor de la propiedad medicamentosBean.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link MedicamentosBean }
	 *     
	 */
	public void setMedicamentosBean(MedicamentosBean value) {
		this.medicamentosBean = value;
	}

	/**
	 * Obtiene el valor de la propiedad id.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getId() {
		return id;
	}

	/**
	 * Define el valor de la propiedad id.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setId(String value) {
		this.id = value;
	}

}
