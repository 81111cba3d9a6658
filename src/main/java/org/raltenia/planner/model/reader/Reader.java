package org.raltenia.planner.model.reader;

import java.util.List;

import org.raltenia.planner.data.Intervenant;
import org.raltenia.planner.data.IntervenantManager;
import org.raltenia.planner.data.Intervention;
import org.raltenia.planner.data.InterventionManager;
import org.raltenia.planner.data.Patient;
import org.raltenia.planner.data.PatientManager;
import org.raltenia.planner.data.TimeMatrix;
import org.raltenia.planner.data.TimeWindow;

/**
 * Lecture des fichiers de données de l'instance.
 */
public class Reader {

	/**
	 * Only static methods; no instances are made.
	 */
	private Reader() {
	}

	/**
	 * Ajoute les patients au PatientManager.
	 * 
	 * @param filepath Chemin d'accès au fichier patients (format
	 *                 i x y idGIR) où les champs sont séparées par un ou
	 *                 plusieurs spaces.
	 * @return PatientManager contenant la liste des patients.
	 */
	public static PatientManager readPatientsFile(String filepath) {
		PatientManager patientManager = new PatientManager();

		FileSplitter fileSplitter = new FileSplitter();
		List<String> file = fileSplitter.readLines(filepath);

		for (int i = 0; i < file.size(); ++i) {
			// Fields are split on whitespace runs; a line starting with whitespace yields an empty
			// first field and parseInt fails.
			String[] part = file.get(i).split("\\s+");

			int idPatient = Integer.parseInt(part[0]);

			double x = Double.parseDouble(part[1]);
			double y = Double.parseDouble(part[2]);

			int idGIR = Integer.parseInt(part[3]);

			Patient patient = new Patient(idPatient, x, y, idGIR);
			patientManager.put(idPatient, patient);
		}

		return patientManager;
	}

	/**
	 * Génère la matrice de temps.
	 * 
	 * @param filepath Chemin d'accès au fichier contenant la matrice de temps (n
	 *                 lignes de n colonnes). Les fichiers interventions et la
	 *                 matrice des temps doivent contenir les patients dans le même
	 *                 ordre.
	 * @return TimeMatrix matrice de temps.
	 */
	public static TimeMatrix readTimeMatrixFile(String filepath) {
		FileSplitter fileSplitter = new FileSplitter();
		List<String> file = fileSplitter.readLines(filepath);

		// The size comes from the column count of the first line, e.g. "0 5 7" gives a 3 x 3
		// matrix; extra rows are ignored and fewer rows than columns throw.
		int size = file.get(0).split("\\s+").length;
		int[][] timeMatrix = new int[size][size];

		for (int i = 0; i < size; ++i) {
			String[] part = file.get(i).split("\\s+");

			for (int j = 0; j < size; ++j) {
				timeMatrix[i][j] = Integer.parseInt(part[j]);
			}
		}

		return new TimeMatrix(timeMatrix, size);
	}

	/**
	 * Créer le manager des interventions en lisant simplement chaque ligne du
	 * fichier.
	 * 
	 * @param filepath       Chemin d'accès au fichier des interventions
	 * @param patientManager Gestionnaire des patients
	 * @param timeMatrix     Matrice des temps
	 * @return InterventionManager
	 */
	public static InterventionManager readInterventionsFile(String filepath, PatientManager patientManager,
			TimeMatrix timeMatrix) {

		InterventionManager interventionManager = new InterventionManager(patientManager, timeMatrix);

		FileSplitter fileSplitter = new FileSplitter();
		List<String> file = fileSplitter.readLines(filepath);

		for (int i = 0; i < file.size(); ++i) {
			String[] part = file.get(i).split("\\s+");

			// Columns: external id, healthTime, window start, window end, patient id, then
			// optional competences.
			int idExtern = Integer.parseInt(part[0]);
			int healthTime = Integer.parseInt(part[1]);
			int startWindow = Integer.parseInt(part[2]);
			int endWindow = Integer.parseInt(part[3]);

			int idPatient = Integer.parseInt(part[4]);

			// Without a sixth column the intervention gets an empty competence list.
			int[] competences = new int[0];
			if (part.length >= 6) {
				// Comma-separated, e.g. "1,3" gives {1, 3}.
				String[] competencesStr = part[5].split(",");
				competences = new int[competencesStr.length];
				for (int j = 0; j < competencesStr.length; ++j)
					competences[j] = Integer.parseInt(competencesStr[j]);
			} 

			TimeWindow timeWindow = new TimeWindow(startWindow, endWindow);
			Intervention intervention = new Intervention(idExtern, idPatient, healthTime, timeWindow, competences);

			interventionManager.addIntervention(intervention);
		}

		return interventionManager;
	}

	public static IntervenantManager readIntervenantsFile(String filepath) {
		IntervenantManager intervenantManager = new IntervenantManager();

		FileSplitter fileSplitter = new FileSplitter();
		List<String> file = fileSplitter.readLines(filepath);

		for (int i = 0; i < file.size(); ++i) {
			String[] part = file.get(i).split("\\s+");

			int id = Integer.parseInt(part[0]);

			// Unlike interventions, the competence column is required here; a line with only three
			// fields throws at part[3].
			int startTime = Integer.parseInt(part[1]);
			int endTime = Integer.parseInt(part[2]);

			// Compétences séparées par des virgules.
			String[] competencesStr = part[3].split(",");
			int[] competences = new int[competencesStr.length];
			for (int j = 0; j < competencesStr.length; ++j)
				competences[j] = Integer.parseInt(competencesStr[j]);

			Intervenant intervenant = new Intervenant(id, startTime, endTime, competences);
			intervenantManager.add(intervenant);
		}

		return intervenantManager;
	}
}
