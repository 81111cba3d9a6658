/*
 * Checks the three outcomes of SolutionManager.tryToAdd on one empty tour set, with criteria from
 * CriterionTest.criterion. It also checks that a dominant solution removes the ones it dominates.
 */
package org.raltenia.planner.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.raltenia.planner.methods.CriterionTest.criterion;

import org.junit.Test;
import org.raltenia.planner.data.Intervenant;
import org.raltenia.planner.data.IntervenantManager;
import org.raltenia.planner.data.TourManager;

/** L'ensemble des solutions non dominées */
public class SolutionManagerTest {

	@Test
	public void tryToAddDominanteDejaPresenteDominee() {
		IntervenantManager intervenants = new IntervenantManager();
		intervenants.add(new Intervenant(1, 480, 720, new int[] { 1 }));
		TourManager tours = new TourManager(intervenants);
		SolutionManager solutions = new SolutionManager();

		// The set starts empty, so the first solution is dominant and is kept.
		assertEquals(SolutionManager.IS_DOMINANT, solutions.tryToAdd(new Solution(tours, criterion(10, 0, 0, 1, 1, 10))));
		// Equal criteria give IS_ALREADY_PRESENT, and the solution is not added again.
		assertEquals(SolutionManager.IS_ALREADY_PRESENT, solutions.tryToAdd(new Solution(tours, criterion(10, 0, 0, 1, 1, 10))));
		// An excess of 20 against 10 loses on the first criterion, so the solution is dominated
		// despite zeros everywhere else.
		assertEquals(SolutionManager.IS_DOMINATED, solutions.tryToAdd(new Solution(tours, criterion(20, 0, 0, 0, 0, 0))));
		assertEquals(1, solutions.size());

		// Une solution dominante écarte celles qu'elle domine
		Solution best = new Solution(tours, criterion(5, 0, 0, 1, 1, 10));
		// 5 beats 10 on the first criterion, so the old solution is removed and this instance is
		// the only one left.
		assertEquals(SolutionManager.IS_DOMINANT, solutions.tryToAdd(best));
		assertEquals(1, solutions.size());
		assertSame(best, solutions.get(0));
	}
}
