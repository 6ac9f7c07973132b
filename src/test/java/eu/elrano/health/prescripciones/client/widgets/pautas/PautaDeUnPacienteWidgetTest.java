/*
 * Builds a pauta in memory, loads it with its patient into the ControladorPautas singleton, and
 * constructs PautaDeUnPacienteWidget while Mockito intercepts HTML or Label constructors to record
 * the text each one receives. The first test gives today two takes, at 00:00 and 23:59, with no
 * take recorded as done, and checks the state shown for each. The second checks the end label of a
 * pauta that has no takes, and that switching to a patient without a pauta leaves no current
 * pauta.
 */
package eu.elrano.health.prescripciones.client.widgets.pautas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mockConstruction;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;

import eu.elrano.health.prescripciones.client.ControladorPautas;
import eu.elrano.health.prescripciones.client.GwtMockitoRunner;
import eu.elrano.health.prescripciones.shared.DiaBean;
import eu.elrano.health.prescripciones.shared.DiasBean;
import eu.elrano.health.prescripciones.shared.MedicamentosBean;
import eu.elrano.health.prescripciones.shared.PacienteBean;
import eu.elrano.health.prescripciones.shared.PautaBean;
import eu.elrano.health.prescripciones.shared.TomaBean;
import eu.elrano.health.prescripciones.shared.TomasBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;

/**
 * Semana de un paciente: una toma de hoy sin realizar está PENDIENTE hasta su
 * hora y NO REALIZADA después.
 */
@RunWith(GwtMockitoRunner.class)
public class PautaDeUnPacienteWidgetTest {

	@Test
	public void tomaDeHoyPendienteHastaSuHora() {
		// Using today's date in dd-MM-yyyy form puts 00:00 before now and 23:59 after now, except
		// when the test runs in the first or last minute of the day.
		String hoy = DateTimeFormat.getFormat("dd-MM-yyyy").format(new Date());
		PautaBean pauta = new PautaBean();
		pauta.setId("1");
		pauta.setPacienteId("P001");
		TomasBean tomas = new TomasBean();
		tomas.getTomaBean().add(toma("temprana", hoy + " 00:00"));
		tomas.getTomaBean().add(toma("tardia", hoy + " 23:59"));
		DiaBean dia = new DiaBean();
		dia.setTomasBean(tomas);
		pauta.setDiasBean(new DiasBean());
		pauta.getDiasBean().getDiaBean().add(dia);

		PacienteBean paciente = new PacienteBean();
		paciente.setId("P001");
		ControladorPautas.getInstance().setPautasCargadas(Collections.singletonList(pauta));
		ControladorPautas.getInstance().setPacienteActual(paciente);
		// An empty list of loaded takes means neither take counts as done, so the state depends
		// only on its hour.
		ControladorPautas.getInstance().setTomasCargadas(new ArrayList<TomaBean>());

		final List<String> estados = new ArrayList<String>();
		// HTML constructions are mocked only inside this try block, and closing the
		// MockedConstruction restores normal construction.
		try (MockedConstruction<HTML> html = mockConstruction(HTML.class,
				(mock, contexto) -> {
					String texto = String.valueOf(contexto.arguments().get(0));
					// Only texts containing <br/> are state cells. substring(3) drops their first
					// three characters, so the recorded text starts at the take id.
					if (texto.contains("<br/>")) {
						estados.add(texto.substring(3));
					}
				})) {
			new PautaDeUnPacienteWidget();
		}
		// Entries follow the order in which the takes were added. The take at 00:00 has passed and
		// reads NO REALIZADA, while the one at 23:59 is still ahead and reads PENDIENTE.
		assertEquals("[temprana<br/>NO REALIZADA, tardia<br/>PENDIENTE]", estados.toString());
	}

	@Test
	public void pacienteSinPautaNoHeredaLaDelAnteriorYPautaSinTomasSinFinal() {
		PautaBean pauta = new PautaBean();
		pauta.setId("1");
		pauta.setPacienteId("P001");
		pauta.setDiasBean(new DiasBean());
		ControladorPautas.getInstance().setPautasCargadas(Arrays.asList(pauta));
		PacienteBean p001 = new PacienteBean();
		p001.setId("P001");
		PacienteBean p002 = new PacienteBean();
		p002.setId("P002");

		// Una pauta aún sin tomas se muestra sin fecha de final
		ControladorPautas.getInstance().setPacienteActual(p001);
		final List<String> textos = new ArrayList<String>();
		// Records the first constructor argument of every Label the widget builds.
		try (MockedConstruction<Label> label = mockConstruction(Label.class,
				(mock, contexto) -> textos.add(String.valueOf(contexto.arguments().get(0))))) {
			new PautaDeUnPacienteWidget();
		}
		// Nothing follows "final: " because the pauta's DiasBean has no day and so no last take.
		assertTrue(textos.contains("Pauta - final: "));

		ControladorPautas.getInstance().setPacienteActual(p002);
		// P002 has no loaded pauta, so the current pauta must be null rather than the one shown
		// for P001.
		assertNull(ControladorPautas.getInstance().getPautaActual());
	}

	private static TomaBean toma(String id, String hora) {
		TomaBean toma = new TomaBean();
		toma.setId(id);
		toma.setHora(hora);
		// Gives the take an empty medicine list instead of leaving it unset.
		toma.setMedicamentosBean(new MedicamentosBean());
		return toma;
	}
}
