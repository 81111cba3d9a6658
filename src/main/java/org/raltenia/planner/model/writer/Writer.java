/*
 * Writes planning results as tab-separated text files, one method per report. Each method opens
 * its own FileWriter in overwrite mode and closes it in a finally block. The interventions report
 * walks the tours in index order and, under each tour line, lists the planned interventions that
 * tour holds. The patients report walks the patients and lists the interventions found for each
 * patient id. Both take their times from the real slot of each PlannedIntervention held by the
 * PlannedInterventionManager, and both turn IOException into UncheckedIOException so callers see
 * no checked exception.
 */
package org.raltenia.planner.model.writer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Set;
import java.util.logging.Logger;

import org.raltenia.planner.data.Patient;
import org.raltenia.planner.data.PlannedIntervention;
import org.raltenia.planner.data.PlannedInterventionManager;
import org.raltenia.planner.data.Tour;
import org.raltenia.planner.data.TourManager;

public class Writer
{

    private static Logger LOG = Logger.getLogger(Writer.class.getName());


    /**
     * Creates or truncates filePath, creating any parent directories first, so a path such as
     * out/run1/interventions.txt works even when out/run1 does not exist yet.
     */
    public static void writeInterventionsResult(String filePath, PlannedInterventionManager plannedInterventionManager, TourManager tourManager)
    {
        FileWriter writer = null;
        File output = new File(filePath);
        File parent = output.getParentFile();
        if (parent != null)
        {
            parent.mkdirs();
        }
        LOG.info("Écriture du fichier " + filePath + "...");

        try
        {
            writer = new FileWriter(filePath, false);

            writer.write("Liste des interventions" + System.lineSeparator());
            writer.write("Id \t Start \t End \t IdPatient \t IdTour" + System.lineSeparator());

            // Tours are addressed by position, and that position t is written in the IdTour column
            // for the tour line and for every intervention under it.
            for (int t = 0; t < tourManager.size(); t++)
            {
                Tour tour = tourManager.get(t);
                // In the tour summary line the Id column holds the letter T and the IdPatient
                // column holds 0; for example, tour 2 running from 480 to 600 gives T, 480, 600, 0
                // and 2 separated by tabs.
                writer.write(String.format("T\t%d\t%d\t%d\t%d\n", tour.getRealStart(plannedInterventionManager), tour.getRealEnd(plannedInterventionManager), 0, t));

                // Iterating a Tour yields intervention ids, and each id is resolved through the
                // manager to read its real start and end.
                for (Integer idIntervention : tour)
                {
                    PlannedIntervention plannedIntervention = plannedInterventionManager.get(idIntervention);
                    writer.write(String.format("%d\t%d\t%d\t%d\t%d\n", idIntervention, plannedIntervention.getReal().getStart(), plannedIntervention.getReal().getEnd(), plannedIntervention.getIdPatient(), t));
                }
            }
        } catch (IOException ex)
        {
            // Wrapping keeps the method free of checked exceptions, and the final done log is then
            // skipped.
            throw new UncheckedIOException(ex);
        } finally
        {
            try
            {
                if (writer != null)
                {
                    writer.close();
                }
            } catch (IOException ex)
            {
                throw new UncheckedIOException(ex);
            }
        }
        LOG.info("done");
    }

    /**
     * Writes one line with the patient id, then one indented line per intervention; for example,
     * patient 5 with intervention 12 whose real slot runs from 480 to 510 gives 5, then a tab and
     * 12 [480,510].
     */
    public static void writePatientsResult(String filePath, PlannedInterventionManager plannedInterventionManager)
    {
        FileWriter writer = null;
        LOG.info("Écriture du fichier " + filePath + "...");

        try
        {
            writer = new FileWriter(filePath, false);
            writer.write("Liste des patients" + System.lineSeparator());
            writer.write("Patient" + System.lineSeparator());
            writer.write("\t Intervention [Start, End]" + System.lineSeparator());
            for (Patient patient : plannedInterventionManager.getPatientManager().values())
            {
                int idPatient = patient.getId();
                // Patient id 0 is left out of the report.
                if (idPatient == 0)
                {
                    continue;
                }
                writer.write(idPatient + System.lineSeparator());
                Set<Integer> listInterventions = plannedInterventionManager.getByIdPatient(idPatient);
                // A null set gets a single dash placeholder line, while an empty set would write
                // nothing under the patient id.
                if (listInterventions == null)
                {
                    // Patient avec aucune intervention
                    writer.write("\t   -   " + System.lineSeparator());
                } else
                {
                    for (Integer idIntervention : listInterventions)
                    {
                        writer.write("\t" + idIntervention + " [");
                        PlannedIntervention plannedIntervention = plannedInterventionManager.get(idIntervention);
                        writer.write(plannedIntervention.getReal().getStart() + ",");
                        writer.write(plannedIntervention.getReal().getEnd() + "]");
                        writer.write(System.lineSeparator());
                    }
                }
            }
        } catch (IOException ex)
        {
            throw new UncheckedIOException(ex);
        } finally
        {
            try
            {
                if (writer != null)
                {
                    writer.close();
                }
            } catch (IOException ex)
            {
                throw new UncheckedIOException(ex);
            }
        }
        LOG.info("done");
    }
}
