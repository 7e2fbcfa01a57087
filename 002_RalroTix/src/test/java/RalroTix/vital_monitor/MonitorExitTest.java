/*
 * Opens the real Main window, powers it on and records which non-daemon threads that adds, then
 * fires the menu's exit item and polls for up to 10 s until every one of those threads has ended,
 * finally checking that the client reports itself closed.
 */
package RalroTix.vital_monitor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import RalroTix.FxRunner;
import RalroTix.vital_monitor.settings_monitor.ValuesAboutStateOfAplication;

import java.util.Set;
import java.util.stream.Collectors;

import javafx.scene.control.Button;
import javafx.scene.control.MenuBar;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * The menu's exit, through the window that Main opens. Platform.exit ends JavaFX for this JVM, so
 * this class has a JVM of its own (reuseForks false in the pom).
 */
public class MonitorExitTest {

    /**
     * Daemon threads are left out because they do not keep the JVM alive.
     */
    private static Set<Thread> running() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(thread -> !thread.isDaemon() && thread.isAlive()).collect(Collectors.toSet());
    }

    @Test
    void menuExitPoweredOnEndsEveryThreadOfTheMonitor() {
        FxRunner.start();
        Set<Thread> before = running();
        // As in MonitorTest.powerOn, stored progress of 0.95 leaves only one tick of the power-on.
        ValuesAboutStateOfAplication.valuesLoadingMonitor = 0.95;
        FxRunner.call(() -> {
            new Main().start(new Stage());
            ((Button) Main.primaryStage.getScene().lookup("#powerOnButton")).fire();
            return null;
        });
        FxRunner.waitFor(5, () -> Main.primaryStage.getScene().lookup("#valuesFromRemoter").isVisible());
        // Power-on must start at least one new thread, or the wait below would pass at once
        // without testing anything.
        assertTrue(running().stream().anyMatch(thread -> !before.contains(thread)));

        // The exit item is the first menu's item with the text Ukončit; if none exists, get throws
        // and call rethrows it as AssertionError.
        FxRunner.run(() -> ((MenuBar) Main.primaryStage.getScene().lookup(".menu-bar")).getMenus().get(0)
                .getItems().stream().filter(item -> "Ukončit".equals(item.getText())).findFirst().get().fire());
        long end = System.currentTimeMillis() + 10_000;
        while (running().stream().anyMatch(thread -> !before.contains(thread))) {
            assertTrue(System.currentTimeMillis() < end, "left running: " + running());
            FxRunner.sleep(100);
        }
        assertTrue(Main.getClient().isClientClosed());
    }
}
