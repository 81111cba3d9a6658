package org.raltenia.planner.data;

/** La Matrice des temps entre les patients et le domicile
 * 
 * C'est une matrice 2D qui contient les temps (en minutes) de trajet entre les
 * patients et leur domicile (d'où l'indice 0)
 *
 */

public class TimeMatrix {
    /** Matrice des temps */
    private int[][] mTM; 
    /** Taille (correspond au nombre de patients + 1 le premier indice est le
     * domicile) */
    private int mSize;
    
    /** Constructeur
     *
     * @param mTime la matrice de temps à recopier
     * @param size la taille
     */
    public TimeMatrix(int[][] mTime, int size) {
        // Copies only the top-left size×size block, so later changes to mTime do not reach this
        // matrix. mTime must be at least that large, or the copy throws
        // ArrayIndexOutOfBoundsException. getTime(i, j) is read by callers as the trip from i to
        // j.
        mTM = new int[size][size];
        mSize = size;
        for (int i=0; i<mSize; i++) {
            for (int j=0; j<mSize; j++) {
                mTM[i][j] = mTime[i][j];
            }
        }
    } 
    /** Constructeur privé (inutilisé) */
    private TimeMatrix() {}
    /** Accesseur à un temps entre deux patients */
    public int getTime(int i, int j) { return mTM[i][j]; }

    /** Chaine décrivant de manière unique la matrice de temps */
    public String toString() {
        String sMatrix = "";
        String separator = System.getProperty("line.separator");
        for (int i=0; i<mSize; i++) {
            for (int j=0; j<mSize; j++) {
                sMatrix += String.format("%3d ",mTM[i][j]);
            }
            sMatrix += separator;
        }
        sMatrix += separator;
        return sMatrix;
    }
}
