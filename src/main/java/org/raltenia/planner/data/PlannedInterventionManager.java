package org.raltenia.planner.data;

import java.util.ArrayList;
import java.util.Set;

/** Une gestionnaire d'interventions programmées 
 * Ajoute la double indexation par id_tour-local_id_intervention et id_patient
 */
public class PlannedInterventionManager extends ArrayList<PlannedIntervention> {

    private InterventionManager mInterventionManager;

    /**
     * Builds one planned intervention per request at the same index, so the integers held by tours
     * address both lists.
     */
    public PlannedInterventionManager(
            TourManager tourManager,
            InterventionManager interventionManager) {

        mInterventionManager = interventionManager;

        // Initialisation de la liste
        for (int i=0; i<interventionManager.size(); i++) {
            PlannedIntervention plannedIntervention = new PlannedIntervention(interventionManager.get(i));
            add(i, plannedIntervention);
        }
        // Mise à jour des créneaux horaires
        update(tourManager);
    }

    /** Mise à jour des créneaux horaires de toutes les demandes d'intervention
     * planifiées d'après la matrice tours.
     */
    public void update(TourManager tourManager){
        // Rebuilds the real windows from the tours. Each tour leaves home (index 0) at its
        // intervenant's start time and adds travel then duration, with no waiting for the
        // requested window. Example: start 480, travel 15, duration 30 gives [495,525], and the
        // next trip starts at 525. Interventions in no tour keep their previous window.
        TimeMatrix tm = mInterventionManager.getTimeMatrix();
        // Pour chaque tour
        for (Tour tour : tourManager) {
            int tt = tour.getTargetStart();
            int prev_patient = 0;
            // Pour chaque intervention planifiée
            for (int j=0; j<tour.size(); j++){
                // Tour entries are indexes into this list and must be below size().
                Integer id_inter = tour.get(j);
                PlannedIntervention plannedIntervention = get(id_inter);
                // The patient id is used directly as a time-matrix index.
                int patient = plannedIntervention.getIdPatient();
                // Calcul du nouveau créneau
                tt += tm.getTime(prev_patient, patient);
                plannedIntervention.setReal(new TimeWindow(tt,tt+plannedIntervention.getDuration()));
                tt += plannedIntervention.getDuration();
                // Préparation de l'enchainement
                prev_patient=patient;
            }
        }
    }

    /** Accesseurs internes */
    public int getGIRByIdPatient(int idPatient) {return mInterventionManager.getGIRByIdPatient(idPatient);}
    public PatientManager getPatientManager() { return mInterventionManager.getPatientManager(); }
    public TimeMatrix getTimeMatrix() { return mInterventionManager.getTimeMatrix(); }

    /* Ajout à l'indice i de la liste */
    private void add(Integer i, PlannedIntervention plannedIntervention) { 
        // Delegates to ArrayList.add(index, element). Valid indexes are 0..size().
        super.add(i,plannedIntervention); 
    }

    /**
     * Returns null for a patient with no intervention.
     */
    public Set<Integer> getByIdPatient(Integer idPatient) {
        return mInterventionManager.getByIdPatient(idPatient);
    }

    /**  Chaine descripive unique de la liste d'interventions programmées */
    public String toString() {
        String sInterventions = "";
        for (int i=0; i<size(); i++) {
            sInterventions += i+" "+get(i).toString();
            sInterventions += System.getProperty("line.separator");
        }
        sInterventions += "--- by patients ---"+System.getProperty("line.separator");
        for (Patient patient : getPatientManager().values())  {
            sInterventions += patient.getId()+": ";
            if (getByIdPatient(patient.getId()) != null) {
                sInterventions += getByIdPatient(patient.getId()).toString();
            }
            sInterventions += System.getProperty("line.separator");
        }
        return sInterventions;
    }

}
