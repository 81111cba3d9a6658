package org.raltenia.planner.methods;

import org.raltenia.planner.data.PlannedInterventionManager;
import org.raltenia.planner.data.TourManager;

/**
 * Le critère permet d'évaluer une solution, et donc de comparer deux solutions.<br/>
 * Un critère vaut à :
 *      la somme des avances et retards chez les patients
 *      l'erreur 3h : pénalité de la contrainte d'espacement de 3 heures entre interventions d'un même patient
 *      la somme des dépassements de durée cible des tournées des employés
 *      la moyenne non pondérée des remplissages des tournées calculée pour chaque employé
 *      la variance des remplissages des tournées des employés
 *      le temps de déplacement total des employés
 *
 */
public class Criterion {

    /**
     * Somme des avances et retards chez les patients.
     */
    private int mExcessPatient;
    /**
     * Somme des dépassements de durée cible des tournées.
     */
    private int mExcessEmployee;
    /**
     * Erreur de contrainte 3h (avec grand poids).
     */
    private int mConstraint3h;
    /**
     * Remplissage moyen des tournées.
     */
    private double mMeanTour;
    /**
     * Variance des remplissages des tournées, permet d'évaluer l'équité interne de la solution.
     */
    private double mVarianceTour;
    /**
     * Variance de la tranche de GIR.
     */
    private double mVarianceGIR;
    /**
     * Temps de déplacement total des infirmières.
     */
    private int mMoveTime;

    /**
     * Every field starts at its largest value so that any updated criterion beats it; Tabu relies
     * on this to accept the first neighbour.
     */
    public Criterion() {
        mExcessPatient = Integer.MAX_VALUE;
        mExcessEmployee = Integer.MAX_VALUE;
        mConstraint3h = Integer.MAX_VALUE;
        mMeanTour = Double.MAX_VALUE;
        mVarianceTour = Double.MAX_VALUE;
        mVarianceGIR = Double.MAX_VALUE;
        mMoveTime = Integer.MAX_VALUE;
    }

    /**
     * Constructeur par recopie.
     *
     * @param o
     *            : Instance
     */
    public Criterion(Criterion o) {
        mExcessPatient = o.getExcessPatient();
        mExcessEmployee = o.getExcessEmployee();
        mConstraint3h = o.getConstraint3h();
        mMeanTour = o.getMeanTour();
        mVarianceTour = o.getVarianceTour();
        mVarianceGIR = o.getVarianceGIR();
        mMoveTime = o.getMoveTime();
    }

    /**
     * @return {@link #mExcessPatient}
     */
    public int getExcessPatient() {
        return mExcessPatient;
    }

    /**
     * @return {@link #mExcessEmployee}
     */
    public int getExcessEmployee() {
        return mExcessEmployee;
    }

    /**
     * @return {@link #mConstraint3h}
     */
    public int getConstraint3h() {
        return mConstraint3h;
    }

    /**
     * @return {@link #mMeanTour}
     */
    public double getMeanTour() {
        return mMeanTour;
    }

    /**
     * @return {@link #mVarianceTour}
     */
    public double getVarianceTour() {
        return mVarianceTour;
    }

    /**
     * @return {@link #mVarianceGIR}
     */
    public double getVarianceGIR() {
        return mVarianceGIR;
    }

    /**
     * @return {@link #mMoveTime}
     */
    public int getMoveTime() {
        return mMoveTime;
    }

    /**
     * Mise à jour des valeurs du critère à partir du gestionnaire d'interventions planifiées donné en paramètre.
     * 
     * @param plannedInterventionManager
     *            : Gestionnaire d'interventions planifiées à partir desquelles calculer le critère
     * @param tourManager
     *            : Gestionnaire de tournées associé
     */
    public void update(PlannedInterventionManager plannedInterventionManager, TourManager tourManager) {
        // varianceGIR is stored and checked by isEqual, but takes no part in isDominated or
        // isBest.
        mExcessPatient = Indicator.excessPatient(plannedInterventionManager, tourManager);
        mExcessEmployee = Indicator.excessEmployee(plannedInterventionManager, tourManager);

        mMeanTour = Indicator.meanTour(plannedInterventionManager, tourManager);
        mVarianceTour = Indicator.varianceTour(plannedInterventionManager, tourManager);
        mVarianceGIR = Indicator.varianceGIR(plannedInterventionManager, tourManager);
        mMoveTime = Indicator.moveTime(plannedInterventionManager, tourManager);

        mConstraint3h = Constraints.checkt3hours(plannedInterventionManager);
    }

    /**
     * Comparer l'instance courante avec l'instance en paramètre par comparaison des attributs.
     * 
     * @param c
     *            : Instance à comparer
     * 
     * @return Instance courante = c ?
     */
    public boolean isEqual(Criterion c) {
        // Doubles are compared with ==, so two criteria match only if computed to exactly the same
        // values.
        return getExcessPatient() == c.getExcessPatient() && getExcessEmployee() == c.getExcessEmployee() && getConstraint3h() == c.getConstraint3h() && getMeanTour() == c.getMeanTour() && getVarianceTour() == c.getVarianceTour() && getVarianceGIR() == c.getVarianceGIR() && getMoveTime() == c.getMoveTime();
    }

    /**
     * Dominance lexicographique : patients, contrainte 3h, employés, puis l'instance courante est dominée par criterion
     * si son remplissage moyen, sa variance et son temps de déplacement sont tous strictement supérieurs.
     * 
     * @param criterion
     *            : Instance à comparer
     * 
     * @return Retourne vrai si l'instance courante est dominée par criterion
     */
    public boolean isDominated(Criterion criterion) {
        // Test de dominance
        if (criterion.mExcessPatient < mExcessPatient) {
            // Lower is better at each level: patient deviation, then the 3h penalty, then tour
            // overruns; a strict difference at one level decides.
            return true;
        } else if (criterion.mExcessPatient > mExcessPatient) {
            return false;
        } else {
            if (criterion.mConstraint3h < mConstraint3h) {
                return true;
            } else if (criterion.mConstraint3h > mConstraint3h) {
                return false;
            } else {
                if (criterion.mExcessEmployee < mExcessEmployee) {
                    return true;
                } else if (criterion.mExcessEmployee > mExcessEmployee) {
                    return false;
                } else {
                    // This level is reached only when the three above are equal, and it needs
                    // strictly lower mean fill, tour variance and travel time all at once. Equal
                    // criteria therefore never dominate each other.
                    if ((criterion.mMeanTour < mMeanTour) && (criterion.getVarianceTour() < mVarianceTour) && (criterion.mMoveTime < mMoveTime)) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        }
    }

    /**
     * Comparaison des attributs de l'instance courante avec l'instance en paramètre en optimisant l'évaluation des indicateurs par ordre de priorité.
     * 
     * @param criterion
     *            : Instance à comparer
     * 
     * @return True si l'instance courante est «meilleure» que l'instance en paramètre
     */
    public boolean isBest(Criterion criterion) {
        // Travel time and 1000 times the standard deviation of tour fill are summed. Example:
        // travel 300 and variance 0.04 give 300 + 1000 × 0.2 = 500.
        double alpha = 1000.0;

        // Comparaison des indicateurs

        if (mExcessPatient < criterion.mExcessPatient) {
            // Same first three levels as isDominated, but the last level ignores mean fill and
            // trades travel against spread instead of requiring all to improve.
            return true;
        } else if (mExcessPatient > criterion.mExcessPatient) {
            return false;
        } else {
            if (mConstraint3h < criterion.mConstraint3h) {
                return true;
            } else if (mConstraint3h > criterion.mConstraint3h) {
                return false;
            } else {
                if (mExcessEmployee < criterion.mExcessEmployee) {
                    return true;
                } else if (mExcessEmployee > criterion.mExcessEmployee) {
                    return false;
                } else {
                    // Déplacement plus écart-type des remplissages pondéré par alpha
                    if (mMoveTime + alpha * Math.sqrt(mVarianceTour) < criterion.mMoveTime + alpha * Math.sqrt(criterion.mVarianceTour)) {
                        // Strict: on a tie both a.isBest(b) and b.isBest(a) are false.
                        return true;
                    } else {

                        return false;
                    }
                }
            }
        }
    }

    /**
     * Formatage du critère.
     * 
     * @return String : critère sur une ligne
     */
    @Override
    public String toString() {
        // The value in parentheses is the standard deviation of tour fill.
        return String.format("pat: %d 3h: %d tour: %d moy: %.6f var: %.6f (%.6f) deps: %d", mExcessPatient, mConstraint3h, mExcessEmployee, mMeanTour, mVarianceTour, Math.sqrt(mVarianceTour), mMoveTime);
    }
}
