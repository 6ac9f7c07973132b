/*
 * Loads two pautas into ControladorPautas, one with a single take and one with none, and records
 * the text of every Label the management dialog builds. The expected rows give, for each pauta,
 * its id, its patient, its start as date and hour joined by one space, and its end as the hour of
 * its last take, which is an empty string when the pauta has no takes.
 */
package eu.elrano.health.prescripciones.client.widgets.pautas;

import static org.junit.Assert.assertEquals;
import static org.mockito.Mockito.mockConstruction;

import com.google.gwt.user.client.ui.Label;

import eu.elrano.health.prescripciones.client.ControladorPautas;
import eu.elrano.health.prescripciones.client.GwtMockitoRunner;
import eu.elrano.health.prescripciones.shared.DiaBean;
import eu.elrano.health.prescripciones.shared.DiasBean;
import eu.elrano.health.prescripciones.shared.PautaBean;
import eu.elrano.health.prescripciones.shared.TomaBean;
import eu.elrano.health.prescripciones.shared.TomasBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedConstruction;

/**
 * Gestión de pautas: cada pauta con su inicio y su final (la última toma).
 */
@RunWith(GwtMockitoRunner.class)
public class PautasListadasDialogWidgetTest {

	@Test
	public void listaCadaPautaConSuFinalAunqueAlgunaNoTengaTomas() {
		TomaBean toma = new TomaBean();
		toma.setHora("14-12-2026 09:00");
		TomasBean tomas = new TomasBean();
		tomas.getTomaBean().add(toma);
		DiaBean dia = new DiaBean();
		dia.setTomasBean(tomas);
		PautaBean conTomas = pauta("1", "P001");
		conTomas.getDiasBean().getDiaBean().add(dia);
		// The dialog's rows appear in the order of this list.
		ControladorPautas.getInstance().setPautasCargadas(Arrays.asList(conTomas, pauta("2", "P002")));

		final List<String> textos = new ArrayList<String>();
		try (MockedConstruction<Label> label = mockConstruction(Label.class,
				(mock, contexto) -> textos.add(String.valueOf(contexto.arguments().get(0))))) {
			new PautasListadasDialogWidget();
		}
		// The first five Label texts, built before the pauta rows, are not checked. The second
		// pauta's end is the empty string.
		assertEquals("[1, P001, 13-12-2026 08:00, 14-12-2026 09:00, 2, P002, 13-12-2026 08:00, ]",
				textos.subList(5, textos.size()).toString());
	}

	private static PautaBean pauta(String id, String pacienteId) {
		PautaBean pauta = new PautaBean();
		pauta.setId(id);
		pauta.setPacienteId(pacienteId);
		// Date and hour are set separately, and the dialog shows them joined by a single space.
		pauta.setFechaInicio("13-12-2026");
		pauta.setHoraInicio("08:00");
		pauta.setDiasBean(new DiasBean());
		return pauta;
	}
}
