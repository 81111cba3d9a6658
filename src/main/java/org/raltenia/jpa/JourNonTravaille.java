/*
 * JPA entity for one non-worked date of an Organisme.
 */
package org.raltenia.jpa;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Un jour non travaillé d'un organisme.
 */
@Entity
public class JourNonTravaille {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	/**
	 * Owning side of Organisme.joursNonTravailles: this field, set by the two-argument
	 * constructor, writes the foreign key, and the day is saved by cascade when it is in its
	 * organisme's list.
	 */
	@ManyToOne
	private Organisme organisme;

	@Temporal(TemporalType.DATE)
	private Date jour;

	public JourNonTravaille() {
	}

	public JourNonTravaille(Organisme organisme, Date jour) {
		this.organisme = organisme;
		this.jour = jour;
	}
}
