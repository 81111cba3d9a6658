package org.raltenia.planner.data;

import java.util.Set;

/** Une intervention planifiée
 *
 * Contient:
 *  - un référence à une intervention demandée
 *  - un créneau temporel précis effectif
 */
public class PlannedIntervention {
    /** L'intervention demandée */
    Intervention mIntervention;
    /** Le créneau horaire (d'après la matrice) */
    private TimeWindow mReal;

    /** Constructeur */
    public PlannedIntervention(Intervention intervention) {
        // mReal stays null until setReal is called, so getReal, lateness and earliness need the
        // window to have been set first.
        mIntervention = intervention;
    }

    /** Accesseur au créneau horaire */
    public TimeWindow getReal() { return mReal; }

    /** Accesseur à la durée */
    public int getDuration() { return mIntervention.getDuration(); }
    /** Accesseur au patient concerné*/
    public int getIdPatient() { return mIntervention.getIdPatient(); }
    /** Accesseur au créneau horaire original demandé*/
    public TimeWindow getHard() { return mIntervention.getHard(); }
    /** Accesseur à l'ensemble des compétences requises */
    public Set<Integer> getCompetences() { return mIntervention.getCompetences(); }

    /** Fonctions de pénalisation d'un retard et d'une avance */
    public int lateness() {
        // Compares against the requested window: a real end past the hard end counts as lateness.
        return mReal.lateness(getHard().getEnd());
    }
    /** idem en avance */
    public int earliness() {
        return mReal.earliness(getHard().getStart());
    }

    /** Appliquer le créneau horaire fixé */
    public void setReal(TimeWindow real) { 
        // The window is copied, so the stored value is not the caller's object.
        mReal = new TimeWindow(real); 
    }
    
    /** Chaine unique descriptive */
    public String toString() {
        String sIntervention = mIntervention.toString(); 
        sIntervention += " => "+mReal;
        return sIntervention;
    }
}
