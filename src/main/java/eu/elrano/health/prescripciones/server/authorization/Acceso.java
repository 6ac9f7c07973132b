/*
 * Authenticates a user name and password against entries of a properties resource whose values
 * hold a hex salt and a PBKDF2 hash joined by a colon.
 */
package eu.elrano.health.prescripciones.server.authorization;

import java.security.MessageDigest;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.log4j.Logger;

public class Acceso {

	static Logger logger = Logger.getLogger("Acceso");

	/** Iteraciones de PBKDF2 con las que se guardan las contraseñas */
	private static final int ITERACIONES = 65536;
	
	public static boolean autorizacion(String usuario, String pass){
		
		logger.debug("Proceso de autorización...");
		
		PropertiesConfiguration listaUsuarios = new PropertiesConfiguration();
		try {
			// Reloaded on each call; if loading fails the error is only logged and the empty
			// configuration rejects every user.
			listaUsuarios.load("eu/elrano/health/prescripciones/server/authorization/usuarios.properties");
			logger.debug("Accesos de usuarios cargados correctamente.");
		}
		catch (ConfigurationException ex) {
			logger.error("Exception cargando privilegios de usuarios: ",ex);
		}
		
		if(!"".equalsIgnoreCase(usuario) && listaUsuarios.containsKey(usuario) &&
				coincide(pass, listaUsuarios.getString(usuario))){
			return true;
		}
		else{
			return false;
		}
		
	}

	/**
	 * Compara la contraseña con la guardada como "sal:hash" (hexadecimal,
	 * PBKDF2WithHmacSHA256).
	 */
	private static boolean coincide(String pass, String guardada) {
		try {
			String[] salHash = guardada.split(":");
			byte[] hash = DatatypeConverter.parseHexBinary(salHash[1]);
			PBEKeySpec spec = new PBEKeySpec(pass.toCharArray(),
					DatatypeConverter.parseHexBinary(salHash[0]), ITERACIONES, hash.length * 8);
			return MessageDigest.isEqual(hash, SecretKeyFactory
					.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
		} catch (Exception ex) {
			// A value with no colon or invalid hex ends here and counts as a mismatch.
			logger.error("Contraseña guardada no válida: ", ex);
			return false;
		}
	}
	
}
