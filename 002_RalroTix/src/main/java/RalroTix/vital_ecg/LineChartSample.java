/*
 * Launches a standalone window showing one ECG chart from a new ECGData in a 600 by 130 scene with
 * balanced antialiasing, and calls clear on that ECGData when the window is closed.
 */
package RalroTix.vital_ecg;

import java.io.File;
import java.net.MalformedURLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.SceneAntialiasing;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 *  Pomocna trieda pre testovanie
 */
public class LineChartSample extends Application {

    @Override
    public void start(Stage stage) {
        ECGData ecgData = new ECGData();
        
        VBox box = new VBox();
        box.getChildren().addAll(ecgData.getGraphECG1());
        
        Scene scene = new Scene(box, 600, 130, false, SceneAntialiasing.BALANCED);
        
        try {
            // The stylesheet path is relative to the working directory; a malformed URL is only
            // logged and the window still opens unstyled.
            scene.getStylesheets().add((new File("./src/vital_monitor/chart_style.css")).toURI().toURL().toExternalForm());
        } catch (MalformedURLException ex) {
            Logger.getLogger(LineChartSample.class.getName()).log(Level.SEVERE, null, ex);
        }
        
        stage.setScene(scene);
        stage.show();
        stage.setOnCloseRequest((e) -> {
            ecgData.clear();
        });
        
        
    }
    /**
     * Spustenie aplikacie
     * @param args 
     */
    public static void main(String[] args) {
        launch(args);
    }
}
