/*
 * Gives the callback form of BackendService that client code actually calls. Each method has the
 * same name and parameters as its synchronous twin plus a trailing AsyncCallback, with primitive
 * results boxed. The call returns at once. The result arrives later through onSuccess or
 * onFailure, so callers must act on data only inside those callbacks.
 */
package eu.elrano.health.prescripciones.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import eu.elrano.health.prescripciones.shared.AlarmaBean;
import eu.elrano.health.prescripciones.shared.MedicamentoBean;
import eu.elrano.health.prescripciones.shared.PacienteBean;
import eu.elrano.health.prescripciones.shared.PautaBean;
import eu.elrano.health.prescripciones.shared.TomaBean;

import java.util.List;

public interface BackendServiceAsync {

  /**
   * The boolean result of the synchronous method arrives here boxed as a Boolean in the callback.
   */
  void accesoPermitido(String username, String password, AsyncCallback<Boolean> callback) throws IllegalArgumentException;

  void getPautas(String usuario, AsyncCallback<List<PautaBean>> callback) throws IllegalArgumentException;

  void getTomas(String usuario, AsyncCallback<List<TomaBean>> callback) throws IllegalArgumentException;

  void getPacientes(String user, AsyncCallback<List<PacienteBean>> callback)
          throws IllegalArgumentException;
  
  void datosPaciente(String paciente, AsyncCallback<PacienteBean> callback) throws IllegalArgumentException;

  void getMedicamento(String idMedicamento, AsyncCallback<MedicamentoBean> callback) throws IllegalArgumentException;

  void getAlarmas(String usuario, AsyncCallback<List<AlarmaBean>> callback) throws IllegalArgumentException;

  void deleteAlarma(String id, AsyncCallback<Boolean> callback) throws IllegalArgumentException;

  /**
   * Parameter order differs from the synchronous interface; GWT pairs methods by name and
   * parameters, not by position.
   */
  void obtenerHistoricoAlarmas(AsyncCallback<List<AlarmaBean>> callback) throws IllegalArgumentException;

  void almacenarAlarma(AlarmaBean alarmaBean, String queSeHizo, String cuandoSeHizo, AsyncCallback<AlarmaBean> callback) throws IllegalArgumentException;
  
}
