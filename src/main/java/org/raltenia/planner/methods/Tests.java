/*
 * Runs the planner from the command line. getOptions first fills the static fields, then main
 * reads the instance files, builds a random initial plan and scores it. It then runs the tabu
 * search, rescores the returned plan and checks it against the dominant solutions the search kept.
 * Finally it prints the result and, if -o was given, writes the result files. The reads depend on
 * getOptions having run, because the filename fields stay null until then.
 */
package org.raltenia.planner.methods;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.raltenia.planner.data.IntervenantManager;
import org.raltenia.planner.data.InterventionManager;
import org.raltenia.planner.data.PlannedInterventionManager;
import org.raltenia.planner.data.TourManager;
import org.raltenia.planner.db.Solution;
import org.raltenia.planner.db.SolutionManager;
import org.raltenia.planner.model.reader.Reader;
import org.raltenia.planner.model.writer.Writer;

public class Tests {
	/**
	 * Each path stays null until its option is parsed; only the four input files checked below are
	 * required.
	 */
	private static String patientsFilename = null;
	private static String matrixFilename = null;
	private static String interventionsFilename = null;
	private static String intervenantsFilename = null;
	private static String toursFilename = null;
	private static String outFilenameBase = null;

	/**
	 * The -1 values are sentinels: after parsing, delay must be above 0 and nbMaxIter at least 0,
	 * otherwise the program exits.
	 */
	private static int delay = -1;
	private static int nbMaxIter = -1;

	private static void getOptions(String[] args) {
		List<String> arguments = new ArrayList<>();
		for (String arg : args)
			arguments.add(arg);

		// Tokens are taken from the front, and an option that takes a value also removes the next
		// token. An option given last with no value exits with status 1 and prints nothing. An
		// unknown option is printed and skipped, so a value that follows it is then read as an
		// option.
		while (arguments.size() > 0) {
			String opt = arguments.remove(0);

			switch (opt) {
			case "-p":
				if (arguments.size() > 0)
					patientsFilename = arguments.remove(0);
				else
					System.exit(1);
				break;

			case "-m":
				if (arguments.size() > 0)
					matrixFilename = arguments.remove(0);
				else
					System.exit(1);
				break;

			case "-i":
				if (arguments.size() > 0)
					interventionsFilename = arguments.remove(0);
				else
					System.exit(1);
				break;

			case "-a":
				if (arguments.size() > 0)
					intervenantsFilename = arguments.remove(0);
				else
					System.exit(1);
				break;

			case "-t":
				if (arguments.size() > 0)
					toursFilename = arguments.remove(0);
				else
					System.exit(1);
				break;

			case "-d":
				if (arguments.size() > 0)
					delay = Integer.parseInt(arguments.remove(0));
				else
					System.exit(1);
				break;

			case "-n":
				if (arguments.size() > 0)
					nbMaxIter = Integer.parseInt(arguments.remove(0));
				else
					System.exit(1);
				break;

			case "-o":
				if (arguments.size() > 0)
					outFilenameBase = arguments.remove(0);
				else
					System.exit(1);
				break;

			default:
				System.out.println("*** Unknown Option: '" + opt + "'");
			}

		}

		// Vérifications.
		if (patientsFilename == null) {
			System.out.println("Manque fichier patients ! (via -p)");
			System.exit(1);
		}

		if (matrixFilename == null) {
			System.out.println("Manque fichier timeMatrix ! (via -m)");
			System.exit(1);
		}

		if (interventionsFilename == null) {
			System.out.println("Manque fichier interventions ! (via -i)");
			System.exit(1);
		}

		if (intervenantsFilename == null) {
			System.out.println("Manque fichier intervenants ! (via -a)");
			System.exit(1);
		}

		// A delay of 0 is rejected, but -n 0 passes the check below.
		if (delay <= 0) {
			System.out.println("Manque le delay ! (via -d)");
			System.exit(1);
		}

		if (nbMaxIter < 0) {
			System.out.println("Manque le maximum d'itérations ! (via -n)");
			System.exit(1);
		}
	}

	public static void main(String[] args) {
		// Sets the default locale so that locale-dependent number formatting uses US conventions.
		Locale.setDefault(Locale.US);

		Runtime rt = Runtime.getRuntime();
		System.out.println("Nb de processeurs: " + rt.availableProcessors());

		getOptions(args);

		// The patients and time matrix are read first because the intervention reader needs both.
		InterventionManager interventionManager = Reader.readInterventionsFile(interventionsFilename,
				Reader.readPatientsFile(patientsFilename), Reader.readTimeMatrixFile(matrixFilename));
		IntervenantManager intervenantManager = Reader.readIntervenantsFile(intervenantsFilename);

		// Planification de départ aléatoire.
		TourManager tourManager = new TourManager(intervenantManager);
		tourManager.randomize(interventionManager);

		PlannedInterventionManager plannedInterventionManager = new PlannedInterventionManager(tourManager, interventionManager);

		Criterion criterionInitSolution = new Criterion();
		criterionInitSolution.update(plannedInterventionManager, tourManager);

		Solution solution = new Solution(tourManager, criterionInitSolution);
		System.out.println("----------------------------------------");
		System.out.println("Plan initial");
		System.out.println(solution.toString(plannedInterventionManager));
		System.out.println("----------------------------------------");

		// The tabu search gets the intervention count and the delay taken from -d.
		Tabu tabu = new Tabu(interventionManager.size(), delay);
		tourManager = tabu.search(interventionManager, plannedInterventionManager, tourManager, nbMaxIter);

		// The planned-intervention manager was built from the initial plan, so it is updated to
		// the returned plan before that plan is scored.
		plannedInterventionManager.update(tourManager);

		System.out.println();
		System.out.println(String.format("Il y a %d solutions dominantes", tabu.getDominantSolutions().size()));

		Criterion criterionFinalSolution = new Criterion();
		criterionFinalSolution.update(plannedInterventionManager, tourManager);

		Solution finalSolution = new Solution(tourManager, criterionFinalSolution);

		SolutionManager dominantSolutions = tabu.getDominantSolutions();
		// The final plan counts as dominant when none of the kept dominant solutions dominates it;
		// the choice sets the boundary line used to frame the output.
		boolean solIsDominant = !finalSolution.isDominated(dominantSolutions);
		String boundary = "========================================";

		if (solIsDominant) {
			System.out.println(boundary);
			System.out.println("Meilleure solution atteinte dominante");
		}
		else {
			boundary = "----------------------------------------";
			System.out.println(boundary);
			System.out.println("Meilleure solution atteinte dominée");
		}

		System.out.println(finalSolution.toString(plannedInterventionManager));
		System.out.println(boundary);

		// For example, -o run writes run-result-interventions.txt and run-result-patients.txt.
		if (outFilenameBase != null) {
			Writer.writeInterventionsResult(outFilenameBase+"-result-interventions.txt", plannedInterventionManager, tourManager);
			Writer.writePatientsResult(outFilenameBase+"-result-patients.txt", plannedInterventionManager);
		}

	}
}
