/*
 * JPA entity for a care act: its code, label and theoretical duration, linked to a Categorie and
 * to the TypeIntervenant it requires. It exposes only setters, so values are written here and read
 * back by the persistence provider.
 */
package org.raltenia.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Un acte de soins, de sa catégorie, et le type d'intervenant qu'il requiert.
 */
@Entity
public class Acte {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private String code;
	private String libelle;
	private int dureeTheorique;

	/**
	 * Not cascaded: the Categorie here and the TypeIntervenant below must be persisted on their
	 * own before this act is flushed.
	 */
	@ManyToOne
	private Categorie classification;

	@ManyToOne
	private TypeIntervenant typeIntervenantRequis;

	public void setCode(String code) {
		this.code = code;
	}

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}

	public void setDureeTheorique(int dureeTheorique) {
		this.dureeTheorique = dureeTheorique;
	}

	public void setClassification(Categorie classification) {
		this.classification = classification;
	}

	public void setTypeIntervenantRequis(TypeIntervenant typeIntervenantRequis) {
		this.typeIntervenantRequis = typeIntervenantRequis;
	}
}
