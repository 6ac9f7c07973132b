package eu.elrano.health.prescripciones.shared;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the eu.elrano.health.prescripciones.shared
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _Hora_QNAME = new QName("", "hora");
	private final static QName _PpoActivo_QNAME = new QName("", "ppo_activo");
	private final static QName _Observaciones_QNAME = new QName("",
			"observaciones");
	private final static QName _Dosis_QNAME = new QName("", "dosis");
	private final static QName _Criticidad_QNAME = new QName("", "criticidad");
	private final static QName _Ubicacion_QNAME = new QName("", "ubicacion");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: eu.elrano.health.prescripciones.shared
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Pauta }
	 * 
	 */
	public Pauta createPauta() {
		// Plain constructors. JAXB finds the classes of this package through this @XmlRegistry, so
		// a bound class with no create method here may go unregistered.
		return new Pauta();
	}

	/**
	 * Create an instance of {@link Tomas }
	 * 
	 */
	public Tomas createTomas() {
		return new Tomas();
	}

	/**
	 * Create an instance of {@link Medicamento }
	 * 
	 */
	public Medicamento createMedicamento() {
		return new Medicamento();
	}

	/**
	 * Create an instance of {@link Medicamentos }
	 * 
	 */
	public Medicamentos createMedicamentos() {
		return new Medicamentos();
	}

	/**
	 * Create an instance of {@link Dia }
	 * 
	 */
	public Dia createDia() {
		return new Dia();
	}

	/**
	 * Create an instance of {@link Toma }
	 * 
	 */
	public Toma createToma() {
		return new Toma();
	}

	/**
	 * Create an instance of {@link Dias }
	 * 
	 */
	public Dias createDias() {
		return new Dias();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Object }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "hora")
	public JAXBElement<Object> createHora(Object value) {
		// A null scope makes this a global element. The declared type Object accepts a value of
		// any type.
		return new JAXBElement<Object>(_Hora_QNAME, Object.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Object }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ppo_activo")
	public JAXBElement<Object> createPpoActivo(Object value) {
		// Uses the XML name ppo_activo, not the Java field name ppoActivo.
		return new JAXBElement<Object>(_PpoActivo_QNAME, Object.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Object }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "observaciones")
	public JAXBElement<Object> createObservaciones(Object value) {
		return new JAXBElement<Object>(_Observaciones_QNAME, Object.class,
				null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Object }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "dosis")
	public JAXBElement<Object> createDosis(Object value) {
		return new JAXBElement<Object>(_Dosis_QNAME, Object.class, null, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Object }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "criticidad")
	public JAXBElement<Object> createCriticidad(Object value) {
		return new JAXBElement<Object>(_Criticidad_QNAME, Object.class, null,
				value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link Object }
	 * {@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "ubicacion")
	public JAXBElement<Object> createUbicacion(Object value) {
		return new JAXBElement<Object>(_Ubicacion_QNAME, Object.class, null,
				value);
	}

}
