/*
 * Runs the command-line planner Tests.main on the example files, writing into a temporary folder.
 * It then rereads the example inputs with Reader and checks both result files: every example
 * intervention appears exactly once, in a tour whose intervenant has its competences, and under
 * its own patient.
 */
package org.raltenia.planner.methods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.raltenia.planner.data.IntervenantManager;
import org.raltenia.planner.data.InterventionManager;
import org.raltenia.planner.model.reader.Reader;

/** Le planificateur en ligne de commande, lancé sur l'instance d'exemple */
public class TestsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void planifieChaqueInterventionUneFoisChezUnIntervenantCompetent() throws Exception {
		// The output base lies in the TemporaryFolder; the result files are named base plus
		// "-result-...".
		String base = new File(folder.getRoot(), "exemple").getPath();
		Tests.main(new String[] { "-p", "example/patients.txt", "-m", "example/matrix.txt",
				"-i", "example/interventions.txt", "-a", "example/intervenants.txt",
				"-d", "3", "-n", "20", "-o", base });

		InterventionManager interventions = Reader.readInterventionsFile("example/interventions.txt",
				Reader.readPatientsFile("example/patients.txt"), Reader.readTimeMatrixFile("example/matrix.txt"));
		IntervenantManager intervenants = Reader.readIntervenantsFile("example/intervenants.txt");

		// Fichier des interventions : chaque intervention dans exactement un tour compétent
		List<Integer> planned = new ArrayList<>();
		for (String line : Files.readAllLines(new File(base + "-result-interventions.txt").toPath())) {
			String[] part = line.split("\t");
			// Only lines of five tab-separated integers are intervention rows. Column 0 is the
			// intervention id, column 3 the patient id and column 4 the tour index, which is also
			// the intervenant's index.
			if (line.matches("\\d+(\t\\d+){4}")) {
				int id = Integer.parseInt(part[0]);
				int tour = Integer.parseInt(part[4]);
				assertTrue(intervenants.get(tour).can(interventions.get(id).getCompetences()));
				assertEquals(interventions.get(id).getIdPatient(), Integer.parseInt(part[3]));
				planned.add(id);
			}
		}
		planned.sort(null);
		// Six interventions, 0 to 5, each once; a duplicate or a missing one would break the
		// equality.
		assertEquals(List.of(0, 1, 2, 3, 4, 5), planned);

		// Fichier des patients : chaque intervention une fois, sous son patient
		List<Integer> byPatient = new ArrayList<>();
		// Stays -1 until the first patient line.
		int patient = -1;
		for (String line : Files.readAllLines(new File(base + "-result-patients.txt").toPath())) {
			// A line with only a number starts a patient; the lines after it, such as a tab then
			// "3 [480,510]", are that patient's interventions.
			if (line.matches("\\d+")) {
				patient = Integer.parseInt(line);
			} else if (line.matches("\t\\d+ \\[\\d+,\\d+\\]")) {
				int id = Integer.parseInt(line.trim().split(" ")[0]);
				assertEquals(interventions.get(id).getIdPatient(), patient);
				byPatient.add(id);
			}
		}
		byPatient.sort(null);
		// Both files must list the same interventions, each the same number of times.
		assertEquals(planned, byPatient);
	}
}
