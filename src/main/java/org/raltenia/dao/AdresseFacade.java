package org.raltenia.dao;

import java.util.List;

import org.raltenia.jpa.Adresse;

/**
 * Accès aux adresses de la base.
 */
public class AdresseFacade {

	public List<Adresse> findAll() {
		return EM.getInstance().getEntityManager()
				.createQuery("select a from Adresse a", Adresse.class)
				.getResultList();
	}
}
