package org.raltenia.planner.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.BeforeClass;
import org.junit.Test;
import org.raltenia.dao.EM;
import org.raltenia.jpa.Adresse;
import org.raltenia.jpa.Trajet;
import org.raltenia.planner.dao.PopulateFactory;

/** Le trajet entre deux adresses, demandé au remplaçant du service de distances */
public class GoogleDistanceMatrixCalculatorTest {

	@BeforeClass
	public static void demarrer() throws Exception {
		DistanceMatrixStandIn.start();
	}

	@Test
	public void calculTrajetEnregistreLeTrajetDesCoordonnees() throws Exception {
		// 0,1 degré de latitude : 11 119 m, soit 1 001 s à 40 km/h
		Adresse origine = PopulateFactory.createMockAdresse(43.9f, 2.1f);
		Trajet trajet = new GoogleDistanceMatrixCalculator().calculTrajet(origine, PopulateFactory.createMockAdresse(44.0f, 2.1f));
		// Le trajet suivant n'efface pas le précédent
		new GoogleDistanceMatrixCalculator().calculTrajet(PopulateFactory.createMockAdresse(43.8f, 2.1f), origine);

		assertEquals(1001, trajet.getDuree());
		// getSingleResult fails unless exactly one trip has this origin; the second call uses
		// origine only as destination.
		assertEquals(11119, (int) EM.getInstance().getEntityManager()
				.createQuery("select t.distance from Trajet t where t.origin = :o", Integer.class)
				.setParameter("o", origine).getSingleResult());
	}

	@Test
	public void unLieuSansCoordonneesNeDonneAucunTrajet() throws Exception {
		Adresse sansCoordonnees = PopulateFactory.createAdresse("Place du Vigan", "", "81000", "Albi", null, null);

		assertNull(new GoogleDistanceMatrixCalculator().calculTrajet(
				PopulateFactory.createMockAdresse(43.9f, 2.1f), sansCoordonnees));
	}
}
