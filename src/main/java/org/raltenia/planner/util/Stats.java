/*
 * Computes the mean and the population variance of a list of doubles; variance calls mean first,
 * then makes one pass over the deviations.
 */
package org.raltenia.planner.util;

import java.util.List;

public class Stats
{

    public static Double mean(List<Double> values)
    {
        double mean = 0.0;
        int n = values.size();
        for (double value : values)
        {
            mean += value;
        }
        // An empty list gives 0.0/0, which is NaN.
        mean = mean / n;
        return mean;
    }

    public static Double variance(List<Double> values)
    {
        double variance;
        double sum2 = 0;
        double sum3 = 0;
        int n = values.size();
        double curMean = mean(values);
        for (double value : values)
        {
            sum2 += ((value - curMean) * (value - curMean));
            sum3 += value - curMean;
        }
        // The sum of deviations is zero in exact arithmetic, so subtracting its square over n only
        // removes rounding error; for the values 1, 2 and 3 the mean is 2, sum2 is 2 and sum3 is
        // 0, which gives a variance of 2/3.
        variance = (sum2 - (sum3 * sum3 / n)) / n;
        return variance;
    }
}
