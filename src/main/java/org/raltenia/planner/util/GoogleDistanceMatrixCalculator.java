/*
 * Gets the driving distance and duration between two addresses from the Google Distance Matrix web
 * service and stores the result as a Trajet. calculTrajet deletes any stored Trajet for the pair
 * and builds the query with buildGoogleParams. It then sends a GET and, on status OK, hands the
 * parsed JSON to calculeTrajet, which reads the single origin-destination element and persists it
 * through the same TrajetFacade. Rate-limit replies are retried after a pause taken by sleep, and
 * failures are logged and rethrown.
 */
package org.raltenia.planner.util;

import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.raltenia.dao.AdresseFacade;
import org.raltenia.dao.TrajetFacade;
import org.raltenia.jpa.Adresse;
import org.raltenia.jpa.Trajet;

public class GoogleDistanceMatrixCalculator
{

    private static final int MAX_BATCH = 9;
    /**
     * The endpoint can be overridden with the raltenia.distancematrix.url system property, which
     * is read once when the class is loaded.
     */
    private static final String GOOGLE_DISTANCEMATRIX_URL = System.getProperty("raltenia.distancematrix.url", "http://maps.googleapis.com/maps/api/distancematrix/json");
    private static final Logger LOG = Logger.getLogger(GoogleDistanceMatrixCalculator.class.getName());

    /**
     * Calcul la distance entre 2 adresses
     * - Interroge Google
     * - Persiste le resultats au format Trajet
     */
    public Trajet calculTrajet(Adresse origin, Adresse destination) throws Exception
    {
        Trajet res = null;
        AdresseFacade aDao = new AdresseFacade();
        TrajetFacade tDao = new TrajetFacade();

        aDao.findAll();
        HttpClient client = new HttpClient();
        // The stored pair is deleted and committed in its own transaction before the request is
        // sent. When Google does not answer OK, the pair is left with no Trajet and the method
        // returns null.
        tDao.startTransaction();
        tDao.remove(origin, destination);
        tDao.commitTransaction();

        NameValuePair[] params = buildGoogleParams(Arrays.asList(origin), Arrays.asList(destination));
        HttpMethod method = new GetMethod(GOOGLE_DISTANCEMATRIX_URL);
        method.setQueryString(params);
        LOG.info(method.getQueryString());

        String status;
        try
        {
            // The same GetMethod is re-sent as long as Google answers OVER_QUERY_LIMIT, with a
            // 12-second pause each time and no limit on attempts; any other status ends the loop.
            do
            {
                client.executeMethod(method);
                LOG.log(Level.INFO, "Google query source {0} destination {1} : {2}", new Object[]
                        {
                            origin,
                            destination,
                            method.getStatusText()
                        });
                InputStreamReader reader = new InputStreamReader(method.getResponseBodyAsStream());
                JSONTokener tokenizer = new JSONTokener(reader);
                JSONObject jsonObject = new JSONObject(tokenizer);
                status = jsonObject.getString("status");
                switch (status)
                {
                    case "OK":
                        res = calculeTrajet(origin, destination, tDao, jsonObject);
                        System.out.println("jsonObject: " + jsonObject);
                        break;
                    case "OVER_QUERY_LIMIT":
                        sleep(12);
                        break;
                    // Any other top-level status is only logged, which leaves res null.
                    default:
                        LOG.log(Level.WARNING, "Google Distance Matrix failed with status {0}", status);
                        break;
                }
            } while ("OVER_QUERY_LIMIT".equals(status));

        } catch (Exception e)
        {
            // Connection and parsing errors are logged and rethrown unchanged, and the finally
            // block releases the HTTP connection on every path.
            LOG.log(Level.WARNING, "Could not connect to Google Distance Matrix : {0}", e.getMessage());
            throw e;
        } finally
        {
            method.releaseConnection();
        }
        return res;
    }

    /**
     * Each address becomes its toGoogleString form followed by a pipe, so origins A and B give
     * A|B| with a trailing pipe. The sensor, language fr-FR and driving mode values are fixed.
     */
    public NameValuePair[] buildGoogleParams(Collection<Adresse> origines, Collection<Adresse> destinations) throws Exception
    {
        StringBuffer buffer = new StringBuffer();
        for (Adresse adresse : origines)
        {
            buffer.append(adresse.toGoogleString()).append("|");
        }
        String from = buffer.toString();
        buffer = new StringBuffer();
        for (Adresse adresse : destinations)
        {
            buffer.append(adresse.toGoogleString()).append("|");
        }
        String to = buffer.toString();
        NameValuePair[] params = new NameValuePair[]
        {
            new NameValuePair("sensor", Boolean.FALSE.toString()),
            new NameValuePair("language", "fr-FR"),
            new NameValuePair("mode", "driving"),
            new NameValuePair("origins", from),
            new NameValuePair("destinations", to)
        };
        return params;
    }

    /**
     * Reads only row 0, element 0, which matches the one-origin, one-destination query sent by
     * calculTrajet.
     */
    public Trajet calculeTrajet(Adresse origin, Adresse destination, TrajetFacade tDao, JSONObject googleResponse) throws Exception
    {
        Trajet res = null;
        try
        {
            JSONArray origins = googleResponse.getJSONArray("origin_addresses");
            JSONArray destinations = googleResponse.getJSONArray("destination_addresses");
            JSONArray rows = googleResponse.getJSONArray("rows");
            int originIndex = 0;
            // The getString results are not kept, but the call throws a JSONException if the
            // address array is empty, which stops parsing before any lookup.
            origins.getString(originIndex);
            JSONArray elements = rows.getJSONObject(originIndex).getJSONArray("elements");
            int destinationIndex = 0;
            destinations.getString(destinationIndex);
            JSONObject destJson = elements.getJSONObject(destinationIndex);
            // This per-pair element status is separate from the top-level status checked by
            // calculTrajet; when it is not OK, the failure is logged and nothing is persisted.
            String status = destJson.getString("status");
            if ("OK".equals(status))
            {
                // In the Distance Matrix response, value fields are numbers (seconds for duration,
                // metres for distance) and text fields are display strings in the requested
                // language; both kinds are stored on the Trajet.
                int duree = destJson.getJSONObject("duration").getInt("value");
                String dureeText = destJson.getJSONObject("duration").getString("text");
                int distance = destJson.getJSONObject("distance").getInt("value");
                String distanceText = destJson.getJSONObject("distance").getString("text");
                tDao.startTransaction();
                res = new Trajet(origin, destination, distance, distanceText, duree, dureeText);

                tDao.persist(res);
                tDao.commitTransaction();
            } else
            {
                LOG.log(Level.WARNING, "Google Distance Matrix failed between {0} and {1} with status {2}", new Object[]
                        {
                            origin.toString(),
                            destination.toString(),
                            status
                        });
            }
        } catch (Exception e)
        {
            // Any failure rolls back the Trajet transaction and is rethrown to calculTrajet, which
            // logs it again.
            tDao.rollbackTransaction();
            e.printStackTrace();
            throw e;
        }
        return res;
    }

    /**
     * Blocks the calling thread for the given number of seconds; an interrupt ends the pause early
     * and is not passed on.
     */
    public void sleep(int seconds)
    {
        LOG.log(Level.INFO, "Sleeping for {0} seconds", seconds);
        try
        {
            Thread.sleep(seconds * 1000);
        } catch (InterruptedException ex)
        {
        }
    }
}
