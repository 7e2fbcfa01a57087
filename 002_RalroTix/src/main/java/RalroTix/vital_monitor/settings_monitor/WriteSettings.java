/*
 * Saves the current values from SettingsValues to data/settings/settings.cfg, one key=value line
 * per setting, relative to the working directory. writeSettings creates the folders, then writes
 * language, limits with colors, sound flags and warning colors, in that order, through one shared
 * writer. Any failure while writing is reported to the user through a warning alert instead of
 * being thrown.
 */
package RalroTix.vital_monitor.settings_monitor;

import PelvoLia.remoter_GUI.Alerts;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class WriteSettings {

    /**
     * Z paměti uloží nastavení z aplikace.
     */
    public static void writeSettings() {
        // The parent folder is created first because File.mkdir creates only the last folder of a
        // path. Its result is ignored, so a failed creation shows up as an exception from
        // FileWriter below.
        createFolder("data");
        createFolder("data/settings");

        File file = new File("data/settings/settings.cfg");
        // FileWriter replaces any existing file, so a successful write leaves a full set of keys.
        // Try-with-resources flushes and closes the writer even on failure.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            writeLanguage(writer);
            writeBoundaries(writer);
            writeSound(writer);
            writeWarningColor(writer);
        } catch (Exception e) {
            // Every exception is caught, including runtime ones, so saving never passes an error
            // to the caller.
            Alerts.warningAlert("Chyba při ukládání", "Chyba v nastavení", "Nebylo možné uložit vaše nastavení. Bylo načteno zpět defaultní.");
        }
    }

    private static void createFolder(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
    }

    private static void writeLanguage(BufferedWriter writer) throws IOException {
        writer.write("language=" + SettingsValues.locale);
        writer.newLine();
    }

    private static void writeSound(BufferedWriter writer) throws IOException {
        // Booleans are written as true or false.
        writer.write("muteAll=" + SettingsValues.ALLSounds);
        writer.newLine();
        writer.write("muteDefibrillator=" + SettingsValues.DEFIBRILATORSound);
        writer.newLine();
        writer.write("muteNIBP=" + SettingsValues.NIBPSound);
        writer.newLine();
        writer.write("muteECG=" + SettingsValues.ECGSound);
        writer.newLine();
    }

    private static void writeBoundaries(BufferedWriter writer) throws IOException {
        writer.write("HRmin=" + SettingsValues.HRmin.get());
        writer.newLine();
        writer.write("HRmax=" + SettingsValues.HRmax.get());
        writer.newLine();
        // JavaFX Color.toString gives a 0x-prefixed hex string with alpha, the same form
        // Color.valueOf accepts.
        writer.write("HRcolor=" + SettingsValues.HRcolor.toString());
        writer.newLine();
        // The key casing here (Spo2, Temp) differs from the field names, so anything reading the
        // file must use these keys.
        writer.write("Spo2min=" + SettingsValues.SPO2min.get());
        writer.newLine();
        writer.write("Spo2max=" + SettingsValues.SPO2max.get());
        writer.newLine();
        writer.write("Spo2color=" + SettingsValues.SPO2color.toString());
        writer.newLine();
        writer.write("PPmin=" + SettingsValues.PPmin.get());
        writer.newLine();
        writer.write("PPmax=" + SettingsValues.PPmax.get());
        writer.newLine();
        writer.write("PPcolor=" + SettingsValues.PPcolor.toString());
        writer.newLine();
        writer.write("NIBPcolor=" + SettingsValues.NIBPcolor.toString());
        writer.newLine();
        writer.write("ETCO2min=" + SettingsValues.ETCO2min.get());
        writer.newLine();
        writer.write("ETCO2max=" + SettingsValues.ETCO2max.get());
        writer.newLine();
        writer.write("ETCO2color=" + SettingsValues.ETCO2color.toString());
        writer.newLine();
        writer.write("Tempmin=" + SettingsValues.TEMPmin.get());
        writer.newLine();
        writer.write("Tempmax=" + SettingsValues.TEMPmax.get());
        writer.newLine();
        writer.write("Tempcolor=" + SettingsValues.TEMPcolor.toString());
        writer.newLine();
    }

    private static void writeWarningColor(BufferedWriter writer) throws IOException {
        writer.write("TOPwarning=" + SettingsValues.TOPwarning.toString());
        writer.newLine();
        writer.write("BOTTOMwarning=" + SettingsValues.BOTTOMwarning.toString());
        writer.newLine();
    }
}
