package org.raltenia.planner.data;

/** Une fenêtre dans le temps (ou ressource disponible) à une période
 *
 * Elle comprend 2 bornes, celle de départ (après laquelle on va commencer) et
 * celle de fin (après laquelle on doit avoir terminé) 
 */
public class TimeWindow {
    /** Début après laquelle on peut commencer le travail*/
    private int mStart;
    /** Fin après laquelle on doit avoir terminé le travail */
    private int mEnd;

    /** Constructeur */
    public TimeWindow(int start, int end) {
        // No ordering between start and end is checked. Example: [470,530] against release 480
        // gives earliness 10, and against due 520 gives lateness 10. Bounds that are met give 0.
        mStart = start;
        mEnd = end;
    }

    /** Constructeur de copie */
    public TimeWindow(TimeWindow tw) {
        mStart = tw.getStart();
        mEnd = tw.getEnd();
    }

    /** Accesseur au début */
    public int getStart() {return mStart;}
    /** Accesseur à la fin du créneau horaire */
    public int getEnd() {return mEnd;}

    /** Fonction de pénalisation de l'avance à la deadline souhaitée */
    public int earliness(int releaseDate) { return (mStart < releaseDate ? releaseDate - mStart : 0); }
    /** Fonction de pénalisation du retard à la deadline souhaitée */
    public int lateness(int dueDate) { return (mEnd > dueDate ? mEnd - dueDate : 0); }
 
    /** Chaine décrivant de manière unique la fenêtre */
    public String toString() {
        return mStart + " " + mEnd;
    }
}
