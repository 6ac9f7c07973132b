/*
 * Holds client state for the prescription views: the pautas and tomas last fetched for the session
 * user, and the selected patient with its pauta. refrescarPautasYTomas fires both backend requests
 * without waiting, and each callback replaces its list when its reply lands. setPacienteActual
 * scans the loaded pautas to choose the current one, so pautas must have arrived first.
 * setPautaActual also resolves the patient through Controlador's patient list.
 */
package eu.elrano.health.prescripciones.client;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

import eu.elrano.health.prescripciones.client.widgets.pautas.SeleccionPacienteDialogWidget;
import eu.elrano.health.prescripciones.shared.DiaBean;
import eu.elrano.health.prescripciones.shared.DiasBean;
import eu.elrano.health.prescripciones.shared.MedicamentoBean;
import eu.elrano.health.prescripciones.shared.PacienteBean;
import eu.elrano.health.prescripciones.shared.PautaBean;
import eu.elrano.health.prescripciones.shared.TomaBean;

import java.util.List;

/**
 * Controlador principal de la visualización de los medicamentos.
 */
public class ControladorPautas {
  /**
   * Created eagerly when the class loads, so every getInstance caller shares these lists.
   */
  private static ControladorPautas INSTANCE = new ControladorPautas();

  /**
   * This proxy is a separate instance from the ones the other controllers create.
   */
  private final BackendServiceAsync backendService = GWT.create(BackendService.class);

  /**
   * Stays null until setPacienteActual runs, directly or through setPautaActual.
   */
  private PacienteBean pacienteActual;
  /**
   * Null when no loaded pauta belongs to the current patient.
   */
  private PautaBean pautaActual;
  /**
   * Null until the first getPautas reply, then replaced wholesale by each later reply.
   */
  private List<PautaBean> pautasCargadas;
  /**
   * Null until the first getTomas reply and replaced on each reply; nothing here filters it by
   * patient.
   */
  private List<TomaBean> tomasCargadas;

  private ControladorPautas() {
  }

  public static ControladorPautas getInstance() {
    return INSTANCE;
  }

  public PacienteBean getPacienteActual() {
    return pacienteActual;
  }

  /**
   * This depends on pautasCargadas already being loaded; while it is null this throws. When
   * several pautas match the patient, the last one wins; when none does, pautaActual is null.
   */
  public void setPacienteActual(PacienteBean pacienteActual) {
    // TODO Esto es para establecer por tipo de tratamiento
    pautaActual = null;
    // With no break, for pautas with patient ids "p1" then "P1" and patient "p1", both match
    // ignoring case and the second is kept.
    for (PautaBean paub : pautasCargadas) {
      // The patient argument must be non-null, since its id is read on each iteration.
      if (paub.getPacienteId().equalsIgnoreCase(pacienteActual.getId())) {
        pautaActual = paub;
      }
    }
    // Assigned only after the scan, so a failure inside the loop leaves the previous patient in
    // place.
    this.pacienteActual = pacienteActual;
  }

  public List<PautaBean> getPautasCargadas() {
    return pautasCargadas;
  }

  public void setPautasCargadas(List<PautaBean> pautasCargadas) {
    this.pautasCargadas = pautasCargadas;
  }

  public List<TomaBean> getTomasCargadas() {
    return tomasCargadas;
  }

  public void setTomasCargadas(List<TomaBean> tomasCargadas) {
    this.tomasCargadas = tomasCargadas;
  }

  public PautaBean getPautaActual() {
    return pautaActual;
  }

  public void setPautaActual(PautaBean pautaActual) {
    // The pauta's patient id must exist in Controlador's loaded patient list; otherwise the lookup
    // yields null and setPacienteActual fails reading its id.
    setPacienteActual(Controlador.getInstance().getPacienteBean(pautaActual.getPacienteId()));

    // Overrides the pauta setPacienteActual picked, so the one given here wins even when the
    // patient has several.
    this.pautaActual = pautaActual;
  }

  /**
   * Cargar la ventana para seleccionar el paciente
   */
  public void cargarAplicacion() {
    // Clears the root panel and rebuilds the header so the dialog opens over an empty view.
    Controlador.getInstance().dejarSoloLaCabecera();

    Log.debug("Di\u00e1logo de selecci\u00f3n de paciente...");
    SeleccionPacienteDialogWidget seleccionPacienteDialog = new SeleccionPacienteDialogWidget();
    seleccionPacienteDialog.center();
    seleccionPacienteDialog.show();
  }

  /**
   * Registra en el log el paciente seleccionado.
   */
  public void pacienteSeleccionado() {
    // Requires pacienteActual to be set already.
    Log.debug("Cargando visualizaci\u00f3n para el paciente " + pacienteActual.getId());
  }

  /**
   * Matches ids ignoring case and returns the first hit, or null; requires pautasCargadas to be
   * loaded.
   */
  private PautaBean obtenerPautaBean(String id) {
    for (PautaBean pautaBean : pautasCargadas) {
      if (pautaBean.getId().equalsIgnoreCase(id)) {
        return pautaBean;
      }
    }
    return null;
  }

  public void refrescarPautasYTomas() {
    Log.info("Refrescando pautas....");
    // Both loads return before their replies arrive, in either order. Until then the old lists
    // stay visible.
    cargarPautasAlmacenadas();
    Log.info("Refrescando tomas....");
    cargarTomasAlmacenadas();
    Log.info("Pautas y tomas refresc\u00e1ndose de forma as\u00edncrona");
  }

  /**
   * Solicitar al servidor backend las pautas del paciente
   */
  public void cargarPautasAlmacenadas() {
    backendService.getPautas(Controlador.getInstance().getUsuarioSistema(),
        new AsyncCallback<List<PautaBean>>() {
          public void onFailure(Throwable caught) {
            Log.error("Error al solicitar las pautas." + caught);
            // TODO mostrar error...
          }

          public void onSuccess(List<PautaBean> pautasBean) {
            Log.info("Pautas recibidas");
            // pautaActual is not recomputed here, so it keeps pointing at an object from the
            // previous list until a setter runs again.
            pautasCargadas = pautasBean;
            // for DEBUG si se quiere ver...
            for (PautaBean pautaBean : pautasBean) {
              Log.debug("Pauta: " + pautaBean.getNombreFichero() + "; fecha: "
                  + pautaBean.getFechaInicio() + " a las " + pautaBean.getHoraInicio());
            }
          }
        });
  }

  /**
   * Solicitar al servidor backend las tomas del paciente
   */
  public void cargarTomasAlmacenadas() {
    backendService.getTomas(Controlador.getInstance().getUsuarioSistema(),
        new AsyncCallback<List<TomaBean>>() {
          public void onFailure(Throwable caught) {
            Log.error("Error al solicitar las tomas." + caught);
            // TODO mostrar error...
          }

          public void onSuccess(List<TomaBean> tomasBean) {
            Log.info("Tomas recibidas");
            // A null reply would be stored, then make the logging loop below throw.
            tomasCargadas = tomasBean;
            // for DEBUG si se quiere ver...
            for (TomaBean tomaBean : tomasBean) {
              Log.debug("Toma: " + tomaBean.getId() + "; fecha: " + tomaBean.getHora());
            }
          }
        });
  }

  /**
   * Utilidades
   */
  private void printLogPauta(PautaBean pautaBean) {
    // Walks pauta, then days, then tomas, then medicamentos, printing to standard output; any null
    // nested bean stops it.
    System.out.println("Nombre fichero: " + pautaBean.getNombreFichero());
    System.out.println("Id: " + pautaBean.getId());
    System.out.println("PacienteId: " + pautaBean.getPacienteId());
    System.out.println("Fecha inicio: " + pautaBean.getFechaInicio());
    System.out.println("Hora inicio: " + pautaBean.getHoraInicio());
    System.out.println("D\u00edas:");
    DiasBean diasBean = pautaBean.getDiasBean();
    for (DiaBean diaBean : diasBean.getDiaBean()) {
      System.out.println("   dia id=" + diaBean.getId());
      System.out.println("      tomas");
      for (TomaBean tomaBean : diaBean.getTomasBean().getTomaBean()) {
        System.out.println("         toma id=" + tomaBean.getId());
        System.out.println("            hora: " + tomaBean.getHora());
        System.out.println("            medicamentos");
        for (MedicamentoBean medicamentoBean : tomaBean.getMedicamentosBean().getMedicamentoBean()) {
          System.out.println("               medicamento id=" + medicamentoBean.getId());
          System.out.println("                  principio activo:" + medicamentoBean.getPpoActivo());
          System.out.println("                  ubicacion:" + medicamentoBean.getUbicacion());
          System.out.println("                  observaciones:" + medicamentoBean.getObservaciones());
          System.out.println("                  criticidad:" + medicamentoBean.getCriticidad());
          System.out.println("                  dosis:" + medicamentoBean.getDosis());
        }
      }
    }
  }

  @SuppressWarnings("unused")
  private void printLogToma(TomaBean tomaBean) {
    // Prints the same medicamento fields as the innermost loop of printLogPauta, for a single
    // toma.
    System.out.println("         toma id=" + tomaBean.getId());
    System.out.println("            hora: " + tomaBean.getHora());
    System.out.println("            medicamentos");
    for (MedicamentoBean medicamentoBean : tomaBean.getMedicamentosBean().getMedicamentoBean()) {
      System.out.println("               medicamento id=" + medicamentoBean.getId());
      System.out.println("                  principio activo:" + medicamentoBean.getPpoActivo());
      System.out.println("                  ubicacion:" + medicamentoBean.getUbicacion());
      System.out.println("                  observaciones:" + medicamentoBean.getObservaciones());
      System.out.println("                  criticidad:" + medicamentoBean.getCriticidad());
      System.out.println("                  dosis:" + medicamentoBean.getDosis());
    }
  }
}
