package PelvoLia.remoter_GUI;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Loads xml profiles configuration.
 * </p>
 */
public class ConfigParser {

    /**
     * default prefix for data files
     */
    private final String PATH_PREFIX = "data/";
    /**
     * path to config xml with all stored profiles
     */
    private final String PATH_PROFILES = PATH_PREFIX + "profiles/profiles.cfg";
    /**
     * xml file buffer
     */
    private final BufferedReader loadConfig;

    /**
     * Init configParser. Load config file and parse it.
     */
    public ConfigParser() {
        // The reader must be opened before loadProfiles reads from it and closed only after, so
        // the whole file is read in one pass during construction.
        loadConfig = initBufferedReader();
        // A missing file leaves nothing to load or close.
        if (loadConfig != null) {
            loadProfiles();
            cleanConfig();
        }
    }

    private void loadProfiles() {
        getElementContent("profiles");
    }
    
    /**
     * Try to find given element in xml file and then return his content. 
     * @param element
     * @return 
     */
    private String getElementContent(String element) {
        String result = "";
        String line = "";
        String startElement = "<"+element+">";
        String endElement = "</"+element+">";
        try {
            // This skips every line up to and including the one that starts with the start tag
            // after trimming. Any text after the tag on that same line is not captured.
            while((line = loadConfig.readLine()) != null && !line.trim().startsWith(startElement)) {
                
            }
            // This collects the lines after the start tag until one starts with the end tag. Each
            // line gets a leading '\n'; e.g. "<profiles>", "a", "b", "</profiles>" gives "\na\nb".
            // If the start tag is never found, the result stays "".
            while(line != null && (line = loadConfig.readLine()) != null && !line.trim().startsWith(endElement)) {
                result += '\n'+line;
            }
        } catch (IOException ex) {
            // On a read error, whatever content was gathered so far is returned.
            Logger.getLogger(ConfigParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return result;
    }

    /**
     * Open xml file buffer and check if exists.
     *
     * @return buffer reader
     */
    private BufferedReader initBufferedReader() {
        try {
            // The path is relative to the working directory. A missing file yields null.
            return new BufferedReader(new FileReader(PATH_PROFILES));
        } catch (FileNotFoundException ex) {
            Logger.getLogger(ConfigParser.class.getName()).log(Level.SEVERE, null, ex);
        }
        return null;
    }

    /**
     * Close xml file buffer.
     */
    private void cleanConfig() {
        try {
            this.loadConfig.close();
        } catch (IOException ex) {
            Logger.getLogger(ConfigParser.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
