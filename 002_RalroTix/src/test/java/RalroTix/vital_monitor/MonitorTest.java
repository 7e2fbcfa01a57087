/*
 * Loads Monitor.fxml with its stylesheet into a fresh 1080×720 stage before every test and closes
 * it afterwards, then drives the Controller's controls from the test thread through FxRunner. Most
 * tests first call powerOn, feed VitalData built by data with the one-beat curve, and poll labels,
 * chart series and styles until the monitor's animations catch up. Static state is shared across
 * tests: ValuesAboutStateOfAplication is cleared before each load, and the settings file under
 * data/settings is changed by the last two tests.
 */
package RalroTix.vital_monitor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IxteNor.com_protocol.VitalData;
import Language.LoadFXMLWithResourceBundle;
import RalroTix.FxRunner;
import RalroTix.vital_ecg.CO2Chart;
import RalroTix.vital_ecg.ECGLineChart;
import RalroTix.vital_monitor.settings_monitor.LoadSettings;
import RalroTix.vital_monitor.settings_monitor.SettingsValues;
import RalroTix.vital_monitor.settings_monitor.ValuesAboutStateOfAplication;
import RalroTix.vital_monitor.settings_monitor.WriteSettings;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.StrokeLineCap;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The monitor's jobs through Monitor.fxml and its Controller, loaded as Main loads them.
 */
public class MonitorTest {

    /**
     * Written on the FX thread in open and read by the test thread; completing and getting the
     * future in FxRunner.call orders the write before the read.
     */
    private Controller controller;
    private Stage stage;

    @BeforeAll
    static void startFx() {
        FxRunner.start();
    }

    @BeforeEach
    void open() {
        // Cleared before the FXML is loaded, so the new Controller starts from it rather than from
        // what the previous test left.
        ValuesAboutStateOfAplication.clear();
        FxRunner.run(() -> {
            LoadSettings.loadSettings(0);
            FXMLLoader loader = LoadFXMLWithResourceBundle.loadFXML(Main.class.getResource("Monitor.fxml"));
            try {
                stage = new Stage();
                stage.setScene(new Scene(loader.load(), 1080, 720));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            stage.getScene().getStylesheets().add(Main.class.getResource("monitorCSS.css").toExternalForm());
            stage.show();
            controller = loader.getController();
        });
    }

    @AfterEach
    void close() {
        FxRunner.run(() -> {
            // ECGData is null when the test never powered on or ended after a shutdown, hence the
            // check before its clear.
            if (controller.getECGData() != null) {
                controller.getECGData().clear();
            }
            controller.clear();
            stage.close();
        });
    }

    /** One beat of 0.3 s with its R peak, marked by a negative x, at 0.1 s. */
    public static List<float[][]> curve() {
        // The other 29 points have y and the third value 0, so the peak's y of 1f is the only
        // non-zero y, and the ECG checks look for exactly that value; for i = 10, x is 0.1, stored
        // as −0.1.
        float[][] beat = new float[30][];
        for (int i = 0; i < beat.length; i++) {
            float x = i * 0.01f;
            beat[i] = i == 10 ? new float[]{-x, 1f, 0.8f} : new float[]{x, 0f, 0f};
        }
        List<float[][]> curve = new ArrayList<>();
        curve.add(beat);
        return curve;
    }

    public static VitalData data(int hr, List<float[][]> ecg, boolean asystolia, boolean fibrilation, boolean electrodes) {
        // Only the heart rate, ECG curve, asystole, fibrillation and electrode flags vary; the
        // electrodes flag fills three argument positions, a second curve() is always passed, and
        // the rest are fixed numbers, such as the 120 and 80 that the NIBP test later reads as
        // 120/80.
        return new VitalData(hr, 95, 70, 120, 80, 15, "36.6", 40, ecg, 0, true, false, 1,
                asystolia, electrodes, electrodes, curve(), fibrilation, electrodes);
    }

    private void powerOn() {
        // the monitor resumes a power-on from the stored progress, so one tick is left
        ValuesAboutStateOfAplication.valuesLoadingMonitor = 0.95;
        FxRunner.run(() -> controller.powerOnButton.fire());
        // The value panels turning visible is taken as the end of power-on.
        FxRunner.waitFor(5, () -> controller.valuesFromRemoter.isVisible());
    }

    private javafx.scene.control.Button sideButton(String text) {
        // Must run on the FX thread; picks the first side-menu button with exactly this text, and
        // get throws if there is none.
        return (javafx.scene.control.Button) controller.SideMenu.lookupAll(".button").stream()
                .filter(n -> text.equals(((javafx.scene.control.Button) n).getText())).findFirst().get();
    }

    private boolean hrShows(String value) {
        // The HR panel is child 0 of valuesFromRemoter; any Label in it with this exact text
        // counts, which is also how the settings test finds the new limit of 100.
        return ((GridPane) controller.valuesFromRemoter.getChildren().get(0)).getChildren().stream()
                .anyMatch(n -> n instanceof Label && value.equals(((Label) n).getText()));
    }

    private boolean ecgHasPeak() {
        // The curve's y values are only 0 and 1f, and 0.5 separates them, so only the R peak
        // passes.
        return controller.getECGData().getGraphECG1().getData().stream()
                .flatMap(series -> series.getData().stream())
                .anyMatch(point -> ((Number) point.getYValue()).floatValue() > 0.5f);
    }

    private String ecgStyle() {
        // Style of series 0's path node; it contains 3.0 when the line is dashed.
        return controller.getECGData().getGraphECG1().getData().get(0).getNode().getStyle();
    }

    @Test
    void powerOnShowsChartsAndPanels() {
        powerOn();
        FxRunner.run(() -> {
            assertFalse(controller.powerOn.isVisible());
            assertTrue(controller.firstGraph.getChildren().stream().anyMatch(n -> n instanceof ECGLineChart));
            assertTrue(controller.secondGraph.getChildren().stream().anyMatch(n -> n instanceof CO2Chart));
            // Exactly six value panels and one fifth-graph child; the shutdown test checks the
            // same counts after a second power-on, so nothing may be added twice.
            assertEquals(6, controller.valuesFromRemoter.getChildren().size());
            assertEquals(1, controller.fifthGraph.getChildren().size());
            assertTrue(controller.NIBPButton.isVisible());
        });
        // the CO2 chart scrolls its axis on the FX thread only
        boolean[] offFxThread = new boolean[1];
        FxRunner.run(() -> ((javafx.scene.chart.NumberAxis) controller.getECGData().getGraphCO2().getXAxis())
                .upperBoundProperty().addListener(o -> offFxThread[0] |= !javafx.application.Platform.isFxApplicationThread()));
        // The listener ORs in any change made off the FX thread; 300 ms give the axis time to
        // move.
        FxRunner.sleep(300);
        assertFalse(offFxThread[0]);
    }

    @Test
    void aedButtonPowersOnAndOpensAed() {
        // No powerOn here: firing aed with the power-on shortcut must itself power the monitor on,
        // shown by the value panels, and open the AED panel rather than the manual one.
        ValuesAboutStateOfAplication.valuesLoadingMonitor = 0.95;
        FxRunner.run(() -> controller.aed.fire());
        FxRunner.waitFor(5, () -> controller.defibrilator.isVisible());
        FxRunner.run(() -> {
            assertTrue(controller.valuesFromRemoter.isVisible());
            assertEquals("Automatizovaný externí defibrilátor", controller.typeOfDefibrilator.getText());
            assertTrue(controller.AEDfunction.isVisible());
            assertFalse(controller.manualSetting.isVisible());
        });
    }

    @Test
    void dataFromRemoterMovesValuesColoursAndDrawsEcg() throws Exception {
        powerOn();
        // Two packets in a row; the reflection check below shows that the second replaced the
        // first's targets instead of adding six more, which would give 12.
        FxRunner.run(() -> controller.setData(data(20, curve(), false, false, false)));
        FxRunner.run(() -> controller.setData(data(20, curve(), false, false, false)));
        FxRunner.sleep(500);
        // each packet replaces the six targets of the value animation
        java.lang.reflect.Field targets = Controller.class.getDeclaredField("newValues");
        targets.setAccessible(true);
        assertEquals(6, FxRunner.call(() -> ((List<?>) targets.get(controller)).size()));
        Pane hrPanel = FxRunner.call(() -> (Pane) controller.valuesFromRemoter.getChildren().get(0));
        // 20 is below the HR minimum 50, so the panel takes the bottom warning colour
        String warning = SettingsValues.BOTTOMwarning.toString().split("x")[1];
        FxRunner.waitFor(10, () -> hrPanel.getChildren().get(0).getStyle().contains(warning));
        FxRunner.waitFor(10, this::ecgHasPeak);
        // This packet has neither asystole nor electrodes, and the line stays solid.
        assertFalse(FxRunner.call(this::ecgStyle).contains("3.0"));
    }

    @Test
    void fibrilationSetsHeartRateAndElectrodesArrive() {
        powerOn();
        // Electrode flags set to true tick both checkboxes; once the therapy one is ticked, the HR
        // label and the ECG checkbox are checked directly.
        FxRunner.run(() -> controller.setData(data(120, curve(), false, true, true)));
        FxRunner.waitFor(5, () -> controller.connectTherapyElectrods.isSelected());
        FxRunner.run(() -> {
            assertTrue(hrShows("120"));
            assertTrue(controller.connectEcgElectrods.isSelected());
        });
        FxRunner.waitFor(10, this::ecgHasPeak);
    }

    @Test
    void asystoleIsSolidAndNoEcgIsDashed() {
        powerOn();
        // A null curve with the asystole flag gives the solid flat line; a rate of −1 with a curve
        // then gives the dashed pattern 3.0 3.0.
        FxRunner.run(() -> controller.setData(data(0, null, true, false, false)));
        FxRunner.waitFor(5, () -> !ecgStyle().contains("3.0"));
        FxRunner.run(() -> controller.setData(data(-1, curve(), false, false, false)));
        FxRunner.waitFor(5, () -> ecgStyle().contains("3.0 3.0"));
        // square caps would close the 3 px gaps of the 3 px wide line
        assertEquals(StrokeLineCap.BUTT, FxRunner.call(() -> ((javafx.scene.shape.Path) controller.getECGData()
                .getGraphECG1().getData().get(0).getNode()).getStrokeLineCap()));
    }

    @Test
    void nibpMeasuresInEachModeAndKeepsOverview() {
        powerOn();
        // A packet of rate 80 arrives before NIBP opens, with 300 ms for it to be taken in; the
        // measurement later shows the packet's fixed 120/80.
        FxRunner.run(() -> controller.setData(data(80, curve(), false, false, false)));
        FxRunner.sleep(300);
        FxRunner.run(() -> controller.NIBPButton.fire());
        assertTrue(FxRunner.call(() -> controller.NIBPGridPane.isVisible()));
        // One mode change gives Dítě with 120 as its value; the sound button's text changes to
        // Zvuk when fired.
        FxRunner.run(() -> controller.changeMode.fire());
        FxRunner.waitFor(2, () -> controller.NIBPmodeLabel.getText().equals("Dítě"));
        assertEquals("120", FxRunner.call(() -> controller.NIBPmodeValueLabel.getText()));
        FxRunner.run(() -> controller.soundNIBP.fire());
        assertEquals("Zvuk", FxRunner.call(() -> controller.soundNIBP.getText()));

        FxRunner.run(() -> controller.start.fire());
        // start stays disabled while measuring, which may take up to 20 s to show 120/80.
        assertTrue(FxRunner.call(() -> controller.start.isDisabled()));
        FxRunner.waitFor(20, () -> controller.NIBPpressureLabel.getText().equals("120/80"));
        FxRunner.run(() -> {
            assertEquals("(93)", controller.NIBPpressure2Label.getText());
            assertTrue(controller.NIBPtime.getText().startsWith("Poslední měření: "));
            controller.overViewButton.fire();
            assertTrue(controller.NIBPOverview.isVisible());
            // The overview holds 15 children, the first a label with the newest reading.
            assertEquals(15, controller.NIBPOverview.getChildren().size());
            assertEquals("120/80", ((Label) controller.NIBPOverview.getChildren().get(0)).getText());
            controller.closeNIBP.fire();
            assertFalse(controller.NIBPGridPane.isVisible());
        });
    }

    @Test
    void aedAnalysisFromRemoterThenShockAppliesResuscitation() {
        powerOn();
        // Analysis is run on a packet with fibrillation and both electrodes attached; the side
        // button Analyzovat starts it, and the shock button is enabled once a shock is advised.
        FxRunner.run(() -> controller.setData(data(120, curve(), false, true, true)));
        FxRunner.waitFor(5, () -> controller.connectTherapyElectrods.isSelected());
        FxRunner.run(() -> controller.aed.fire());
        FxRunner.run(() -> sideButton("Analyzovat").fire());
        FxRunner.waitFor(15, () -> !controller.shock.isDisabled());
        FxRunner.run(() -> {
            controller.shock.fire();
            assertEquals("1", controller.numberOfShocksLabel.getText());
            assertEquals("00:00", controller.timeLastLabel.getText());
            assertEquals("Výboj podán", controller.infoDefibrilatorLabel.getText());
            // After the shock the HR panel shows 80 instead of the packet's 120.
            assertTrue(hrShows("80"));
        });
    }

    @Test
    void manualDefibrilatorChargesAndShocksWithChosenEnergy() {
        powerOn();
        FxRunner.run(() -> {
            // Manual mode: 100 J chosen, both electrodes connected by firing their checkboxes,
            // then charging with Nabít, during which the close button is disabled.
            controller.manualButton.fire();
            assertTrue(controller.manualSetting.isVisible());
            controller.energy100.fire();
            assertEquals("100 J", controller.power.getText());
            controller.connectEcgElectrods.fire();
            controller.connectTherapyElectrods.fire();
            sideButton("Nabít").fire();
            assertTrue(controller.closeDefibrilator.isDisabled());
        });
        FxRunner.waitFor(10, () -> !controller.shock.isDisabled());
        FxRunner.run(() -> {
            controller.shock.fire();
            assertEquals("1", controller.numberOfShocksLabel.getText());
            // After the shock the button is disabled again and the panel can be closed.
            assertTrue(controller.shock.isDisabled());
            controller.closeDefibrilator.fire();
            assertFalse(controller.defibrilator.isVisible());
        });
    }

    @Test
    void settingsDialogSavesBoundariesThatPanelsFollow() throws Exception {
        powerOn();
        // Platform.runLater rather than FxRunner.run, as FxRunner.dialog expects, so the test
        // thread can find the dialog while it is open.
        javafx.application.Platform.runLater(() -> controller.settings());
        DialogPane dialog = FxRunner.dialog();
        try {
            // The menu is child 1 of the VBox at child 0 of the dialog graphic and has four
            // entries; the selected entry's content is child 2 of the graphic.
            ListView<?> menu = FxRunner.call(() -> (ListView<?>) ((VBox) ((GridPane) dialog.getGraphic()).getChildren().get(0)).getChildren().get(1));
            assertEquals(4, FxRunner.call(() -> menu.getItems().size()));
            FxRunner.run(() -> {
                menu.getSelectionModel().select(1);
                GridPane boundaries = (GridPane) ((GridPane) dialog.getGraphic()).getChildren().get(2);
                // row of HR: name, min, max, colour after the five header nodes
                ((TextField) boundaries.getChildren().get(7)).setText("100");
                dialog.lookupAll(".button").stream()
                        .filter(n -> n instanceof javafx.scene.control.Button && "Uložit".equals(((javafx.scene.control.Button) n).getText()))
                        .forEach(n -> ((javafx.scene.control.Button) n).fire());
            });
            // The saved value must reach memory, the settings file and the HR panel's label.
            assertEquals(100, SettingsValues.HRmax.get());
            assertTrue(Files.readAllLines(Path.of("data/settings/settings.cfg")).contains("HRmax=100"));
            GridPane hrPanel = FxRunner.call(() -> (GridPane) controller.valuesFromRemoter.getChildren().get(0));
            assertTrue(FxRunner.call(() -> hrPanel.getChildren().stream()
                    .anyMatch(n -> n instanceof Label && "100".equals(((Label) n).getText()))));
            FxRunner.run(() -> menu.getSelectionModel().select(3));
            // Entry 3 shows the application's info label.
            assertTrue(FxRunner.call(() -> ((GridPane) ((GridPane) dialog.getGraphic()).getChildren().get(2)).getChildren()
                    .stream().anyMatch(n -> n instanceof Label && "Aplikace PETER - MONITOR".equals(((Label) n).getText()))));
        } finally {
            // Closing the dialog and writing the defaults back keep HRmax=100 out of the file for
            // later tests.
            FxRunner.pressOk(dialog);
            SettingsValues.setDefaultsValues();
            WriteSettings.writeSettings();
        }
    }

    @Test
    void menuPausesShutsDownHidesGraphsAndGoesFullScreen() {
        powerOn();
        FxRunner.run(() -> {
            // Pause and resume swap which of the two is disabled.
            controller.pauseAplication.fire();
            assertTrue(controller.pauseAplication.isDisable());
            assertFalse(controller.resumeAplication.isDisable());
            controller.resumeAplication.fire();
            assertFalse(controller.pauseAplication.isDisable());
            controller.graph1.setSelected(true);
            controller.graph1.fire();
            assertFalse(controller.firstGraph.isVisible());
            controller.fullscreen();
            assertTrue(stage.isFullScreen());
            // Shutdown shows the power-on screen again, hides the value panels and drops ECGData;
            // the second powerOn then has to rebuild them.
            controller.shutDownMonitor.fire();
            assertTrue(controller.powerOn.isVisible());
            assertFalse(controller.valuesFromRemoter.isVisible());
            assertNull(controller.getECGData());
        });
        powerOn();
        FxRunner.run(() -> {
            assertTrue(controller.getECGData() != null);
            assertEquals(6, controller.valuesFromRemoter.getChildren().size());
            assertEquals(1, controller.fifthGraph.getChildren().size());
        });
    }

    @Test
    void missingSettingsAreWrittenAndACorruptFileIsRewrittenWithAWarning() throws Exception {
        Path file = Path.of("data/settings/settings.cfg");
        // Files.delete throws NoSuchFileException if the file is absent, so this needs the file to
        // be there, as after open's load.
        Files.delete(file);
        // A missing file is written with defaults, which include HRmax=120.
        FxRunner.run(() -> LoadSettings.loadSettings(0));
        assertTrue(Files.readAllLines(file).contains("HRmax=120"));

        Files.writeString(file, "language=cs\nHRmin=abc\n");
        // HRmin=abc is not a number; the load is queued with runLater because it shows a warning
        // dialog, which is then closed with OK.
        javafx.application.Platform.runLater(() -> LoadSettings.loadSettings(0));
        DialogPane warning = FxRunner.dialog();
        assertEquals("Chyba v nastavení", FxRunner.call(warning::getHeaderText));
        FxRunner.pressOk(warning);
        List<String> lines = Files.readAllLines(file);
        // After OK the file is rewritten in full: 23 lines, with HRmin back to 50 on the second
        // line, right after language.
        assertEquals(23, lines.size());
        assertEquals("HRmin=50", lines.get(1));
    }
}
