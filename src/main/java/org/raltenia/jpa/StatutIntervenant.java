/*
 * JPA entity with only a generated id and a title set through setIntitule; Intervenant.statut
 * refers to it.
 */
package org.raltenia.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Le statut d'un intervenant (salarié, libéral...).
 */
@Entity
public class StatutIntervenant {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private String intitule;

	public void setIntitule(String intitule) {
		this.intitule = intitule;
	}
}
