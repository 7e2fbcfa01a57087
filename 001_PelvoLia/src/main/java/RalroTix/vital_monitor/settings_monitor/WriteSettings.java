/*
 * Writes the current SettingsValues into data/settings/settings.cfg as key=value lines, creating
 * the folders first. writeSettings calls its helpers in a fixed order: language, boundaries,
 * sound, then warning colors. LoadSettings reads the file back line by line in that same order and
 * ignores the keys, so adding or moving a line here needs the same change there. Any exception is
 * caught and shown as a warning alert instead of being thrown to the caller.
 */
package RalroTix.vital_monitor.settings_monitor;

import PelvoLia.remoter_GUI.Alerts;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * When is started Settings it write actual settings into the file
 *
 */
public class WriteSettings {

  /**
   * Write actual setting into file
   *
   */
  public static void writeSettings() {

    // mkdir creates only the last folder of a path, so "data" must exist before "data/settings".
    // If a folder still cannot be made, the FileWriter below throws and the alert is shown.
    createFolder("data");
    createFolder("data/settings");

    File file = new File("data/settings/settings.cfg");

    // FileWriter truncates an existing file. try-with-resources closes the writer, which flushes
    // its buffer, even when a helper throws.
    try (BufferedWriter bw = new BufferedWriter(new FileWriter(file))) {

      writeLanguage(bw);
      writeBoundaries(bw);
      writeSound(bw);
      writeWarningColor(bw);


    } catch (Exception e) {
      // Lines written before a failure, such as a NullPointerException from an unset
      // SettingsValues field, may still reach the file when the writer closes.
      Alerts.warningAlert("Chyba při ukládání", "Chyba v nastavení",
          "Nebylo možné uložit vaše nastavení. Bylo načteno zpět defaultní.");
    }
  }

  /*** Help function ***/

  private static void createFolder(String pathToFolder) {
    File dir = new File(pathToFolder);

    if (!dir.exists()) {
      dir.mkdir();
    }
  }


  /*** help function for write ***/

  private static void writeLanguage(BufferedWriter bw) throws IOException {
    // On load each line is split on "=" and index 1 is taken, so "language=cs" yields "cs". A
    // value holding "=" would be cut at that point.
    bw.write("language" + "=" + SettingsValues.locale);
    bw.newLine();
  }

  private static void writeBoundaries(BufferedWriter bw) throws IOException {
    bw.write("HRmin" + "=" + SettingsValues.HRmin.get());
    bw.newLine();
    bw.write("HRmax" + "=" + SettingsValues.HRmax.get());
    bw.newLine();
    // Color.toString gives a hex form that Color.valueOf parses back when the file is loaded.
    bw.write("HRcolor" + "=" + SettingsValues.HRcolor.toString());
    bw.newLine();

    bw.write("Spo2min" + "=" + SettingsValues.SPO2min.get());
    bw.newLine();
    bw.write("Spo2max" + "=" + SettingsValues.SPO2max.get());
    bw.newLine();
    bw.write("Spo2color" + "=" + SettingsValues.SPO2color.toString());
    bw.newLine();

    bw.write("PPmin" + "=" + SettingsValues.PPmin.get());
    bw.newLine();
    bw.write("PPmax" + "=" + SettingsValues.PPmax.get());
    bw.newLine();
    bw.write("PPcolor" + "=" + SettingsValues.PPcolor.toString());
    bw.newLine();

    // NIBP has a color line only, with no min or max, matching the single read LoadSettings does
    // between the PP and ETCO2 groups.
    bw.write("NIBPcolor" + "=" + SettingsValues.NIBPcolor.toString());
    bw.newLine();

    bw.write("ETCO2min" + "=" + SettingsValues.ETCO2min.get());
    bw.newLine();
    bw.write("ETCO2max" + "=" + SettingsValues.ETCO2max.get());
    bw.newLine();
    bw.write("ETCO2color" + "=" + SettingsValues.ETCO2color.toString());
    bw.newLine();

    bw.write("Tempmin" + "=" + SettingsValues.TEMPmin.get());
    bw.newLine();
    bw.write("Tempmax" + "=" + SettingsValues.TEMPmax.get());
    bw.newLine();
    bw.write("Tempcolor" + "=" + SettingsValues.TEMPcolor.toString());
    bw.newLine();
  }


  private static void writeSound(BufferedWriter bw) throws IOException {
    // Booleans are written as true or false, which Boolean.parseBoolean reads back into the same
    // Sound fields.
    bw.write("muteAll" + "=" + SettingsValues.ALLSounds);
    bw.newLine();
    bw.write("muteDefibrillator" + "=" + SettingsValues.DEFIBRILATORSound);
    bw.newLine();
    bw.write("muteNIBP" + "=" + SettingsValues.NIBPSound);
    bw.newLine();
    bw.write("muteECG" + "=" + SettingsValues.ECGSound);
    bw.newLine();
  }


  private static void writeWarningColor(BufferedWriter bw) throws IOException {
    bw.write("TOPwarning" + "=" + SettingsValues.TOPwarning.toString());
    bw.newLine();
    bw.write("BOTTOMwarning" + "=" + SettingsValues.BOTTOMwarning.toString());
    bw.newLine();
  }

}
