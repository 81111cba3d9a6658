/*
 * JPA entity for a care plan linked to one PriseEnCharge; InterventionPotentielle points back to
 * it through its plan field.
 */
package org.raltenia.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Le plan de soins d'une prise en charge.
 */
@Entity
public class PlanDeSoins {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	/**
	 * Not cascaded: the PriseEnCharge must be persisted first.
	 */
	@ManyToOne
	private PriseEnCharge priseEnCharge;

	public PriseEnCharge getPriseEnCharge() {
		return priseEnCharge;
	}

	public void setPriseEnCharge(PriseEnCharge priseEnCharge) {
		this.priseEnCharge = priseEnCharge;
	}
}
