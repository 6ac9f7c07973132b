/*
 * Serializable pair that links a toma id to a pauta id as plain strings, with no check that either
 * exists.
 */
package eu.elrano.health.prescripciones.shared;

import java.io.Serializable;

public class TomaAsociacionBean implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String tomaId;
	private String pautaId; 
	
	public String getTomaId() {
		return tomaId;
	}
	public void setTomaId(String tomaId) {
		this.tomaId = tomaId;
	}
	public String getPautaId() {
		return pautaId;
	}
	public void setPautaId(String pautaId) {
		this.pautaId = pautaId;
	}
	

}
