package org.raltenia.planner.data;

import java.util.HashMap;
import java.util.logging.Logger;

/** Une liste de tous les patients mentionnés dans les demandes.
 * Permet de retrouver les informations d'un patient:
 *  - sa position
 *  - son GIR
 *
 * Les patients ne sont écrits qu'une seule fois */
public class PatientManager extends HashMap<Integer, Patient> {
    /** Le LOGger */
    private static Logger LOG = Logger.getLogger(PatientManager.class.getName());

    /** Ajout d'un patient (avec signalement d'une redéfinition) */
    @Override
    public Patient put(Integer i, Patient patient)  { 
        // An existing key is still replaced. The log shows both the patient's own id and the key,
        // which may differ.
        if (containsKey(i)) {
            LOG.severe(String.format("Surdéfinition du patient  %d (%d)",patient.getId(), i));
        }
        return super.put(i, patient); 
    }

    /** Chaine descriptive unique */
    public String toString() {
        String sPatients = "";
        // Order follows HashMap iteration, not key order.
        for (Integer i : keySet()) {
            Patient patient = get(i);
            sPatients += i+" ";
            sPatients += patient.toString();
            sPatients += System.getProperty("line.separator");
        }
        return sPatients;
    }
}
