package org.raltenia.dao;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;

/**
 * Accès à la base Raltenia : un unique gestionnaire d'entités partagé, ouvert
 * sur l'unité de persistance "raltenia" (META-INF/persistence.xml).
 * Les transactions sont ouvertes et validées par les appelants.
 */
public class EM {
	private static EM instance = null;

	private EntityManager entityManager;

	private EM() {
		entityManager = Persistence.createEntityManagerFactory("raltenia")
				.createEntityManager();
	}

	public static synchronized EM getInstance() {
		if (instance == null) {
			instance = new EM();
		}
		return instance;
	}

	public EntityManager getEntityManager() {
		return entityManager;
	}
}
