package org.raltenia.planner.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.logging.Logger;

/** Un vecteur de plans
 * 
 * Contient:
 *  - Des poste de travail, indicé par leur plan qui leur est associé
 *
 *
 */

public class TourManager extends ArrayList<Tour> {
    /** Le LOGger */
    private static Logger LOG = Logger.getLogger(TourManager.class.getName());

    /** Générateur des graines, partagé par tous les gestionnaires de plans */
    static Random genSeed;
    static {
        // The generator is static and unseeded, so each run draws different seeds. All tour
        // managers share it.
        genSeed = new Random();
    }
    
    /** Constructeur
     *
     * @param intervenantManager le gestionnaire des intervenants
     */ 
    public TourManager(IntervenantManager intervenantManager) {
        // Tour i gets intervenant i and id i, so tour and intervenant indexes match.
        for (int i=0; i<intervenantManager.size(); i++) {
            add(new Tour(i, intervenantManager.get(i)));
        }
    }

    /** Constructeur par copie profonde */
    public TourManager(TourManager tourManager) {
        // Each tour is copied, so neighbour moves on the copy leave this manager untouched.
        // Intervenants stay shared.
        for (Tour tour : tourManager) {
            add(new Tour(tour));
        }
    }

    /** Générateur aléatoire qui assigne chaque intervention à un intervenant
     * pris parmi les intervenant compétents
     *
     * @param interventionManager L'ensemble des interventions demandées à la
     * compétences requises
     */
    public void randomize(InterventionManager interventionManager) {

        // Effacer les plans
        for (int i=0; i<size(); i++) {
            get(i).clear();
        }

        List<Integer> listTours = new ArrayList<Integer>();
        for (int i=0; i<size(); i++) {
            listTours.add(i);
        }
        // Only this logged seed feeds the draws below, so the same seed with the same tours and
        // interventions reproduces the assignment.
        long graine = genSeed.nextLong();
        LOG.info("Tirage aléatoire "+graine);
        Random gen = new Random(graine);
        for (int i=0; i<interventionManager.size(); i++) {
            Intervention intervention = interventionManager.get(i);
            // Shuffling before the scan picks a random competent tour, instead of always the
            // lowest index.
            Collections.shuffle(listTours, gen);
            int numTour = 0;
            while ((numTour < listTours.size()) && !(get(listTours.get(numTour)).can(intervention.getCompetences()))) {
                numTour++;
            }
            // No intervenant holds all the required competences, so the whole process stops with
            // status 1.
            if (numTour == listTours.size()) {
                LOG.severe("Compétences non trouvée: "+intervention.getCompetences());
                System.exit(1);
            } 
            Tour randTour = get(listTours.get(numTour));
            // nextInt(size+1) yields 0..size, so appending is possible. For an empty tour, pos is
            // 0.
            int pos = gen.nextInt(randTour.size()+1);
            randTour.insert(pos,i);
        }
    }

    /** Vérifie que deux gestionnaires de plans sont identiques (pour les tests)
     *
     * @param tourManager l'autre gestionnaire de plans pour comparer
     * 
     * @return true si les deux gestionnaires de plans sont identiques
     */
    public boolean isEqual(TourManager tourManager) {
        if (size() != tourManager.size()) {
            return false;
        }
        for (int i=0; i<size(); i++) {
            if (!get(i).isEqual(tourManager.get(i))) {
                return false;
            }
        }
        return true;
    }
    
    /** Déplacer une intervention d'une position à une autre à l'intérieur du
     * même plan
     *
     * @param t1 le id du plan sur lequel opérer (le même que t2)
     * @param key1 la position de départ
     * @param key2 la position d'arrivée
     */
    public void neighborShift(int t1, int key1, int key2) {
        Tour tour1 = get(t1);
        // remove(int) removes by position and returns the value, and key2 indexes the list after
        // removal. Example: [a,b,c,d] with key1 0 and key2 2 gives [b,c,a,d].
        int save_value = tour1.remove(key1);
        tour1.insert(key2, save_value);
    }
    /** L'opération inverse de la précédente */
    public void undoNeighborShift(int t1, int key1, int key2) {
        Tour tour1 = get(t1);
        // Removing at key2 and reinserting at key1 restores the order left by neighborShift called
        // with the same arguments.
        int save_value = tour1.remove(key2);
        tour1.insert(key1, save_value);
    }
    
    /** Déplacer une intervention d'une position d'un plan source vers un plan destinataire
     *
     * @param t1 le id du plan source
     * @param t2 le id du plan destinataire
     * @param key1 la position de départ
     * @param key2 la position d'arrivée
     */
    public void neighborMove(int t1, int t2, int key1, int key2) {
        // key2 ranges over 0..size() of tour t2, counted before insertion.
        int save_value = get(t1).remove(key1);
        get(t2).insert(key2, save_value);
    }
    /** L'opération inverse de la précédente */
    public void undoNeighborMove(int t1, int t2, int key1, int key2) {
        int save_value = get(t2).remove(key2);
        get(t1).insert(key1, save_value);
    }
    
    /** Échanger deux interventions placées à deux positions de deux plans différents
     *
     * @param t1 le id du premier plan
     * @param t2 le id du second plan
     * @param key1 la position dans le premier plan
     * @param key2 la position dans le second plan
     */
    public void neighborPermut(int t1, int t2, int key1, int key2) {
        Tour tour1 = get(t1);
        Tour tour2 = get(t2);
        int value1 = tour1.remove(key1);
        int value2 = tour2.remove(key2);
        // Each value goes back at the position the other left. For two different tours,
        // [a,b,c]/[x,y] with 1,0 becomes [a,x,c]/[b,y], and a second call gives back the start.
        tour1.insert(key1, value2);
        tour2.insert(key2, value1);
    }
    /** L'opération inverse de la précédente */
    public void undoNeighborPermut(int t1, int t2, int key1, int key2) {
        // The same swap again undoes it, for two different tours.
        neighborPermut(t1, t2, key1, key2);
    }
    
    /** Chaine descripive unique de la liste de plans */
    public String toString() {
        String sSolution = "";
        for (int i=0; i<size(); i++) {
            sSolution += i+"\t";
            sSolution += get(i).toString();
            sSolution += System.getProperty("line.separator");
        }
        return sSolution;
    }

    /** Chaine descripive unique de la liste de plans */
    public String toString(PlannedInterventionManager plannedInterventionManager) {
        String res = "";
        for (int i=0; i<size(); i++) {
            // Uses "\n" here, while toString() uses the system line separator.
            res += String.format("%2d %s\n", i, get(i).toString(plannedInterventionManager));
        }
        return res;
    }
    
}
