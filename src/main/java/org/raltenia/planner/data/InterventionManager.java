package org.raltenia.planner.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/** Un ensemble de demandes d'intervention
 *
 * Le Manager contient:
 *  - Une liste du patientManager des patients pouvant apparaître dans les demandes
 *  - Une matrice des temps de transport entre les patients (et leurs domiciles)
 */
public class InterventionManager extends ArrayList<Intervention> {
    /** Le LOGger */
    private static Logger LOG = Logger.getLogger(InterventionManager.class.getName());

    /** La liste où sont regroupés les patients mentionnées dans les demandes */
    private PatientManager mPatientManager;
    /** La matrice des temps de transport entre les patients 
     * (et leurs domiciles, indicé 0)*/
    private TimeMatrix mTimeMatrix;
    
    /** Classe qui permet de classer les demandes selon leur patient */
    public class ByIdPatient extends HashMap<Integer, HashSet<Integer>> {
        /** Ajout de la demande en question dans l'ensemble de son patient */
        public void addIntervention(Integer i, Intervention intervention) {
            // Maps a patient id to the set of list positions of that patient's interventions. A
            // position already recorded is not added again and is logged as severe.
            Integer idPatient = intervention.getIdPatient();
            if (!containsKey(idPatient)) {
                put(idPatient, new HashSet<Integer>());
            }
            if (!get(idPatient).contains(i)) {
                get(idPatient).add(i);
            } else {
                LOG.severe("InterventionManager.add error !");
            }
        }
    }
    /** classe qui permet de classer les demandes selon leur patient
     * (alimentée à chaque ajout) */
    private ByIdPatient mByIdPatient;


    /** Constructeur
     *
     * @param patientManager lr manager des patients
     * @param timeMatrix la matrice des temps
     */
    public InterventionManager(PatientManager patientManager, TimeMatrix timeMatrix) {
        // Both are held by reference. Patient ids are used directly as time-matrix indexes, with
        // index 0 kept for home.
        mPatientManager = patientManager;
        mTimeMatrix = timeMatrix;
        mByIdPatient = new ByIdPatient();

    }
        
    /** Ajout d'une intervention à l'indice i
     *
     * @param i l'indice
     * @param intervention l'intervention à ajouter */
    public void addIntervention(Integer i, Intervention intervention) {
        add(i, intervention);
        mByIdPatient.addIntervention(i, intervention);
    }

    /** Ajout simple à la fin du tableau */
    public void addIntervention(Intervention intervention) {
        add(intervention);
        // The position is read after add, so size()-1 is the slot just filled: on a list of 3, the
        // new intervention is recorded at 3.
        mByIdPatient.addIntervention(size()-1, intervention);
    }

    /** Accesseur au manager des patients */
    public PatientManager getPatientManager() { return mPatientManager; }
    /** Accesseur à la matrice de temps */
    public TimeMatrix getTimeMatrix() { return mTimeMatrix; }
    /** Accesseur au GIR (Groupe Iso-Ressources=niveau d'autonomie du patient)
     * à partir de l'id du patient */
    public int getGIRByIdPatient(int idPatient) { return mPatientManager.get(idPatient).getIdGIR(); }
    /** Les demandes qui concernent un patient précis */
    public Set<Integer> getByIdPatient(Integer idPatient) {
        // Returns null, not an empty set, for a patient with no intervention. Callers must check
        // for null, as toString does.
        return mByIdPatient.get(idPatient);
    }

    /** Chaine descriptive unique */
    public String toString() {
        String sInterventions = "";
        String lineSep = System.getProperty("line.separator");
        for (int i=0; i<size(); i++) {
            sInterventions += i+" "+get(i).toString();
            sInterventions += lineSep;
        }
        sInterventions += "--- by patients ---"+lineSep;
        for (Patient patient : getPatientManager().values())  {
            // The id and its set are written with no separator between them.
            sInterventions += patient.getId();
            if (getByIdPatient(patient.getId()) != null) {
                sInterventions += getByIdPatient(patient.getId()).toString();
            }
            sInterventions += lineSep;
        }

        return sInterventions;
    }
}
