/*
 * JPA entity for a care worker: names, type, status, address, employer and a list of aptitudes.
 * Organisme.employes is only the inverse side of employeur, so the database link is written
 * through setEmployeur here, not by adding to that list.
 */
package org.raltenia.jpa;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

/**
 * Un intervenant (infirmier, aide-soignant...), employé d'un organisme, avec
 * ses aptitudes.
 */
@Entity
public class Intervenant {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private String nom;
	private String prenom;
	private String nomDeNaissance;

	/**
	 * None of these four references cascade; each target entity must be persisted separately.
	 */
	@ManyToOne
	private TypeIntervenant type;

	@ManyToOne
	private StatutIntervenant statut;

	@ManyToOne
	private Adresse adresse;

	@ManyToOne
	private Organisme employeur;

	/**
	 * Kept in a join table; getAptitudes returns the list itself, so edits to it change the
	 * association when a managed worker is flushed.
	 */
	@ManyToMany
	private List<Aptitude> aptitudes;

	public int getId() {
		return id;
	}

	public void setNom(String nom) {
		this.nom = nom;
	}

	public void setPrenom(String prenom) {
		this.prenom = prenom;
	}

	public void setNomDeNaissance(String nomDeNaissance) {
		this.nomDeNaissance = nomDeNaissance;
	}

	public void setType(TypeIntervenant type) {
		this.type = type;
	}

	public void setStatut(StatutIntervenant statut) {
		this.statut = statut;
	}

	public Adresse getAdresse() {
		return adresse;
	}

	public void setAdresse(Adresse adresse) {
		this.adresse = adresse;
	}

	public void setEmployeur(Organisme employeur) {
		this.employeur = employeur;
	}

	public List<Aptitude> getAptitudes() {
		return aptitudes;
	}

	public void setAptitudes(List<Aptitude> aptitudes) {
		this.aptitudes = aptitudes;
	}
}
