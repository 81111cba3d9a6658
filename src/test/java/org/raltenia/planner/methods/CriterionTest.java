package org.raltenia.planner.methods;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** L'ordre des critères : avance/retard patients, 3h, dépassements, puis le reste */
public class CriterionTest {

	/** Un critère aux valeurs données (recopié d'un critère qui les annonce) */
	public static Criterion criterion(int pat, int h3, int tour, double mean, double var, int deps) {
		// The anonymous criterion only supplies values, which the copying constructor reads. The
		// GIR variance is always 0 here.
		return new Criterion(new Criterion() {
			public int getExcessPatient() { return pat; }
			public int getConstraint3h() { return h3; }
			public int getExcessEmployee() { return tour; }
			public double getMeanTour() { return mean; }
			public double getVarianceTour() { return var; }
			public double getVarianceGIR() { return 0; }
			public int getMoveTime() { return deps; }
		});
	}

	@Test
	public void isBestSuitLOrdreDesIndicateurs() {
		assertTrue(criterion(1, 9, 9, 9, 9, 9).isBest(criterion(2, 0, 0, 0, 0, 0)));
		assertFalse(criterion(2, 0, 0, 0, 0, 0).isBest(criterion(1, 9, 9, 9, 9, 9)));
		assertTrue(criterion(1, 1, 9, 9, 9, 9).isBest(criterion(1, 2, 0, 0, 0, 0)));
		assertTrue(criterion(1, 1, 1, 9, 9, 9).isBest(criterion(1, 1, 2, 0, 0, 0)));
		// Égalité jusqu'aux dépassements : déplacements + 1000 x écart-type
		assertTrue(criterion(1, 1, 1, 0, 0, 150).isBest(criterion(1, 1, 1, 0, 0.01, 100)));
		// 150 + 1000 × 0 = 150 against 100 + 1000 × √0.01 = 200. So fewer moves alone do not win.
		assertFalse(criterion(1, 1, 1, 0, 0.01, 100).isBest(criterion(1, 1, 1, 0, 0, 150)));
	}

	@Test
	public void isDominatedSuitLOrdreDesIndicateurs() {
		assertTrue(criterion(2, 0, 0, 0, 0, 0).isDominated(criterion(1, 9, 9, 9, 9, 9)));
		assertFalse(criterion(1, 9, 9, 9, 9, 9).isDominated(criterion(2, 0, 0, 0, 0, 0)));
		assertTrue(criterion(1, 2, 0, 0, 0, 0).isDominated(criterion(1, 1, 9, 9, 9, 9)));
		assertTrue(criterion(1, 1, 2, 0, 0, 0).isDominated(criterion(1, 1, 1, 9, 9, 9)));
		// Égalité jusqu'aux dépassements : dominé seulement si les trois derniers sont tous meilleurs
		assertTrue(criterion(1, 1, 1, 0.5, 0.5, 50).isDominated(criterion(1, 1, 1, 0.4, 0.4, 40)));
		// Moves are equal (50 and 50), so not all three last values are better.
		assertFalse(criterion(1, 1, 1, 0.5, 0.5, 50).isDominated(criterion(1, 1, 1, 0.4, 0.4, 50)));
	}
}
