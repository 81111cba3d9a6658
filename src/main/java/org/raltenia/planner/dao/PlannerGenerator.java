/*
 * Builds the planner's input for one date from PlannerDao rows, runs a tabu search over the tours
 * and prints the initial and final solutions. runTabu clears the per-date caches and then builds,
 * in order, the patients, intervenants, time matrix and interventions. All of these read the same
 * cached findPatients and findIntervenants lists, so list positions and patient ids agree between
 * the matrix and the interventions. Random initial tours are then improved by Tabu, and the final
 * solution is checked against the tabu's dominant set.
 */
package org.raltenia.planner.dao;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.raltenia.dao.EM;
import org.raltenia.jpa.Beneficiaire;
import org.raltenia.jpa.Intervenant;
import org.raltenia.jpa.Trajet;
import org.raltenia.planner.data.IntervenantManager;
import org.raltenia.planner.data.Intervention;
import org.raltenia.planner.data.InterventionManager;
import org.raltenia.planner.data.Patient;
import org.raltenia.planner.data.PatientManager;
import org.raltenia.planner.data.PlannedInterventionManager;
import org.raltenia.planner.data.TimeMatrix;
import org.raltenia.planner.data.TimeWindow;
import org.raltenia.planner.data.TourManager;
import org.raltenia.planner.db.Solution;
import org.raltenia.planner.db.SolutionManager;
import org.raltenia.planner.methods.Criterion;
import org.raltenia.planner.methods.Tabu;

public class PlannerGenerator {

	private PlannerDao plannerDao = null;

	// juste pour eviter de faire des requete redondante
	private Map<Date, List<Map<String, Object>>> patientsListCache = new HashMap<>();
	/**
	 * Keyed by Date equality; both caches are emptied at the start of each runTabu, so rows from
	 * an earlier run are never reused.
	 */
	private Map<Date, List<Map<String, Object>>> intervenantsListCache = new HashMap<>();



	public PlannerGenerator() {
		this.plannerDao = new PlannerDao();
	}

	/**
	 * tabu_delay goes to the Tabu constructor together with the intervention count, and
	 * tabu_iteration bounds the search. The PlannedInterventionManager is built only after
	 * tourManager.randomize, so it sees the initial tours.
	 */
	public void runTabu(int tabu_delay,int tabu_iteration,Date dateTournee) throws Exception {
		patientsListCache.clear();
		intervenantsListCache.clear();

		// Changes the default locale for the whole JVM, not just this run.
		Locale.setDefault(Locale.US);
		Runtime rt = Runtime.getRuntime();
		System.out.println("Nb de processeurs: "+rt.availableProcessors());
		PatientManager patientManager = generatePatientManager (dateTournee);
		IntervenantManager intervenantManager =generateIntervenantManager(dateTournee);
		TimeMatrix timeMatrix =generateTimeMatrix(dateTournee);
		InterventionManager interventionManager = new InterventionManager(patientManager, timeMatrix);
		generateInterventions(interventionManager, dateTournee);
		TourManager tourManager = new TourManager(intervenantManager);
		tourManager.randomize(interventionManager);

		PlannedInterventionManager plannedInterventionManager = new PlannedInterventionManager(tourManager,interventionManager);

		Criterion criterionInitSolution = new Criterion();
		criterionInitSolution.update(plannedInterventionManager, tourManager);
		Solution solution = new Solution(tourManager, criterionInitSolution);
		System.out.println("----------------------------------------");
		System.out.println("Plan initial");
		System.out.println(solution.toString(plannedInterventionManager));
		System.out.println("----------------------------------------");

		Tabu tabu = new Tabu(interventionManager.size(), tabu_delay);
		tourManager = tabu.search(interventionManager,plannedInterventionManager,tourManager,tabu_iteration);

		// The search returns a TourManager, so planned interventions are recomputed from it before
		// the final criterion is evaluated.
		plannedInterventionManager.update(tourManager);

		System.out.println();
		System.out.println(String.format("Il y a %d solutions dominantes", tabu.getDominantSolutions().size()));

		Criterion criterionFinalSolution = new Criterion();
		criterionFinalSolution.update(plannedInterventionManager, tourManager);
		Solution finalSolution = new Solution(tourManager, criterionFinalSolution);


		SolutionManager dominantSolutions = tabu.getDominantSolutions();
		// The '=' banner marks a final solution that is not dominated by the tabu's dominant set,
		// and the '-' banner a dominated one.
		boolean solIsDominant = ! finalSolution.isDominated(dominantSolutions);
		String boundary = "========================================";
		if (solIsDominant) {
			System.out.println(boundary);
			System.out.println("Meilleure solution atteinte dominante");

		} else {
			boundary = "----------------------------------------";
			System.out.println(boundary);
			System.out.println("Meilleure solution atteinte dominée");

		}
		System.out.println(finalSolution.toString(plannedInterventionManager));
		System.out.println(boundary);
	}


	private List<Map<String, Object>> getOrFindPatientsListFromDate(Date date) {
		// A missing entry and a stored null both trigger a query. findPatients returns a list, so
		// each date is queried once per run.
		if ( patientsListCache.get(date) == null ) {
			patientsListCache.put(date, plannerDao.findPatients(date));
		}
		return patientsListCache.get(date);
	}

	private List<Map<String, Object>> getOrFindIntervenantsListFromDate(Date date) {
		if ( intervenantsListCache.get(date) == null ) {
			intervenantsListCache.put(date, plannerDao.findIntervenants(date));
		}
		return intervenantsListCache.get(date);
	}

	private TimeMatrix generateTimeMatrix(Date dateTournee) throws Exception {
		List<Map<String, Object>> patients = getOrFindPatientsListFromDate(dateTournee);
		List<Map<String, Object>> intervenants = getOrFindIntervenantsListFromDate(dateTournee);

		Trajet[][] trajets = plannerDao.createTrajet(PlannerDao.getListFromKey("idAdresse", patients, Integer.class),
				PlannerDao.getListFromKey("idAdresse", intervenants, Integer.class));

		// Indice de la matrice (0 : le premier intervenant, N : le patient d'id N) => position de son adresse
		int size = patients.stream().mapToInt(p -> (Integer) p.get("idPatient")).max().orElse(0) + 1;
		// Example: patients with ids 3 and 5 at list positions 0 and 1, plus one intervenant, give
		// a 3x3 trajets matrix. Then size is 6, position[0]=2, position[3]=0 and position[5]=1, so
		// mTime[0][3] reads trajets[2][0], the trip from the intervenant to patient 3. Ids without
		// a patient keep position 0, and a repeated patient id keeps its last list position.
		int[] position = new int[size];
		position[0] = patients.size();
		for (int k = 0; k < patients.size(); k++) {
			position[(Integer) patients.get(k).get("idPatient")] = k;
		}

		int[][] mTime = new int[size][size];
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < size; j++) {
				// Math.round on a float returns an int; 90 s gives 1.5, which rounds to 2 minutes.
				mTime[i][j] = Math.round(trajets[position[i]][position[j]].getDuree() / 60f); // secondes => minutes
			}
		}

		return new TimeMatrix(mTime, size);
	}

	/** Les interventions à planifier du jour, dans l'ordre de findInterventionsAPlanifier
	 * (la k-ième est celle du k-ième patient de findPatients) */
	private void generateInterventions(InterventionManager interventionManager, Date dateTournee) throws Exception {
		List<Map<String, Object>> patients = getOrFindPatientsListFromDate(dateTournee);
		List<Map<String, Object>> interventions = plannerDao.findInterventionsAPlanifier(dateTournee);

		// Row k of interventions is paired with row k of patients, so a longer interventions list
		// ends in IndexOutOfBoundsException. Aptitudes cost one query per intervention.
		for (int k = 0; k < interventions.size(); k++) {
			Map<String, Object> interventionMap = interventions.get(k);
			int idInterventionAPlanifier = (Integer) interventionMap.get("idInterventionAPlanifier");

			List<Integer> aptitudes = PlannerDao.getListFromKey("idAptitude",
					plannerDao.findAptitudeForInterventionAPlanifier(idInterventionAPlanifier), Integer.class);
			int[] competences = new int[aptitudes.size()];
			for (int i = 0; i < aptitudes.size(); i++) {
				competences[i] = aptitudes.get(i);
			}

			// Bounds are minutes since midnight from createTime; for example 8:30 gives 510.
			TimeWindow hard = new TimeWindow(
					createTime((Integer) interventionMap.get("hDebutPlusTot"), (Integer) interventionMap.get("minDebutPlusTot")),
					createTime((Integer) interventionMap.get("hFinPlusTot"), (Integer) interventionMap.get("minFinPlusTot")));

			interventionManager.addIntervention(new Intervention(idInterventionAPlanifier,
					(Integer) patients.get(k).get("idPatient"), (Integer) interventionMap.get("duree"), hard, competences));
		}
	}

	/**
	 * Each Intervenant entity is loaded again to read its aptitudes. An employee on several
	 * tournees is added once per tournee row, each time with that tournee's time window. The
	 * asserts only run with -ea.
	 */
	private IntervenantManager generateIntervenantManager(Date dateTournee) {
		IntervenantManager intervenantManager = new IntervenantManager();

		List<Map<String, Object>> intervenantsMap = getOrFindIntervenantsListFromDate(dateTournee);

		for (Map<String, Object> intervenantMap : intervenantsMap) {
			Object idIntervenant = intervenantMap.get("idIntervenant");
			assert (idIntervenant != null);
			Object idAdresse = intervenantMap.get("idAdresse");
			assert (idAdresse != null);

			Intervenant intervenant = EM.getInstance().getEntityManager().find(Intervenant.class, idIntervenant);
			int[] competences = new int[intervenant.getAptitudes().size()];
			for (int i = 0; i < intervenant.getAptitudes().size(); i++) {
				competences[i] = intervenant.getAptitudes().get(i).getId();
			}

			int startTime = createTime( (Integer) intervenantMap.get("hDebut"), (Integer) intervenantMap.get("minDebut"));

			int endTime =  createTime( (Integer) intervenantMap.get("hFin"), (Integer) intervenantMap.get("minFin"));

			org.raltenia.planner.data.Intervenant intervenantP = new org.raltenia.planner.data.Intervenant(
					(int) idIntervenant, startTime, endTime, competences);
			intervenantManager.add(intervenantP);
		}

		return intervenantManager;
	}

	/**
	 * Minutes since midnight; 24:00 gives 1440.
	 */
	private int createTime( int h, int min) {
		return h*60 + min;
	}

	/**
	 * Rows are put by patient id, so duplicate rows for one patient leave a single Patient.
	 */
	private PatientManager generatePatientManager(Date dateTournee) {
		PatientManager patientManager = new PatientManager();
		List<Map<String, Object>> patientsMap = getOrFindPatientsListFromDate(dateTournee);

		for (Map<String, Object> patientMap : patientsMap) {
			Object idPatient = patientMap.get("idPatient");
			assert (idPatient != null);

			Beneficiaire beneficiaire = EM.getInstance().getEntityManager().find(Beneficiaire.class, idPatient);

			Integer indiceGIR = (Integer) patientMap.get("indiceGIR");
			assert (indiceGIR != null);

			// A missing coordinate becomes -1. floatValue narrows the value before it widens to
			// double, so only float precision is kept.
			double latitude = (beneficiaire.getAdresse().getLatitude() == null) ? -1
					: beneficiaire.getAdresse().getLatitude().floatValue();
			double longitude = (beneficiaire.getAdresse().getLongitude() == null) ? -1
					: beneficiaire.getAdresse().getLongitude().floatValue();

			Patient patient = new Patient((int) idPatient, latitude, longitude, indiceGIR);
			patientManager.put(patient.getId(), patient);
		}
		return patientManager;
	}



}
