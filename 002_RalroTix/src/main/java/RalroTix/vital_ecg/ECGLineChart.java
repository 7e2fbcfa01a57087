package RalroTix.vital_ecg;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.chart.Axis;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.XYChart;

/**
 * Two series take turns per sweep. New points go to one series while the other is erased just
 * ahead of them, so the trace wipes over the old one.
 */
public class ECGLineChart extends LineChart<Object, Object> implements IChart {

    private final ObservableList<XYChart.Data<Float, Float>> plotData, plotData2;
    private final XYChart.Series<Object, Object> series, series2;

    public static int count = 1;

    /**
     * Konštruktor obsahujúci informácie k EKG grafu
     *
     * @param xAxis referencia na X
     * @param yAxis referencia na Y
     */
    public ECGLineChart(Axis<Object> xAxis, Axis<Object> yAxis) {
        super(xAxis, yAxis);
        // incializacia
        plotData = FXCollections.observableArrayList();
        plotData2 = FXCollections.observableArrayList();

        series = new XYChart.Series(plotData);
        series2 = new XYChart.Series(plotData2);
        // pre kazdu seriu 
        this.getData().addAll(series, series2);
        this.setAnimated(false);
    }

    /**
     * Vypocitane body sa pridavaju na graf, zaroven sa je kontrola
     * zobrazovania daneho bodu
     *
     * @param plotting ak je true, vykresluje sa prva krivka, ak false, nachadza
     * sa na inej serii a pockat dokial nieje vymazana
     * @param x X-ová hodnota
     * @param y Y-ová hodnota
     */
    public void addData(boolean plotting, float x, float y) {
        if (plotting) {
            plotData.add(new XYChart.Data<>(x, y));
            // Erases only from the head of the other series, the points within REMOVE_LENGTH
            // (0.22) of x.
            removePoint(x, plotData2);
        } else {
            plotData2.add(new XYChart.Data<>(x, y));
            removePoint(x, plotData);
        }
    }

    /**
     * Z druhej serie odstrani body, ktore su od danej X hodnoty
     * blizsie nez REMOVE_LENGTH
     *
     * @param x Ox-ová hodnota
     * @param list zoznam s vypocitanými hodnotami
     */
    private void removePoint(float x, ObservableList<XYChart.Data<Float, Float>> list) {
        // Only the head is checked. This works because each sweep adds points in rising X, so the
        // oldest points come first.
        while (list.size() > 0 && Math.abs(
                x - list.get(0).getXValue()) < ECGConst.REMOVE_LENGTH) {
            list.remove(0);
        }
    }

    /**
     * Vypise na graf, čiarkovanú čiaru, ktorá reprezentuje maskovanie krivky -
     * akoby bola krivka zašedivená
     *
     * @param dashedOn ak true je zadaný pattern znakov
     */
    public void setTypeCurve(boolean dashedOn) {
        String dash = "NULL";
        if (dashedOn) {
            dash = "3.0 3.0";
        }

        // The same style goes on both series so the whole trace changes together.
        series.getNode().setStyle("-fx-stroke-dash-array: " + dash + ";");
        series2.getNode().setStyle("-fx-stroke-dash-array: " + dash + ";");

    }

    /**
     * No background work here to stop.
     */
    @Override
    public void die() {
    }
}
