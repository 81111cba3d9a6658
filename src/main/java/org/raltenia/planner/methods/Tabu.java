package org.raltenia.planner.methods;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.raltenia.planner.data.InterventionManager;
import org.raltenia.planner.data.PlannedInterventionManager;
import org.raltenia.planner.data.TourManager;
import org.raltenia.planner.db.Solution;
import org.raltenia.planner.db.SolutionManager;

/**
 * Implémentation de la recherche tabou pour la résolution du problème d'organisation des plans de tournée des infirmières.
 *
 * La méthode retourne la meilleure des solutions non dominées ; l'ensemble de ces solutions reste accessible.
 * Elle s'appuie sur les classes utilitaires suivantes :
 * - Solution qui permet de gérer une solution avec le plan et le critère associé de la solution
 * - SolutionManager qui permet de stocker une liste de solutions non dominées et de trier les solutions
 * - Criterion qui permet de calculer, comparer et trier les solutions suivant les attributs donnés en ajout
 * - Indicator qui permet d'évaluer les indicateurs : équité charge de travail recherché par la variance des remplissages des employés,
 *      remplissage moyen des tournées des employés, avances et retards chez les patients,
 *      le déplacement total nécessaire
 * - TabuNeighborhood qui permet de mettre en œuvre le voisinage et calculer ses valeurs, elle choisit la solution voisine optimale à retourner si elle existe
 * - TabuList qui permet de mettre en œuvre une liste taboue pour exclure du voisinage les interventions récemment modifiées
 *
 */
public class Tabu {
    private static Logger mLog = Logger.getLogger(Tabu.class.getName());

    private TabuList mTabuList;
    /**
     * This is a field, so successive calls to search add to the same set.
     */
    private SolutionManager mDominantSolutions = new SolutionManager();
    
    /** Durée tabou, période d'affichage et seuil de détection de cycle */
    private int mDelay;

    /* Le compteur de cycles pour la diversification */
    private int mCycle;
    
    private static String NL = System.getProperty("line.separator");
    private static String TABU = "TABU: ";

    /**
     * Accesseur : Ensemble des solutions non dominées
     *
     * @return SolutionManager : l'ensemble des solutions non dominées
     */
    public SolutionManager getDominantSolutions() {
        return mDominantSolutions;
    }

    /**
     * Recherche tabou pour la réalisation des plans de tournée.
     *
     * @param size
     *            : Taille de la liste tabou
     * @param delay
     *            : Délai de récurrence, et paramètre d'impression : affiche les informations de l'algorithme tous les "delay" itérations
     */
    public Tabu(int size, int delay) {
        // mDelay serves as tabu duration, log line period and repeat threshold; it must be
        // positive since it is used as a modulus in search.
        mDelay = delay;
        mCycle = 0;
        // Intervention ids index the tabu array, so size must exceed the largest id.
        mTabuList = new TabuList(size, delay);
    }

    /**
     * Algorithme de recherche taboue.
     *
     * Mise en place d'une procédure de diversification, après un certain nombre d'itérations, avec la liste des solutions non dominées trouvées jusque là.
     *
     * @param interventionManager
     * @param plannedInterventionManager
     * @param tourManager
     *            : État de départ (solution)
     * @param maxIteration
     *            : Nombre maximum d'itérations
     *
     * @return : Gestionnaire de tournées correspondant à la meilleure solution dominante rencontrée
     */
    public TourManager search(InterventionManager interventionManager, PlannedInterventionManager plannedInterventionManager, TourManager tourManager, final int maxIteration) {

        StringBuilder sb = new StringBuilder();

        mLog.info(String.format("Tabu.search (max iter: %d, delay: %d)",maxIteration, mDelay));        
        // Evaluation du start tour
        Criterion criterion = new Criterion();
        criterion.update(plannedInterventionManager, tourManager);
        Solution solution = new Solution(tourManager, criterion);
        // On the first call the set is empty, so the start plan is always added and
        // getBestSolution at the end has at least one entry.
        mDominantSolutions.tryToAdd(solution);

        boolean is_not_end = true;
        for (int i = 0; i < maxIteration && is_not_end; i++) {

            // Reinitialisations
            TabuNeighborhood tabuNeighborhood = new TabuNeighborhood();
            List<Integer> modifiedInterventions = new ArrayList<Integer>();

            Criterion currentCriterion = new Criterion();
            currentCriterion.update(plannedInterventionManager, tourManager);

            TourManager bestTourManager = null;
            PlannedInterventionManager bestPlannedInterventionManager = null;
            // Starts at the worst values so the first neighbour found is always taken.
            Criterion bestCriterion = new Criterion();

            // Voisin suite à un échange
            TourManager permuteTourManager = tabuNeighborhood.bestNeighborPermut(interventionManager, tourManager, mTabuList, i);
            if (permuteTourManager != null) {
                // The planned interventions are rebuilt from the candidate so its criterion
                // reflects the candidate's own times.
                PlannedInterventionManager neighborPlannedInterventionManager = new PlannedInterventionManager(permuteTourManager, interventionManager);
                bestTourManager = permuteTourManager;
                bestPlannedInterventionManager = neighborPlannedInterventionManager;
                bestCriterion.update(bestPlannedInterventionManager, bestTourManager);
                // A copy is taken right after each neighbour search so the list stays tied to the
                // candidate it came from.
                modifiedInterventions = new ArrayList<Integer>(tabuNeighborhood.getModifiedInterventions());
            }

            // Voisin suite à un décalage
            TourManager shiftTourManager = tabuNeighborhood.bestNeighborShift(interventionManager, tourManager, mTabuList, i);
            if (shiftTourManager != null) {
                PlannedInterventionManager shiftPlannedInterventionManager = new PlannedInterventionManager(shiftTourManager, interventionManager);
                Criterion neighborCriterion = new Criterion();
                neighborCriterion.update(shiftPlannedInterventionManager, shiftTourManager);
                // The candidate replaces the current best unless the best is strictly better, so
                // ties go to the later move kind.
                if (!bestCriterion.isBest(neighborCriterion)) {
                    bestTourManager = shiftTourManager;
                    bestPlannedInterventionManager = shiftPlannedInterventionManager;
                    bestCriterion.update(shiftPlannedInterventionManager, shiftTourManager);
                    modifiedInterventions = new ArrayList<Integer>(tabuNeighborhood.getModifiedInterventions());

                }
            }

            // Voisin suite à un déplacement
            TourManager moveTourManager = tabuNeighborhood.bestNeighborMove(interventionManager, tourManager, mTabuList, i);
            if (moveTourManager != null) {
                PlannedInterventionManager movePlannedInterventionManager = new PlannedInterventionManager(moveTourManager, interventionManager);
                Criterion neighborCriterion = new Criterion();
                neighborCriterion.update(movePlannedInterventionManager, moveTourManager);
                if (!bestCriterion.isBest(neighborCriterion)) {
                    bestTourManager = moveTourManager;
                    bestPlannedInterventionManager = movePlannedInterventionManager;
                    bestCriterion = neighborCriterion;
                    modifiedInterventions = new ArrayList<Integer>(tabuNeighborhood.getModifiedInterventions());
                }
            }
			if (i % mDelay == 0) {
				sb.append(NL);
				sb.append(String.format("%3d ", i));
			}

			sb.append(String.format("[%d]", tabuNeighborhood.getNbNeighbor()));

            // No candidate from any neighbourhood: is_not_end turns false and the loop condition
            // stops the search after continue.
            if (bestTourManager == null) {
            	mLog.info(sb.toString());

            	sb = new StringBuilder();
           		mLog.info("No neighbor !");

                // Aucun voisin : fin de la recherche
                is_not_end = false;
                continue;
            }

            // Only logged; the iteration goes on as usual.
            if (tourManager.isEqual(bestTourManager)) {
            	mLog.info(sb.toString());

            	sb = new StringBuilder();
                mLog.info("No change !");
            }

            // Mise à jour
            mTabuList.add(modifiedInterventions, i); // Mettre en tabou ls interventions avec numéros des interventions
            
			// The Solution copies bestCriterion, so later update() calls on it don't alter the
			// stored entry.
			Solution neighborSolution = new Solution(bestTourManager, bestCriterion);
            int result = mDominantSolutions.tryToAdd(neighborSolution);
            
            switch (result) {
            case SolutionManager.IS_DOMINANT:
            	sb.append(String.format("+(%d)", mDominantSolutions.size()));

            	// A new non-dominated plan breaks a run of repeats.
            	mCycle = 0;
                break;

            case SolutionManager.IS_ALREADY_PRESENT:
            	sb.append("=" + mCycle);

            	// Counts consecutive repeats; the other outcomes reset it. Example: with mDelay
            	// 10, ten repeats in a row trigger the random restart.
            	mCycle++;

            	if (mCycle >= mDelay) {
            		 /* RAZ */
            		mLog.info(sb.toString());

            		 sb = new StringBuilder();
            		 sb.append("Cycle..." + NL);

            		 /* Evaluation */
             		sb.append("========================================" + NL);
            		if (neighborSolution.isDominated(mDominantSolutions) == false) {
            			sb.append("Solution atteinte dominante (\u00e0 cette it\u00e9ration)" + NL);
           	         }
           	        else {
           	          	sb.append("Solution atteinte domin\u00e9e" + NL);
           	        }
           	        sb.append(neighborSolution.toString(bestPlannedInterventionManager) + NL);
           	        sb.append("========================================" + NL);

            		/* Réinitialisation aléatoire du plan */
            		sb.append("Randomize" + NL);
            		// Randomised in place, then times and criterion recomputed. The random plan is
            		// not offered to tryToAdd; it only becomes the starting point of the next
            		// iteration.
            		bestTourManager.randomize(interventionManager);
            		bestPlannedInterventionManager = new PlannedInterventionManager(bestTourManager, interventionManager);
            		bestCriterion.update(bestPlannedInterventionManager, bestTourManager);
            		neighborSolution = new Solution(bestTourManager, bestCriterion);

            		sb.append("----------------------------------------" + NL);
            		sb.append("Nouveau plan al\u00e9atoire" + NL);
            		sb.append(neighborSolution.toString(bestPlannedInterventionManager) + NL);
            		sb.append("----------------------------------------" + NL);

            		mCycle = 0;
            		// Clearing the tabu list lets every intervention move again from the new plan.
            		mTabuList.reset();

            		mLog.info(sb.toString());

                    sb = new StringBuilder();
            	}
            	break;

            case SolutionManager.IS_DOMINATED:
            	sb.append(".");

            	mCycle = 0;
                break;

            // tryToAdd only returns the three codes above, so this branch is not reached.
            default:
            	mLog.severe("*** BUG ***");
            	break;
            }

            // The chosen neighbour becomes the current plan even when it is worse, which lets the
            // search leave local optima.
            tourManager = bestTourManager;

            plannedInterventionManager = new PlannedInterventionManager(tourManager, interventionManager);

        }

        // Ranked by isBest among the non-dominated plans, not by dominance.
        Solution bestSolution = mDominantSolutions.getBestSolution();
        // The result is wrapped in a new TourManager rather than returning the stored Solution.
        tourManager = new TourManager(bestSolution.getTourManager());

        mLog.info(sb.toString());

        return tourManager;
    }

    /**
     * Formatage de la liste taboue à l'itération donnée.
     *
     * @param currentIteration
     *            : Étape courante de l'algorithme
     *
     * @return String : interventions encore taboues à cette itération
     */
    public String toString(int currentIteration) {
        String res = TABU;
        res += mTabuList.toString(currentIteration);
        return res;
    }

    /**
     * Formatage de la liste taboue complète.
     *
     * @return String : liste brute
     */
    @Override
    public String toString() {
        String res = TABU;
        res += mTabuList;
        return res;
    }

    /**
     * Formatage des solutions dominantes.
     */
    public void printDominantSolutions(PlannedInterventionManager plannedInterventionManager) {
        // Written to standard output, not to the logger.
        System.out.println(mDominantSolutions.toString(plannedInterventionManager));
    }
}
