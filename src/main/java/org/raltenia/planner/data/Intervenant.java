package org.raltenia.planner.data;

import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/** Un intervenant */
public class Intervenant {
    /** Le LOGger */
    private static Logger LOG = Logger.getLogger(Intervenant.class.getName());

    /** Identifiant */
    private int mId;
    /** Heure de début de son travail */
    private int mStartTime; 
    /** Heure de fin de son travail */
    private int mEndTime;   
    /** Ensemble de ses compétences */
    private Set<Integer> mCompetences;

    /** Constructeur */
    public Intervenant(
            int id, int start_time, int end_time, 
            int[] competences) {
        // Requires a non-null array. Duplicate values in it collapse into one entry of the set.
        mId = id;
        mStartTime = start_time;
        mEndTime = end_time;
        mCompetences = new HashSet<Integer>();
        for (int i=0; i<competences.length; i++) {
            mCompetences.add(competences[i]);
        }
    }

    /** Constructeur privé (inutilisé) */
    private Intervenant(Intervenant intervenant) {
    }

    /** Accesseur à l'id */
    public int getId() { return mId; }
    /** Accesseur au temps de départ du travail de l'intervenant */
    public int getStartTime() { return mStartTime; }
    /** Accesseur au temps de fin du travail de l'intervenant */
    public int getEndTime() { return mEndTime; }
    /** Accesseur à la durée du travail */
    public int getDuration() { return mEndTime-mStartTime; }
    /** Accesseur à l'ensemble des compétences de l'intervenant */
    public Set<Integer>getCompetences() { return mCompetences; }
    /** Avoir cette compétence */
    public boolean can(Set<Integer> competences) { 
        // An empty required set always returns true, so any intervenant can take an intervention
        // that asks for no competence.
        return mCompetences.containsAll(competences);
    }

    /** Chaine unique descriptive */
    public String toString() {
        String sIntervenant = String.format(
                "id:%2d deb:%4d fin:%4d competences: ",
                mId, mStartTime, mEndTime);
        // Competences print in HashSet iteration order, which need not match the order given to
        // the constructor.
        for (Integer competence : mCompetences) {
            sIntervenant += String.format("%d ",competence);
        }
        return sIntervenant;
    }
}
