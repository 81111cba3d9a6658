package org.raltenia.planner.methods;

import java.util.ArrayList;
import java.util.List;

import org.raltenia.planner.data.Intervention;
import org.raltenia.planner.data.InterventionManager;
import org.raltenia.planner.data.PlannedInterventionManager;
import org.raltenia.planner.data.Tour;
import org.raltenia.planner.data.TourManager;

/**
 * Classe qui définit le voisinage d'une solution.
 * Permet de tester tous les voisinages possibles.
 */

public class TabuNeighborhood {

	/**
	 * Nombre de voisins parcourus.
	 */
	private int mNbNeighbor;

	/**
	 * Quand un mouvement de voisinage est accepté, conserve l'Id
	 * des interventions concernées par ce mouvement.
	 */
	private List<Integer> mModifiedInterventions = new ArrayList<Integer>();


	public TabuNeighborhood()
	{
		// The counter is set only here and never reset, so it totals the neighbors evaluated
		// across all calls on this instance.
		this.mNbNeighbor = 0;
	}


	/**
	 * Returns the field itself; every bestNeighbor call clears and refills it, so a caller holding
	 * this list sees it change on the next call.
	 */
	public List<Integer> getModifiedInterventions() {
		return this.mModifiedInterventions;
	}

	public int getNbNeighbor() {
		return this.mNbNeighbor;
	}


	/**
	 * Test tous les mouvements de permutations possibles en vérifiant quel est le
	 * meilleur sans modifier le gestionnaire de planification.
	 * 
	 * Tabu search ajoute un critère au voisinage. Le voisinage ne porte que sur
	 * les interventions Non Tabu.
	 * 
	 * Si aucun voisinage n'a été trouvé (meilleur tourManager vaut null), l'Id des interventions
	 * n'est pas stocké.
	 * 
	 * @param interventionManager Gestionnaire d'interventions.
	 * @param tourManager         Gestionnaire plannification.
	 * @param tabuList            Liste des interventions Tabous.
	 * @param iteration           Itération courante pour savoir si les interventions
	 *                            sont Tabu ou non.
	 * @return Le meilleur voisinage avec un gestionnaire de plannification.
	 */
	public TourManager bestNeighborPermut(InterventionManager interventionManager, final TourManager tourManager,
			TabuList tabuList, int iteration) {
		// Each candidate move is applied to tourManager in place and undone right after its
		// evaluation; only the returned object carries the best move.
		TourManager bestTourManager = null;
		Criterion criterion = new Criterion();
		Criterion bestCriterion = new Criterion();

		// Read only when a best neighbor was found, so the -1 values never reach the list.
		int bestIdIntervention1 = -1;
		int bestIdIntervention2 = -1;

		mModifiedInterventions.clear();

		// t1 : numéro de la tournée contenant la première intervention à permuter.
		for (int t1 = 0; t1 < tourManager.size(); ++t1) {
			Tour tour1 = tourManager.get(t1);
			// key1 : position de l'intervention dans la première tournée.
			for (int key1 = 0; key1 < tour1.size(); ++key1) {

				int idIntervention1 = tour1.get(key1);

				// Elle ne doit pas être Tabu.
				if (!tabuList.isTabu(idIntervention1, iteration)) {
					// t2 : numéro de la tournée contenant la seconde intervention à permuter.
					for (int t2 = t1 + 1; t2 < tourManager.size(); ++t2) {
						Tour tour2 = tourManager.get(t2);
						// Tour 2 must accept intervention 1; this does not depend on key2, so it
						// is tested once before the inner loop.
						if (tour2.can(interventionManager.get(idIntervention1).getCompetences())) {
							// key2 : position de l'intervention dans la seconde tournée.
							for (int key2 = 0; key2 < tour2.size(); ++key2) {

								// The swap also needs tour 1 to accept intervention 2, and neither
								// intervention may be tabu.
								int idIntervention2 = tour2.get(key2);

								// Elle ne doit pas être Tabu.
								if (tour1.can(interventionManager.get(idIntervention2).getCompetences())
										&& !tabuList.isTabu(idIntervention2, iteration)) {

									// The undo below must run before the next candidate, or the
									// moves would pile up on the shared tour manager.
									tourManager.neighborPermut(t1, t2, key1, key2);
									// Counts every evaluated neighbor, whether kept or not.
									++mNbNeighbor;

									// Application du voisin.
									PlannedInterventionManager plannedInterventionManager = new PlannedInterventionManager(tourManager, interventionManager);

									// Évaluation du voisin.
									criterion.update(plannedInterventionManager, tourManager);

									// Comparaison au meilleur voisin courant.
									if (criterion.isBest(bestCriterion)) {
										// New objects are built here because criterion is updated
										// again and tourManager is reverted after this step.
										bestCriterion = new Criterion(criterion);
										bestTourManager = new TourManager(tourManager);
										bestIdIntervention1 = idIntervention1;
										bestIdIntervention2 = idIntervention2;
									}

									tourManager.undoNeighborPermut(t1, t2, key1, key2);
								}
							}
						}
					}
				}
			}
		}

		// Mise à jour des mouvements associés au meilleur voisin que l'on a trouvé.
		if (bestTourManager != null) {
			this.mModifiedInterventions.add(bestIdIntervention1);
			this.mModifiedInterventions.add(bestIdIntervention2);
		}

		// Null when no swap passed the tabu and competence tests, for example with fewer than two
		// tours.
		return bestTourManager;
	}



	/**
	 * Test tous les mouvements de décalages possibles en vérifiant quel est le
	 * meilleur sans modifier le gestionnaire de planification.
	 * 
	 * Tabu search ajoute un critère au voisinage. Le voisinage ne porte que sur
	 * les interventions Non Tabu.
	 * 
	 * Si aucun voisinage n'a été trouvé (meilleur tourManager vaut null), l'Id des interventions
	 * n'est pas stocké.
	 * 
	 * @param interventionManager Gestionnaire d'interventions.
	 * @param tourManager         Gestionnaire plannification.
	 * @param tabuList            Liste des interventions Tabous.
	 * @param iteration           Itération courante pour savoir si les interventions
	 *                            sont Tabu ou non.
	 * @return Le meilleur voisinage avec un gestionnaire de plannification.
	 */
	public TourManager bestNeighborShift(InterventionManager interventionManager, TourManager tourManager,
			TabuList tabuList, int iteration) {
		TourManager bestTourManager = null;
		Criterion criterion = new Criterion();
		Criterion bestCriterion = new Criterion();
		int bestIdIntervention = -1;

		mModifiedInterventions.clear();

		for (int t = 0; t < tourManager.size(); ++t) {
			Tour tour = tourManager.get(t);
			for (int key1 = 0; key1 < tour.size(); ++key1) {

				int idIntervention = tour.get(key1);

				// Elle ne doit pas être Tabu.
				if (!tabuList.isTabu(idIntervention, iteration)) {
					for (int key2 = 0; key2 < tour.size(); ++key2) {
						// Skips key1 == key2, which leaves the tour unchanged; a tour of n
						// interventions gives n - 1 targets per non-tabu intervention, e.g. 4 for
						// n = 5.
						if (key1 != key2) {
							// A shift stays inside one tour, so no competence check is needed.
							tourManager.neighborShift(t, key1, key2);
							++mNbNeighbor;

							// Application du voisin.
							PlannedInterventionManager plannedInterventionManager = new PlannedInterventionManager(tourManager, interventionManager);

							// Évaluation du voisin.
							criterion.update(plannedInterventionManager, tourManager);

							// Comparaison au meilleur voisin courant.
							if (criterion.isBest(bestCriterion)) {
								bestCriterion = new Criterion(criterion);
								bestTourManager = new TourManager(tourManager);
								bestIdIntervention = idIntervention;
							}

							tourManager.undoNeighborShift(t, key1, key2);
						}
					}
				}
			}
		}
		
		// Mise à jour des mouvements associés au meilleur voisin que l'on a trouvé.
		if (bestTourManager != null) {
			this.mModifiedInterventions.add(bestIdIntervention);
		}

		// Null when every intervention is tabu or no tour holds at least two interventions.
		return bestTourManager;
	}


	/**
	 * Test tous les mouvements de déplacements possibles en vérifiant quel est le
	 * meilleur sans modifier le gestionnaire de planification.
	 * 
	 * Tabu search ajoute un critère au voisinage. Le voisinage ne porte que sur
	 * les interventions Non Tabu.
	 * 
	 * Si aucun voisinage n'a été trouvé (meilleur tourManager vaut null), l'Id des interventions
	 * n'est pas stocké.
	 * 
	 * @param interventionManager Gestionnaire d'interventions.
	 * @param tourManager         Gestionnaire plannification.
	 * @param tabuList            Liste des interventions Tabous.
	 * @param iteration           Itération courante pour savoir si les interventions
	 *                            sont Tabu ou non.
	 * @return Le meilleur voisinage avec un gestionnaire de plannification.
	 */
	public TourManager bestNeighborMove(InterventionManager interventionManager, TourManager tourManager,
			TabuList tabuList, int iteration) {
		TourManager bestTourManager = null;
		Criterion criterion = new Criterion();
		Criterion bestCriterion = new Criterion();
		int bestIdIntervention = -1;
		

		mModifiedInterventions.clear();

		for (int t1 = 0; t1 < tourManager.size(); ++t1) {
			Tour tour1 = tourManager.get(t1);
			for (int key1 = 0; key1 < tour1.size(); ++key1) {

				int idIntervention = tour1.get(key1);

				// Elle ne doit pas être Tabu.
				if (!tabuList.isTabu(idIntervention, iteration)) {
					for (int t2 = 0; t2 < tourManager.size(); ++t2) {
						// Only moves to another tour; repositioning within the same tour is the
						// shift neighborhood.
						if (t1 != t2) {
							Tour tour2 = tourManager.get(t2);
							// Only the moved intervention changes tour, so one competence check is
							// enough.
							if (tour2.can(interventionManager.get(idIntervention).getCompetences())) {
								// key2 goes up to tour2.size() inclusive so the intervention can
								// be appended; a tour of 3 gives 4 insertion points, an empty tour
								// gives one.
								for (int key2 = 0; key2 <= tour2.size(); ++key2) {

									tourManager.neighborMove(t1, t2, key1, key2);
									++mNbNeighbor;

									// Application du voisin.
									PlannedInterventionManager plannedInterventionManager = new PlannedInterventionManager(tourManager, interventionManager);

									// Évaluation du voisin.
									criterion.update(plannedInterventionManager, tourManager);

									// Comparaison au meilleur voisin courant.
									if (criterion.isBest(bestCriterion)) {
										bestCriterion = new Criterion(criterion);
										bestTourManager = new TourManager(tourManager);
										bestIdIntervention = idIntervention;
									}


									tourManager.undoNeighborMove(t1, t2, key1, key2);
								}
							}
						}
					}
				}
			}
		}
		
		// Mise à jour des mouvements associés au meilleur voisin que l'on a trouvé.
		if (bestTourManager != null) {
			this.mModifiedInterventions.add(bestIdIntervention);
		}

		// Null when every intervention is tabu, no other tour accepts its competences, or there is
		// a single tour.
		return bestTourManager;
	}

	@Override
	public String toString() {

		return "NbNeighbor: " + mNbNeighbor + " ";
	}
}
