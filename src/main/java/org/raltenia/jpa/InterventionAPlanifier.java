/*
 * JPA entity for one intervention to plan on a date. It holds its duration in minutes, the
 * intervenant and potential intervention it points to, and many-to-many lists of required
 * aptitudes and allowed time intervals. It has only accessors, and the database assigns its id on
 * insert.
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
 * Une intervention à planifier à une date, dans l'un de ses intervalles, avec
 * les aptitudes qu'elle requiert.
 */
@Entity
public class InterventionAPlanifier {
	/**
	 * Stays 0 until the entity is persisted; IDENTITY lets the database assign it at insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	/**
	 * TemporalType.DATE stores only the day and drops the time of day; the times come from
	 * intervalles.
	 */
	@Temporal(TemporalType.DATE)
	private Date dateIntervention;

	/** Durée de l'intervention, en minutes */
	private int duree;

	@ManyToOne
	private Intervenant intervenant;

	@ManyToOne
	private InterventionPotentielle interventionPotentielle;

	@ManyToMany
	private List<Aptitude> aptitudes;

	/**
	 * As its test shows, PlannerDao reduces these intervals to the earliest start and the latest
	 * end, or to the whole day when the list is empty.
	 */
	@ManyToMany
	private List<Intervalle> intervalles;

	public int getId() {
		return id;
	}

	public void setDateIntervention(Date dateIntervention) {
		this.dateIntervention = dateIntervention;
	}

	public int getDuree() {
		return duree;
	}

	public void setDuree(int duree) {
		this.duree = duree;
	}

	public Intervenant getIntervenant() {
		return intervenant;
	}

	public void setIntervenant(Intervenant intervenant) {
		this.intervenant = intervenant;
	}

	public InterventionPotentielle getInterventionPotentielle() {
		return interventionPotentielle;
	}

	public void setInterventionPotentielle(
			InterventionPotentielle interventionPotentielle) {
		this.interventionPotentielle = interventionPotentielle;
	}

	public List<Aptitude> getAptitudes() {
		return aptitudes;
	}

	public void setAptitudes(List<Aptitude> aptitudes) {
		this.aptitudes = aptitudes;
	}

	public List<Intervalle> getIntervalles() {
		return intervalles;
	}

	public void setIntervalles(List<Intervalle> intervalles) {
		this.intervalles = intervalles;
	}
}
