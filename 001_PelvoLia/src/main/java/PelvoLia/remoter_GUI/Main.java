package PelvoLia.remoter_GUI;

import Language.LoadFXMLWithResourceBundle;

import IxteNor.com_protocol.Server;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * The class, responsible for loading GUI, is used for establishment of
 * dependency between GUI and server.
 *
 */
public class Main extends Application {

    /**
     *Server
     * @see Server
     */
    private static Server server;

    /**
     * init new window and load fxml resource
     *
     * @param primaryStage
     * @throws Exception
     */
    @Override
    public void start(Stage primaryStage) throws Exception {
        FXMLLoader fXMLLoader = LoadFXMLWithResourceBundle.loadFXML(getClass().getResource("remote.fxml"));
        // A null loader means the FXML or its resource bundle failed. The window is then never
        // shown.
        if (fXMLLoader == null) {
            System.out.println("Couldnt load fxml or resource bundle!");
            return;
        }

        Parent root = fXMLLoader.load();
        primaryStage.setTitle("PETER-VYSILAC");
        primaryStage.setScene(new Scene(root, 800, 640));
        primaryStage.getScene().getStylesheets().add(getClass().getResource("remoterCSS.css").toExternalForm());

        // The minimum size equals the initial scene size, so the window cannot shrink below its
        // layout.
        primaryStage.setMinHeight(640);
        primaryStage.setMinWidth(800);

        primaryStage.show();

        // The lambda reads the static field when the window closes. It therefore stops the server
        // that is current then, including one created by startServerAgain.
        primaryStage.setOnCloseRequest(we -> server.exitServer());
    }

    /*
     * kick of the GUI, turn on server
     */
    public static void main(String[] args) {
        // The server must exist before launch, because launch blocks until the application exits.
        Main.server = new Server(); // init and start server
        launch(args);
    }

    public static Server getServer() {
        return server;
    }

    /**
     * turn on server, after last tab has been closed.
     */
    public static void startServerAgain() {
        // This replaces the static reference, so getServer returns the new instance from then on.
        server = new Server();
    }
}
