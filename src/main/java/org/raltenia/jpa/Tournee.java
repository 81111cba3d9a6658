/*
 * JPA entity for a one-day round: its date, its departure Organisme, its time slot and the
 * aptitudes it requires. The four hour and minute getters read through the creneau Intervalle, so
 * callers get the slot's times without touching the slot.
 */
package org.raltenia.jpa;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Une tournée d'un jour, partant d'un organisme, sur un créneau horaire, avec
 * les aptitudes qu'elle demande.
 */
@Entity
public class Tournee {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	/**
	 * Date only; the time of day comes from creneau.
	 */
	@Temporal(TemporalType.DATE)
	private Date dateTournee;

	@ManyToOne
	private Organisme baseDepart;

	@ManyToOne
	private Intervalle creneau;

	/**
	 * Kept in a join table; getAptitudes returns the list itself, so edits to it change the
	 * association.
	 */
	@ManyToMany
	private List<Aptitude> aptitudes;

	public int getId() {
		return id;
	}

	public void setDateTournee(Date dateTournee) {
		this.dateTournee = dateTournee;
	}

	public Organisme getBaseDepart() {
		return baseDepart;
	}

	public void setBaseDepart(Organisme baseDepart) {
		this.baseDepart = baseDepart;
	}

	public void setCreneau(Intervalle creneau) {
		this.creneau = creneau;
	}

	public List<Aptitude> getAptitudes() {
		return aptitudes;
	}

	public void setAptitudes(List<Aptitude> aptitudes) {
		this.aptitudes = aptitudes;
	}

	/** Heure de début du créneau */
	public int getHeureDebut() {
		return creneau.getHeureDebut();
	}

	/**
	 * Like the other three time getters, this one needs creneau to be set: on a round without a
	 * slot it throws NullPointerException.
	 */
	public int getMinuteDebut() {
		return creneau.getMinuteDebut();
	}

	public int getHeureFin() {
		return creneau.getHeureFin();
	}

	public int getMinuteFin() {
		return creneau.getMinuteFin();
	}
}
