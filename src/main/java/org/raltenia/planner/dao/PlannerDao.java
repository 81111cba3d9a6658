/*
 * Reads the planning data for one day through PopulateFactory and the EM entity manager, and
 * flattens it into lists of string-keyed maps of ids, times, GIR index and address ids for the
 * planner. findPatients and findInterventionsAPlanifier iterate the same PopulateFactory query on
 * dateIntervention, so their rows line up one to one as long as that query returns a stable order.
 * createTrajet builds a square travel matrix over patient addresses followed by intervenant
 * addresses, and uses GoogleDistanceMatrixCalculator when findTrajet yields nothing.
 * getListFromKey pulls one key out of such row lists.
 */
package org.raltenia.planner.dao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.raltenia.dao.EM;
import org.raltenia.jpa.Adresse;
import org.raltenia.jpa.Aptitude;
import org.raltenia.jpa.Intervalle;
import org.raltenia.jpa.Intervenant;
import org.raltenia.jpa.InterventionAPlanifier;
import org.raltenia.jpa.PriseEnCharge;
import org.raltenia.jpa.Tournee;
import org.raltenia.jpa.Trajet;
import org.raltenia.planner.util.GoogleDistanceMatrixCalculator;

public class PlannerDao {
	private static final Logger logger = Logger.getLogger(PlannerDao.class.getName());
	/** Le créneau d'une intervention sans intervalle */
	private static final Intervalle TOUTE_LA_JOURNEE = new Intervalle(0, 0, 24, 0);

	/**
	 * One row per InterventionAPlanifier on the date, not per distinct patient, so a patient with
	 * two interventions appears twice. The patient is reached through intervention potentielle,
	 * plan and prise en charge.
	 */
	public List<Map<String, Object>> findPatients(Date dateInterventionAPlanifier) {
		List<Map<String, Object>> results = new ArrayList<>();
		List<InterventionAPlanifier> iaps = PopulateFactory.findAllBy(InterventionAPlanifier.class, "dateIntervention", dateInterventionAPlanifier);
		for (InterventionAPlanifier iap : iaps) {
			PriseEnCharge pec = iap.getInterventionPotentielle().getPlan().getPriseEnCharge();
			int indiceGIR = pec.getNumeroGIR();
			int idAdresse = pec.getPatient().getAdresse().getId();

			Map<String, Object> res = new HashMap<>();
			res.put("indiceGIR", indiceGIR);
			res.put("idAdresse", idAdresse);
			res.put("idPatient", pec.getPatient().getId());
			results.add(res);
		}
		return results;
	}

	public List<Tournee> getTournees(Date dateTournee) {
		return PopulateFactory.findAllBy(Tournee.class, "dateTournee", dateTournee);
	}

	/**
	 * One row per employee of each tournee's departure base, so an employee appears once per
	 * tournee on that date, and all rows of a tournee share its start and end time.
	 */
	public List<Map<String, Object>> findIntervenants(Date dateTournee) {
		List<Map<String, Object>> results = new ArrayList<>();
		List<Tournee> ts = PopulateFactory.findAllBy(Tournee.class, "dateTournee", dateTournee);
		for (Tournee t : ts) {
			int idTournee = t.getId();
			int hDebut = t.getHeureDebut();
			int minDebut = t.getMinuteDebut();
			int hFin = t.getHeureFin();
			int minFin = t.getMinuteFin();

			for (Intervenant intervenant : t.getBaseDepart().getEmployes()) {
				Map<String, Object> res = new HashMap<>();
				res.put("idIntervenant", intervenant.getId());
				res.put("idTournee", idTournee);
				res.put("hDebut", hDebut);
				res.put("minDebut", minDebut);
				res.put("hFin", hFin);
				res.put("minFin", minFin);
				res.put("idAdresse", intervenant.getAdresse().getId());
				results.add(res);
			}
		}
		return results;
	}

	public List<Map<String, Object>> findAptitudeForTournee(int idTournee) {
		List<Map<String, Object>> results = new ArrayList<>();
		// JPA find returns null for an unknown id, and the loop then throws NullPointerException.
		Tournee tournee = EM.getInstance().getEntityManager().find(Tournee.class, idTournee);
		for (Aptitude apt : tournee.getAptitudes()) {
			Map<String, Object> res = new HashMap<>();
			res.put("idAptitude", apt.getId());
			results.add(res);
		}
		return results;
	}

	public List<Map<String, Object>> findAptitudeForInterventionAPlanifier(int id){
		List<Map<String, Object>> results = new ArrayList<>();
		InterventionAPlanifier iap = EM.getInstance().getEntityManager().find(InterventionAPlanifier.class, id);
		for (Aptitude apt : iap.getAptitudes()) {
			Map<String, Object> res = new HashMap<>();
			res.put("idAptitude", apt.getId());
			results.add(res);
		}
		return results;
	}

	/**
	 * Rows and columns follow the patient address ids in list order, then the intervenant ones;
	 * cell [r][c] is the trip from address r to address c. Example: two patients and one
	 * intervenant give a 3x3 matrix whose row 2 is the intervenant. Every cell, diagonal and
	 * repeated addresses included, is looked up separately, so n addresses mean n² lookups.
	 */
	public Trajet[][] createTrajet(List<Integer> patients, List<Integer> intervenants) throws Exception{
		List<Integer> allAdresses = new ArrayList<>();
		allAdresses.addAll(patients);
		allAdresses.addAll(intervenants);

		Trajet[][] trajets = new Trajet[allAdresses.size()][allAdresses.size()];

		for (int row = 0; row < allAdresses.size(); row++) {
			for (int col = 0; col < allAdresses.size(); col++) {
				Trajet trajet = findTrajet(allAdresses.get(row), allAdresses.get(col));
				if ( trajet == null) {
					// Both Adresse entities are loaded by id for each cell, and a new calculator
					// is created each time.
					trajet = new GoogleDistanceMatrixCalculator().calculTrajet(
							EM.getInstance().getEntityManager().find(Adresse.class, allAdresses.get(row))
							,
							EM.getInstance().getEntityManager().find(Adresse.class, allAdresses.get(col))
							);
				}
				trajets[row][col] = trajet;
			}
		}

		return trajets;
	}

	private Trajet findTrajet(Integer idAdresseOrigine, Integer idAdresseDestination) {
		// TODO Requete sur la Base
		return null;
	}

	/**
	 * The start fields come from the interval with the earliest start. The hFinPlusTot and
	 * minFinPlusTot fields take the end of the interval chosen by findAuPlusTardIntervalle.
	 * idAdresse is the address of the intervention's intervenant, not of the patient.
	 */
	public List<Map<String, Object>> findInterventionsAPlanifier(Date dateIntervention) throws Exception {
		List<Map<String, Object>> results = new ArrayList<>();
		for (InterventionAPlanifier iap : getInterventionsAPlanifier(dateIntervention)) {
			Intervalle intervalleAuPlusTot = findAuPlusTotIntervalle(iap.getIntervalles());
			Intervalle intervalleAuPlusTard = findAuPlusTardIntervalle(iap.getIntervalles());

			Map<String, Object> res = new HashMap<>();
			res.put("idInterventionAPlanifier", iap.getId());
			res.put("duree", iap.getDuree());
			res.put("hDebutPlusTot", intervalleAuPlusTot.getHeureDebut());
			res.put("minDebutPlusTot", intervalleAuPlusTot.getMinuteDebut());
			res.put("hFinPlusTot", intervalleAuPlusTard.getHeureFin());
			res.put("minFinPlusTot", intervalleAuPlusTard.getMinuteFin());
			res.put("idAdresse", iap.getIntervenant().getAdresse().getId());
			results.add(res);
		}
		return results;
	}

	/**
	 * Start times are built as "H:m" strings and parsed with HH:mm before comparing. The strict >
	 * keeps the first of two equal starts. Example: starts 9:30 then 8:15 give "8:15" as the
	 * earlier date, so the second interval is returned.
	 */
	private Intervalle findAuPlusTotIntervalle(List<Intervalle> intervalles) throws Exception {
		Intervalle res = TOUTE_LA_JOURNEE;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		if ( intervalles != null && !intervalles.isEmpty() ) {
			res = intervalles.get(0);
			for (Intervalle inter : intervalles) {
				Date minDate = sdf.parse(res.getHeureDebut()+":"+res.getMinuteDebut());
				Date currentDate = sdf.parse(inter.getHeureDebut()+":"+inter.getMinuteDebut());
				if ( minDate.compareTo(currentDate) > 0 ) {
					res = inter;
				}
			}
		}
		return res;
	}

	/**
	 * Same scan, but it keeps the interval with the latest start time, with the first one winning
	 * ties. The caller then reads that interval's end time.
	 */
	private Intervalle findAuPlusTardIntervalle(List<Intervalle> intervalles) throws Exception {
		Intervalle res = TOUTE_LA_JOURNEE;
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		if ( intervalles != null && !intervalles.isEmpty() ) {
			res = intervalles.get(0);
			for (Intervalle inter : intervalles) {
				Date maxDate = sdf.parse(res.getHeureDebut()+":"+res.getMinuteDebut());
				Date currentDate = sdf.parse(inter.getHeureDebut()+":"+inter.getMinuteDebut());
				if ( maxDate.compareTo(currentDate) < 0 ) {
					res = inter;
				}
			}
		}
		return res;
	}

	public List<InterventionAPlanifier> getInterventionsAPlanifier(Date dateIntervention) {
		return PopulateFactory.findAllBy(InterventionAPlanifier.class, "dateIntervention", dateIntervention);
	}

	/**
	 * The cast is unchecked and clazz only fixes E, so a value of another type fails with
	 * ClassCastException where the caller reads it. A missing key adds null.
	 */
	public static <E> List<E> getListFromKey(String key, List<Map<String, Object>> items, Class<E> clazz) {
		List<E> result = new ArrayList<>();
		for (Map<String, Object> item : items) {
			result.add((E)item.get(key));
		}
		return result;
	}
}
