/*
 * JPA entity for a care organisation with its address and type, its non-worked days, its day
 * moments and its employees. Days and moments follow every persist, merge and remove of the
 * organisme; employees only mirror Intervenant.employeur.
 */
package org.raltenia.jpa;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

/**
 * Un organisme de soins : ses jours non travaillés et ses moments de la
 * journée (enregistrés avec lui), et ses employés.
 */
@Entity
public class Organisme {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private String nom;

	@ManyToOne
	private Adresse adresse;

	@ManyToOne
	private TypeOrganisme type;

	/**
	 * Inverse side: each element's organisme must be set, as both entity constructors do, for its
	 * foreign key to be written; this list only drives the cascade.
	 */
	@OneToMany(mappedBy = "organisme", cascade = CascadeType.ALL)
	private List<JourNonTravaille> joursNonTravailles;

	@OneToMany(mappedBy = "organisme", cascade = CascadeType.ALL)
	private List<MomentJournee> momentsJournee;

	/** Les intervenants dont il est l'employeur */
	@OneToMany(mappedBy = "employeur")
	private List<Intervenant> employes = new ArrayList<>();

	public void setNom(String nom) {
		this.nom = nom;
	}

	public void setAdresse(Adresse adresse) {
		this.adresse = adresse;
	}

	public void setType(TypeOrganisme type) {
		this.type = type;
	}

	/**
	 * Replaces the whole list; elements dropped from it are not deleted, since orphan removal is
	 * not enabled.
	 */
	public void setJoursNonTravailles(List<JourNonTravaille> joursNonTravailles) {
		this.joursNonTravailles = joursNonTravailles;
	}

	public void setMomentsJournee(List<MomentJournee> momentsJournee) {
		this.momentsJournee = momentsJournee;
	}

	/**
	 * Returns the list itself; adding to it writes nothing to the database, because the link is
	 * stored by Intervenant.setEmployeur.
	 */
	public List<Intervenant> getEmployes() {
		return employes;
	}
}
