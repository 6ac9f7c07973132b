package eu.elrano.health.prescripciones.shared;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, so JAXB reads and writes them without going through the getters and
 * setters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "hora", "medicamentos" })
@XmlRootElement(name = "toma")
public class Toma {

    // required only shapes the generated schema; unmarshalling does not reject a document missing
    // this element.
    @XmlElement(required = true)
    protected String hora;
    @XmlElement(required = true)
    protected Medicamentos medicamentos;
    // id is carried as an XML attribute of toma, not as a child element.
    @XmlAttribute(required = true)
    @XmlSchemaType(name = "anySimpleType")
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
     * Obtiene el valor de la propiedad medicamentos.
     * 
     * @return
     *     possible object is
     *     {@link Medicamentos }
     *     
     */
    public Medicamentos getMedicamentos() {
        return medicamentos;
    }

    /**
     * Define el valor de la propiedad medicamentos.
     * 
     * @param value
     *     allowed object is
     *     {@link Medicamentos }
     *     
     */
    public void setMedicamentos(Medicamentos value) {
        this.medicamentos = value;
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
