package PelvoLia.remoter_GUI;

import static org.junit.jupiter.api.Assertions.assertFalse;

import RalroTix.FxRunner;

import javafx.scene.control.MenuBar;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * The menu's exit, through the window that Main opens, with no monitor connected. Platform.exit
 * ends JavaFX for this JVM, so this class has a JVM of its own (reuseForks false in the pom).
 */
public class RemoteExitTest {

    @Test
    void menuExitWithoutMonitorEndsTheServerThread() throws InterruptedException {
        FxRunner.start();
        Main.startServerAgain();
        Stage stage = FxRunner.call(() -> {
            Stage opened = new Stage();
            new Main().start(opened);
            return opened;
        });
        FxRunner.run(() -> ((MenuBar) stage.getScene().lookup(".menu-bar")).getMenus()
                .get(0).getItems().stream().filter(item -> "Ukončit".equals(item.getText())).findFirst().get()
                .fire());
        Main.getServer().join(10_000);
        assertFalse(Main.getServer().isAlive());
    }
}
