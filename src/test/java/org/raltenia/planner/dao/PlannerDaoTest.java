/*
 * Fills the embedded database once through PopulateFactory and checks what PlannerDao reads back
 * for one day: patients, tournées and their aptitudes, intervenant rows per tournée, and
 * interventions with their earliest and latest times. Static fields pass the shared entities from
 * remplir to the tests. A second day, autreJour, gets its own intervention and tournée, so the
 * tests can show that reads are filtered by date. The later tests use dates of their own so that
 * their rows stay out of the shared day.
 */
package org.raltenia.planner.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.persistence.EntityTransaction;

import org.junit.BeforeClass;
import org.junit.Test;
import org.raltenia.dao.EM;
import org.raltenia.jpa.Aptitude;
import org.raltenia.jpa.Beneficiaire;
import org.raltenia.jpa.Intervalle;
import org.raltenia.jpa.Intervenant;
import org.raltenia.jpa.InterventionAPlanifier;
import org.raltenia.jpa.InterventionPotentielle;
import org.raltenia.jpa.Organisme;
import org.raltenia.jpa.PlanDeSoins;
import org.raltenia.jpa.StatutIntervenant;
import org.raltenia.jpa.Tournee;
import org.raltenia.jpa.TypeIntervenant;

/** Remplissage de la base par PopulateFactory et lecture d'un jour par PlannerDao */
public class PlannerDaoTest {
	/**
	 * autreJour holds an intervention and a tournée that must not appear in any read for jour.
	 */
	static Date jour, autreJour;
	static Aptitude soins, toilette;
	static Intervenant anne, paul;
	static Beneficiaire martin, durand;
	static InterventionAPlanifier iapMartin, iapDurand;
	static Tournee tournee;

	/**
	 * Runs once before all tests. EM shares one entity manager, so rows stay in the database from
	 * test to test.
	 */
	@BeforeClass
	public static void remplir() throws Exception {
		jour = PopulateFactory.createDate("02/03/2015");
		autreJour = PopulateFactory.createDate("03/03/2015");
		Organisme ssiad = PopulateFactory.createOrganisme("SSIAD", PopulateFactory.createTypeOrganisme("SSIAD"),
				PopulateFactory.createMockAdresse(43.92f, 2.14f), null, null);
		PopulateFactory.createMotifPriseEnCharge("Maintien à domicile");
		TypeIntervenant infirmier = PopulateFactory.createTypeIntervenant("Infirmier");
		StatutIntervenant salarie = PopulateFactory.createStatutIntervenant("Salarié");
		PopulateFactory.createActe("AMI1", "Injection", 15, PopulateFactory.createCategorie("Soins"), infirmier);
		soins = PopulateFactory.createAptitude("Soins");
		toilette = PopulateFactory.createAptitude("Toilette");
		anne = PopulateFactory.createIntervenant("Dupont", "Anne", "Dupont", infirmier, salarie,
				PopulateFactory.createMockAdresse(43.93f, 2.15f), ssiad, soins, toilette);
		paul = PopulateFactory.createIntervenant("Roux", "Paul", "Roux", infirmier, salarie,
				PopulateFactory.createMockAdresse(43.91f, 2.13f), ssiad, toilette);
		martin = PopulateFactory.createBeneficiaire("Martin", PopulateFactory.createMockAdresse(43.94f, 2.16f));
		durand = PopulateFactory.createBeneficiaire("Durand", PopulateFactory.createMockAdresse(43.90f, 2.12f));
		// Martin is seen at 10:00 and Durand at 9:00. The expected read order below follows
		// creation order, not these times.
		iapMartin = intervention(jour, martin, 2, 10, 0, anne, soins);
		iapDurand = intervention(jour, durand, 4, 9, 0, paul, toilette);
		intervention(autreJour, martin, 2, 11, 0, anne, soins);
		// The tournée for jour runs from 8:00 to 12:30 and requires only soins; the tournée for
		// autreJour requires no aptitude.
		tournee = PopulateFactory.createTournee(jour, ssiad, PopulateFactory.createIntervalle(jour, jour, 8, 0, 12, 30), soins);
		PopulateFactory.createTournee(autreJour, ssiad, PopulateFactory.createIntervalle(autreJour, autreJour, 14, 0, 18, 0));
	}

	/** Une intervention à planifier chez un patient, de sa prise en charge à son intervalle */
	static InterventionAPlanifier intervention(Date date, Beneficiaire patient, int gir, int h, int min,
			Intervenant intervenant, Aptitude... aptitudes) {
		// Each call creates a new prise en charge and plan de soins for the patient at the given
		// GIR level.
		PlanDeSoins plan = PopulateFactory.createPlanDeSoins(PopulateFactory.createPriseEnCharge(gir, patient));
		InterventionPotentielle ip = PopulateFactory.createInterventionPotentielle(1, plan,
				PopulateFactory.createIntervalle(date, date, h, min, h + 1, min));
		// Duration is 30 minutes and the window runs from h:min to (h+1):min; the varargs become
		// the intervention's required aptitudes.
		return PopulateFactory.createInterventionAPlanifier(date, intervenant, ip,
				PopulateFactory.createIntervalle(date, date, h, min, h + 1, min), 30, aptitudes);
	}

	@Test
	public void lectureDUnJour() throws Exception {
		PlannerDao dao = new PlannerDao();

		// This gives one row per patient with an intervention on jour; Martin's visit on autreJour
		// adds no extra row.
		List<Map<String, Object>> patients = dao.findPatients(jour);
		// getListFromKey takes the value under the given key from each row, cast to Integer, and
		// keeps the row order.
		assertEquals(List.of(martin.getId(), durand.getId()), PlannerDao.getListFromKey("idPatient", patients, Integer.class));
		assertEquals(List.of(2, 4), PlannerDao.getListFromKey("indiceGIR", patients, Integer.class));
		assertEquals(List.of(martin.getAdresse().getId(), durand.getAdresse().getId()),
				PlannerDao.getListFromKey("idAdresse", patients, Integer.class));

		// Only the tournée dated jour comes back, not the one dated autreJour.
		assertEquals(List.of(tournee), dao.getTournees(jour));
		assertEquals(List.of(Map.of("idAptitude", soins.getId())), dao.findAptitudeForTournee(tournee.getId()));
		assertEquals(List.of(Map.of("idAptitude", toilette.getId())),
				dao.findAptitudeForInterventionAPlanifier(iapDurand.getId()));

		List<Map<String, Object>> intervenants = dao.findIntervenants(jour);
		assertEquals(List.of(anne.getId(), paul.getId()), PlannerDao.getListFromKey("idIntervenant", intervenants, Integer.class));
		// Anne's row gives the tournée's 8:00–12:30 bounds split into hours and minutes, and her
		// own home address id.
		assertEquals(Map.of("idIntervenant", anne.getId(), "idTournee", tournee.getId(), "hDebut", 8, "minDebut", 0,
				"hFin", 12, "minFin", 30, "idAdresse", anne.getAdresse().getId()), intervenants.get(0));

		List<Map<String, Object>> interventions = dao.findInterventionsAPlanifier(jour);
		// The autreJour intervention is left out; Martin's comes before Durand's.
		assertEquals(List.of(iapMartin, iapDurand), dao.getInterventionsAPlanifier(jour));
		// This is Durand's row: 30 minutes, window 9:00–10:00. Its idAdresse is Paul's address,
		// the assigned intervenant's, not Durand's.
		assertEquals(Map.of("idInterventionAPlanifier", iapDurand.getId(), "duree", 30, "hDebutPlusTot", 9,
				"minDebutPlusTot", 0, "hFinPlusTot", 10, "minFinPlusTot", 0, "idAdresse", paul.getAdresse().getId()),
				interventions.get(1));
	}

	@Test
	public void findByTrouveLUniqueOuEchoue() throws Exception {
		assertEquals(tournee, PopulateFactory.findBy(Tournee.class, "dateTournee", jour));
		// When no tournée matches the date, findBy throws a RuntimeException.
		assertThrows(RuntimeException.class,
				() -> PopulateFactory.findBy(Tournee.class, "dateTournee", PopulateFactory.createDate("01/01/1990")));
	}

	@Test
	public void auPlusTotEtAuPlusTardParmiLesIntervalles() throws Exception {
		// A date of its own keeps these intervals out of the shared day.
		Date date = PopulateFactory.createDate("04/03/2015");
		InterventionAPlanifier iap = intervention(date, durand, 4, 10, 0, paul, toilette);
		Intervalle tard = PopulateFactory.createIntervalle(date, date, 14, 15, 15, 0);
		Intervalle tot = PopulateFactory.createIntervalle(date, date, 8, 30, 9, 0);
		// The interval lists are changed on the managed entity, so the change needs a transaction
		// that is opened and committed here.
		EntityTransaction tr = EM.getInstance().getEntityManager().getTransaction();
		tr.begin();
		// After the two additions, the intervention has three windows: 10:00–11:00, 14:15–15:00
		// and 8:30–9:00.
		iap.getIntervalles().add(tard);
		iap.getIntervalles().add(tot);
		tr.commit();

		Map<String, Object> res = new PlannerDao().findInterventionsAPlanifier(date).get(0);
		// The earliest start is 8:30, from tot, and the latest end is 15:00, from tard. The
		// minimum of the starts and the maximum of the ends are taken, whatever the insertion
		// order.
		assertEquals(List.of(8, 30, 15, 0), List.of(res.get("hDebutPlusTot"), res.get("minDebutPlusTot"),
				res.get("hFinPlusTot"), res.get("minFinPlusTot")));

		// Sans intervalle : toute la journée
		Date sansIntervalle = PopulateFactory.createDate("06/03/2015");
		iap = intervention(sansIntervalle, durand, 4, 10, 0, paul, toilette);
		tr.begin();
		iap.getIntervalles().clear();
		tr.commit();
		res = new PlannerDao().findInterventionsAPlanifier(sansIntervalle).get(0);
		// With no interval, the read covers the whole day, from 0:00 to 24:00.
		assertEquals(List.of(0, 0, 24, 0), List.of(res.get("hDebutPlusTot"), res.get("minDebutPlusTot"),
				res.get("hFinPlusTot"), res.get("minFinPlusTot")));
	}

	@Test
	public void uneLigneParEmployeDeChaqueTournee() throws Exception {
		// A new organisme with no type or address is used, so the shared organisme's employees
		// stay out of the rows.
		Date date = PopulateFactory.createDate("05/03/2015");
		Organisme cabinet = PopulateFactory.createOrganisme("Cabinet", null, null, List.of(), List.of());
		Intervenant seule = PopulateFactory.createIntervenant("Blanc", "Lea", "Blanc", null, null,
				PopulateFactory.createMockAdresse(43.9f, 2.1f), cabinet, soins);
		// Léa is the only employee, and she has two tournées on the same day.
		Tournee matin = PopulateFactory.createTournee(date, cabinet, PopulateFactory.createIntervalle(date, date, 8, 0, 12, 0));
		Tournee soir = PopulateFactory.createTournee(date, cabinet, PopulateFactory.createIntervalle(date, date, 17, 0, 20, 0));

		List<Map<String, Object>> rows = new PlannerDao().findIntervenants(date);
		Set<List<Integer>> found = new HashSet<>();
		for (Map<String, Object> row : rows) {
			found.add(List.of((Integer) row.get("idIntervenant"), (Integer) row.get("idTournee"), (Integer) row.get("hDebut")));
		}
		// One row per pair of employee and tournée: 1 employee × 2 tournées = 2 rows.
		assertEquals(2, rows.size());
		// The rows are compared as a set, so their order does not matter; hDebut tells the 8:00
		// tournée from the 17:00 one.
		assertEquals(Set.of(List.of(seule.getId(), matin.getId(), 8), List.of(seule.getId(), soir.getId(), 17)), found);
	}
}
