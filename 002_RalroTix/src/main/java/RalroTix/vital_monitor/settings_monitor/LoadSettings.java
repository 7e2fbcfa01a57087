package RalroTix.vital_monitor.settings_monitor;

import Language.LoadFXMLWithResourceBundle;

import PelvoLia.remoter_GUI.Alerts;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.paint.Color;

/**
 * This class is responsible for loading setting from settings.cfg
 */
public class LoadSettings {
    /**
     * Each line is key=value, and the value is element 1 after splitting on '='.
     */
    private static String separator = "=";
    private static int valueIndex = 1;


    /**
     * Reads settings.cfg line by line in a fixed order: language, boundaries with colours, sound
     * flags, warning colours. Any failure rewrites the file and retries once, but only when
     * loadingFailureNumber is 0. The warning alert is shown from the catch.
     */
    public static void loadSettings(int loadingFailureNumber){
        File file = new File("data/settings/settings.cfg");
        // Creating the file first keeps the reader below from failing on a missing file.
        if(!file.exists()){ //there is no settings.cfg
            WriteSettings.writeSettings();
        }
        try (BufferedReader br = new BufferedReader(new FileReader(file)) ) { //START READING
            loadLanguage(br);
            loadBoundaries(br);
            loadSound(br);
            loadWarningColor(br);

        } catch (Exception e){
            // Only the first attempt warns, once, whether or not the retry loads.
            if(loadingFailureNumber == 0){
                WriteSettings.writeSettings();
                loadSettings(1);
                Alerts.warningAlert("Chyba při načítání", "Chyba v nastavení",
                        "Nebylo možné načíst vaše nastavení. Aplikace byla spuštěna v defaultním nastavení.");
            }
        }
    }

    /**
     * This method is responsible for loading language
     *
     * @param br text reader from file
     * @throws IOException
     */
    private static void loadLanguage(BufferedReader br) throws IOException{
        // A missing line (null) or one without '=' throws here and sends loading to the catch in
        // loadSettings.
        String language = br.readLine().split(separator)[valueIndex];
            LoadFXMLWithResourceBundle.resourceBundleExists(new Locale(language));
        SettingsValues.locale = language;
    }

    /**
     * This method is responsible for loading boundaries and colors settings
     *
     * @param br text reader from file
     */
    private static void loadBoundaries(BufferedReader br) throws Exception{
        // Lines are read by position: min, max, colour per function, with NIBP having only a
        // colour line after PP. Any shift in the file breaks every following value.
        SettingsValues.HRmin = setUpValuesForVitalBoundaries(br);
        SettingsValues.HRmax = setUpValuesForVitalBoundaries(br);
        // Color.valueOf takes colour names or web colour strings and throws
        // IllegalArgumentException on anything else.
        SettingsValues.HRcolor = Color.valueOf((br.readLine()).split(separator)[valueIndex]);

        SettingsValues.SPO2min = setUpValuesForVitalBoundaries(br);
        SettingsValues.SPO2max = setUpValuesForVitalBoundaries(br);
        SettingsValues.SPO2color = Color.valueOf((br.readLine()).split(separator)[valueIndex]);

        SettingsValues.PPmin = setUpValuesForVitalBoundaries(br);
        SettingsValues.PPmax = setUpValuesForVitalBoundaries(br);
        SettingsValues.PPcolor = Color.valueOf((br.readLine()).split(separator)[valueIndex]);
        SettingsValues.NIBPcolor =Color.valueOf((br.readLine()).split(separator)[valueIndex]);

        SettingsValues.ETCO2min = setUpValuesForVitalBoundaries(br);
        SettingsValues.ETCO2max = setUpValuesForVitalBoundaries(br);
        SettingsValues.ETCO2color = Color.valueOf((br.readLine()).split(separator)[valueIndex]);

        SettingsValues.TEMPmin = setUpValuesForVitalBoundaries(br);
        SettingsValues.TEMPmax = setUpValuesForVitalBoundaries(br);
        SettingsValues.TEMPcolor = Color.valueOf((br.readLine()).split(separator)[valueIndex]);
    }

    /**
     * This method is responsible for loading sound setting
     *
     * @param br text reader from file
     * @throws Exception
     */
    private static void loadSound(BufferedReader br) throws Exception {
        // parseBoolean never throws. Anything but "true" (any case) becomes false.
        SettingsValues.ALLSounds = Boolean.parseBoolean(br.readLine().split(separator)[valueIndex]);
        SettingsValues.DEFIBRILATORSound = Boolean.parseBoolean(br.readLine().split(separator)[valueIndex]);
        SettingsValues.NIBPSound = Boolean.parseBoolean(br.readLine().split(separator)[valueIndex]);
        SettingsValues.ECGSound = (Boolean.parseBoolean(br.readLine().split(separator)[valueIndex]));
    }

    /**
     * This method converts string to integer property in SimpleIntegerProperty
     *
     * @param br text reader from file
     * @return Integer property in a SimpleIntegerProperty
     * @throws Exception
     */
    private static SimpleIntegerProperty setUpValuesForVitalBoundaries(BufferedReader br) throws Exception{
        // A non-numeric value throws NumberFormatException, which leads to the rewrite in
        // loadSettings.
        int value = Integer.parseInt(br.readLine().split(separator)[valueIndex]);
        return new SimpleIntegerProperty(value);
    }

    private static void loadWarningColor(BufferedReader br) throws Exception {
        SettingsValues.TOPwarning = (Color.valueOf(br.readLine().split(separator)[valueIndex]));
        SettingsValues.BOTTOMwarning = (Color.valueOf(br.readLine().split(separator)[valueIndex]));
    }

}
