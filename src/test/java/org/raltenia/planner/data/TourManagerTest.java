/*
 * Checks that each neighbourhood move on a TourManager has an undo that restores the tours
 * exactly. Before the moves, a copy is taken with the copy constructor and later compared with
 * isEqual. Two intervenants give two tours, holding interventions 0–2 and 3–4.
 */
package org.raltenia.planner.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

/** Les mouvements de voisinage entre plans et leur annulation */
public class TourManagerTest {

	@Test
	public void mouvementsEtAnnulations() {
		IntervenantManager intervenants = new IntervenantManager();
		intervenants.add(new Intervenant(1, 480, 720, new int[] { 1 }));
		intervenants.add(new Intervenant(2, 480, 720, new int[] { 1 }));
		TourManager tours = new TourManager(intervenants);
		tours.get(0).addAll(List.of(0, 1, 2));
		tours.get(1).addAll(List.of(3, 4));
		TourManager initial = new TourManager(tours);

		// A shift within tour 0 from position 0 to position 2 turns [0,1,2] into [1,2,0].
		tours.neighborShift(0, 0, 2);
		assertEquals(List.of(1, 2, 0), tours.get(0));
		tours.undoNeighborShift(0, 0, 2);
		assertTrue(tours.isEqual(initial));

		// A move takes position 1 of tour 0 into tour 1 at position 2: element 1 leaves [0,1,2]
		// and is appended to [3,4].
		tours.neighborMove(0, 1, 1, 2);
		assertEquals(List.of(0, 2), tours.get(0));
		assertEquals(List.of(3, 4, 1), tours.get(1));
		tours.undoNeighborMove(0, 1, 1, 2);
		assertTrue(tours.isEqual(initial));

		// A permutation swaps position 2 of tour 0 with position 0 of tour 1, so 2 and 3 change
		// places.
		tours.neighborPermut(0, 1, 2, 0);
		assertEquals(List.of(0, 1, 3), tours.get(0));
		assertEquals(List.of(2, 4), tours.get(1));
		tours.undoNeighborPermut(0, 1, 2, 0);
		assertTrue(tours.isEqual(initial));
	}
}
