package org.raltenia.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Une aptitude (compétence) d'un intervenant, requise par une intervention ou une tournée.
 */
@Entity
public class Aptitude {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private String intitule;

	public int getId() {
		return id;
	}

	public void setIntitule(String intitule) {
		this.intitule = intitule;
	}
}
