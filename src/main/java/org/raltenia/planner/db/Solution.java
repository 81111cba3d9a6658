package org.raltenia.planner.db;

import org.raltenia.planner.data.PlannedInterventionManager;
import org.raltenia.planner.data.TourManager;
import org.raltenia.planner.methods.Criterion;

/**
 * Une solution caractérisée par un plan ((vecteur d'employés ordonné par tournée ⇒ vecteur d'interventions ordonné
 * par opportunité de passage)) et un critère.<br/>
 * Dont l'usage sert à stocker et comparer les tournées.<br/>
 * Réf. méthode {@link org.raltenia.planner.methods.Tabu}.
 */
public class Solution extends TourManager {
    
    /**
     * Critère calculée avec la solution donnée.
     */
    private Criterion m_criterion;
    
    /**
     * Constructeur.
     * @param tourManager   Tournée [employé ⇒ dates de passages]
     * @param criterion     Critère associé (instance)
     */
    public Solution(TourManager tourManager, Criterion criterion) {
        // The criterion is copied field by field, so later update() calls on the caller's
        // instance, such as the reused bestCriterion in Tabu, leave this solution's ranking
        // unchanged.
        super(tourManager);
        m_criterion = new Criterion(criterion);
    }
    
    /**
     * Accesseur : Critère associé à la solution
     * 
     * @return  Critère (instance)
     */
    public Criterion getCriterion() {
        // Returns the stored instance itself; changing it changes how this solution compares
        // inside a SolutionManager.
        return m_criterion;
    }
    
    /**
     * Retourne le plan (htt_eov)
     * 
     * @return  (htt_eov) en tant que TourManager
     */
    public TourManager getTourManager() {
        // Returns this object, not a copy; callers that need a separate plan wrap it in a new
        // TourManager.
        return this;
    }

    /**
     * Indique si la solution est dominée par la solution donnée en paramètre.
     * 
     * @param solution Solution à comparer
     */
    public boolean isDominated(Solution solution) {
        return m_criterion.isDominated(solution.getCriterion());
    }
    
    /**
     * Indique si la solution est meilleur que la solutiion donnée en paramètre.
     * 
     * @param solution Solution à comparer
     */
    public boolean isBest(Solution solution) {
        return m_criterion.isBest(solution.getCriterion());
    }
    
    /**
     * Indique si cette solution est dominée par n'importe quelle autre solution comprise dans une base de donnée
     * de solutions.
     * 
     * @param solutionManager
     */
    public boolean isDominated(SolutionManager solutionManager) {
        // An empty manager gives false. An equal criterion never dominates, so a solution already
        // in the list does not dominate itself.
        for (Solution sol : solutionManager) {
            if (isDominated(sol))
                return true;
        }
        return false;
    }
    
    /**
     * String : plan (htt_eov)
     * String : critère
     * @return String 
     */
    @Override
    public String toString() {
        // This text is the key SolutionManager uses to detect repeats, so any change to its format
        // changes which solutions count as already seen.
        String res = "";

        for (int i = 0; i < size(); i++) {
            res+= i + " " + get(i) + System.getProperty("line.separator");
        }
        res += m_criterion;
        return res;
    }
    
    @Override
    public String toString(PlannedInterventionManager plannedInterventionManager) {
        return super.toString(plannedInterventionManager) + m_criterion;
    }
}
