package eu.elrano.health.prescripciones.client;

import com.allen_sauer.gwt.log.client.Log;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

import eu.elrano.health.prescripciones.client.widgets.AutorizacionWidget;
import eu.elrano.health.prescripciones.client.widgets.PrincipalAlarmasWidget;
import eu.elrano.health.prescripciones.client.widgets.UsuarioDelSistemaWidget;
import eu.elrano.health.prescripciones.shared.PacienteBean;

import java.util.List;

/**
 * Controlador principal de la visualización de los medicamentos.
 */
public class Controlador {
  // ------------------------------------------------------------------------------------------
  //
  // MIEMBROS DE DATOS
  //
  // ------------------------------------------------------------------------------------------
  /**
   * Instancia del singleton
   */
  private static Controlador INSTANCE = new Controlador();

  /**
   * Servicio backend
   */
  private final BackendServiceAsync backendService = GWT.create(BackendService.class);

  /**
   * Segundos del polling para detectar alarmas
   */
  private static final int SEGUNDOSPOLLING = 30;

  /**
   * Paciente activo en el sistema. Id recibido desde el navegador
   */
  private String usuarioSistema = " ";

  /**
   * Lista de los pacientes configurados en el servidor Backend
   */
  private List<PacienteBean> pacientes;

  /**
   * Referencia al panel principal
   */
  private RootPanel rootPanel;

  /**
   * Referencia al panel vertical principal en el que se cargan todos los modos por los que navega
   * el paciente
   */
  private VerticalPanel mainVerticalRootPanel;

  // ------------------------------------------------------------------------------------------
  //
  // MÉTODOS DE LA CLASE
  //
  // ------------------------------------------------------------------------------------------
  /**
   * Modo de navegación por los menus contextuales
   */
  private PrincipalAlarmasWidget menuWidget;

  /**
   * Constructor privado del singleton.
   */
  private Controlador() {

  }

  /**
   * Obtener la instancia del singleton
   * 
   * @return Devuelve la instancia
   */
  public static Controlador getInstance() {
    return INSTANCE;
  }

  /**
   * Devuelve el identificador del paciente cargado en el sistema.
   * 
   * @return Identificador del paciente activo
   */
  public String getUsuarioSistema() {
    return usuarioSistema;
  }

  /**
   * Establece el identificador del paciente activo en el sistema.
   * 
   * @param usuarioSistema
   *          Identificador del paciente activo
   */
  public void setUsuarioSistema(String usuarioSistema) {
    this.usuarioSistema = usuarioSistema;
  }

  /**
   * Devuelve el panel principal.
   * 
   * @return Panel principal
   */
  public RootPanel getRootPanel() {
    return rootPanel;
  }

  /**
   * Estblece el panel principal.
   * 
   * @param rootPanel
   *          Panel principal
   */
  public void setRootPanel(RootPanel rootPanel) {
    this.rootPanel = rootPanel;
  }

  /**
   * Devuelve la referencia al menu contextual principal
   * 
   * @return Widget
   */
  public PrincipalAlarmasWidget getMenuWidget() {
    return menuWidget;
  }

  /**
   * Establece la referencia al menu contextual principal
   * 
   * @param menuWidget
   *          Widget
   */
  public void setMenuWidget(PrincipalAlarmasWidget menuWidget) {
    this.menuWidget = menuWidget;
  }

  /**
   * Devuelve el panel principal vertical en el que se carga todo
   * 
   * @return Panel vertical principal
   */
  public VerticalPanel getMainVerticalRootPanel() {
    return mainVerticalRootPanel;
  }

  /**
   * Establece el panel principal vertical en el que se carga todo
   * 
   * @param mainVerticalRootPanel
   *          Panel vertical principal
   */
  public void setMainVerticalRootPanel(VerticalPanel mainVerticalRootPanel) {
    this.mainVerticalRootPanel = mainVerticalRootPanel;
  }

  /**
   * Lista de los pacientes configurados en el servidor
   * 
   * @return Lista de pacientes
   */
  public List<PacienteBean> getPacientes() {
    return pacientes;
  }

  /**
   * Lista de los pacientes configurado en el servidor
   * 
   * @param pacientes
   *          Lista de pacientes
   */
  public void setPacientes(List<PacienteBean> pacientes) {
    this.pacientes = pacientes;
  }

  /**
   * Cargar una ventana para solicitar el paciente y password en el sistema.
   */
  public void autorizar() {
    Log.debug("Autorizaci\u00f3n desde el controlador");
    rootPanel.clear();
    AutorizacionWidget autorizacionWidget = new AutorizacionWidget();
    rootPanel.add(autorizacionWidget);
    Log.debug("Widget de autorizaci\u00f3n cargado");
  }

  /**
   * Crear una cabecera con el identificador del paciente de la sesión.
   * 
   * @param usuario
   *          Usuario para el que se crea la cabecera
   */
  public void cabeceraUsuarioSistema(String usuario) {
    Log.debug("Creando cabecera USUARIO DEL SISTEMA para (" + usuario + ")");
    UsuarioDelSistemaWidget usuarioDelSistema = new UsuarioDelSistemaWidget(usuario);
    mainVerticalRootPanel.add(usuarioDelSistema);
    Log.debug("Cabecera USUARIO DEL SISTEMA cargada (" + usuario + ")");
  }

  /**
   * Solicitado un cambio de vista. Descargar modo actual. Carga la cabecera con el identificador
   * del paciente.
   */
  public void dejarSoloLaCabecera() {
    // Cargar la cabecera y el panel vertical principal
    // Todos los widget se cargarán en este panel vertical principal
    rootPanel.clear();
    // The scroll panel wraps the vertical panel so that long content scrolls inside the root
    // panel.
    ScrollPanel mainScrollPanel = new ScrollPanel();
    rootPanel.add(mainScrollPanel);
    mainVerticalRootPanel = new VerticalPanel();
    mainVerticalRootPanel.setWidth("100%");
    mainScrollPanel.add(mainVerticalRootPanel);
    // Every change of view rebuilds the header from the current usuarioSistema, so set that field
    // before calling this.
    cabeceraUsuarioSistema(usuarioSistema);
  }

  /**
   * Método para cargar el menú de la aplicación: acceso a la vista de pautas de medicamentos o
   * tomas
   */
  public void cargarMenu() {

    // Arrancar el polling de avisos...
    Log.debug("Inicializa revisi\u00f3n de alarmas cada " + SEGUNDOSPOLLING + " segundos");
    // Polling starts before the panel and menu widget exist. The first alarm reply may arrive
    // while menuWidget is still null, which is why actualizarWidgetAlarmas checks for null.
    ControladorAlarmas.getInstance().startNotificadorAlarmas(SEGUNDOSPOLLING);

    Log.debug("GUI - dejar s\u00f3lo la cabecera");
    // This replaces mainVerticalRootPanel, so the menu widget has to be added after this call and
    // not before.
    dejarSoloLaCabecera();

    menuWidget = new PrincipalAlarmasWidget();
    mainVerticalRootPanel.add(menuWidget);

    // Cargar pacientes
    backendService.getPacientes(getInstance().getUsuarioSistema(),
        new AsyncCallback<List<PacienteBean>>() {
          public void onFailure(Throwable caught) {
            Log.error("Error al solicitar los pacientes." + caught);
            // TODO mostrar error...
          }

          // This overwrites the whole list with every reply. Nothing here merges it with an
          // earlier list.
          public void onSuccess(List<PacienteBean> pacientesBean) {
            setPacientes(pacientesBean);
          }
        });

  }

  /**
   * Solicitada la actualización de la lista de alarmas. Generalmente por el notificador de alarmas
   * que actualiza la lista de alarmas cargada.
   */
  public void actualizarWidgetAlarmas() {
    Log.debug("Solicitada actualizaci\u00f3n de la lista de alarmas");
    // The widget only exists once cargarMenu has run. Alarm replies that arrive earlier are
    // dropped silently here.
    if (menuWidget != null) {
      Log.debug("Actualizando widget de la lista de alarmas");
      menuWidget.actualizarListaAlarmas();
    }
  }

  /**
   * Obtener el bean del paciente preguntando por su id.
   * 
   * @param id
   *          Identificador del paciente
   * @return Bean del paciente
   */
  public PacienteBean getPacienteBean(String id) {
    Log.debug("Obtener el bean del paciente " + id);
    // This throws a NullPointerException while pacientes is still unset. Ids are compared ignoring
    // case, and the first match wins.
    for (PacienteBean pb : pacientes) {
      if (pb.getId().equalsIgnoreCase(id)) {
        return pb;
      }
    }
    Log.error("Bean del paciente " + id + " no encontrado");
    // The caller must handle null: setPautaActual passes the result straight to setPacienteActual,
    // which dereferences it.
    return null;
  }

}
