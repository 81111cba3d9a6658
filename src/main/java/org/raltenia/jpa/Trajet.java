package org.raltenia.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

/**
 * Le trajet entre deux adresses, tel que le donne le service de distances :
 * distance en mètres, durée en secondes, et leurs libellés.
 */
@Entity
public class Trajet {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	@ManyToOne
	private Adresse origin;

	@ManyToOne
	private Adresse destination;

	private int distance;
	private String distanceText;
	private int duree;
	private String dureeText;

	public Trajet() {
	}

	public Trajet(Adresse origin, Adresse destination, int distance,
			String distanceText, int duree, String dureeText) {
		this.origin = origin;
		this.destination = destination;
		this.distance = distance;
		this.distanceText = distanceText;
		this.duree = duree;
		this.dureeText = dureeText;
	}

	public int getDuree() {
		return duree;
	}
}
