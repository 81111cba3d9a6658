package org.raltenia.planner.methods;

import java.util.Set;

import org.raltenia.planner.data.Patient;
import org.raltenia.planner.data.PlannedInterventionManager;
import org.raltenia.planner.data.TimeWindow;

/**
 * La classe contraintes possède une unique méthode : checkt3hours, qui vérifie si un plan satisfait la contrainte :
 * deux interventions chez un même patient sont espacées de plus de 3 heures.
 * 
 */
public class Constraints {

    private Constraints() {
    }
    
    /**
     * Vérification de la contrainte pour un plan.
     * 
     *  @param plannedInterventionManager
     *  @return Somme des pénalités : 1000000 par paire d'interventions qui se chevauchent chez un même patient,
     *          sinon 180 moins l'écart lorsque celui-ci est inférieur à 3 heures
     */
    public static int checkt3hours(PlannedInterventionManager plannedInterventionManager) {
        int constraint = 0;
        for (Patient patient : plannedInterventionManager.getPatientManager().values()) {
            Set<Integer> listInterventions = plannedInterventionManager.getByIdPatient(patient.getId());

            if (listInterventions != null) {
                // Every ordered pair is visited, so each pair of visits to the same patient is
                // tested twice.
                for (Integer idIntervention1 : listInterventions) {
                    for (Integer idIntervention2 : listInterventions) {
                        if (idIntervention1 != idIntervention2) {
							TimeWindow i1 = plannedInterventionManager.get(idIntervention1).getReal();
							TimeWindow i2 = plannedInterventionManager.get(idIntervention2).getReal();
							
							int start1 = i1.getStart();
							int end1 = i1.getEnd();

							int start2 = i2.getStart();
							int end2 = i2.getEnd();

							// Bounds are inclusive: a visit starting exactly when the other ends
							// counts as overlapping.
							if (start1 <= end2 && start2 <= end1) {
							    // The compound assignment narrows the double 5E05 to the int
							    // 500000.
							    constraint += 5E05; // chaque paire est vue dans les deux ordres
							}
							else {
							    // Only the order where the second visit starts after the first
							    // ends scores, so a gap is charged once. Example: end1 = 600,
							    // start2 = 700 gives 180 - 100 = 80; a gap of 180 or more gives 0.
							    constraint += ((start2 - end1) < 180 && (start2 - end1) > 0) ? 180 - start2 + end1 : 0;
							}
                        }
                    }
                }
            }
        }
        return constraint;
    }
}
