/*
 * Tests the link between the remote-control side's Server and the monitor side's Client end to
 * end. The first test drives the pair directly. It retries sendData until a client has connected,
 * then checks that the client's waitForData returns the same heart rate, temperature, therapy flag
 * and ECG samples. It then has the server exit and polls until the client reports the server
 * closed. The second test opens both windows through FxRunner and feeds the client's data to the
 * monitor controller from a background thread. It moves the remote's heart-rate slider and waits
 * for the monitor to show the new value.
 */
package IxteNor.com_protocol;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import Language.LoadFXMLWithResourceBundle;
import PelvoLia.remoter_GUI.Main;
import PelvoLia.remoter_GUI.RemoteTest;
import RalroTix.FxRunner;
import RalroTix.vital_monitor.Controller;
import RalroTix.vital_monitor.MonitorTest;
import RalroTix.vital_monitor.settings_monitor.LoadSettings;
import RalroTix.vital_monitor.settings_monitor.ValuesAboutStateOfAplication;

import java.util.List;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * The remote control's Server and the monitor's Client on loopback (DISCOVERY_ADDRESS is set by
 * the build for the tests).
 */
class LinkTest {

    @Test
    void vitalDataArrivesAndExitClosesTheClient() {
        Server server = new Server();
        Client client = new Client();
        // The client starts on its own, so the loop below waits for it to find and connect to the
        // server rather than assuming it is ready.
        client.start();
        try {
            List<float[][]> curve = MonitorTest.curve();
            VitalData sent = MonitorTest.data(72, curve, false, false, true);
            long end = System.currentTimeMillis() + 15000;
            // sendData returns false while no client is connected, so this retries every 200 ms
            // until the 15 s deadline fails the test.
            while (!server.sendData(sent)) {
                assertTrue(System.currentTimeMillis() < end, "the client did not connect");
                FxRunner.sleep(200);
            }
            VitalData received = client.waitForData();
            assertEquals(72, received.getHeartRate());
            assertEquals("36.6", received.getTemperature());
            assertTrue(received.getConnectTerapy());
            // One point of the first beat is compared element by element, enough to show the float
            // arrays crossed intact.
            assertArrayEquals(curve.get(0)[10], received.getEcg().get(0)[10]);

            server.exitServer();
            end = System.currentTimeMillis() + 5000;
            // After exitServer the client has to notice the closed connection by itself; this
            // polls for up to 5 s.
            while (!client.isServerClosed()) {
                assertTrue(System.currentTimeMillis() < end, "the client did not see the server close");
                FxRunner.sleep(100);
            }
        } finally {
            // Runs even when an assertion fails, so the client's connection is not left open for
            // later tests.
            client.closeClient();
        }
    }

    @Test
    void whatTheRemoteControlSendsTheMonitorShows() {
        FxRunner.start();
        Main.startServerAgain();
        Stage[] remoteStage = new Stage[1];
        PelvoLia.remoter_GUI.Controller remote = RemoteTest.open(remoteStage);
        Parent[] monitorRoot = new Parent[1];
        // All monitor setup runs on the FX thread; the root leaves the lambda through a
        // one-element array because a lambda cannot assign a local.
        Controller monitor = FxRunner.call(() -> {
            LoadSettings.loadSettings(0);
            FXMLLoader loader = LoadFXMLWithResourceBundle.loadFXML(RalroTix.vital_monitor.Main.class.getResource("Monitor.fxml"));
            monitorRoot[0] = loader.load();
            new Stage().setScene(new Scene(monitorRoot[0], 1080, 720));
            // The static state is cleared and the loading value preset before powerOnButton fires,
            // so power-on starts from a known state.
            ValuesAboutStateOfAplication.clear();
            ValuesAboutStateOfAplication.valuesLoadingMonitor = 0.95;
            ((Button) monitorRoot[0].lookup("#powerOnButton")).fire();
            return loader.getController();
        });
        // as the monitor's Main.recivingData hands the client's data to its controller
        Client client = new Client();
        client.start();
        // Loops on waitForData until the client closes, skips null results and hands each
        // VitalData to the monitor controller.
        new Thread(() -> {
            while (!client.isClientClosed()) {
                VitalData data = client.waitForData();
                if (data != null) {
                    monitor.setData(data);
                }
            }
        }).start();
        try {
            FxRunner.waitFor(5, () -> monitor.getECGData() != null);
            FxRunner.run(() -> {
                ((Slider) ((StackPane) remoteStage[0].getScene().lookup("#heartRateStack")).getChildren().get(1)).setValue(20);
                remote.reconnect();
            });
            // The first child of valuesFromRemoter is the heart-rate grid whose labels are scanned
            // below.
            GridPane hr = FxRunner.call(() -> (GridPane) ((GridPane) monitorRoot[0].lookup("#valuesFromRemoter")).getChildren().get(0));
            // 20 is reached, then wavers by up to 3
            FxRunner.waitFor(15, () -> hr.getChildren().stream()
                    .anyMatch(n -> n instanceof Label && ((Label) n).getText().matches("1[7-9]|2[0-3]")));
            // A point above 0.9 shows that a beat has been drawn, not only a flat line.
            FxRunner.waitFor(5, () -> monitor.getECGData().getGraphECG1().getData().stream()
                    .flatMap(series -> series.getData().stream())
                    .anyMatch(point -> ((Number) point.getYValue()).floatValue() > 0.9f));
            assertEquals("Zařízení monitoru připojeno",
                    FxRunner.call(() -> ((Label) remoteStage[0].getScene().lookup("#statusOfConnectionLabel")).getText()));
        } finally {
            client.closeClient();
            // The server is static in Main, so it is exited here to leave none running for other
            // tests.
            Main.getServer().exitServer();
            FxRunner.run(() -> {
                monitor.getECGData().clear();
                monitor.clear();
                remoteStage[0].close();
            });
        }
    }
}
