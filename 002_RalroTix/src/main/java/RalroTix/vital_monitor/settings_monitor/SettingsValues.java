/*
 * Holds the application-wide settings as mutable static fields: the language code, lower and upper
 * alarm limits and display colors for each vital function, sound flags and two warning colors.
 * Limits are SimpleIntegerProperty objects so that other code can observe or bind to them, while
 * colors and flags are plain fields. Indexed accessors let list-driven code reach values by
 * position using two orderings. Limits run from 0 to 9 as min/max pairs for HR, SPO2, PP, ETCO2
 * and TEMP, while colors and names run from 0 to 5 for HR, SPO2, PP, NIBP, ETCO2 and TEMP.
 */
package RalroTix.vital_monitor.settings_monitor;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.scene.paint.Color;

public class SettingsValues {

    /**
     * Written to the settings file as the language entry and reset to "cs" by setDefaultsValues.
     */
    public static String locale = "cs";

    /*
     * Setting of functions of heart
     */
    public static final String HRshorcut = "HR";
    public static SimpleIntegerProperty HRmin = new SimpleIntegerProperty(50);
    public static SimpleIntegerProperty HRmax = new SimpleIntegerProperty(120);
    public static Color HRcolor = Color.valueOf("0x000000");

    /*
     * Setting of functions SPO2
     */
    public static final String SPO2shorcut = "SPO2";
    public static SimpleIntegerProperty SPO2min = new SimpleIntegerProperty(0);
    public static SimpleIntegerProperty SPO2max = new SimpleIntegerProperty(90);
    public static Color SPO2color = Color.valueOf("0x004dab");

    /*
     * Setting of function PP
     */
    public static final String PPshorcut = "PP";
    public static SimpleIntegerProperty PPmin = new SimpleIntegerProperty(50);
    public static SimpleIntegerProperty PPmax = new SimpleIntegerProperty(120);
    public static Color PPcolor = Color.valueOf("0x004dab");

    /*
     * Setting of function ETCO2
     */
    public static final String ETCO2shorcut = "ETCO2";
    public static SimpleIntegerProperty ETCO2min = new SimpleIntegerProperty(30);
    public static SimpleIntegerProperty ETCO2max = new SimpleIntegerProperty(50);
    public static Color ETCO2color = Color.valueOf("0x800077");

    /*
     * Setting of function temperature
     */
    public static final String TEMPshorcut = "TEMP";
    public static SimpleIntegerProperty TEMPmin = new SimpleIntegerProperty(34);
    public static SimpleIntegerProperty TEMPmax = new SimpleIntegerProperty(38);
    public static Color TEMPcolor = Color.valueOf("0x02ae07");

    /*
     * Setting of function NIBP
     */
    public static final String NIBPshorcut = "Měření tlaku";
    /**
     * NIBP has a color but no min/max limits, which is why it appears in the color and name
     * orderings but not in the limit ordering.
     */
    public static Color NIBPcolor = Color.valueOf("0xd30000");


    /*
     * Setting of sound
     */
    public static boolean ALLSounds = false;
    /**
     * Plain flags, written by WriteSettings under the mute keys and reset to false by
     * setDefaultsValues.
     */
    public static boolean DEFIBRILATORSound = false;
    public static boolean NIBPSound = false;
    public static boolean ECGSound = false;

    /*
     * Warning color
     */
    public static Color TOPwarning = Color.valueOf("0x00000033");
    /**
     * Unlike the function colors, the two warning colors are not reset by setDefaultsValues.
     */
    public static Color BOTTOMwarning = Color.valueOf("0xff000033");

    /**
     * Returnuje hodnotu nastavení podle indexu nastavení vitálního parametru uloženého v listu.
     */
    public static int getBoundaryToVitalFunctionByIndex(int index) {
        // An even index is the minimum and the following odd index is the maximum of the same
        // function; for example, index 7 is the second value of the fourth pair, ETCO2max, which
        // is 50 by default.
        switch (index) {
            case 0:
                return HRmin.get();
            case 1:
                return HRmax.get();
            case 2:
                return SPO2min.get();
            case 3:
                return SPO2max.get();
            case 4:
                return PPmin.get();
            case 5:
                return PPmax.get();
            case 6:
                return ETCO2min.get();
            case 7:
                return ETCO2max.get();
            case 8:
                return TEMPmin.get();
            case 9:
                return TEMPmax.get();
        }
        // Any index outside 0 to 9, including a negative one, yields 1 rather than an error.
        return 1;
    }

    /**
     * Returnuje hodnotu barvy podle indexu nastavení vitálního parametru uloženého v listu.
     */
    public static Color getColorToVitalFunctionByIndex(int index) {
        // This ordering differs from the limit ordering: index 3 is NIBP here, while limit indices
        // 6 and 7 belong to ETCO2.
        switch (index) {

            case 0:
                return HRcolor;
            case 1:
                return SPO2color;
            case 2:
                return PPcolor;
            case 3:
                return NIBPcolor;
            case 4:
                return ETCO2color;
            case 5:
                return TEMPcolor;

        }

        // Indices outside 0 to 5 fall back to black.
        return Color.BLACK;
    }

    public static String getNameOfFunctionByIndex(int index) {
        switch (index) {
            case 0:
                return HRshorcut;

            case 1:
                return SPO2shorcut;

            case 2:
                return PPshorcut;

            case 3:
                // Returns a literal "NIBP" rather than NIBPshorcut, so getColorByName does not
                // resolve this name and returns black for it.
                return "NIBP";

            case 4:
                return ETCO2shorcut;

            case 5:
                return TEMPshorcut;
        }
        // An index outside 0 to 5 yields "none".
        return "none";
    }

    public static void setBoundaryByIndex(int index, int value) {
        // Uses the same 0 to 9 min/max pairing as getBoundaryToVitalFunctionByIndex. It sets
        // through the property so listeners are notified, and it ignores indices outside the
        // range.
        switch (index) {
            case 0:
                HRmin.set(value);
                break;
            case 1:
                HRmax.set(value);
                break;
            case 2:
                SPO2min.set(value);
                break;
            case 3:
                SPO2max.set(value);
                break;
            case 4:
                PPmin.set(value);
                break;
            case 5:
                PPmax.set(value);
                break;
            case 6:
                ETCO2min.set(value);
                break;
            case 7:
                ETCO2max.set(value);
                break;
            case 8:
                TEMPmin.set(value);
                break;
            case 9:
                TEMPmax.set(value);
                break;
        }
    }

    public static void setColorByIndex(int index, Color color) {
        // Uses the same 0 to 5 ordering as getColorToVitalFunctionByIndex; indices outside that
        // range change nothing.
        switch (index) {
            case 0:
                HRcolor = color;
                break;
            case 1:
                SPO2color = color;
                break;
            case 2:
                PPcolor = color;
                break;
            case 3:
                NIBPcolor = color;
                break;
            case 4:
                ETCO2color = color;
                break;
            case 5:
                TEMPcolor = color;
                break;
        }
    }

    /**
     *  Nastaví výchozí hodnoty jazyka, mezí, barev a zvuků.
     */
    public static void setDefaultsValues(){
        locale = "cs";

        /*
         * Setting of functions of heart
         */
        HRmin = new SimpleIntegerProperty(50);
        HRmax = new SimpleIntegerProperty(120);
        HRcolor = Color.valueOf("0x000000");

        /*
         * Setting of functions SPO2
         */
        SPO2min = new SimpleIntegerProperty(0);
        SPO2max = new SimpleIntegerProperty(90);
        SPO2color = Color.valueOf("0x004dab");

        /*
         * Setting of function PP
         */
        PPmin = new SimpleIntegerProperty(50);
        PPmax = new SimpleIntegerProperty(120);
        PPcolor = Color.valueOf("0x004dab");

        /*
         * Setting of function ETCO2
         */
        ETCO2min = new SimpleIntegerProperty(30);
        ETCO2max = new SimpleIntegerProperty(50);
        ETCO2color = Color.valueOf("0x800077");

        /*
         * Setting of function temperature
         */
        TEMPmin = new SimpleIntegerProperty(34);
        TEMPmax = new SimpleIntegerProperty(38);
        TEMPcolor = Color.valueOf("0x02ae07");

        /*
         * Setting of function NIBP
         */
        NIBPcolor = Color.valueOf("0xd30000");


        /*
         * Setting of sound
         */
        ALLSounds = false;
        DEFIBRILATORSound = false;
        NIBPSound = false;
        ECGSound = false;
    }

    public static Color getColorByName(String name) {
        // A Java string switch throws NullPointerException for a null name; other names must match
        // a shortcut exactly, including case.
        switch (name) {
            case HRshorcut:
                return HRcolor;

            case SPO2shorcut:
                return SPO2color;

            case PPshorcut:
                return PPcolor;

            case NIBPshorcut:
                return NIBPcolor;

            case ETCO2shorcut:
                return ETCO2color;

            case TEMPshorcut:
                return TEMPcolor;
        }
        // Names that match no shortcut fall back to black.
        return Color.BLACK;
    }
}
