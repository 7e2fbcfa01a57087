/*
 * Drives the remote-control window through its FXML and controller. JavaFX and the Main server
 * start once for the class. Each test gets a freshly opened window from open() and closes it
 * afterwards. UI steps run inside FxRunner.run or call. A step that opens a dialog is posted with
 * Platform.runLater instead, so the test thread stays free to find the dialog, read it and press
 * OK. The tests cover the sliders and timer, the sending queue, the defibrilator tab, the curve
 * files on disk and the about dialog.
 */
package PelvoLia.remoter_GUI;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import IxteNor.com_protocol.VitalData;
import Language.LoadFXMLWithResourceBundle;
import RalroTix.FxRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Slider;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The remote control's jobs through remote.fxml and its Controller, loaded as Main loads them.
 */
public class RemoteTest {

    /**
     * Replaced before each test by open() and used by the helpers below.
     */
    private Controller controller;
    private Stage stage;

    @BeforeAll
    static void startFx() {
        FxRunner.start();
        Main.startServerAgain();
    }

    @AfterAll
    static void stopServer() {
        FxRunner.sleep(500);
        // The server is static in Main and shared by every test here, so it is exited once, after
        // all of them.
        Main.getServer().exitServer();
    }

    /** Opens remote.fxml as Main does and returns its Controller. */
    public static Controller open(Stage[] stage) {
        // Built inside FxRunner.call because JavaFX stages must be created on the FX thread. The
        // stage leaves through the one-element array, since the lambda returns only the
        // controller; LinkTest uses the same path.
        return FxRunner.call(() -> {
            FXMLLoader loader = LoadFXMLWithResourceBundle.loadFXML(Main.class.getResource("remote.fxml"));
            stage[0] = new Stage();
            stage[0].setScene(new Scene(loader.load(), 800, 640));
            stage[0].getScene().getStylesheets().add(Main.class.getResource("remoterCSS.css").toExternalForm());
            stage[0].show();
            return loader.getController();
        });
    }

    @BeforeEach
    void open() {
        Stage[] opened = new Stage[1];
        controller = open(opened);
        stage = opened[0];
    }

    @AfterEach
    void close() {
        FxRunner.run(stage::close);
    }

    /**
     * Matches the exact button text among nodes with the button style class; get() throws when
     * none matches, which fails the test.
     */
    private Button button(String text) {
        return (Button) stage.getScene().getRoot().lookupAll(".button").stream()
                .filter(n -> n instanceof Button && text.equals(((Button) n).getText())).findFirst().get();
    }

    @SuppressWarnings("unchecked")
    private ListView<Object> graphList() {
        return (ListView<Object>) stage.getScene().lookup("#graphList");
    }

    /**
     * A synthetic primary-button event at (0,0) with one click; primaryDown marks the button as
     * held, which the press-and-hold on "-" uses.
     */
    private static MouseEvent mouse(javafx.event.EventType<MouseEvent> type, boolean primaryDown) {
        return new MouseEvent(type, 0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false, false, false,
                primaryDown, false, false, false, false, false, null);
    }

    /**
     * The action is posted rather than run and waited for, since it shows a dialog and the test
     * thread must stay free to find and dismiss it.
     */
    private String warningOf(Runnable action) {
        Platform.runLater(action);
        DialogPane warning = FxRunner.dialog();
        String header = FxRunner.call(warning::getHeaderText);
        FxRunner.pressOk(warning);
        return header;
    }

    @Test
    void startsNotConnected() {
        FxRunner.run(() -> {
            assertEquals("Zařízeni monitoru nepřipojeno", controller.statusOfConnectionLabel.getText());
            assertTrue(controller.reconnectButton.isVisible());
            assertTrue(controller.sendButton.isDisabled());
        });
    }

    @Test
    void slidersTimeAndResetSetThePatientState() {
        FxRunner.run(() -> {
            ((Slider) controller.heartRateStack.getChildren().get(1)).setValue(80.7);
            assertEquals("80", controller.heartRateLabel.getText());
            ((Slider) controller.temperatureStack.getChildren().get(1)).setValue(36.56);
            assertEquals("36.6", controller.temperatureLabel.getText());
            // Nine curves are listed; eachCurveLoadsFromItsFiles walks this same list.
            assertEquals(9, graphList().getItems().size());

            Button plus = button("+");
            // In seconds mode one "+" click adds 1; after switching to minutes the next click adds
            // 60, so 1 becomes 61.
            plus.fireEvent(mouse(MouseEvent.MOUSE_CLICKED, false));
            assertEquals("1", controller.time.getText());
            controller.minutes.fire();
            plus.fireEvent(mouse(MouseEvent.MOUSE_CLICKED, false));
            assertEquals("61", controller.time.getText());
            // Held with the primary button down, "-" keeps decrementing until time reaches 0
            // within 3 s; the release event below ends the repeat.
            button("-").fireEvent(mouse(MouseEvent.MOUSE_PRESSED, true));
        });
        FxRunner.waitFor(3, () -> controller.time.getText().equals("0"));
        FxRunner.run(() -> {
            button("-").fireEvent(mouse(MouseEvent.MOUSE_RELEASED, false));
            controller.hearthRateChB.setSelected(false);
            // The reset puts heart rate to 1 and temperature to 15, turns the heart-rate check box
            // back on and sets the unit back to seconds.
            controller.newTaskButton.fire();
            assertEquals("1", controller.heartRateLabel.getText());
            assertEquals("15", controller.temperatureLabel.getText());
            assertTrue(controller.hearthRateChB.isSelected());
            assertTrue(controller.seconds.isSelected());
        });
    }

    @Test
    void queueAddsWarnsEditsDeletesAndStops() throws Exception {
        FxRunner.run(() -> graphList().getSelectionModel().clearSelection());
        // With nothing selected, adding only shows a warning and queues nothing.
        assertEquals("Vyberte prosím některou křivku ze seznamu křivek.", warningOf(() -> controller.addToQueryButton.fire()));
        Path meta = Path.of("data/ecg/meta_STEMI.csv");
        Path moved = Path.of("data/ecg/meta_STEMI.moved");
        // With the STEMI meta file moved aside that curve cannot load, which gives the other
        // warning; finally puts the file back even if the assertion fails.
        Files.move(meta, moved);
        try {
            FxRunner.run(() -> graphList().getSelectionModel().select("Sinus AMI ST elevation"));
            assertEquals("Vyberte prosím jinou křivku ze seznamu křivek.", warningOf(() -> controller.addToQueryButton.fire()));
        } finally {
            Files.move(moved, meta);
        }
        FxRunner.run(() -> {
            assertEquals(0, controller.queryTable.getItems().size());
            graphList().getSelectionModel().select("Sinus rhythm");
            controller.setTime(5);
            controller.addToQueryButton.fire();
            QuerySendData row = (QuerySendData) controller.queryTable.getItems().get(0);
            assertEquals("Sinus rhythm", row.getNameOfCurve());
            assertEquals(5, row.getTime());
            // A successful add also switches the user panel to index 2.
            assertEquals(2, controller.userPanels.getSelectionModel().getSelectedIndex());

            controller.queryTable.getSelectionModel().select(0);
            // The table's click handler is called directly with a null event, so it must not read
            // the event; it enters edit mode and loads the row's time.
            controller.queryTable.getOnMouseClicked().handle(null);
            assertTrue(controller.updateQueryButton.isVisible());
            assertEquals("5", controller.time.getText());
            graphList().getSelectionModel().select("3 AV block");
            controller.setTime(9);
            controller.updateQueryButton.fire();
            // Update writes into the same row object, not a new row, and then leaves edit mode.
            assertEquals("3 AV block", row.getNameOfCurve());
            assertEquals(9, row.getTime());
            assertFalse(controller.updateQueryButton.isVisible());

            controller.queryTable.getSelectionModel().select(0);
            controller.queryTable.getOnMouseClicked().handle(null);
            controller.cancelUpdateQueryButton.fire();
            assertFalse(controller.cancelUpdateQueryButton.isVisible());
            assertTrue(controller.addToQueryButton.isVisible());

            // a row updated to asystole leaves no flag behind for the next row
            controller.queryTable.getSelectionModel().select(0);
            controller.queryTable.getOnMouseClicked().handle(null);
            graphList().getSelectionModel().select("Asystolie");
            controller.updateQueryButton.fire();
            graphList().getSelectionModel().select("Sinus rhythm");
            ((Slider) controller.heartRateStack.getChildren().get(1)).setValue(80);
            controller.addToQueryButton.fire();
            VitalData added = ((QuerySendData) controller.queryTable.getItems().get(1)).getQueryVitalData();
            assertFalse(added.getAsystolia());
            assertEquals(80, added.getHeartRate());
            controller.queryTable.getSelectionModel().select(1);
            controller.deleteFromQuery();

            // stopSendingData appends a STOP row; deleting row 0 afterwards leaves only that row.
            controller.stopSendingData();
            assertEquals("STOP", ((QuerySendData) controller.queryTable.getItems().get(1)).getNameOfCurve());
            controller.queryTable.getSelectionModel().select(0);
            controller.deleteFromQuery();
            assertEquals(1, controller.queryTable.getItems().size());
            assertEquals("STOP", ((QuerySendData) controller.queryTable.getItems().get(0)).getNameOfCurve());
        });
    }

    @Test
    void aMissingProfilesFileLeavesNothingToLoad() {
        // Passes as long as the constructor returns without throwing when the profiles file is
        // absent.
        new ConfigParser();
    }

    @Test
    void defibrilatorTabSendsElectrodesAndResuscitationImmediately() {
        FxRunner.run(() -> {
            // Impedance has three choices, with a fixed default selected at start.
            assertEquals(3, controller.impendaceCB.getItems().size());
            assertEquals("Střední", controller.impendaceCB.getSelectionModel().getSelectedItem());
            // Connecting the ECG electrodes enables the therapy check box but, with
            // send-immediately off, queues nothing.
            controller.connectECGElectrodsChB.fire();
            assertFalse(controller.connectElectrodsForTerapyChB.isDisabled());
            assertTrue(controller.queryTable.getItems().isEmpty());

            // With send-immediately on, the therapy electrodes queue a row at once with the ECG,
            // therapy and electrode-change flags all set, and the panel switches to index 1.
            controller.defibrilatorSendImmediately.setSelected(true);
            controller.connectElectrodsForTerapyChB.fire();
            assertEquals(1, controller.userPanels.getSelectionModel().getSelectedIndex());
            VitalData sent = ((QuerySendData) controller.queryTable.getItems().get(0)).getQueryVitalData();
            assertTrue(sent.getConnectECG() && sent.getConnectTerapy() && sent.getElectrodesWasChange());

            // A successful defibrilation enables the resurrection curve control and queues a
            // second row carrying one resurrection beat.
            controller.successOfDefibrilationChB.fire();
            assertFalse(controller.curveOfResurection.isDisabled());
            VitalData shock = ((QuerySendData) controller.queryTable.getItems().get(1)).getQueryVitalData();
            assertTrue(shock.getSuccessOfDefibrilation());
            assertEquals(1, shock.getResurectionEcg().size());
        });
    }

    @Test
    void eachCurveLoadsFromItsFiles() {
        FxRunner.run(() -> {
            for (Object name : graphList().getItems()) {
                graphList().getSelectionModel().select(name);
                List<float[][]> curve = controller.getGraphData();
                // Asystolie has no curve, so getGraphData returns null for it.
                if (name.equals("Asystolie")) {
                    assertNull(curve);
                    continue;
                }
                assertFalse(curve.isEmpty(), name.toString());
                for (float[][] beat : curve) {
                    // Every beat starts at 0 in its first column and ends at 0.39 in magnitude
                    // within 0.001, so all beats span the same length.
                    assertEquals(0f, beat[0][0], name.toString());
                    assertEquals(0.39f, Math.abs(beat[beat.length - 1][0]), 0.001f, name.toString());
                }
            }
        });
    }

    @Test
    void aboutDialogAndFullScreen() {
        // Posted with runLater because settings() shows a dialog that the test thread then finds
        // and closes.
        Platform.runLater(() -> controller.settings());
        DialogPane settings = FxRunner.dialog();
        assertTrue(FxRunner.call(() -> settings.lookupAll(".label").stream()
                .anyMatch(n -> "Aplikace PETER - REMOTER".equals(((Label) n).getText()))));
        FxRunner.pressOk(settings);
        FxRunner.run(() -> {
            controller.fullscreen();
            assertTrue(stage.isFullScreen());
        });
    }
}
