package eu.elrano.health.prescripciones.shared;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper whose toma children are bound straight to the list field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "toma" })
@XmlRootElement(name = "tomas")
public class Tomas {

    // An empty tomas element still yields a list through the getter, which lazily creates it.
    @XmlElement(required = true)
    protected List<Toma> toma;

    /**
     * Gets the value of the toma property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the toma property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getToma().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Toma }
     * 
     * 
     */
    public List<Toma> getToma() {
        // Created on first access so callers never receive null and can add to the list directly.
        if (toma == null) {
            toma = new ArrayList<Toma>();
        }
        return this.toma;
    }

}
