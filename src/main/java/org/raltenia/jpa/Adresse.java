package org.raltenia.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Une adresse postale, avec ses coordonnées quand elles sont connues.
 */
@Entity
public class Adresse {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private String rue;
	private String complement;
	private String codePostal;
	private String ville;
	private Float latitude;
	private Float longitude;

	public int getId() {
		return id;
	}

	public Float getLatitude() {
		return latitude;
	}

	public void setLatitude(Float latitude) {
		this.latitude = latitude;
	}

	public Float getLongitude() {
		return longitude;
	}

	public void setLongitude(Float longitude) {
		this.longitude = longitude;
	}

	public void setRue(String rue) {
		this.rue = rue;
	}

	public void setComplement(String complement) {
		this.complement = complement;
	}

	public void setCodePostal(String codePostal) {
		this.codePostal = codePostal;
	}

	public void setVille(String ville) {
		this.ville = ville;
	}

	/**
	 * Le lieu tel que le lit le service de distances : "latitude,longitude"
	 * quand les deux sont connues, sinon la rue, le code postal et la ville.
	 */
	public String toGoogleString() {
		if (latitude != null && longitude != null) {
			return latitude + "," + longitude;
		}
		return rue + " " + codePostal + " " + ville;
	}
}
