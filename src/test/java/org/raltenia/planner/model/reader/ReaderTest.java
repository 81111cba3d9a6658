/*
 * Checks that reading the interventions file skips lines starting with #, even after leading
 * spaces, and loads a line lacking the trailing competence field with an empty competence set.
 */
package org.raltenia.planner.model.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.raltenia.planner.data.InterventionManager;
import org.raltenia.planner.data.PatientManager;

/** Lecture du fichier des interventions */
public class ReaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void ignoreLesCommentairesEtAccepteUneInterventionSansCompetence() throws Exception {
		File file = folder.newFile("interventions.txt");
		// Two data lines among comment lines: only the first ends with a comma-separated
		// competence list, 1,2.
		Files.write(file.toPath(), List.of("# commentaire", "7 30 480 540 1 1,2", "  # commentaire indenté", "8 20 600 660 2"));

		InterventionManager interventions = Reader.readInterventionsFile(file.getPath(), new PatientManager(), null);

		assertEquals(2, interventions.size());
		assertEquals(Set.of(1, 2), interventions.get(0).getCompetences());
		assertEquals(8, interventions.get(1).getIdExtern());
		assertTrue(interventions.get(1).getCompetences().isEmpty());
		// The second line's fifth field is 2, so patient 2 is expected to map to the set holding
		// that intervention's index, 1.
		assertEquals(Set.of(1), interventions.getByIdPatient(2));
	}
}
