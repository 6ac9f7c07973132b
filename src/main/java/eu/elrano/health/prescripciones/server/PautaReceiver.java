/*
 * Receives prescription schedules (Pauta), single doses (Toma) and alarms (Alarma) as XML over
 * HTTP POST, prints each to standard output and stores it as formatted XML in an xmls folder
 * beside the web application's WEB-INF directory. Every POST handler finds that folder from the
 * URL of log4j.properties on the classpath, then resolves the target file through
 * ficheroEnDirectorio, which rejects a name whose canonical parent is not that folder. A schedule
 * is first stored as pauta<id>_latente.xml, and a later call to /pauta/{id}/activar renames it to
 * pauta<id>.xml, so activation needs an earlier /nueva with the same id.
 */
package eu.elrano.health.prescripciones.server;

import eu.elrano.health.prescripciones.shared.Alarma;
import eu.elrano.health.prescripciones.shared.Dia;
import eu.elrano.health.prescripciones.shared.Dias;
import eu.elrano.health.prescripciones.shared.Medicamento;
import eu.elrano.health.prescripciones.shared.Pauta;
import eu.elrano.health.prescripciones.shared.Toma;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.log4j.Logger;

/**
 * JAX-RS root resource; every endpoint below is relative to /pauta.
 */
@Path("/pauta")
public class PautaReceiver {

	/**
	 * Shared by all handlers; where its output goes depends on the log4j.properties configuration,
	 * the same file whose location is used to find the xmls folder.
	 */
	static Logger logger = Logger.getLogger("PautaReceiver");
	
	/**
	 * POST /pauta/nueva takes the schedule unmarshalled from the XML body and walks its days, then
	 * the doses of each day, then the medicines of each dose, printing each one. It then writes
	 * the whole schedule back out as XML under the latent name.
	 */
	@POST
	@Path("/nueva")
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN })
	@Consumes(MediaType.APPLICATION_XML)
	public String nueva(Pauta pauta) throws JAXBException, IOException {
		logger.info("Pauta recibida");
		logger.debug(pauta);
		
		System.out.println ("----------------------   PAUTA RECIBIDA   -----------------------");
		
		System.out.println("Pauta id:"+pauta.getId());
		System.out.println("Patient id:"+pauta.getPacienteId());
		System.out.println("Fecha inicio: "+pauta.getFechaInicio());
		System.out.println("Hora inicio: "+pauta.getHoraInicio());
		System.out.println("Días:");
	
		// Nesting is Pauta → Dias → Dia → Tomas → Toma → Medicamentos → Medicamento, and each
		// level is reached through its wrapper's list getter.
		Dias dias = pauta.getDias();
		for (Dia dia:dias.getDia()) {
			System.out.println("   dia id="+dia.getId());
			System.out.println ("      tomas");
			for (Toma toma:dia.getTomas().getToma()) {
				System.out.println ("         toma id="+toma.getId());
				System.out.println ("            hora: "+toma.getHora());
				System.out.println ("            medicamentos");
				for (Medicamento medicamento: toma.getMedicamentos().getMedicamento()) {
					System.out.println ("               medicamento id="+medicamento.getId());
					System.out.println ("                  principio activo:"+medicamento.getPpoActivo());
					System.out.println ("                  ubicacion:"+medicamento.getUbicacion());
					System.out.println ("                  observaciones:"+medicamento.getObservaciones());
					System.out.println ("                  criticidad:"+medicamento.getCriticidad());
					System.out.println ("                  dosis:"+medicamento.getDosis());
				}
			}
		}
		
		System.out.println ("********   FIN PAUTA RECIBIDA   ***********");
		
		logger.debug("Almacenando pauta");
		// Buscar el directorio donde se almacenan estas pruebas.
		// Para ello localizo el log4j.properties y a partir de dicho nombre me subo al directorio    /whatever/tomcat/webapps/dos/xmls
		String pathBuilder = BackendServiceImpl.class.getClassLoader().getResource("log4j.properties").toString();
		// Keeps the text between "file:" and "/WEB-INF/" and appends "/xmls/"; for example
		// "file:/opt/tomcat/webapps/dos/WEB-INF/classes/log4j.properties" becomes
		// "/opt/tomcat/webapps/dos/xmls/".
		pathBuilder = pathBuilder.substring(pathBuilder.indexOf("file:/")+5, pathBuilder.indexOf("/WEB-INF/"))+"/xmls/";
		// getResource gives a URL string, so spaces in the path arrive as %20; only that escape is
		// turned back into a space.
		pathBuilder = pathBuilder.replace("%20", " ");
		logger.debug("Path for xmls: "+pathBuilder);
		
		// Used only in the debug message; the file actually opened comes from ficheroEnDirectorio,
		// which also canonicalizes the path.
		String nombreFichero = pathBuilder+"pauta"+pauta.getId()+"_latente.xml";
		// For id 7 this resolves to <xmls>/pauta7_latente.xml. An id holding a path separator,
		// e.g. "../x", gives the parent <xmls>/pauta.. and is rejected with IOException before
		// anything is written.
		File file = ficheroEnDirectorio(pathBuilder, "pauta"+pauta.getId()+"_latente.xml");
		logger.debug ("Creado fichero "+nombreFichero+" en "+file.getAbsoluteFile());
		
		// Opening the stream creates the file or truncates an existing one, so posting the same id
		// again replaces the earlier latent schedule. It fails if the xmls folder does not exist,
		// since nothing here creates it.
		FileOutputStream fOut = new FileOutputStream(file);
		logger.debug("Creado output stream");

		// A new context is built on every request, bound to Pauta only.
		JAXBContext context = JAXBContext.newInstance(Pauta.class);
		Marshaller m = context.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		// If marshalling throws, the stream is still closed, but a partial file may remain.
		try {
			m.marshal(pauta, fOut);
			logger.debug("Fichero escrito correctamente");

			fOut.flush();
		} finally {
			fOut.close();
		}
		logger.debug("Fichero cerrado correctamente");
		
		// The same plain body is returned whatever media type the client accepts.
		return "OK";
	}
	
	/**
	 * POST /pauta/toma follows the same flow as nueva for a single dose and stores it as
	 * toma<id>.xml. There is no latent step, and it overwrites any earlier file for that id.
	 */
	@POST
	@Path("/toma")
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN })
	@Consumes(MediaType.APPLICATION_XML)
	public String toma(Toma toma) throws JAXBException, IOException {
		logger.info("Toma recibida");
		logger.debug(toma);
		
		System.out.println ("----------------------   TOMA RECIBIDA   -----------------------");
		
		System.out.println ("         toma id="+toma.getId());
		System.out.println ("            hora: "+toma.getHora());
		System.out.println ("            medicamentos");
		for (Medicamento medicamento: toma.getMedicamentos().getMedicamento()) {
			System.out.println ("               medicamento id="+medicamento.getId());
			System.out.println ("                  principio activo:"+medicamento.getPpoActivo());
			System.out.println ("                  ubicacion:"+medicamento.getUbicacion());
			System.out.println ("                  observaciones:"+medicamento.getObservaciones());
			System.out.println ("                  criticidad:"+medicamento.getCriticidad());
			System.out.println ("                  dosis:"+medicamento.getDosis());
		}
		System.out.println ("********   TOMA RECIBIDA   ***********");
		
		logger.debug("Almacenando toma");
		// Buscar el directorio donde se almacenan estas pruebas.
		// Para ello localizo el log4j.properties y a partir de dicho nombre me subo al directorio /whatever/tomcat/webapps/dos/xmls
		String pathBuilder = BackendServiceImpl.class.getClassLoader().getResource("log4j.properties").toString();
		// Same derivation as in nueva: keeps the text after "file:" up to "/WEB-INF/" and appends
		// "/xmls/".
		pathBuilder = pathBuilder.substring(pathBuilder.indexOf("file:/")+5, pathBuilder.indexOf("/WEB-INF/"))+"/xmls/";
		pathBuilder = pathBuilder.replace("%20", " ");
		logger.debug("Path for xmls: "+pathBuilder);
		
		String nombreFichero = pathBuilder+"toma"+toma.getId()+".xml";
		File file = ficheroEnDirectorio(pathBuilder, "toma"+toma.getId()+".xml");
		logger.debug ("Creado fichero "+nombreFichero+" en "+file.getAbsoluteFile());
		
		FileOutputStream fOut = new FileOutputStream(file);
		logger.debug("Creado output stream");

		// Creamos un marshaller
		JAXBContext context = JAXBContext.newInstance(Toma.class);
		Marshaller m = context.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		try {
			m.marshal(toma, fOut);

			logger.debug("Fichero escrito correctamente");

			fOut.flush();
		} finally {
			fOut.close();
		}
		logger.debug("Fichero cerrado correctamente");
		
		return "OK";
	}

	/**
	 * POST /pauta/alarma prints the alarm's fields and stores it as alarma<id>.xml in the same
	 * folder; unlike Pauta and Toma, it has no nested lists.
	 */
	@POST
	@Path("/alarma")
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN })
	@Consumes(MediaType.APPLICATION_XML)
	public String alarma(Alarma alarma) throws JAXBException, IOException {
		logger.info("Alarma recibida");
		logger.debug(alarma);
		
		System.out.println ("----------------------   ALARMA RECIBIDA   -----------------------");
		
		System.out.println ("         alarma id="+alarma.getId());
		System.out.println ("         patient id="+alarma.getPacienteId());
		System.out.println ("            fecha: "+alarma.getFecha());
		System.out.println ("            prioridad: "+alarma.getPrioridad());
		System.out.println ("            descripcion: "+alarma.getDescripcion());

		System.out.println ("********   ALARMA RECIBIDA   ***********");
		
		logger.debug("Almacenando alarma");
		// Buscar el directorio donde se almacenan estas pruebas.
		// Para ello localizo el log4j.properties y a partir de dicho nombre me subo al directorio /whatever/tomcat/webapps/dos/xmls
		String pathBuilder = BackendServiceImpl.class.getClassLoader().getResource("log4j.properties").toString();
		pathBuilder = pathBuilder.substring(pathBuilder.indexOf("file:/")+5, pathBuilder.indexOf("/WEB-INF/"))+"/xmls/";
		pathBuilder = pathBuilder.replace("%20", " ");
		logger.debug("Path for xmls: "+pathBuilder);
		
		String nombreFichero = pathBuilder+"alarma"+alarma.getId()+".xml";
		File file = ficheroEnDirectorio(pathBuilder, "alarma"+alarma.getId()+".xml");
		logger.debug ("Creado fichero "+nombreFichero+" en "+file.getAbsoluteFile());
		
		FileOutputStream fOut = new FileOutputStream(file);
		logger.debug("Creado output stream");

		// Creamos un marshaller
		JAXBContext context = JAXBContext.newInstance(Alarma.class);
		Marshaller m = context.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		try {
			m.marshal(alarma, fOut);

			logger.debug("Fichero escrito correctamente");

			fOut.flush();
		} finally {
			fOut.close();
		}
		logger.debug("Fichero cerrado correctamente");
		
		return "OK";
	}
	
	/**
	 * POST /pauta/{id}/activar promotes a schedule stored by nueva by renaming
	 * pauta<id>_latente.xml to pauta<id>.xml. It reads no body and does not parse the XML.
	 */
	@POST
	@Path("/{id}/activar")
	@Produces({ MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON, MediaType.TEXT_PLAIN })
	public String activar(@PathParam("id") String pautaId) throws JAXBException, IOException {
		logger.info("Activar pauta " + pautaId);
		
		// Buscar el directorio donde se almacenan estas pruebas.
		// Para ello localizo el log4j.properties y a partir de dicho nombre me subo al directorio /whatever/tomcat/webapps/dos/xmls
		String pathBuilder = BackendServiceImpl.class.getClassLoader().getResource("log4j.properties").toString();
		pathBuilder = pathBuilder.substring(pathBuilder.indexOf("file:/")+5, pathBuilder.indexOf("/WEB-INF/"))+"/xmls/";
		pathBuilder = pathBuilder.replace("%20", " ");
		logger.debug("Path for xmls: "+pathBuilder);
		 
		// Both names go through ficheroEnDirectorio, so an id that would place either file outside
		// the xmls folder ends in IOException rather than a KO body.
		File fileLatente= ficheroEnDirectorio(pathBuilder, "pauta"+pautaId+"_latente.xml");
		        //Origin file name (full path) pautaX_latente    
		File file= ficheroEnDirectorio(pathBuilder, "pauta"+pautaId+".xml");                    //New  file name (full path) pautaX.xml
		// renameTo reports failure by returning false instead of throwing, e.g. when no latent
		// file exists for that id because nueva was never called or activar already ran.
		if (fileLatente.renameTo(file))  
			logger.debug("File xmls/pauta"+pautaId+"_latente.xml is renamed successfully "+ " with no _latente"+ pautaId + ".xml");  
		else {
			logger.error("File is failed to rename from xmls/pauta"+pautaId+"_latente.xml to "+ "xmls/pauta"+pautaId+".xml");  
			// Failure is signalled only through the body text; the HTTP call itself still
			// completes normally.
			return "KO";
		}
		return "OK";
	}

	/**
	 * GET /pauta/test is a liveness check that touches no files.
	 */
	@GET
	@Path ("/test")
	@Produces ({ MediaType.TEXT_PLAIN })
	public String test() throws JAXBException, IOException {
		logger.info ("TEST");
		return "test ok";
	}	
	
	/**
	 * Canonicalizes both the folder and the folder-plus-name path, which resolves ".." and links.
	 * It accepts the name only if the result's direct parent is that folder: "toma5.xml" passes,
	 * while "sub/toma5.xml" or "../toma5.xml" throws IOException.
	 */
	private static File ficheroEnDirectorio (String directorio, String nombre) throws IOException {
		File base = new File(directorio).getCanonicalFile();
		File file = new File(base, nombre).getCanonicalFile();
		if (!base.equals(file.getParentFile())) {
			throw new IOException("Nombre de fichero no válido: " + nombre);
		}
		return file;
	}
	
	/**
	 * Builds prefix + milliseconds since the epoch + suffix, e.g. ("toma", ".xml") at 1000 ms
	 * gives "toma1000.xml"; two calls in the same millisecond give the same name.
	 */
	private String generarNombreUnico (String prefijo, String sufijo) {
		Date fecha=new Date(); 
		return prefijo+fecha.getTime()+sufijo;
	}
}
