/*
 * Runs the tabu planner end to end on days stored in the database and checks the best solution it
 * prints. The distance service is started once for the class. runTabu's output is captured by
 * swapping System.out, cut from the "Meilleure solution atteinte" marker onward, then parsed with
 * a regex or searched for a value. Each test creates its own dates, organisme and aptitude.
 */
package org.raltenia.planner.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.raltenia.jpa.Aptitude;
import org.raltenia.jpa.Beneficiaire;
import org.raltenia.jpa.Intervenant;
import org.raltenia.jpa.Organisme;
import org.raltenia.planner.util.DistanceMatrixStandIn;

/** La planification d'un jour de la base par la recherche tabou */
public class PlannerGeneratorTest {

	@BeforeClass
	public static void demarrer() throws Exception {
		// Started once, before any runTabu call, because runTabu asks it for travel times between
		// addresses.
		DistanceMatrixStandIn.start();
	}

	/**
	 * Creates one intervenant for each (latitude, longitude) pair of the varargs, each with the
	 * given aptitude, and one tournée from 7:00 to 20:00 on the date. An odd count of floats
	 * throws ArrayIndexOutOfBoundsException at i + 1.
	 */
	static Organisme organisme(Date date, Aptitude aptitude, float... coordonneesIntervenants) {
		Organisme organisme = PopulateFactory.createOrganisme("SSIAD", null, null, null, null);
		for (int i = 0; i < coordonneesIntervenants.length; i += 2) {
			PopulateFactory.createIntervenant("Nom", "Prenom", "Nom", null, null, PopulateFactory.createMockAdresse(
					coordonneesIntervenants[i], coordonneesIntervenants[i + 1]), organisme, aptitude);
		}
		PopulateFactory.createTournee(date, organisme, PopulateFactory.createIntervalle(date, date, 7, 0, 20, 0));
		return organisme;
	}

	/** La meilleure solution imprimée par runTabu : "intervention(compétences)/patient" de chaque tour */
	static String meilleureSolution(int delay, int iterations, Date date) throws Exception {
		// The original stream is kept so that finally restores it even when runTabu throws.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush is on, and UTF-8 is used both for writing here and for reading back the
		// buffer.
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			new PlannerGenerator().runTabu(delay, iterations, date);
		} finally {
			System.setOut(out);
		}
		String printed = buffer.toString("UTF-8");
		// If the marker is never printed, indexOf returns -1 and substring throws.
		return printed.substring(printed.indexOf("Meilleure solution atteinte"));
	}

	@Test
	public void runTabuPlanifieToutesLesInterventionsDuJour() throws Exception {
		Date jour = PopulateFactory.createDate("02/06/2015");
		Date autreJour = PopulateFactory.createDate("03/06/2015");
		Aptitude soins = PopulateFactory.createAptitude("Soins");
		// The organisme gets two intervenants; the first is assigned every intervention below.
		Intervenant intervenant = organisme(jour, soins, 43.92f, 2.14f, 43.93f, 2.15f).getEmployes().get(0);
		Beneficiaire martin = PopulateFactory.createBeneficiaire("Martin", PopulateFactory.createMockAdresse(43.94f, 2.16f));
		Beneficiaire durand = PopulateFactory.createBeneficiaire("Durand", PopulateFactory.createMockAdresse(43.90f, 2.12f));
		Beneficiaire autre = PopulateFactory.createBeneficiaire("Autre", PopulateFactory.createMockAdresse(43.91f, 2.11f));
		PlannerDaoTest.intervention(jour, martin, 2, 8, 0, intervenant, soins);
		PlannerDaoTest.intervention(jour, durand, 3, 9, 0, intervenant, soins);
		PlannerDaoTest.intervention(jour, martin, 2, 18, 0, intervenant, soins);
		// This intervention is on autreJour, so it must not appear in the plan for jour.
		PlannerDaoTest.intervention(autreJour, autre, 1, 8, 0, intervenant, soins);

		List<Integer> interventions = new ArrayList<>();
		List<Integer> patients = new ArrayList<>();
		// Each match reads " id([competences])/patient". For example, " 1([1])/5" gives
		// intervention number 1 and patient id 5.
		Matcher m = Pattern.compile(" (\\d+)\\(\\[[\\d, ]*\\]\\)/(\\d+)").matcher(meilleureSolution(3, 20, jour));
		while (m.find()) {
			interventions.add(Integer.parseInt(m.group(1)));
			patients.add(Integer.parseInt(m.group(2)));
		}
		// Sorting removes any dependence on which tour holds each intervention and on its position
		// there.
		interventions.sort(null);
		patients.sort(null);
		// The three interventions of the day show up as numbers 0, 1 and 2, each exactly once; the
		// patient ids give Martin twice and Durand once.
		assertEquals(List.of(0, 1, 2), interventions);
		assertEquals(List.of(martin.getId(), martin.getId(), durand.getId()), patients);
	}

	@Test
	public void laLigneDUnPatientEstTrouveeParSonId() throws Exception {
		Date jour = PopulateFactory.createDate("04/06/2015");
		Aptitude soins = PopulateFactory.createAptitude("Soins");
		// Created first, so it takes a lower id than the planned patient, and placed far from the
		// others at 45°N 3°E.
		PopulateFactory.createBeneficiaire("Sans intervention", PopulateFactory.createMockAdresse(45f, 3f));
		Organisme organisme = organisme(jour, soins, 43.9f, 2.1f);
		Beneficiaire patient = PopulateFactory.createBeneficiaire("Seul", PopulateFactory.createMockAdresse(44.0f, 2.1f));
		PlannerDaoTest.intervention(jour, patient, 2, 8, 0, organisme.getEmployes().get(0), soins);

		// 1 001 s (17 min) à l'aller et au retour, pour un patient dont l'id n'est pas la position
		assertTrue(patient.getId() > 1);
		// 34 is 17 minutes out plus 17 minutes back.
		assertTrue(meilleureSolution(3, 5, jour).contains("deps: 34"));
	}
}
