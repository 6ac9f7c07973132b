/*
 * Timer task scheduled by startAlarmPolling; each run only prints a message and its static
 * counter.
 */
package eu.elrano.health.prescripciones.server.alarma;

import java.util.TimerTask;

public class ComprobadorAlarma extends TimerTask {

	@Override
	public void run() {
		System.out.println("Ejecuta la comprobación de alarmas");
		
		System.out.println("contadorEstático: "+AlarmaManager.getInstance().contadorEstatico);
	}
}
