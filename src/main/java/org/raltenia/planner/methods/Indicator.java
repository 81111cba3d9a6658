package org.raltenia.planner.methods;

import java.util.ArrayList;

import org.raltenia.planner.data.PlannedIntervention;
import org.raltenia.planner.data.PlannedInterventionManager;
import org.raltenia.planner.data.Tour;
import org.raltenia.planner.data.TourManager;
import org.raltenia.planner.util.Stats;

/**
 * Indicateurs entrant dans le calcul des critères.
 * 
 */
public class Indicator {

	private Indicator() {
	}

	/**
     * Somme des avances et des retards chez les patients.
     * 
     * @param plannedInterventionManager:
     *            Gestionnaire d'interventions planifiées
     * @return: Somme des avances et des retards sur tous les tours
     */
	 static int excessPatient(PlannedInterventionManager plannedInterventionManager, TourManager tourManager) {
    	 int totalLateness = 0;
    	 int totalEarliness = 0;
    	 
    	 for (Tour tour : tourManager) {
			for (int idIntervention : tour) {
				PlannedIntervention plannedIntervention = plannedInterventionManager.get(idIntervention);

				// Each visit adds both its lateness and its earliness, so being early costs as
				// much as being late.
				totalLateness += plannedIntervention.lateness();
				totalEarliness += plannedIntervention.earliness();
			}
        }

    	 return (totalEarliness + totalLateness);
     }
     
	 /**
     * Calcul de la variance des remplissages des tournées. Il reflète l'équité de la répartition du travail entre les employés.
     * 
     * @return : Variance des remplissages
     */
     static double varianceTour(PlannedInterventionManager plannedInterventionManager, TourManager tourManager) {

        ArrayList<Double> balanceTour = new ArrayList<Double>();

        for (Tour tour : tourManager) {

            double duration = tour.getRealDuration(plannedInterventionManager);

            // Fill is real duration over target, computed in double; a target of 0 gives Infinity,
            // or NaN when the real duration is also 0.
            duration /= tour.getTargetDuration();

            balanceTour.add(duration);

        }

        return Stats.variance(balanceTour);
    }
     
    /**
     * Calcul des dépassements des tournées des employés.
     * 
     * @return : La somme de \sum_{e \in E} \max(duréeRéelle(e)-duréeCible(e), 0)
     */
     static int excessEmployee(PlannedInterventionManager plannedInterventionManager, TourManager tourManager) {
        int excessEmployee = 0;
        int excess;
        for (Tour tour : tourManager) {

            excess = tour.getRealDuration(plannedInterventionManager) - tour.getTargetDuration();
            // Only overruns count; a short tour does not offset a long one. Example: 500 against a
            // target of 450 adds 50, 400 against 450 adds 0.
            excessEmployee += excess > 0 ? excess : 0;

        }

        return excessEmployee;
    }
     
    /**
     * Calcul du remplissage moyen des tournées.
     * 
     * @return : La moyenne non pondérée des remplissages
     */
     static double meanTour(PlannedInterventionManager plannedInterventionManager, TourManager tourManager) {
    	double duration;
    	double totalPacking = 0;
		for (Tour tour : tourManager) {
            duration = tour.getRealDuration(plannedInterventionManager);

            duration /= tour.getTargetDuration();

            totalPacking += duration;
        }

        // Each tour weighs the same whatever its target. With no tours this is 0.0 / 0, which is
        // NaN.
        return (totalPacking / tourManager.size());
    }
     
    static int totalTime(PlannedInterventionManager plannedInterventionManager, TourManager tourManager) {
        int time = 0;
        for (Tour tour : tourManager) {

        	int duration = tour.getRealDuration(plannedInterventionManager);

            // Unlike excessEmployee, differences keep their sign, so short tours offset long ones.
            duration -= tour.getTargetDuration();

            time += duration;
        }

        return time;
    }
     
    /**
     * Calcul du déplacement total pour tous les tours.
     * 
     * @return : Déplacement total
     */
     static int moveTime(PlannedInterventionManager plannedInterventionManager, TourManager tourManager) {
    	 int time = 0;
    	 for (Tour tour : tourManager) {
    		 time += tour.getMoveDuration(plannedInterventionManager);
    	 }

    	 return time;

    }
     
    /**
     * Calcul du tableau de la tranche de GIR.
     * 
     * @return : Tableau de la tranche GIR
     */
     static ArrayList<Double> GIRArray(PlannedInterventionManager plannedInterventionManager, TourManager tourManager) {
        ArrayList<Double> GIRArray = new ArrayList<Double>();
        double tourGIR = 0.0;
        int idIntervention = 0;
        int idPatient = 0;
        for (int i = 0; i < tourManager.size(); ++i) {
            tourGIR = 0.0;
            for (int j = 0; j < tourManager.get(i).size(); j++) {

                idIntervention = tourManager.get(i).get(j);

                idPatient = plannedInterventionManager.get(idIntervention).getIdPatient();

                // Summed per visit, so a patient visited several times in a tour counts that many
                // times.
                tourGIR += plannedInterventionManager.getGIRByIdPatient(idPatient); // GIR non pondéré

            }
            // An empty tour divides 0.0 by 0 and adds NaN to the array.
            tourGIR /= tourManager.get(i).size();

            GIRArray.add(tourGIR);

        }
        return GIRArray;
    }
     
    /**
     * Calcul de la variance de la tranche de GIR.
     * 
     * @return : Variance de la tranche de GIR
     */
     static double varianceGIR(PlannedInterventionManager plannedInterventionManager, TourManager tourManager) {
        ArrayList<Double> GIRArray = GIRArray(plannedInterventionManager, tourManager);
        return Stats.variance(GIRArray);
    }

}
