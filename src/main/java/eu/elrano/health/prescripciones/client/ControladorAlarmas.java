package eu.elrano.health.prescripciones.client;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;

import eu.elrano.health.prescripciones.shared.AlarmaBean;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Clase que gestiona las alarmas.
 */
public class ControladorAlarmas {
  /**
   * Instancia del singlenton
   */
  private static ControladorAlarmas INSTANCE = new ControladorAlarmas();
  /**
   * Servicio backend
   */
  private final BackendServiceAsync backendService = GWT.create(BackendService.class);

  /**
   * Lógica de alarmas
   */
  private List<AlarmaBean> alarmasCargadas;

  /**
   * Obtener la lista de alarmas cargadas
   * 
   * @return Lista de alarmas
   */
  public List<AlarmaBean> getAlarmasCargadas() {
    return alarmasCargadas;
  }

  /**
   * Establecer la lista de alarmas
   * 
   * @param alarmasCargadas
   *          Lista de alarmas
   */
  public void setAlarmasCargadas(List<AlarmaBean> alarmasCargadas) {
    this.alarmasCargadas = alarmasCargadas;
  }

  // -----------------------------------------------------------------------------------------------------
  /**
   * Constructor privado del singleton.
   */
  private ControladorAlarmas() {
  }

  /**
   * Método estático para devolver la instancia del singleton
   * 
   * @return Instancia del controlador
   */
  public static ControladorAlarmas getInstance() {
    return INSTANCE;
  }

  // -----------------------------------------------------------------------------------------------------

  /**
   * Método que carga las alarmas existentes en el servidor.
   */
  public void cargarAlarmasAlmacenadas() {
    Log.info("Cargar alarmas almacenadas en el servidor");
    backendService.getAlarmas(Controlador.getInstance().getUsuarioSistema(),
        new AsyncCallback<List<AlarmaBean>>() {
          @Override
          public void onFailure(Throwable caught) {
            Log.error("Error al solicitar las alarmas." + caught);
          }

          @Override
          public void onSuccess(List<AlarmaBean> alarmasBean) {

            Log.info("Alarmas recibidas");

            // Comprobar si hay alarmas que no estuvieran ya cargadas
            boolean hayAlarmasNuevas = false;
            // A null reply list would throw here. Alarms removed on the server are caught below by
            // the change in the number of alarms.
            for (AlarmaBean alarmaBean : alarmasBean) {
              Log.debug("Alarma: " + alarmaBean.getId() + "; fecha: " + alarmaBean.getFecha()
                  + "; Prioridad: " + alarmaBean.getPrioridad() + "; Desc: "
                  + alarmaBean.getDescripcion());
              if (alarmasCargadas != null) {
                boolean estaAlarmaEsNueva = true;
                for (AlarmaBean alarmaAntigua : alarmasCargadas) {
                  // An alarm is new when no loaded alarm has the same id, ignoring case.
                  if (alarmaAntigua.getId().equalsIgnoreCase(alarmaBean.getId())) {
                    estaAlarmaEsNueva = false;
                  }
                }
                hayAlarmasNuevas = hayAlarmasNuevas || estaAlarmaEsNueva;
              } else {
                // On the first load every received alarm counts as new. With zero alarms received,
                // the list stays null.
                hayAlarmasNuevas = true;
              }
            }

            // También se refresca si alguna alarma cargada ya no está en el servidor
            List<AlarmaBean> alarmasOrdenadas = ordenarPorPrioridad(alarmasBean);
            if (hayAlarmasNuevas || (alarmasCargadas != null
                && alarmasCargadas.size() != alarmasOrdenadas.size())) {
              Log.debug("Encontradas alarmas nuevas");
              // The whole cached list is replaced, not just the new entries, and it is sorted
              // before the widget reads it.
              alarmasCargadas = alarmasOrdenadas;
              Controlador.getInstance().actualizarWidgetAlarmas();
            } else {
              Log.debug("No se encontraron alarmas nuevas");
            }
          }
        });
  }

  /**
   * Arrancar el polling para la carga de alarmas.
   * 
   * @param segundosCiclo
   *          Segundos para la carga de alarmas
   */
  public void startNotificadorAlarmas(int segundosCiclo) {
    Log.info("Arrancar el polling de alarmas");
    // Una primera carga...
    cargarAlarmasAlmacenadas();

    // Arranca el timer
    Timer t = new Timer() {
      @Override
      public void run() {
        Log.info("PROCESO AUTOM\u00c1TICO - Carga de alarmas");
        cargarAlarmasAlmacenadas();
      }
    };
    Log.info("Polling de alarmas establecido cada " + segundosCiclo + " segundos");

    // The interval is in milliseconds, so 30 seconds becomes 30000. This timer is never cancelled,
    // and each call to this method adds one more repeating timer.
    t.scheduleRepeating(segundosCiclo * 1000);
  }

  /**
   * Almacena en el histórico de alarmas una alarma recibida junto con los datos de qué acción se
   * hizo sobre ella y cuándo se hizo.
   * 
   * @param alarma
   *          Alarma recibida
   * @param queSeHace
   *          Qué se hizo con esa alarma
   * @param cuandoSeHace
   *          Cuándo se hizo
   */
  public void almacenarAlarmaHistorico(AlarmaBean alarma, String queSeHace, String cuandoSeHace) {
    Log.info("Solicita guardar en el registro hist\u00f3rico de alarmas la acci\u00f3n...");

    backendService.almacenarAlarma(alarma, queSeHace, cuandoSeHace,
        new AsyncCallback<AlarmaBean>() {

          @Override
          public void onFailure(Throwable caught) {
            Log.error("Error al almacenar acci\u00f3n sobre la alarma en el hist\u00f3rico.");
            // TODO mostrar error...
          }

          @Override
          public void onSuccess(AlarmaBean result) {
            Log.debug("La acci\u00f3n sobre la alarma se almacen\u00f3 en el hist\u00f3rico");
          }

        });
  }

  /**
   * Eliminar una alarma del servidor
   * 
   * @param alarma
   *          Alarma a eliminar
   */
  public void eliminarAlarma(final AlarmaBean alarma) {
    Log.debug("Solicitud de eliminaci\u00f3n de alarma al hist\u00f3rico");
    // Almacenar en histórico...
    Date ahoramismo = new Date();
    // This first entry is written before the delete is requested, so it is stored even if the
    // delete later fails. Timestamps use the form 05-03-2024 14:07.
    almacenarAlarmaHistorico(alarma, "Alarma asumida", DateTimeFormat.getFormat("dd-MM-yyyy HH:mm")
        .format(ahoramismo));

    Log.info("Solicita eliminar la alarma...");
    backendService.deleteAlarma(alarma.getId(), new AsyncCallback<Boolean>() {
      public void onFailure(Throwable caught) {
        Log.error("Error al eliminar la alarma " + alarma.getId() + ". " + caught.getMessage());
        // TODO mostrar error...
      }

      public void onSuccess(Boolean result) {
        if (!result) {
          Log.error("El servidor no elimin\u00f3 la alarma " + alarma.getId());
          return;
        }
        Log.debug("Alarma eliminada");
        // Almacenar en histórico...
        Date ahoramismo = new Date();
        // A second entry is written only after the server confirms the delete. A successful
        // removal therefore leaves two records in the history.
        almacenarAlarmaHistorico(alarma, "Alarma eliminada", DateTimeFormat.getFormat(
            "dd-MM-yyyy HH:mm").format(ahoramismo));
      };
    });
  }

  /**
   * This is a stable partition in the order Alta, Media, Baja, keeping the server order inside
   * each group. Alarms with any other priority are left out, and a null priority throws.
   */
  private List<AlarmaBean> ordenarPorPrioridad(List<AlarmaBean> listaOrigen) {

    List<AlarmaBean> listaDestino = new ArrayList<AlarmaBean>();

    for (AlarmaBean alarmaOrigen : listaOrigen) {
      if (alarmaOrigen.getPrioridad().equalsIgnoreCase("Alta")) {
        listaDestino.add(alarmaOrigen);
      }
    }
    for (AlarmaBean alarmaOrigen : listaOrigen) {
      if (alarmaOrigen.getPrioridad().equalsIgnoreCase("Media")) {
        listaDestino.add(alarmaOrigen);
      }
    }
    for (AlarmaBean alarmaOrigen : listaOrigen) {
      if (alarmaOrigen.getPrioridad().equalsIgnoreCase("Baja")) {
        listaDestino.add(alarmaOrigen);
      }
    }
    return listaDestino;
  }

  /**
   * Utilidades
   * 
   * @param alarmaBean
   *          Bean de la alarma
   */
  @SuppressWarnings("unused")
  private void printLogAlarma(AlarmaBean alarmaBean) {
    System.out.println("         alarma id=" + alarmaBean.getId());
    System.out.println("         alarma patientId: " + alarmaBean.getPacienteId());
    System.out.println("         fecha: " + alarmaBean.getFecha());
    System.out.println("         prioridad: " + alarmaBean.getPrioridad());
    System.out.println("         descipci\u00f3n: " + alarmaBean.getDescripcion());
    System.out.println("         acci\u00f3n: " + alarmaBean.getQueSeHizo());
    System.out.println("         fecha acci\u00f3n: " + alarmaBean.getCuandoSeHizo());
  }

}
