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
 * Load settings from file
 *
 */
public class LoadSettings {

  private static String separator = "=";
  /**
   * Index 1 is the text after the first "=". For example, "HRmin=50" splits into ["HRmin","50"]
   * and gives 50. A line without "=" or with an empty value throws ArrayIndexOutOfBoundsException.
   */
  private static int valueIndex = 1;

  /** 
   * Loads settings from file 'settings.cfg' in file data/settings/
   *
   * @param numberOfTry how many times already was load procedure invoked 
   */
  public static void loadSettings(int numberOfTry) {

    File file = new File("data/settings/settings.cfg");
    if (!file.exists()) {
      WriteSettings.writeSettings();
    }

    // Values are read by position and the key before "=" is ignored. The line order must match
    // WriteSettings exactly. A short file makes readLine return null, and the resulting exception
    // lands in the catch.
    try (BufferedReader br = new BufferedReader(new FileReader(file))) {

      loadLanguage(br);

      loadBoundaries(br);

      loadSound(br);

      loadWarningColor(br);

    } catch (Exception e) {
      // The first failure overwrites the file from the current SettingsValues and loads it once
      // more. numberOfTry 1 stops the recursion. The warning appears once, after any failed first
      // attempt.
      if (numberOfTry == 0) {
        WriteSettings.writeSettings();
        loadSettings(1);
        Alerts.warningAlert("Chyba při načítání", "Chyba v nastavení",
            "Nebylo možné načíst vaše nastavení. Aplikace byla spuštěna v defaultním nastavení.");
      }

    }

  }

  /**
   * Loads language settings
   *
   * @param br    reader for file settings.cfg
   * @throws IOException when fails some operation with input stream
   */
  private static void loadLanguage(BufferedReader br) throws IOException {
    String line = br.readLine();
    String language = line.split(separator)[valueIndex];

    // If this call throws, SettingsValues.locale keeps its previous value.
    LoadFXMLWithResourceBundle.resourceBundleExists(new Locale(language));

    SettingsValues.locale = language;
  }


  /**
   * Loads boundaries
   *
   * @param br    reader for file settings.cfg
   * @throws Exception when fails some operation with input stream
   */
  private static void loadBoundaries(BufferedReader br) throws Exception {
    SettingsValues.HRmin = setUpValuesForVitalBoundaries(br);
    SettingsValues.HRmax = setUpValuesForVitalBoundaries(br);
    String line = br.readLine();
    // Color.valueOf reads the 0x-prefixed form that Color.toString writes, and it throws on text
    // it cannot parse.
    SettingsValues.HRcolor = Color.valueOf(line.split(separator)[valueIndex]);


    SettingsValues.SPO2min = setUpValuesForVitalBoundaries(br);
    SettingsValues.SPO2max = setUpValuesForVitalBoundaries(br);
    line = br.readLine();
    SettingsValues.SPO2color = Color.valueOf(line.split(separator)[valueIndex]);

    SettingsValues.PPmin = setUpValuesForVitalBoundaries(br);
    SettingsValues.PPmax = setUpValuesForVitalBoundaries(br);
    line = br.readLine();
    SettingsValues.PPcolor = Color.valueOf(line.split(separator)[valueIndex]);



    // NIBP has only a colour line, with no min or max stored.
    line = br.readLine();
    SettingsValues.NIBPcolor = Color.valueOf(line.split(separator)[valueIndex]);

    SettingsValues.ETCO2min = setUpValuesForVitalBoundaries(br);
    SettingsValues.ETCO2max = setUpValuesForVitalBoundaries(br);
    line = br.readLine();
    SettingsValues.ETCO2color = Color.valueOf(line.split(separator)[valueIndex]);

    SettingsValues.TEMPmin = setUpValuesForVitalBoundaries(br);
    SettingsValues.TEMPmax = setUpValuesForVitalBoundaries(br);
    line = br.readLine();
    SettingsValues.TEMPcolor = Color.valueOf(line.split(separator)[valueIndex]);

  }


  /**
   * Loads info about sound
   *
   * @param br    reader for file settings.cfg
   * @throws Exception when fails some operation with input stream
   */
  private static void loadSound(BufferedReader br) throws Exception {
    String line = br.readLine();
    // Boolean.parseBoolean never throws. Any text other than "true", ignoring case, gives false.
    SettingsValues.ALLSounds = Boolean.parseBoolean(line.split(separator)[valueIndex]);
    line = br.readLine();
    SettingsValues.DEFIBRILATORSound = Boolean.parseBoolean(line.split(separator)[valueIndex]);
    line = br.readLine();
    SettingsValues.NIBPSound = Boolean.parseBoolean(line.split(separator)[valueIndex]);
    line = br.readLine();
    SettingsValues.ECGSound = Boolean.parseBoolean(line.split(separator)[valueIndex]);
  }

  /*** help functions ***/

  private static SimpleIntegerProperty setUpValuesForVitalBoundaries(BufferedReader br)
      throws Exception {
    String line = br.readLine();
    // Each call consumes exactly one line. Non-numeric text throws NumberFormatException and leads
    // to the rewrite path.
    int number = Integer.parseInt(line.split(separator)[valueIndex]);
    return new SimpleIntegerProperty(number);
  }

  /**
   * @param br    reader for file settings.cfg
   * @throws Exception when fails some operation with input stream
   */
  private static void loadWarningColor(BufferedReader br) throws Exception {
    String line = br.readLine();
    SettingsValues.TOPwarning = Color.valueOf(line.split(separator)[valueIndex]);
    line = br.readLine();
    SettingsValues.BOTTOMwarning = Color.valueOf(line.split(separator)[valueIndex]);
  }

}
