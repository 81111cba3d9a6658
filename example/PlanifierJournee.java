/*
 * Exemple : remplit la base Raltenia (H2 embarquée) d'une journée par
 * PopulateFactory, puis planifie ses tournées par PlannerGenerator.runTabu.
 * Les trajets sont demandés au service de distances (le remplaçant de stubs/,
 * désigné par la propriété raltenia.distancematrix.url) : voir le README.
 */
import java.util.Date;

import org.raltenia.jpa.Aptitude;
import org.raltenia.jpa.Beneficiaire;
import org.raltenia.jpa.Intervenant;
import org.raltenia.jpa.InterventionPotentielle;
import org.raltenia.jpa.Organisme;
import org.raltenia.jpa.StatutIntervenant;
import org.raltenia.jpa.TypeIntervenant;
import org.raltenia.planner.dao.PlannerGenerator;
import org.raltenia.planner.dao.PopulateFactory;

/**
 * Builds one day of data in the embedded database through PopulateFactory, then runs the tabu
 * planner on that day. Each entity is created before it is passed to a later create call, so the
 * steps run in this order: organisme, aptitudes, intervenants, patients, interventions, tournée,
 * then planning.
 */
public class PlanifierJournee {
	/**
	 * Shared by main and intervention so that every interval falls on the same day; main sets it
	 * first, so intervention must not run before that.
	 */
	static Date jour;

	public static void main(String[] args) throws Exception {
		jour = PopulateFactory.createDate("02/03/2015");
		Organisme ssiad = PopulateFactory.createOrganisme("SSIAD d'Albi", PopulateFactory.createTypeOrganisme("SSIAD"),
				PopulateFactory.createMockAdresse(43.9289f, 2.1464f), null, null);
		Aptitude soins = PopulateFactory.createAptitude("Soins infirmiers");
		Aptitude toilette = PopulateFactory.createAptitude("Toilette");
		TypeIntervenant infirmier = PopulateFactory.createTypeIntervenant("Infirmier");
		StatutIntervenant salarie = PopulateFactory.createStatutIntervenant("Salarié");
		// Anne holds both aptitudes, Paul only Toilette, and Léa only Soins. Léa is created with
		// the organisme but no intervention below names her.
		Intervenant anne = PopulateFactory.createIntervenant("Dupont", "Anne", "Dupont", infirmier, salarie,
				PopulateFactory.createMockAdresse(43.9250f, 2.1500f), ssiad, soins, toilette);
		Intervenant paul = PopulateFactory.createIntervenant("Roux", "Paul", "Roux", infirmier, salarie,
				PopulateFactory.createMockAdresse(43.9320f, 2.1380f), ssiad, toilette);
		PopulateFactory.createIntervenant("Blanc", "Léa", "Blanc", infirmier, salarie,
				PopulateFactory.createMockAdresse(43.9180f, 2.1600f), ssiad, soins);

		Beneficiaire martin = patient("Martin", 43.9400f, 2.1550f);
		Beneficiaire durand = patient("Durand", 43.9150f, 2.1300f);
		Beneficiaire petit = patient("Petit", 43.9350f, 2.1700f);
		Beneficiaire moreau = patient("Moreau", 43.9200f, 2.1450f);
		// The arguments are GIR level, start hour and minute, assigned intervenant and required
		// aptitude. Martin gets two soins visits, at 8:00 and at 18:00.
		intervention(martin, 2, 8, 0, anne, soins);
		intervention(durand, 4, 8, 30, paul, toilette);
		intervention(petit, 3, 10, 0, anne, soins);
		intervention(moreau, 1, 11, 0, paul, toilette);
		intervention(martin, 2, 18, 0, anne, soins);

		// The tournée runs from 7:30 to 19:30 and requires both aptitudes. It covers every
		// intervention window, the latest of which ends at 19:00.
		PopulateFactory.createTournee(jour, ssiad, PopulateFactory.createIntervalle(jour, jour, 7, 30, 19, 30), soins, toilette);

		// In the test helper that makes the same call, these parameters are named delay (5) and
		// iterations (50); the planner reads back the day stored above.
		new PlannerGenerator().runTabu(5, 50, jour);
	}

	/**
	 * Each patient gets a new address built from its coordinates.
	 */
	static Beneficiaire patient(String nom, float latitude, float longitude) {
		return PopulateFactory.createBeneficiaire(nom, PopulateFactory.createMockAdresse(latitude, longitude));
	}

	/** Une intervention du jour chez un patient, à partir de h:min, de sa prise en charge à son intervalle */
	static void intervention(Beneficiaire patient, int gir, int h, int min, Intervenant intervenant, Aptitude aptitude) {
		// The same one-hour window, from h:min to (h+1):min, is built twice: once for the
		// potential intervention and once for the intervention to plan. For example, h=8 and min=0
		// gives 8:00–9:00. Each call also creates a new prise en charge and plan de soins.
		InterventionPotentielle ip = PopulateFactory.createInterventionPotentielle(1,
				PopulateFactory.createPlanDeSoins(PopulateFactory.createPriseEnCharge(gir, patient)),
				PopulateFactory.createIntervalle(jour, jour, h, min, h + 1, min));
		// 30 is the duration in minutes that PlannerDao reads back as "duree".
		PopulateFactory.createInterventionAPlanifier(jour, intervenant, ip,
				PopulateFactory.createIntervalle(jour, jour, h, min, h + 1, min), 30, aptitude);
	}
}
