/*
 * Keeps a static snapshot of the monitor's state (which modes are on, loading progress, current
 * vital data and the running animation) so the screen can be rebuilt and resumed.
 * startAplicationWhereItEnded stops any running animation, then replays the saved state by firing
 * the given buttons. clear resets the mode flags, the loading progress and the vital functions.
 */
package RalroTix.vital_monitor.settings_monitor;

import IxteNor.com_protocol.VitalData;

import RalroTix.vital_values.ChangingValuesAnimation;
import RalroTix.vital_values.SimpleVitalFunction;

import java.util.ArrayList;

import javafx.scene.control.Button;

/**
 * Hodnoty o stavu monitoru sloužící k určení, z jakého bodu má aplikace znovu začít.
 **/
public class ValuesAboutStateOfAplication {

    public static boolean isMonitorTurnON = false;
    public static boolean isDefibrilatorAEDOn = false;
    public static boolean isDefibrilatorManualOn = false;
    public static boolean isNIBPON = false;

    /**
     * Loading progress; only a value strictly between 0 and 1 counts as loading in progress.
     */
    public static double valuesLoadingMonitor = 0;

    public static VitalData actualVitalData = null;

    public static ArrayList<SimpleVitalFunction> vitalFunctions = null;

    public static ChangingValuesAnimation changingValuesAnimation = null;

    /**
     * Zjistí, ve které fázi byl program ukončen, a pokusí se v ní navázat.
     */
    public static void startAplicationWhereItEnded(Button turnOnButton, Button AEDbutton, Button manualButton, Button NIBPbutton) {
        stopAnimation();
        // For example, 0.5 counts as loading and only the turn-on button is fired. At 0 or 1 the
        // decision falls to isMonitorTurnON, and if that flag is false nothing is fired.
        if (isMonitorLoading()) {
            turnOnButton.fire();
        } else if (isMonitorTurnON) {
            turnOnButton.fire();
            startFunctionOfMonitor(AEDbutton, manualButton, NIBPbutton);
        }
    }

    private static void startFunctionOfMonitor(Button AEDbutton, Button manualButton, Button NIBPbutton) {

        // At most one mode is resumed, with priority AED, then manual defibrillator, then NIBP.
        if (isDefibrilatorAEDOn) {
            AEDbutton.fire();
        } else if (isDefibrilatorManualOn) {
            manualButton.fire();
        } else if (isNIBPON) {
            NIBPbutton.fire();
        }
    }

    /**
     * @return zda se monitor právě načítá
     */
    private static boolean isMonitorLoading() {
        return valuesLoadingMonitor > 0 && valuesLoadingMonitor < 1;
    }

    /**
     * Zastaví běžící animaci změny hodnot.
     */
    private static void stopAnimation() {
        if (changingValuesAnimation == null) return;
        changingValuesAnimation.stopAnimation();
        // Cleared so that a later call does not stop the same animation again.
        changingValuesAnimation = null;
    }

    public static void clear() {
        // actualVitalData and changingValuesAnimation are not reset here.
        vitalFunctions = null;
        isMonitorTurnON = false;
        isDefibrilatorAEDOn = false;
        isDefibrilatorManualOn = false;
        isNIBPON = false;
        valuesLoadingMonitor = 0;
    }
}
