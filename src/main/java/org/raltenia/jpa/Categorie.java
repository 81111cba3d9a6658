/*
 * JPA entity holding only a database-generated id and a label written through setLibelle;
 * Acte.classification refers to it.
 */
package org.raltenia.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Une catégorie d'actes de soins.
 */
@Entity
public class Categorie {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private String libelle;

	public void setLibelle(String libelle) {
		this.libelle = libelle;
	}
}
