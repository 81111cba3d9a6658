/*
 * JPA entity for a time slot kept as four integers (start hour and minute, end hour and minute)
 * plus optional start and end dates. Tournee reads the four integers through its own getters, and
 * MomentJournee saves a new one along with itself.
 */
package org.raltenia.jpa;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Un créneau horaire (heure et minute de début et de fin), valable
 * éventuellement entre deux dates.
 */
@Entity
public class Intervalle {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	/**
	 * Date-only columns: any time of day carried by the given Date is not stored, and both dates
	 * may stay null.
	 */
	@Temporal(TemporalType.DATE)
	private Date debut;

	@Temporal(TemporalType.DATE)
	private Date fin;

	private int heureDebut;
	private int minuteDebut;
	private int heureFin;
	private int minuteFin;

	/**
	 * No-argument constructor that JPA needs to build instances from loaded rows.
	 */
	public Intervalle() {
	}

	/**
	 * For example new Intervalle(8, 30, 12, 0) describes 08:30 to 12:00; values are stored as
	 * given, with no range or order check.
	 */
	public Intervalle(int heureDebut, int minuteDebut, int heureFin,
			int minuteFin) {
		this.heureDebut = heureDebut;
		this.minuteDebut = minuteDebut;
		this.heureFin = heureFin;
		this.minuteFin = minuteFin;
	}

	public void setDebut(Date debut) {
		this.debut = debut;
	}

	public void setFin(Date fin) {
		this.fin = fin;
	}

	public int getHeureDebut() {
		return heureDebut;
	}

	public void setHeureDebut(int heureDebut) {
		this.heureDebut = heureDebut;
	}

	public int getMinuteDebut() {
		return minuteDebut;
	}

	public void setMinuteDebut(int minuteDebut) {
		this.minuteDebut = minuteDebut;
	}

	public int getHeureFin() {
		return heureFin;
	}

	public void setHeureFin(int heureFin) {
		this.heureFin = heureFin;
	}

	public int getMinuteFin() {
		return minuteFin;
	}

	public void setMinuteFin(int minuteFin) {
		this.minuteFin = minuteFin;
	}
}
