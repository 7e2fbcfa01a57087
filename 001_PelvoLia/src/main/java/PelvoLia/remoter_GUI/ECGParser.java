package PelvoLia.remoter_GUI;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The class provides static methods for loading ECG curves from files.
 *
 */
public class ECGParser {

    /**
     * prefix for data directory
     */
    public final static String FILES_ECG_PATH = "data/ecg/";
    /**
     * extension for data files
     */
    public final static String FILES_ECG_EXT = ".csv";
    /**
     * normal sinus rhythm
     */
    public final static String NORMAL_SIN = FILES_ECG_PATH + "meta_NormalSinRhythm" + FILES_ECG_EXT;
    /**
     * STEMI
     */
    public final static String STEMI = FILES_ECG_PATH + "meta_STEMI" + FILES_ECG_EXT;
    /**
     * 1AVBlock
     */
    public final static String AV_BLOCK_1 = FILES_ECG_PATH + "meta_1AVBlock" + FILES_ECG_EXT;
    /**
     * 2AVBlockT1
     */
    public final static String AV_BLOCK_2_TYPE1 = FILES_ECG_PATH + "meta_2AVBlockT1" + FILES_ECG_EXT;
        /**
     * 2AVBlockT2
     */
    public final static String AV_BLOCK_2_TYPE2 = FILES_ECG_PATH + "meta_2AVBlockT2" + FILES_ECG_EXT;
    /**
     * 3AVBlock
     */
    public final static String AV_BLOCK_3 = FILES_ECG_PATH + "c_3AVBlock" + FILES_ECG_EXT;
    /**
     * ventricular fibrillation
     */
    public final static String VF = FILES_ECG_PATH + "meta_fibrilation" + FILES_ECG_EXT;
    /**
     * Ventricular tachycardia
     */
    public final static String VT = FILES_ECG_PATH + "c_VT" + FILES_ECG_EXT;

    /**
     * This class only has static methods and is never instantiated.
     */
    private ECGParser() {

    }

    /**
     * load ecg data (from given prefix) from csv file and return them in list
     * of curves
     *
     * @param sourceName path of meta data csv file
     * @return list of ecg curves, or null if the file is missing or unreadable
     */
    public static List<float[][]> loadECGData(String sourceName) {
        // Each line of the meta file describes one curve as "lineCount,path". Curves are added in
        // file order.
        List<float[][]> listCurves = new ArrayList<>();
        File file = new File(sourceName);
        if (file.exists() && !file.isDirectory()) {
            try (BufferedReader br = new BufferedReader(new FileReader(sourceName))) {
                String line;
                while ((line = br.readLine()) != null) {
                    // Fields past the second are ignored. A line needs at least two fields.
                    String[] parseLine = line.split(",");

                    // A non-numeric count throws NumberFormatException. It is not caught here and
                    // reaches the caller.
                    int lineNumber = Integer.valueOf(parseLine[0]);
                    String pathCurve = parseLine[1];
                    listCurves.add(loadECGCurve(lineNumber, pathCurve));
                }
            } catch (IOException ex) {
                Logger.getLogger(ECGParser.class.getName()).log(Level.SEVERE, null, ex);
                // If one curve file fails to read, the whole result is discarded. The caller then
                // gets null, the same as for a missing meta file.
                listCurves = null;
            }
            return listCurves;
        }
        return null;
    }

    /**
     * load concrete ecg curve
     *
     * @param lineNumber number of lines in the curve file
     * @param pathCurve path to specific csv file
     * @return curve data, three values per line
     * @throws IOException in case of missing file
     */
    private static float[][] loadECGCurve(int lineNumber, String pathCurve) throws IOException {
        System.out.println("Loading data from " + pathCurve);
        float[][] ecgData;
        String line;
        int numberOfLine = 0;

        // The count includes the two header lines. For example, 1002 lines gives 1000 rows. Extra
        // data lines overrun the array, and fewer leave trailing rows at 0.
        ecgData = new float[lineNumber - 2][3];

        // The file is closed also when a line fails to parse.
        try (BufferedReader br = new BufferedReader(new FileReader(pathCurve))) {
            // skip first two lines
            br.readLine();
            br.readLine();

            // Each data line must hold at least three numeric comma-separated values. Extra
            // columns are ignored.
            while ((line = br.readLine()) != null) {

                String[] parser = line.split(",");
                ecgData[numberOfLine][0] = Float.valueOf(parser[0]);
                ecgData[numberOfLine][1] = Float.valueOf(parser[1]);
                ecgData[numberOfLine][2] = Float.valueOf(parser[2]);
                numberOfLine++;
            }
        }
        return ecgData;
    }

}
