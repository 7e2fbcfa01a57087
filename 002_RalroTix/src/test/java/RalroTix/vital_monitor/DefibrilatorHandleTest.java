/*
 * Builds a DefibrilatorHandle on the FX thread over plain controls that are in no scene, keeping
 * the labels and buttons the tests read, and walks it through the AED and manual paths:
 * electrodes, analysis, charging, shock, and the info text at each step. startWithElectrods takes
 * a handle from start to both electrodes connected; the tests then poll the shock button and
 * labels from the test thread, since charging and the timers move on their own. Assertions inside
 * FxRunner.run fail on the FX thread and are rethrown to JUnit as AssertionError.
 */
package RalroTix.vital_monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Language.LoadFXMLWithResourceBundle;
import RalroTix.FxRunner;

import java.util.Locale;

import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.layout.GridPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The branches of DefibrilatorHandle on real controls.
 */
class DefibrilatorHandleTest {

    /**
     * Only the controls kept in fields are read by the tests; the other constructor arguments are
     * fresh controls nobody checks.
     */
    private final GridPane panel = new GridPane();
    private final Label info = new Label();
    private final Label shocks = new Label();
    private final Label timeLast = new Label();
    private final Button shock = new Button();
    private final Button low = new Button(), medium = new Button(), high = new Button();
    private DefibrilatorHandle handle;

    @BeforeAll
    static void startFx() {
        FxRunner.start();
        // The expected texts below are Czech, and the Czech locale is handed to the
        // resource-bundle loader before any handle is built.
        LoadFXMLWithResourceBundle.resourceBundleExists(new Locale("cs"));
    }

    @BeforeEach
    void create() {
        handle = FxRunner.call(() -> new DefibrilatorHandle(panel, new Label(), new Label(), shocks, timeLast,
                new Label(), new ProgressBar(), shock, info, new ProgressBar(), new Button()));
        // Every test starts with the shock button disabled, so a later enabled button shows that
        // the handle itself enabled it.
        shock.setDisable(true);
    }

    @AfterEach
    void clear() {
        // Runs the handle's clear on the FX thread after each test, whatever the test's outcome.
        FxRunner.run(handle::clear);
    }

    private void startWithElectrods(String mode) {
        FxRunner.run(() -> {
            handle.defibStart(mode, new GridPane(), new GridPane());
            // With no electrodes the handle asks for the ECG ones; after setElectrods(true, false)
            // it asks for the therapy ones; only the third call connects both.
            assertEquals("Připojte elektrody EKG", info.getText());
            handle.setElectrods(true, false);
            assertEquals("Připojte terapeutické elektrody", info.getText());
            handle.setElectrods(true, true);
        });
    }

    @Test
    void aedSuccessfulAnalysisChargesAndTheShockCounts() {
        startWithElectrods("AED");
        FxRunner.run(() -> {
            assertTrue(handle.isAED());
            assertEquals("Spusťte analýzu EKG", info.getText());
            handle.runAnalyza(true);
            assertEquals("Analýza, nedotýkejte se pacienta", info.getText());
        });
        // Charging completes on its own; the extra 1100 ms let the ready message replace the
        // analysis text before it is checked.
        FxRunner.waitFor(10, () -> !shock.isDisabled());
        FxRunner.sleep(1100);
        FxRunner.run(() -> {
            assertEquals("Výboj připraven, stiskněte tlačítko výboje", info.getText());
            assertEquals("00:00", timeLast.getText());
            handle.startShock();
            assertEquals("1", shocks.getText());
            assertEquals("00:00", timeLast.getText());
            assertTrue(shock.isDisabled());
        });
        // The time since the last shock restarts at 00:00 and must tick to 00:01 within 3 s, after
        // which the prompt to start resuscitation follows.
        FxRunner.waitFor(3, () -> timeLast.getText().equals("00:01"));
        FxRunner.waitFor(5, () -> info.getText().equals("Zahajte kardiopulmonální resuscitaci"));
    }

    @Test
    void aedFailedAnalysisAdvisesKprWithoutCharge() {
        startWithElectrods("AED");
        FxRunner.run(() -> handle.runAnalyza(false));
        // A negative analysis gives the no-shock message and then the resuscitation prompt, and
        // the shock button is never enabled.
        FxRunner.waitFor(10, () -> info.getText().equals("Výboj nedoporučen"));
        FxRunner.waitFor(5, () -> info.getText().equals("Zahajte kardiopulmonální resuscitaci"));
        assertTrue(shock.isDisabled());
    }

    @Test
    void wrongImpedanceGivesNoShockAndTherapyOffDropsTheCharge() {
        startWithElectrods("Manuál");
        FxRunner.run(() -> {
            assertFalse(handle.isAED());
            // Impedance index 2 highlights the third of the low, medium and high buttons; with it
            // the charged shock is refused, the count stays 0 and the button stays enabled until a
            // therapy electrode is removed.
            handle.setImpedanceFromRemoter(2, low, medium, high);
            assertTrue(high.getStyle().contains("white"));
            handle.runAnalyza(true);
            handle.reloadDefibrilator(true);
            assertEquals("Nabíjení…", info.getText());
        });
        FxRunner.waitFor(10, () -> !shock.isDisabled());
        FxRunner.run(() -> {
            handle.startShock();
            assertEquals("Špatná impedance, zkontrolujte elektrody", info.getText());
            assertEquals("0", shocks.getText());
            assertFalse(shock.isDisabled());
            handle.setElectrods(true, false);
            assertTrue(shock.isDisabled());
        });
    }
}
