package org.raltenia.planner.data;

import java.util.HashSet;
import java.util.Set;

/** Une intervention, la demande de travail en compétences à un point donné */
public class Intervention {
    /** L'id de la demande */
    private int mIdExtern;
    /** L'id du patient concerné */
    private int mIdPatient;
    /** La durée de l'intervention */
    private int mDuration;
    /** La fenêtre d'arrivée au point */
    private TimeWindow mHard;
    /** L'ensemble des compétences requises */
    private Set<Integer> mCompetences;

    /** Constructeur */
    public Intervention(
            int idExtern, int idPatient, int duration, 
            TimeWindow hard, int[] competences) {

        mIdExtern = idExtern;
        mIdPatient = idPatient;
        mDuration = duration;
        // The window is kept by reference, not copied. The same object is returned by getHard and
        // read by every PlannedIntervention built on this request.
        mHard = hard;
        // Duplicate competences collapse into one entry. A null array throws NullPointerException
        // in the loop.
        mCompetences = new HashSet<Integer>();
        for (int i=0; i<competences.length; i++) {
            mCompetences.add(competences[i]);
        }
    }

    /** Accesseur à l'id de la demande */
    public int getIdExtern() { return mIdExtern; }
    /** Accesseur à l'id du patient */
    public int getIdPatient() { return mIdPatient; }
    /** Accesseur à la durée de la demande */
    public int getDuration() { return mDuration; }
    /** Accesseur à la fenêtre de chance au point demandée */
    public TimeWindow getHard() { return mHard; }
    /** Accesseur à l'ensemble des compétences requises */
    public Set<Integer> getCompetences() { return mCompetences; }

    /** Chaine descriptive unique de l'objet */
    public String toString() {
        return String.format("intervention(%d, %d, %d, %s, %s)",
                mIdExtern,
                mIdPatient, 
                mDuration,
                mHard.toString(),
                mCompetences);
    }
}
