package org.raltenia.planner.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.raltenia.planner.data.PlannedInterventionManager;

/**
 * The list holds only the non-dominated solutions; the dejavu map also counts plans that were
 * rejected or later removed.
 */
public class SolutionManager extends ArrayList<Solution> {

    /**
     * Return codes of tryToAdd, matched by the switch in Tabu.search.
     */
    public static final int IS_DOMINANT = 0;
    public static final int IS_ALREADY_PRESENT = 1;
    public static final int IS_DOMINATED = 2;

    /* [Str => decompte] */
    private Map<String, Integer> dejavu = new HashMap<String, Integer>();
    
    /**
     * Supprime de la base toutes les solutions dominées par la solution donnée en paramètre.
     * 
     * @param pSolution 
     */
    public void removeDominatedSolution(Solution pSolution) {
        Solution sol = null;
        // Removal goes through the iterator so the list can shrink while it is walked.
        Iterator<Solution> it = iterator();
        while (it.hasNext()) {
            sol = it.next();
            if (sol.isDominated(pSolution)) {
                it.remove();
            }
        }
    }

    /**
     * Retourne la solution ayant le critère le plus faible (la meilleure).
     * 
     * @return Solution 
     */
    public Solution getBestSolution() {
        // The list must not be empty. Ties keep the earlier solution because isBest is strict.
        Solution best = get(0);
         for (int i = 1 ; i < size() ; i++) {
            if (get(i).isBest(best)) {
                best = get(i);
             }
         }
         return best;
    }

    /**
     * Insertion dans l'ensemble des solutions dominantes de la solution solution si et seulement si
     * les deux conditions suivantes sont vérifiées :
     *      - elle n'est pas déjà présente dans l'ensemble des solutions dominantes
     *      - elle n'est pas dominée par une autre solution
     * On retourne :
     *      *  0 : si la solution est dominante
     *      *  1 : si la solution est déjà présente
     *      *  2 : si la solution est dominée
     * En outre, dans le cas d'une solution dominante, on supprime de l'ensemble toutes les solutions dominées.
     * 
     * @param solution La solution à traiter
     * @return Le code de résultat de l'insertion
     */
    public int tryToAdd(Solution solution) {
        int res = -1;
        String serial = solution.toString();

        // Repeats are found by the text of plan and criterion, not by identity. Entries are never
        // dropped, so a plan removed as dominated and seen again is reported as already present.
        if (dejavu.containsKey(serial)) {
            int decompte = dejavu.get(serial);
            decompte++;
            dejavu.put(solution.toString(), decompte);
            res = IS_ALREADY_PRESENT;
        }
        else {
            // Recorded before the dominance test, so a dominated plan offered twice gets
            // IS_DOMINATED first, then IS_ALREADY_PRESENT.
            dejavu.put(solution.toString(), 1);

            // Comparaisons [critères]
            if (! solution.isDominated(this)) {
                add(solution);
                // Runs after add: the new solution survives because an equal criterion never
                // dominates.
                removeDominatedSolution(solution);
                res = IS_DOMINANT;
            }
            else {
                res = IS_DOMINATED;
            }
        }
        return res;
    }
    
    /**
     * En-tête avec le nombre de solutions dominantes, puis pour chaque solution
     * le nombre de fois où elle a été vue et son plan avec son critère.
     *
     * return String
     */ 
    public String toString(PlannedInterventionManager plannedInterventionManager) {
        String lineSep = System.getProperty("line.separator");
        int size = size();
        String res = lineSep + "**********************************************" + lineSep
           + "Il y a " + size + " solutions dominantes" + lineSep;
        for(int i = 0 ; i < size ; i++) {
            Solution s = get(i);
            // Every listed solution went through tryToAdd first, so its count is always found.
            res+= lineSep + "Solution vue " + dejavu.get(s.toString()) + " fois" + lineSep
                + s.toString(plannedInterventionManager)
                + lineSep;
        }
        return res;
    }
}
