/*
 * JPA entity with a generated id and a type label set through setType; Organisme.type refers to
 * it.
 */
package org.raltenia.jpa;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * Le type d'un organisme (SSIAD, cabinet...).
 */
@Entity
public class TypeOrganisme {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int id;

	private String type;

	public void setType(String type) {
		this.type = type;
	}
}
