package org.raltenia.planner.methods;

import java.util.List;

/**
 * Opérations pour la gestion d'une liste taboue d'interventions qui interdit leur déplacement jusqu'à une échéance donnée (l'itération courante
 * + le "délai").
 * 
 * Codage d'une liste taboue : {@link Tabu}
 * 
 */
class TabuList {

	/**
	 * Liste des tabous des interventions identifiées par un id.
	 */
	private int [] mTabuList;
	/**
	 * Taille de la liste : nombre d'interventions.
	 */
	private int mTabuSize;
	/**
	 * Nombre d'itérations imposées.
	 */
	private int mDelay;

	/**
	 * Constructeur.
	 * 
	 * @param size
	 *            : Taille de la liste
	 * @param delay
	 *            : Nombre d'itérations d'obligation
	 */
	public TabuList(int size, int delay) {
		// Ids index the array directly; an id of size or more throws
		// ArrayIndexOutOfBoundsException.
		mTabuSize = size;
		mDelay = delay;
		mTabuList = new int[size];

		reset();
	}

	/**
	 * Réinitialisation de la liste taboue : toutes les interventions ont des tabous de -1.
	 */
	public void reset() {		

		for (int i = 0; i < mTabuSize; ++i) {
			// -1 is below any iteration counter from 0 up, so nothing is tabu after a reset.
			mTabuList[i] = -1;
		}
	}

	/**
	 * Ajout d'interventions à mettre dans la liste taboue.
	 * 
	 * @param modifiedInterventions
	 *            : Interventions déplacées durant l'itération
	 * @param currentIteration
	 *            : Compteur de l'itération courant
	 */
	public void add(List<Integer> modifiedInterventions, int currentIteration) {

		for (int i = 0; i < modifiedInterventions.size(); ++i) {
			int idIntervention = modifiedInterventions.get(i);

			// Stores the first free iteration. Example: added at 5 with delay 3 stores 8, so it is
			// tabu up to 7. Re-adding overwrites, extending the tabu.
			mTabuList[idIntervention] = currentIteration + mDelay;
		}
	}

	/**
	 * Vérifie si l'intervention est taboue à l'itération donnée.
	 * 
	 * @param intervention
	 *            : Identifiant de l'intervention
	 * @param currentIteration
	 *            : Compteur de l'itération courant
	 * 
	 * @return Sortie vrai si l'intervention est taboue
	 */
	public boolean isTabu(int intervention, int currentIteration) {
		// Strict: the intervention is free from the stored iteration on.
		return currentIteration < mTabuList[intervention];
	}

	/**
	 * Formatage de la liste tabou, limitée aux interventions taboues à l'itération donnée.
	 * 
	 * @param currentIteration
	 *            : Compteur de l'itération courant
	 * 
	 * @return String : ayant le format suivant [idIntervention=>échéance]
	 */
	public String toString(int currentIteration) {
		String res = "TabuList:";
		for (int i = 0; i < mTabuSize; ++i) {
			if (isTabu(i, currentIteration)) {
				// Only entries still tabu at currentIteration are listed.
				res += String.format("[%d=>%d]", i, mTabuList[i]);
			}
		}

		return res;
	}

	/**
	 * Formatage de la liste tabou.
	 * 
	 * @return String : ayant le format suivant [idIntervention=>échéance]
	 */
	@Override
	public String toString() {
		String res = "TabuList:";
		for (int i = 0; i < mTabuSize; ++i) {
			res += String.format("[%d=>%d]", i, mTabuList[i]);
		}

		return res;
	}
}
