/*
 * Converts between Date and text in three fixed layouts: day-month-year, 24-hour time, and both
 * together. Each overload builds a fresh SimpleDateFormat from the matching pattern constant, so
 * no formatter instance is shared between calls. Parsing throws ParseException when the text does
 * not fit the pattern.
 */
package eu.elrano.health.prescripciones.server;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utilidades implements Serializable {

	private static final long serialVersionUID = 1L;

	// Formatos
	public final static String patronDia = "dd-MM-yyyy";
	/**
	 * HH is the 0–23 hour, so five past two in the afternoon formats as "14:05".
	 */
	public final static String patronHora = "HH:mm";
	public final static String patronFecha = "dd-MM-yyyy HH:mm";

	/**
	 * Convierte una Date en un String con el patrón establecido
	 * 
	 * @param dia Date
	 * @return el día formateado
	 */
	public static String convertirDia(Date dia) {
		SimpleDateFormat sdf = new SimpleDateFormat(patronDia);
		return sdf.format(dia);
	}

	/**
	 * Only hour and minutes are kept in the text; the date part of the argument is dropped.
	 */
	public static String convertirHora(Date hora) {
		SimpleDateFormat sdf = new SimpleDateFormat(patronHora);
		return sdf.format(hora);
	}

	public static String convertirFecha(Date fecha) {
		SimpleDateFormat sdf = new SimpleDateFormat(patronFecha);
		return sdf.format(fecha);
	}

	/**
	 * SimpleDateFormat parses leniently by default, so out-of-range fields roll over, e.g.
	 * "32-01-2020" yields 1 February 2020.
	 */
	public static Date convertirDia(String dia) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(patronDia);
		return sdf.parse(dia);
	}

	/**
	 * The pattern gives no day, so the returned Date carries 1 January 1970 as its date, in the
	 * default time zone.
	 */
	public static Date convertirHora(String hora) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(patronHora);
		return sdf.parse(hora);
	}

	public static Date convertirFecha(String fecha) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(patronFecha);
		return sdf.parse(fecha);
	}
}
