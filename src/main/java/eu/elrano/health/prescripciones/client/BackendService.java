/*
 * Declares the synchronous GWT RPC contract for the backend. Controllers never call it directly;
 * they pass its class to GWT.create to get a proxy implementing the callback form.
 */
package eu.elrano.health.prescripciones.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import eu.elrano.health.prescripciones.shared.AlarmaBean;
import eu.elrano.health.prescripciones.shared.MedicamentoBean;
import eu.elrano.health.prescripciones.shared.PacienteBean;
import eu.elrano.health.prescripciones.shared.PautaBean;
import eu.elrano.health.prescripciones.shared.TomaBean;

import java.util.List;

/**
 * Resolved against the module base URL, so the server servlet must be mapped under this same path.
 */
@RemoteServiceRelativePath("backend")
public interface BackendService extends RemoteService {

  boolean accesoPermitido(String username, String password) throws IllegalArgumentException;

  List<PautaBean> getPautas(String usuario) throws IllegalArgumentException;

  List<TomaBean> getTomas(String usuario) throws IllegalArgumentException;

  List<PacienteBean> getPacientes(String user) throws IllegalArgumentException;

  PacienteBean datosPaciente(String paciente) throws IllegalArgumentException;

  MedicamentoBean getMedicamento(String idMedicamento) throws IllegalArgumentException;

  List<AlarmaBean> getAlarmas(String usuario) throws IllegalArgumentException;

  boolean deleteAlarma(String id) throws IllegalArgumentException;

  /**
   * ControladorAlarmas sends the action as free text, such as "Alarma asumida", and the time
   * formatted as "dd-MM-yyyy HH:mm".
   */
  AlarmaBean almacenarAlarma(AlarmaBean alarmaBean, String queSeHizo, String cuandoSeHizo);

  /**
   * Unlike the other list queries, it takes no user, so the server decides whose history it
   * returns.
   */
  List<AlarmaBean> obtenerHistoricoAlarmas();
  
}
