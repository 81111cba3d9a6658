/*
 * Builds and stores JPA entities for the planner, one committed transaction per created object,
 * and looks them up again by a single attribute value. Each create method opens a transaction
 * through startTransaction, fills a new entity from its arguments, persists it and closes with
 * endTransaction, then returns the managed instance. Later factories take the entities returned by
 * earlier ones as arguments (an Adresse and TypeOrganisme before an Organisme, a PriseEnCharge
 * before a PlanDeSoins), so callers build them in dependency order. All database access goes
 * through the entity manager obtained from EM.getInstance().
 */
package org.raltenia.planner.dao;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.persistence.EntityTransaction;
import javax.persistence.TypedQuery;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.raltenia.dao.EM;
import org.raltenia.jpa.Acte;
import org.raltenia.jpa.Adresse;
import org.raltenia.jpa.Aptitude;
import org.raltenia.jpa.Beneficiaire;
import org.raltenia.jpa.Categorie;
import org.raltenia.jpa.Intervalle;
import org.raltenia.jpa.Intervenant;
import org.raltenia.jpa.InterventionAPlanifier;
import org.raltenia.jpa.InterventionPotentielle;
import org.raltenia.jpa.JourNonTravaille;
import org.raltenia.jpa.MomentJournee;
import org.raltenia.jpa.MotifPriseEnCharge;
import org.raltenia.jpa.Organisme;
import org.raltenia.jpa.PlanDeSoins;
import org.raltenia.jpa.PriseEnCharge;
import org.raltenia.jpa.StatutIntervenant;
import org.raltenia.jpa.Tournee;
import org.raltenia.jpa.TypeIntervenant;
import org.raltenia.jpa.TypeOrganisme;

public class PopulateFactory {
	/**
	 * Shared by createDate for every parse; the pattern reads day, month and four-digit year
	 * separated by slashes.
	 */
	public static SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

	/**
	 * Under JPA, begin() throws IllegalStateException if this transaction is already active, so a
	 * create call cannot run inside another transaction opened here.
	 */
	private static EntityTransaction startTransaction() {
		EntityTransaction tr = EM.getInstance().getEntityManager()
				.getTransaction();
		tr.begin();
		return tr;
	}

	/**
	 * Flushes pending inserts to the database before committing, so the persisted entity's writes
	 * are sent within this transaction.
	 */
	private static void endTransaction(EntityTransaction tr) {
		EM.getInstance().getEntityManager().flush();
		tr.commit();
	}

	/**
	 * Returns the one entity of the given class whose named attribute equals the value; the
	 * attribute string must name a persistent attribute of that class or the criteria path lookup
	 * fails.
	 */
	public static <E> E findBy(Class<E> clazz, String attribute,
			Object attributeValue) {

		CriteriaBuilder cb = EM.getInstance().getEntityManager()
				.getCriteriaBuilder();
		CriteriaQuery<E> select = cb.createQuery(clazz);
		Root<E> t = select.from(clazz);

		// The single equality predicate is the whole filter, so the query is the equivalent of
		// selecting from the entity where attribute = value.
		select.where(cb
				.and(cb.equal(t.get(attribute), attributeValue)));
		select.select(t);

		TypedQuery<E> q = EM.getInstance().getEntityManager()
				.createQuery(select);

		// Under JPA, getSingleResult throws NoResultException when nothing matches and
		// NonUniqueResultException when two or more rows match.
		E res = q.getSingleResult();
		if (res == null) {
			throw new RuntimeException("Not found: " + attribute + " == "
					+ attributeValue + " in " + clazz.getSimpleName());
		}

		return res;
	}

	/**
	 * Same query as findBy but returns every match as a list, which is empty rather than an
	 * exception when nothing matches.
	 */
	public static <E> List<E> findAllBy(Class<E> clazz, String attribute,
			Object attributeValue) {

		CriteriaBuilder cb = EM.getInstance().getEntityManager()
				.getCriteriaBuilder();
		CriteriaQuery<E> select = cb.createQuery(clazz);
		Root<E> t = select.from(clazz);

		select.where(cb
				.and(cb.equal(t.get(attribute), attributeValue)));
		select.select(t);

		TypedQuery<E> q = EM.getInstance().getEntityManager()
				.createQuery(select);

		List<E> res = q.getResultList();
		if (res == null) {
			throw new RuntimeException("Not found: " + attribute + " == "
					+ attributeValue + " in " + clazz.getSimpleName());
		}

		return res;
	}

	/**
	 * A string that does not fit the day/month/year pattern throws ParseException;
	 * SimpleDateFormat is lenient by default, so an out-of-range day such as 32 rolls over into
	 * the following month instead of failing.
	 */
	public static Date createDate(String date) throws ParseException {
		return sdf.parse(date);
	}

	public static TypeOrganisme createTypeOrganisme(String name) {
		EntityTransaction tr = startTransaction();
		TypeOrganisme typeOrganisme = new TypeOrganisme();
		typeOrganisme.setType(name);
		EM.getInstance().getEntityManager().persist(typeOrganisme);
		endTransaction(tr);
		return typeOrganisme;
	}

	/**
	 * A null list of non-working days or of day periods is replaced by a built-in default set,
	 * while a non-null list, even an empty one, is used as given.
	 */
	public static Organisme createOrganisme(String name,
			TypeOrganisme typeOrg, Adresse adresse,
			List<JourNonTravaille> joursNonTravailles,
			List<MomentJournee> momentsJournee) {
		EntityTransaction tr = startTransaction();
		Organisme organisme = new Organisme();
		organisme.setNom(name);
		organisme.setAdresse(adresse);
		organisme.setType(typeOrg);

		if (joursNonTravailles != null) {
			organisme.setJoursNonTravailles(joursNonTravailles);
		} else {
			// The eleven defaults use the deprecated Date(year, month, day) constructor, where the
			// year counts from 1900 and the month is zero-based; each entry is tied back to this
			// organisme.
			organisme.setJoursNonTravailles(new ArrayList<JourNonTravaille>() {
				{
					add(new JourNonTravaille(organisme, new Date(114, 0, 1)));
					add(new JourNonTravaille(organisme, new Date(114, 3, 21)));
					add(new JourNonTravaille(organisme, new Date(114, 4, 1)));
					add(new JourNonTravaille(organisme, new Date(114, 4, 8)));
					add(new JourNonTravaille(organisme, new Date(114, 4, 29)));
					add(new JourNonTravaille(organisme, new Date(114, 5, 9)));
					add(new JourNonTravaille(organisme, new Date(114, 6, 14)));
					add(new JourNonTravaille(organisme, new Date(114, 7, 15)));
					add(new JourNonTravaille(organisme, new Date(114, 10, 1)));
					add(new JourNonTravaille(organisme, new Date(114, 10, 11)));
					add(new JourNonTravaille(organisme, new Date(114, 11, 25)));
				}
			});
		}

		if (momentsJournee != null) {
			organisme.setMomentsJournee(momentsJournee);
		} else {
			organisme.setMomentsJournee(new ArrayList<MomentJournee>() {
				{
					// Each default period's first hour and minute pair equals the previous
					// period's last pair, and the final NUIT entry ends on (8, 0), the start of
					// MATIN.
					add(new MomentJournee(organisme, MomentJournee.Moment.MATIN,
							new Intervalle(8, 0, 12, 0)));
					add(new MomentJournee(organisme, MomentJournee.Moment.MIDI,
							new Intervalle(12, 0, 14, 0)));
					add(new MomentJournee(organisme,
							MomentJournee.Moment.APRES_MIDI, new Intervalle(14,
									0, 18, 0)));
					add(new MomentJournee(organisme, MomentJournee.Moment.SOIR,
							new Intervalle(18, 0, 21, 0)));
					add(new MomentJournee(organisme, MomentJournee.Moment.NUIT,
							new Intervalle(21, 0, 8, 0)));
				}
			});
		}

		// Only the Organisme is passed to persist; the default day and period lists are set on it
		// just before.
		EM.getInstance().getEntityManager().persist(organisme);
		endTransaction(tr);
		return organisme;
	}

	public static MotifPriseEnCharge createMotifPriseEnCharge(String intitule) {
		EntityTransaction tr = startTransaction();
		MotifPriseEnCharge motifPriseEnCharge = new MotifPriseEnCharge();
		motifPriseEnCharge.setIntitule(intitule);
		EM.getInstance().getEntityManager().persist(motifPriseEnCharge);
		endTransaction(tr);
		return motifPriseEnCharge;
	}

	public static Categorie createCategorie(String libelle) {
		EntityTransaction tr = startTransaction();
		Categorie categorie = new Categorie();
		categorie.setLibelle(libelle);
		EM.getInstance().getEntityManager().persist(categorie);
		endTransaction(tr);
		return categorie;
	}

	public static TypeIntervenant createTypeIntervenant(String intitule) {
		EntityTransaction tr = startTransaction();
		TypeIntervenant typeIntervenant = new TypeIntervenant();
		typeIntervenant.setIntitule(intitule);
		EM.getInstance().getEntityManager().persist(typeIntervenant);
		endTransaction(tr);
		return typeIntervenant;
	}

	public static StatutIntervenant createStatutIntervenant(String intitule) {
		EntityTransaction tr = startTransaction();
		StatutIntervenant st = new StatutIntervenant();
		st.setIntitule(intitule);
		EM.getInstance().getEntityManager().persist(st);
		endTransaction(tr);
		return st;
	}

	/**
	 * duree is stored as the act's theoretical duration and typeInt as the type of intervenant the
	 * act requires.
	 */
	public static Acte createActe(String code, String libelle, int duree,
			Categorie classification, TypeIntervenant typeInt) {
		EntityTransaction tr = startTransaction();
		Acte acte = new Acte();
		acte.setCode(code);
		acte.setLibelle(libelle);
		acte.setTypeIntervenantRequis(typeInt);
		acte.setClassification(classification);
		acte.setDureeTheorique(duree);
		EM.getInstance().getEntityManager().persist(acte);
		endTransaction(tr);
		return acte;
	}

	/**
	 * The competences varargs become the aptitude list, so passing none gives an empty list.
	 */
	public static Intervenant createIntervenant(String nom, String prenom,
			String nomDeNaissance, TypeIntervenant typeIntervenant,
			StatutIntervenant statutInt, Adresse adresse, Organisme organisme,
			Aptitude... competences) {
		EntityTransaction tr = startTransaction();
		Intervenant intervenant = new Intervenant();
		intervenant.setNom(nom);
		intervenant.setPrenom(prenom);
		intervenant.setNomDeNaissance(nomDeNaissance);
		intervenant.setType(typeIntervenant);
		intervenant.setStatut(statutInt);
		intervenant.setAdresse(adresse);
		intervenant.setEmployeur(organisme);
		// Arrays.asList returns a fixed-size list backed by the varargs array, so adding to or
		// removing from this aptitude list throws UnsupportedOperationException.
		intervenant.setAptitudes(Arrays.asList(competences));
		// Keeps both sides of the employer link in step in memory; organisme and its employee list
		// must be non-null here or this line throws NullPointerException.
		organisme.getEmployes().add(intervenant);
		EM.getInstance().getEntityManager().persist(intervenant);
		endTransaction(tr);
		return intervenant;
	}

	/**
	 * Fills every text field with fixed placeholder values, so only the coordinates differ between
	 * addresses made this way.
	 */
	public static Adresse createMockAdresse(float latitude, float longitude) {
		return createAdresse("RueValue", "complement", "81000", "VilleValue",
				latitude, longitude);
	}

	/**
	 * Latitude and longitude are boxed Float parameters, so createMockAdresse's float arguments
	 * are autoboxed on the way in.
	 */
	public static Adresse createAdresse(String rue, String complement,
			String codePostal, String ville, Float latitude, Float longitude) {
		EntityTransaction tr = startTransaction();
		Adresse a = new Adresse();
		a.setLatitude(latitude);
		a.setLongitude(longitude);
		a.setCodePostal(codePostal);
		a.setComplement(complement);
		a.setRue(rue);
		a.setVille(ville);
		EM.getInstance().getEntityManager().persist(a);
		endTransaction(tr);
		return a;
	}

	public static Aptitude createAptitude(String intitule) {
		EntityTransaction tr = startTransaction();
		Aptitude a = new Aptitude();
		a.setIntitule(intitule);
		EM.getInstance().getEntityManager().persist(a);
		endTransaction(tr);
		return a;
	}

	public static Beneficiaire createBeneficiaire(String nom, Adresse adresse) {
		EntityTransaction tr = startTransaction();
		Beneficiaire b = new Beneficiaire();
		b.setNom(nom);
		b.setAdresse(adresse);
		EM.getInstance().getEntityManager().persist(b);
		endTransaction(tr);
		return b;
	}

	/**
	 * numeroGIR is stored as given, with no range check.
	 */
	public static PriseEnCharge createPriseEnCharge(int numeroGIR,
			Beneficiaire patient) {
		EntityTransaction tr = startTransaction();
		PriseEnCharge pec = new PriseEnCharge();
		pec.setNumeroGIR(numeroGIR);
		pec.setPatient(patient);
		EM.getInstance().getEntityManager().persist(pec);
		endTransaction(tr);
		return pec;
	}

	public static PlanDeSoins createPlanDeSoins(PriseEnCharge pec) {
		EntityTransaction tr = startTransaction();
		PlanDeSoins ps = new PlanDeSoins();
		ps.setPriseEnCharge(pec);
		EM.getInstance().getEntityManager().persist(ps);
		endTransaction(tr);
		return ps;
	}

	/**
	 * debut and fin carry the dates, and the four ints carry the start and end hour and minute
	 * stored on the interval.
	 */
	public static Intervalle createIntervalle(Date debut, Date fin,
			int hdebut, int mindebut, int hfin, int minfin) {
		EntityTransaction tr = startTransaction();
		Intervalle ip = new Intervalle();
		ip.setDebut(debut);
		ip.setFin(fin);
		ip.setHeureDebut(hdebut);
		ip.setMinuteDebut(mindebut);
		ip.setHeureFin(hfin);
		ip.setMinuteFin(minfin);
		EM.getInstance().getEntityManager().persist(ip);
		endTransaction(tr);
		return ip;
	}

	/**
	 * idIntPot is set explicitly by the caller rather than left for the persistence layer to
	 * generate here.
	 */
	public static InterventionPotentielle createInterventionPotentielle(
			int idIntPot, PlanDeSoins plan, Intervalle intervalle) {
		EntityTransaction tr = startTransaction();
		InterventionPotentielle ip = new InterventionPotentielle();
		ip.setIdIntPot(idIntPot);
		ip.setPlan(plan);
		ip.setIntervalle(intervalle);
		EM.getInstance().getEntityManager().persist(ip);
		endTransaction(tr);
		return ip;
	}

	/**
	 * The single intervalle argument becomes the only element of the intervention's interval list,
	 * and the aptitudes varargs give its required aptitudes.
	 */
	public static InterventionAPlanifier createInterventionAPlanifier(
			Date dateIntervention, Intervenant intervenant,
			InterventionPotentielle interventionPotentielle,
			Intervalle intervalle, int duree, Aptitude... aptitudes) {
		EntityTransaction tr = startTransaction();
		InterventionAPlanifier iap = new InterventionAPlanifier();
		iap.setDateIntervention(dateIntervention);
		iap.setDuree(duree);
		iap.setIntervenant(intervenant);
		iap.setAptitudes(Arrays.asList(aptitudes));
		// A fresh ArrayList is set before adding so that getIntervalles() returns a non-null,
		// growable list.
		iap.setIntervalles(new ArrayList<Intervalle>());
		iap.getIntervalles().add(intervalle);
		iap.setInterventionPotentielle(interventionPotentielle);
		EM.getInstance().getEntityManager().persist(iap);
		endTransaction(tr);
		return iap;
	}

	/**
	 * The organisme is stored as the round's departure base and the intervalle as its time slot;
	 * aptitudes become a fixed-size list as in createIntervenant.
	 */
	public static Tournee createTournee(Date dateTournee, Organisme organisme,
			Intervalle intervalle, Aptitude... aptitudes) {
		EntityTransaction tr = startTransaction();
		Tournee t = new Tournee();
		t.setDateTournee(dateTournee);
		t.setBaseDepart(organisme);
		t.setCreneau(intervalle);
		t.setAptitudes(Arrays.asList(aptitudes));
		EM.getInstance().getEntityManager().persist(t);
		endTransaction(tr);
		return t;

	}

}
