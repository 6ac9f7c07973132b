package eu.elrano.health.prescripciones.client;

import com.google.gwt.i18n.client.DateTimeFormat;

import java.io.Serializable;
import java.util.Date;

/**
 * Clase de utilidades de propósito general en el lado cliente.
 *
 */
public class Utilidades implements Serializable {

	
	private static final long serialVersionUID = 1L;

	// Formato de los atributos de tipo fecha cuando se muestran en pantalla
	public static final String patronDia = "dd-MM-yyyy";
	/**
	 * Twenty-four-hour clock, so 14:05 is written as "14:05" and never as "2:05".
	 */
	public static final String patronHora = "HH:mm";
	public static final String patronFecha = "dd-MM-yyyy HH:mm";
	
	
	/**
	 * Convierte al día correspondiente como String (dd-MM-yyyy)
	 */
	public static String convertirDia(Date dia){
		// A null date is not handled here and reaches the formatter as is.
		DateTimeFormat sdf = DateTimeFormat.getFormat(patronDia);
		return sdf.format(dia);
	}

	/**
	 * Convierte a la hora correspondiente como String (HH:mm).
	 */
	public static String convertirHora(Date hora){
		DateTimeFormat sdf = DateTimeFormat.getFormat(patronHora);
		return sdf.format(hora);
	}
		
	public static String convertirFecha(Date fecha){
		DateTimeFormat sdf = DateTimeFormat.getFormat(patronFecha);
		return sdf.format(fecha);		
	}
	
	/**
	 * Parsing is the inverse of the matching formatter, so "07-03-2024" yields a date for that day
	 * at midnight local time.
	 */
	public static Date convertirDia(String dia){
		DateTimeFormat sdf = DateTimeFormat.getFormat(patronDia);
		return sdf.parse(dia);
	}

	public static Date convertirHora(String hora){
		DateTimeFormat sdf = DateTimeFormat.getFormat(patronHora);
		return sdf.parse(hora);
	}
	

	/**
	 * The text must match the day and time pattern exactly; a differently shaped string makes
	 * parse throw IllegalArgumentException.
	 */
	public static Date convertirFecha(String fecha){
		DateTimeFormat sdf = DateTimeFormat.getFormat(patronFecha);
		return sdf.parse(fecha);
		
	}
	
}
