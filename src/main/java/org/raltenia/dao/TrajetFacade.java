package org.raltenia.dao;

import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;

import org.raltenia.jpa.Adresse;
import org.raltenia.jpa.Trajet;

/**
 * Accès aux trajets de la base, dans une transaction ouverte et validée (ou
 * annulée) par l'appelant.
 */
public class TrajetFacade {

	/**
	 * persist and remove rely on the transaction begun through the same EM instance.
	 */
	private EntityManager em() {
		return EM.getInstance().getEntityManager();
	}

	public void startTransaction() {
		em().getTransaction().begin();
	}

	public void commitTransaction() {
		em().getTransaction().commit();
	}

	public void rollbackTransaction() {
		EntityTransaction tr = em().getTransaction();
		// Rolls back only an active transaction, so this can run in a failure handler before begin
		// or after a failed commit.
		if (tr.isActive()) {
			tr.rollback();
		}
	}

	public void persist(Trajet trajet) {
		em().persist(trajet);
	}

	/** Supprime les trajets enregistrés de l'origine à la destination. */
	public void remove(Adresse origin, Adresse destination) {
		// Removes every match, duplicates included. With no match it does nothing.
		for (Trajet trajet : em().createQuery("select t from Trajet t where t.origin = :origin and t.destination = :destination",
				Trajet.class).setParameter("origin", origin).setParameter("destination", destination).getResultList()) {
			em().remove(trajet);
		}
	}
}
