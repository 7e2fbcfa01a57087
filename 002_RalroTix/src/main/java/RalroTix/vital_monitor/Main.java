/*
 * Starts the monitor window and feeds it live vital data. start loads settings and the FXML view
 * with its resource bundle, builds a 1080x720 scene with the stylesheet, then starts a Client and
 * hands the view's Controller to recivingData. recivingData runs a background thread that passes
 * each received VitalData to that controller. The static client is shared with that thread, which
 * may replace it, and a close request closes the client and clears ECG data.
 */
package RalroTix.vital_monitor;

import Language.LoadFXMLWithResourceBundle;

import IxteNor.com_protocol.Client;
import IxteNor.com_protocol.VitalData;

import RalroTix.vital_monitor.settings_monitor.LoadSettings;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class Main extends Application {

    private static Client client;
    public static Stage primaryStage;

    @Override
    public void start(Stage primaryStage) throws Exception {
        LoadSettings.loadSettings(0);
        FXMLLoader fxmlLoader = LoadFXMLWithResourceBundle.loadFXML(getClass().getResource("Monitor.fxml"));
        // A null loader means the view or bundle could not be loaded, so start returns without
        // showing a window or starting the client.
        if(fxmlLoader==null){
            System.out.println("Couldnt load fxml or resource bundle!");
            return;
        }

        Parent root = fxmlLoader.load();

        primaryStage.setTitle("PETER-MONITOR");
        primaryStage.setScene(new Scene(root, 1080, 720));
        primaryStage.getScene().getStylesheets().add(getClass().getResource("monitorCSS.css").toExternalForm());
        primaryStage.setMinHeight(720);
        primaryStage.setMinWidth(1000);
        primaryStage.show();
        Controller controller = fxmlLoader.getController();
        client = new Client();
        client.start();

        recivingData(controller);
        primaryStage.setOnCloseRequest(t -> {
            client.closeClient();
            if(controller.getECGData()!=null) {
                controller.getECGData().clear();
                controller.clear();
            }
        });
        Main.primaryStage = primaryStage;
    }

    public static void recivingData(Controller controller) {

        Runnable measurmentData = new Runnable() {
            VitalData recieveData;


            @Override
            public void run() {
                // Loops until the current client reports closed. After a server close, the static
                // field gets a fresh started client, which getClient then also returns.
                while (!client.isClientClosed()) {
                    if(client.isServerClosed()){
                        client = new Client();
                        client.start();
                    }
                    recieveData = client.waitForData();
                    // Null results are skipped, so the controller only receives actual data.
                    if(recieveData!=null)
                    controller.setData(recieveData);
                }
            }
        };
        new Thread(measurmentData).start();
    }

    public static void main(String[] args) {
       launch(args);

    }

    public static Client getClient() {
        return client;
    }

}
