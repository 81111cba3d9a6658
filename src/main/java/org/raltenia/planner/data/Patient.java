package org.raltenia.planner.data;

/** Un patient susceptible de recevoir des interventions */
public class Patient {
    /** id unique du patient */
    private int mId;
    /** longitude de sa position */
    private double mLongitude;
    /** latitude de sa position */
    private double mLatitude;
    /** GIR (Groupe Iso-Ressources=niveau d'autonomie du patient) */
    private int mIdGIR;

    /** Constructeur
     * @param id id unique du patient
     * @param x longitude du patient
     * @param y latitude du patient
     * @param GIRId niveau d'autonomie du patient
     */
    public Patient(int id, double x, double y, int GIRId) {
        // x is stored as longitude and y as latitude, so getX and setX act on longitude, and getY
        // and setY act on latitude.
        mId = id;
        mLongitude = x;
        mLatitude = y;
        mIdGIR = GIRId;
    }

    /** Accesseur au patient unique */
    public int getId() { return mId; }
    /** Accesseur à la coordonnée horizontale*/
    public double getX() { return mLongitude; }
    /** Accesseur à la coordonnée verticale */
    public double getY() { return mLatitude; }
    /** Accesseur au GIR */
    public int getIdGIR() { return mIdGIR; }
    /** Modificateur de la coordonnée horizontale */
    public void setX(double x) { mLongitude = x; }
    /** Modificateur de la coordonnée verticale */
    public void setY(double y) { mLatitude = y; }
    /** Chaine descriptive unique */
    public String toString() { 
        // %f prints six decimals and uses the default locale for the decimal mark.
        return String.format("patient %d (%f,%f)",mId,mLongitude,mLatitude);
    }
}
