/*
 * JPA entity holding a database-generated id and a label for a reason a beneficiary is taken into
 * care; the label can only be set here.
 */
package org.raltenia.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Un motif de prise en charge d'un bénéficiaire.
 */
@Entity
public class MotifPriseEnCharge {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private String intitule;

	public void setIntitule(String intitule) {
		this.intitule = intitule;
	}
}
