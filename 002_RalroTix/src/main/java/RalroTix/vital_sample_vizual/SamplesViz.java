/*
 * start loads the samples through ECGParser.setData and shows them as one series in a LineChart
 * without point symbols on fixed axes. It styles the scene from a stylesheet file and clears the
 * sample list when the window is closed.
 */
package RalroTix.vital_sample_vizual;

import RalroTix.vital_parser.ECGParser;

import java.io.File;
import java.net.MalformedURLException;

import javafx.application.Application;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Scene;
import javafx.scene.SceneAntialiasing;
import javafx.scene.chart.Axis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.stage.Stage;

/**
 * Application showing a sample ECG record from a .csv file in a line chart.
 */
public class SamplesViz extends Application{
    
    /**
     * Built with explicit bounds, these axes do not auto-range: only x from 0 to 2 and y from -0.5
     * to 1 are shown, whatever the file holds.
     */
    private final Axis xAxisECG = new NumberAxis(0, 2, 0.1);
    private final Axis yAxisECG = new NumberAxis(-0.5, 1, 1);

    public static void main(String[] args){
        launch(args);
    }
    public void start(Stage primaryStage) throws Exception{
        // The path is relative to the working directory.
        ObservableList<XYChart.Data<Float, Float>> data = ECGParser.setData("data/ecg/Fibrilation/c_fibrilation3.csv");
        ObservableList lineData = FXCollections.observableArrayList();
        XYChart.Series series = new XYChart.Series(data);
        lineData.add(series);
        LineChart line =  new LineChart(xAxisECG,yAxisECG,lineData);
        line.setCreateSymbols(false);
        Scene scene  = new Scene(line,800,130, false, SceneAntialiasing.BALANCED);
        try{
            // The relative path is resolved against the working directory and turned into a URL
            // string, the form scene stylesheets take.
            scene.getStylesheets().add(new File("src/PETER_mognitor/vital_monitor/monitorCSS.css").toURI().toURL().toExternalForm());
        }catch(MalformedURLException e){
            System.err.println("Bad loaded css!");
        }
        primaryStage.setScene(scene);
        primaryStage.show();
        primaryStage.setOnCloseRequest(event ->{
            System.out.println("Exit application");
            data.clear();
        });
    }
    
}
