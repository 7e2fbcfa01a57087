/*
 * Draws a live CO2 trace as a scrolling area chart driven by two background tasks on one
 * work-stealing pool. The breath task flips the plotted value between the latest CO2 value and
 * zero every one or two seconds. The animation task advances an X time each sample interval and
 * hands each point to the FX thread, which appends it, keeps only the newest points and slides the
 * X axis. setCO2 stores a value that is picked up at the next flip, and die stops both tasks and
 * the pool.
 */
package RalroTix.vital_ecg;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.scene.chart.AreaChart;
import javafx.scene.chart.Axis;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;

public class CO2Chart extends AreaChart<Number, Number> implements IChart {
    /* Sluzi na uchovavanie udajov o oxide v grafe */
    private final ObservableList<XYChart.Data<Number, Number>> dataPlot;
    private final XYChart.Series<Number, Number> series;
    private final Queue<Float> timeQueue;
    private final NumberAxis xAxis;

    private final ExecutorService executor;
    private Task animation;
    private Task breath;

    /**
     * CO2Value holds the last value given to setCO2, while tmpCO2Value is what is actually
     * plotted; only the breath task writes it, either CO2Value or 0.
     */
    private float CO2Value, tmpCO2Value;
    private float timeX; /* Watchdog - casovac */
    private double WAIT;

    private boolean plotting;

    public CO2Chart(final NumberAxis xAxis, final NumberAxis yAxis) {
        super(xAxis, yAxis);
        dataPlot = FXCollections.observableArrayList();
        series = new XYChart.Series<>(dataPlot);
        this.xAxis = xAxis;

        executor = Executors.newWorkStealingPool();
        timeQueue = new LinkedList<>();

        this.getData().add(series);
        this.setAnimated(false);
        this.setCreateSymbols(false);

        initValues();
        breathing();
        animation();
    }

    /**
     * WAIT is 0.02 s times 1e9, so 20,000,000 ns: one sample every 20 ms, or 50 per second, which
     * makes 250 points span the 5-second window.
     */
    private void initValues() {
        CO2Value = 0;
        timeX = 0;
        // dlzka jednej vzorky v nanosekundach
        WAIT = ECGConst.CO2_VZOREK * ECGConst.SEC_TO_NANOSEC;
    }

    private void breathing() {
        final Random rand = new Random();
        breath = new Task() {

            int time = 1;

            @Override
            protected Void call() throws Exception {
                while (!isCancelled()) {
                    // Each pass flips the phase, so a value set by setCO2 shows up only at the
                    // next flip where plotting becomes true.
                    plotting = !plotting;
                    tmpCO2Value = plotting ? CO2Value : 0;
                    // nextInt(2) yields 0 or 1, so each phase lasts 1 or 2 seconds.
                    time = rand.nextInt(2) + 1;
                    TimeUnit.SECONDS.sleep(time);
                }
                return null;
            }
        };
        executor.submit(breath);
    }

    private void animation() {
        animation = new Task() {
            @Override
            protected Void call() throws Exception {
                while (true) {
                    if (isCancelled()) {
                        // Cancelling the animation task also cancels the breath task.
                        breath.cancel();
                        return null;
                    }

                    // The queue is shared with the FX-thread lambda below, so both sides lock it;
                    // if several runLater calls are pending, the first one drains every queued X.
                    synchronized (timeQueue) {
                        timeQueue.add(timeX);
                    }
                    // timeX is advanced before the queued lambda may run, so the current X is
                    // captured here for the axis bounds.
                    final float lastX = timeX;

                    Platform.runLater(() -> {
                        synchronized (timeQueue) {
                            while (!timeQueue.isEmpty()) {
                                dataPlot.add(new XYChart.Data<>(timeQueue.remove(), tmpCO2Value));
                            }
                        }
                        // Trimming the oldest points keeps at most 250, which at 20 ms each is 5
                        // seconds of trace.
                        if (dataPlot.size() > ECGConst.MAX_CO2_POINTS) {
                            dataPlot.remove(0, dataPlot.size() - ECGConst.MAX_CO2_POINTS);
                        }
                        // The visible window is the last XAXIS_MAX (5) seconds, ending at this
                        // sample's X; the axis is part of the shown chart, so it changes here too.
                        xAxis.setLowerBound(lastX - ECGConst.XAXIS_MAX);
                        xAxis.setUpperBound(lastX);
                    });

                    TimeUnit.NANOSECONDS.sleep((long) WAIT);
                    // Increment sample
                    timeX += ECGConst.CO2_VZOREK;
                    
                    /* Ak je hodnota vacsi jak definovane hranice casu, nastavim watchdog na nulu */
                    if (timeX >= 1E07){
                        // X restarts at zero once it reaches 1E07.
                        timeX = 0f;
                    }
                }
            }
        };
        executor.submit(animation);
    }

    /**
     * Zmeni hodnotu v grafu
     * @param value nová hodnota v grafu
     */
    public void setCO2(int value) {
        // Zero or negative values are ignored and the previous value stays.
        if (value > 0) 
            CO2Value = value;
    }

    @Override
    public void die() {
        animation.cancel();
        breath.cancel();
        executor.shutdownNow();
    }
}
