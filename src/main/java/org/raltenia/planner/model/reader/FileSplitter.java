package org.raltenia.planner.model.reader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * Cette classe sert à lire les lignes d'un fichier, en ignorant les lignes de
 * commentaire (commençant par #).
 */
public class FileSplitter {
	/**
	 * Journal des erreurs de lecture.
	 */
	private static Logger LOG = Logger.getLogger(FileSplitter.class.getName());

	public List<String> readLines(String filePath) {
		List<String> lines = new ArrayList<>();

		try {
			BufferedReader buff = new BufferedReader(new FileReader(filePath));

			try {
				String line = buff.readLine();
				while (line != null) {
					// Drops lines whose first non-blank character is #; blank lines and # text
					// later in a line are kept.
					if (!line.matches("^\\s*#.*"))
						lines.add(line);
					line = buff.readLine();
				}
			} finally {
				// Closed in finally so the file is released even when readLine throws.
				buff.close();
			}

		} catch (IOException ioe) {
			LOG.severe("Erreur -- " + ioe.toString());
			// Rethrown unchecked so readers need not declare IOException; a missing file stops the
			// load.
			throw new UncheckedIOException(ioe);
		}

		return lines;
	}
}
