package org.raltenia.planner.data;

import java.util.ArrayList;

/** La liste des intervenants disponibles.
 *
 * L'intervenant d'indice i est celui du plan (tour) d'indice i.
 */
public class IntervenantManager extends ArrayList<Intervenant> {
}
