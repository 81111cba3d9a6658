/*
 * Checks Constraints.checkt3hours on a hand-built plan: one tour holds two 30-minute interventions
 * at patient 1. The first is fixed at 480–510 (8:00–8:30), and penalty sets the second one's
 * start.
 */
package org.raltenia.planner.methods;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.raltenia.planner.data.Intervenant;
import org.raltenia.planner.data.IntervenantManager;
import org.raltenia.planner.data.Intervention;
import org.raltenia.planner.data.InterventionManager;
import org.raltenia.planner.data.Patient;
import org.raltenia.planner.data.PatientManager;
import org.raltenia.planner.data.PlannedInterventionManager;
import org.raltenia.planner.data.TimeMatrix;
import org.raltenia.planner.data.TimeWindow;
import org.raltenia.planner.data.TourManager;

/** La règle des 3 heures entre deux interventions chez un même patient */
public class ConstraintsTest {

	/** Deux interventions de 30 minutes chez le patient 1, la première à 8h00 */
	private static int penalty(int start2) {
		// The time matrix is all zeros and both windows span the whole day, 0 to 1440, so only the
		// gap between the two visits changes the result.
		PatientManager patients = new PatientManager();
		patients.put(0, new Patient(0, 0, 0, 0));
		patients.put(1, new Patient(1, 0, 0, 2));
		InterventionManager interventions = new InterventionManager(patients, new TimeMatrix(new int[2][2], 2));
		interventions.addIntervention(new Intervention(10, 1, 30, new TimeWindow(0, 1440), new int[] { 1 }));
		interventions.addIntervention(new Intervention(11, 1, 30, new TimeWindow(0, 1440), new int[] { 1 }));
		IntervenantManager intervenants = new IntervenantManager();
		intervenants.add(new Intervenant(1, 0, 1440, new int[] { 1 }));
		TourManager tours = new TourManager(intervenants);
		// Interventions 0 and 1 are placed at positions 0 and 1 of the single tour.
		tours.get(0).insert(0, 0);
		tours.get(0).insert(1, 1);
		PlannedInterventionManager planned = new PlannedInterventionManager(tours, interventions);
		// Real times are set directly, so the gap follows from start2 alone.
		planned.get(0).setReal(new TimeWindow(480, 510));
		planned.get(1).setReal(new TimeWindow(start2, start2 + 30));
		return Constraints.checkt3hours(planned);
	}

	@Test
	public void chevauchementEcartCourtEtEcartSuffisant() {
		// The gap runs from the first visit's end at 510 to the second's start: 610 gives 100
		// minutes and 700 gives 190.
		assertEquals(1000000, penalty(500)); // chevauchement, compté une fois pour la paire
		assertEquals(80, penalty(610));      // 100 minutes d'écart : 180 - 100
		assertEquals(0, penalty(700));       // 190 minutes d'écart
	}
}
