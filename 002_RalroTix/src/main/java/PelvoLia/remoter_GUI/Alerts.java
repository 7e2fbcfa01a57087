package PelvoLia.remoter_GUI;

import javafx.scene.control.Alert;

/**
 * This class is designed for alerts of different kind.
 * Alerts at Remoter only have header text and content text, and they appear at the showAndWait();
 */
public class Alerts {

    /**
     * Method for warning alerts
     * @param title title of the alert
     * @param header header of the alert
     * @param content content of the alert
     * @return always false
     */
    public static boolean warningAlert(String title, String header, String content) {
        Alert alert = new Alert(Alert.AlertType.WARNING);
        alert.setTitle(title);
        alert.setContentText(content);
        alert.setHeaderText(header);
        // Blocks until the user closes the dialog, and must run on the JavaFX application thread.
        alert.showAndWait();

        // The result is constant, whatever the user does with the dialog.
        return false;
    }
}
