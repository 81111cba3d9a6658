/*
 * JPA entity joining a Beneficiaire, reached through getPatient, to a GIR number.
 */
package org.raltenia.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * La prise en charge d'un bénéficiaire, à son GIR (Groupe Iso-Ressources).
 */
@Entity
public class PriseEnCharge {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	/**
	 * Plain int, 0 until set; setNumeroGIR stores any value with no range check.
	 */
	private int numeroGIR;

	/**
	 * Not cascaded: the Beneficiaire must be persisted on its own.
	 */
	@ManyToOne
	private Beneficiaire patient;

	public int getNumeroGIR() {
		return numeroGIR;
	}

	public void setNumeroGIR(int numeroGIR) {
		this.numeroGIR = numeroGIR;
	}

	public Beneficiaire getPatient() {
		return patient;
	}

	public void setPatient(Beneficiaire patient) {
		this.patient = patient;
	}
}
