package org.raltenia.planner.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

/** Les demandes d'intervention qui ont été affectées à un intervenant.
 * 
 * C'est en fait une liste des interventions demandées replacées dans une liste
 * où les interventions sont ordonnées chronologiquement.
 *
 * Le mécanisme du tri est celui de la liste.
 *
 */
public class Tour extends ArrayList<Integer> {
    /** Identifiant de plan */
    private int mIdTour;
    /** L'intervenant qui doit effectuer ce plan */
    private Intervenant mIntervenant;

    /** Constructeur */
    public Tour(int idTour, Intervenant intervenant) {
        // The intervenant is kept by reference. Target start, end, duration and competence checks
        // all read from it.
        mIdTour = idTour;
        mIntervenant = intervenant;
    }

    /** Une copie du tour */
    public Tour(Tour tour) {
        // Copies the list of intervention indexes but shares the intervenant, so reordering the
        // copy leaves the source tour unchanged.
        mIdTour = tour.mIdTour;
        mIntervenant = tour.mIntervenant;
        addAll(tour);
    }

    /** Accesseur à l'identifiant unique du plan*/
    public int getIdTour() {return mIdTour;}

    /** Ajout d'une intervention à une indice */
    public void insert(int index, int idIntervention) {
        // index ranges over 0..size(). Passing size() appends at the end.
        add(index, idIntervention);
    }

    /** Accesseur à l'heure de départ 
     * (qui correspond à celle de l'intervenant)
     */
    public int getTargetStart() {
        return mIntervenant.getStartTime();
    }

    /** Accesseur à l'heure de fin
     * (qui correspond à celle de l'intervenant)
     */
    public int getTargetEnd() {
        return mIntervenant.getEndTime();
    }

    /** La durée du plan
     * (qui correspond à celle de l'intervenant)
     */
    public int getTargetDuration() {
        return mIntervenant.getDuration();
    }

    /** L'heure de départ réelle, qui est celle prévue pour l'intervenant */
    public int getRealStart(PlannedInterventionManager plannedInterventionManager) {
        // The argument is not used. The start is always the intervenant's start time.
        return getTargetStart();
    }
    
    /** Détermine si l'intervenant pourrait exécuter ce plan */
    public boolean can(Set<Integer> competences) {
        return mIntervenant.can(competences);
    }

    /** L'heure de fin du plan en suivant les interventions
     * programmées et le lieu final
     */
    public int getRealEnd(PlannedInterventionManager plannedInterventionManager) {
        // An empty tour ends at its start. Otherwise the end is the last real end plus the trip
        // back home, so real windows must already be set.
        int endTime = getRealStart(plannedInterventionManager);
        if (!isEmpty()) {
            int idLastIntervention = get(size()-1);
            PlannedIntervention lastIntervention = plannedInterventionManager.get(idLastIntervention);
            int idLastPatient = lastIntervention.getIdPatient();
            endTime = lastIntervention.getReal().getEnd() +
                plannedInterventionManager.getTimeMatrix().getTime(idLastPatient,0); // Retour à la maison
        }
        return endTime;
    }

    /** La durée du plan en suiviant les interventions programmées et le lieu final */
    public int getRealDuration(PlannedInterventionManager plannedInterventionManager) {
        return getRealEnd(plannedInterventionManager) - getRealStart(plannedInterventionManager);
    }

    /** Le temps total passé en déplacements pour le plan programmé */
    public int getMoveDuration(PlannedInterventionManager plannedInterventionManager) {
        // An empty tour returns 0, with no home-to-home trip counted. Example: home→A 10, A→B 5,
        // B→home 12 gives 27.
        int duration = 0;
        TimeMatrix tm = plannedInterventionManager.getTimeMatrix();
        if (!isEmpty()) {
            int prev_patient = 0;
            for (int idIntervention : this) {
                PlannedIntervention plannedIntervention = plannedInterventionManager.get(idIntervention);
                int patient = plannedIntervention.getIdPatient();
                duration += tm.getTime(prev_patient, patient);
                prev_patient = patient;
            }
            duration += tm.getTime(prev_patient,0); // Retour à la maison
        }
        return duration;
    }

    /** Tests d'égalité simple avec vérification des éléments */
    public boolean isEqual(Tour tour) {
        if (size() != tour.size()) {
            return false;
        }
        for (int i=0; i<size(); i++) {
            // Uses equals, not ==, because Integer identity only holds within the small-value
            // cache.
            if (!get(i).equals(tour.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Example: 545 gives "09:05". Hours are not wrapped at 24.
     */
    private String minToHM(int minutes){
        int hour = minutes/60;
        int min = minutes%60;
        return String.format("%02d:%02d",hour, min);
    }

    /**  Chaine descripive unique de la liste d'interventions
     * à ce poste de travail */
    public String toString() {
        String sTour = String.format(" %5d %5d ",
                getTargetStart(),
                getTargetEnd());
        for (int idIntervention : this) {
            sTour += String.format(" %3d",idIntervention);
        }
        Set<Integer> competences = mIntervenant.getCompetences();
        Iterator<Integer> i = competences.iterator();
        String comp = i.next().toString();
        while (i.hasNext()) {
            comp += ", "+i.next().toString();
        }
        sTour += " ["+comp+"]";
        return sTour;
    }

    /**  Chaine descripive unique de la liste d'interventions
     * à ce poste de travail */
    public String toString(PlannedInterventionManager plannedInterventionManager) {
        int lastTime = getRealEnd(plannedInterventionManager);
        // Positive when the tour finishes after the intervenant's end time. %+4d always prints the
        // sign.
        int depassement = lastTime - getTargetEnd();
        String sTour = String.format("[%s,%s=>%s/%+4d]",
                minToHM(getTargetStart()),
                minToHM(getTargetEnd()),
                minToHM(lastTime), depassement);
        for (int i=0; i<size(); i++) {
            int idIntervention = get(i);
            PlannedIntervention plannedIntervention = 
                plannedInterventionManager.get(idIntervention);
            Set<Integer> competences = plannedIntervention.getCompetences();
            int idPatient = plannedIntervention.getIdPatient();
            sTour += String.format(" %2d(%s)/%-2d",
                idIntervention, competences, idPatient);
        }
        Set<Integer> competences = mIntervenant.getCompetences();
        Iterator<Integer> i = competences.iterator();
        String comp = i.next().toString();
        while (i.hasNext()) {
            comp += ","+i.next().toString();
        }
        sTour += " ["+comp+"]";
        return sTour;
    }
}
