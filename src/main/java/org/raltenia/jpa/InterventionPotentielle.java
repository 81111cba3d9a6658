/*
 * JPA entity for a planned intervention tied to a PlanDeSoins and an Intervalle, neither of them
 * cascaded.
 */
package org.raltenia.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Une intervention prévue par un plan de soins, dans son intervalle.
 */
@Entity
public class InterventionPotentielle {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	/**
	 * Set by the caller through setIdIntPot, and distinct from the generated id above.
	 */
	private int idIntPot;

	@ManyToOne
	private PlanDeSoins plan;

	@ManyToOne
	private Intervalle intervalle;

	public void setIdIntPot(int idIntPot) {
		this.idIntPot = idIntPot;
	}

	public PlanDeSoins getPlan() {
		return plan;
	}

	public void setPlan(PlanDeSoins plan) {
		this.plan = plan;
	}

	public void setIntervalle(Intervalle intervalle) {
		this.intervalle = intervalle;
	}
}
