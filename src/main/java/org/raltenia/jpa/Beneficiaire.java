/*
 * JPA entity for a beneficiary with a name and a reference to an Adresse, which other code reads
 * through getAdresse.
 */
package org.raltenia.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Un bénéficiaire (patient) des soins, à son adresse.
 */
@Entity
public class Beneficiaire {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private String nom;

	/**
	 * Many-to-one without cascade, so several beneficiaries can share one Adresse, which must be
	 * persisted separately.
	 */
	@ManyToOne
	private Adresse adresse;

	public int getId() {
		return id;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public Adresse getAdresse() {
		return adresse;
	}

	public void setAdresse(Adresse adresse) {
		this.adresse = adresse;
	}
}
