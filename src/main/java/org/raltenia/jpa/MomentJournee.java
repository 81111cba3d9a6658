/*
 * JPA entity linking an Organisme, one Moment of the day and an Intervalle.
 */
package org.raltenia.jpa;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Un moment de la journée d'un organisme et son intervalle horaire.
 */
@Entity
public class MomentJournee {

	public enum Moment {
		MATIN, MIDI, APRES_MIDI, SOIR, NUIT
	}

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	@ManyToOne
	private Organisme organisme;

	/**
	 * Stored by constant name, so reordering Moment keeps existing rows valid, but renaming a
	 * constant does not.
	 */
	@Enumerated(EnumType.STRING)
	private Moment moment;

	/** Nouvel intervalle, enregistré avec le moment */
	@ManyToOne(cascade = CascadeType.PERSIST)
	private Intervalle intervalle;

	public MomentJournee() {
	}

	/**
	 * Sets organisme, the owning side of Organisme.momentsJournee, so the foreign key is written
	 * when the moment is cascaded from that list.
	 */
	public MomentJournee(Organisme organisme, Moment moment,
			Intervalle intervalle) {
		this.organisme = organisme;
		this.moment = moment;
		this.intervalle = intervalle;
	}
}
