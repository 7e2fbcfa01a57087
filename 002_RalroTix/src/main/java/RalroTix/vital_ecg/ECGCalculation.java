package RalroTix.vital_ecg;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Pomocne triedy na grafe ECG
 */
// organize data for chart
public class ECGCalculation {

    // data for the chart
    private ObservableList<ECGPoint> data;
    /**
     * List of beat curves, each ordered by X. Only the first curve sets the pause step.
     */
    private ObservableList<ObservableList<ECGPoint>> dataCurve;

    // calculation 
    private Runnable calculation;
    /**
     * Null until setNewCalculation has been called.
     */
    private ScheduledFuture<?> calculationTask;
    private int pos, max_pos;
    private double HF; //HeartFrequency

    // values
    private double wait;
    private boolean plotCurve = true;
    private boolean plottingData1;

    // other settings
    private int markerInList;
    private float valueX;
    private boolean recalculate;
    private boolean beep;

    // variables
    private final ScheduledExecutorService executor;
    private final ECGData ecg;

    /**
     * Konštruktor
     *
     * @param executor referencia na ich Executor
     * @param ecg referencia na ICH EKG
     */
    public ECGCalculation(ScheduledExecutorService executor, ECGData ecg) {
        this.ecg = ecg;
        this.executor = executor;

        // initValues leaves plotCurve false, so the first recalculation loads LINE and computes
        // wait before it is handed to ecg.
        initValues();

        recalculateValues();
        setCalculating();

        ecg.setWait(wait);
    }

    /**
     * Inicializacia vsetkych hodnot
     */
    private void initValues() {
        HF = 60;    // default zadefinovaná srdečná frekvencia
        pos = 0;
        max_pos = 0;
        markerInList = 0; // znacka znacky v zozname
        recalculate = false;
        plottingData1 = true;
        plotCurve = false;
        ecg.notConnected();
        notConnected();
    }

    /**
     * Zotnorovanie odpojenia
     */
    public void notConnected() {
        plotCurve = false;
    }

    /**
     * Kalkulácia hodnoty
     *
     */
    private void setCalculating() {
        // Each run adds at most one point, and only while fewer than MAX_COUNT_QUEUE (200) are
        // queued, so the producer stays at most that far ahead of the animation.
        this.calculation = () -> {
            if (ecg.getCountPoints() < ECGConst.MAX_COUNT_QUEUE) {
                if (valueX < ECGConst.DURATION_SECONDS) {
                    // zistenie, ci si potrebujem znovu prenastavit hodnoty
                    if (pos >= markerInList) {
                        if (recalculate) {
                            recalculate = false;
                            recalculateValues();

                            ecg.changeWait(wait);
                            pos = 0;
                        }
                    }

                    // nastavenie hodnoty
                    if (pos < max_pos && pos != 0) {
                        valueX += data.get(pos).getXValue() - data.get(pos - 1).getXValue();
                        // beep changes only here; the else branch reuses the last value.
                        beep = data.get(pos).getPlay();
                    } else {
                        pos = 0;
                        valueX += data.get(pos).getXValue();
                    }

                    // pridanie jedného bodu do zoznamu
                    ecg.sendData(new ECGPoint(valueX, data.get(pos).getECG1YValue(),
                            data.get(pos).getECG2YValue(), plottingData1, beep));

                    ecg.incPoint();

                    // nastavenie premennych 
                    pos++;
                } else {
                    // When a 5 s sweep ends, X restarts at 0 and the points switch to the other
                    // series, which ECGLineChart erases ahead of the trace.
                    plottingData1 = !plottingData1;
                    valueX = 0;
                }
            }
        };

    }

    /**
     * Sums, over all curves, the pause per beat, (5 − countBeats × lastX) / countBeats. At HF 60
     * countBeats is 5, and a curve ending at 0.6 gives (5 − 3) / 5 = 0.4 s.
     */
    private double getTotalLengthPause() {
        double pauseLength = 0;
        double countBeats = HF / ECGConst.COUNT_COMPLEX_IN_MINUTE;

        if (dataCurve != null) { 
            for (ObservableList<ECGPoint> curve : dataCurve) {
                pauseLength += (ECGConst.DURATION_SECONDS - (countBeats * curve.get(curve.size() - 1).getXValue())) / countBeats;
            }
        }
        return pauseLength;
    }

    /**
     * Kalkulácia nového kroku, celých sekund a pauz
     */
    private void recalculateValues() {
        // riesenie vypoctu point
        double pauseLength = getTotalLengthPause();
        double completeSec = 0;

        if (plotCurve) {
            data = FXCollections.observableArrayList();

            // vypocitanie sekundovej kalkulácie
            double countBeats = HF / ECGConst.COUNT_COMPLEX_IN_MINUTE;
            if (countBeats >= 1) {
                // Keeps the fractional beat: at HF 66, countBeats is 5.5, 5.5 % 5 = 0.5, and that
                // is multiplied by pauseLength. The guard matters because below 1 the int cast is
                // 0 and a double remainder by 0 is NaN.
                completeSec = (countBeats % (int) countBeats) * pauseLength;
            }

            float tempValueX = 0;
            ECGPoint point;
            // Set from the first curve only; setPauseToList moves it to the end of data.
            max_pos = dataCurve.get(0).size() - 1;
            double value_step_pause = this.getValueXPause();

            for (ObservableList<ECGPoint> curve : dataCurve) {
                // vypocitaj pauzu
                double curvePause = ((ECGConst.DURATION_SECONDS - (countBeats * curve.get(curve.size() - 1).getXValue())) / countBeats);

                /* ---------------------------------------- DEFAULTNE ----------------------------------------*/
                // pridaj nove body do Listu////////////////////////////
                for (ECGPoint curvePoint : curve) {
                    // A negative X marks a beep point: its absolute value is used and play is set
                    // to true.
                    if (curvePoint.getXValue() < 0) {
                        point = new ECGPoint(-curvePoint.getXValue() + tempValueX, curvePoint.getECG1YValue(), curvePoint.getECG2YValue(), true);
                    } else {
                        point = new ECGPoint(curvePoint.getXValue() + tempValueX, curvePoint.getECG1YValue(), curvePoint.getECG2YValue(), false);
                    }

                    data.add(point);
                }

                // vypocitanie kolko bodov plocha v krivke pridat do pozadovanej pauzy
                this.setPauseToList(curvePause, value_step_pause);
                // The next curve starts where this curve's pause ended.
                tempValueX = data.get(max_pos).getXValue();
            }

            if (pauseLength > 0) {
                // Total sweep time divided by the number of steps, in ns. Pause and completeSec
                // count as extra steps of value_step_pause.
                wait = ((data.get(max_pos).getXValue() + Math.abs(pauseLength)) + completeSec) / (data.size() + (pauseLength / value_step_pause) + (completeSec / value_step_pause)) * ECGConst.SEC_TO_NANOSEC;
            } else {
                wait = ((data.get(max_pos).getXValue()) + pauseLength) / data.size() * ECGConst.SEC_TO_NANOSEC;
            }
        } else { // default value
            data = ECGConst.LINE;
            max_pos = data.size() - 1;
            // Reduces to the first X times 1e9: 0.01 s gives 1e7 ns, so 10 ms per point.
            wait = (ECGConst.DURATION_SECONDS / (ECGConst.DURATION_SECONDS / data.get(0).getXValue())) * ECGConst.SEC_TO_NANOSEC;
            markerInList = 0;
        }
    }

    /**
     * Zmena hodnot, vykreslovacej funkcie
     *
     * @param heartRate zmena srdečnej frekvencie
     */
    // heart frequency
    public void setHR(int heartRate) {
        System.out.println("Set new HearthRate value: " + heartRate);
        
        this.HF = heartRate;
        // Applied by the calculation task at the next beat boundary, which also passes the new
        // wait to ecg.
        recalculate = true;
    }

    /**
     * Nastavenie - chcem vykreslit novú krivku alebo sinusoidu
     *
     * @param plotCurve ak je true updatne sa krivka, ak false ide sa v default
     * sinusoide
     */
    public void setPlotData(boolean plotCurve) {
        this.plotCurve = plotCurve;
    }

    /**
     * Rozlísenie krivky
     *
     * @param dataCurve referencia na krivku
     */
    public void setECGData(ObservableList<ObservableList<ECGPoint>> dataCurve) {
        System.out.println("Settings new ECG DATA!");
        this.dataCurve = dataCurve;
        System.out.println("    nova krivka predana");
        // The first curve needs at least two points with rising X; with a step of 0 the pause loop
        // in setPauseToList never advances.
        this.plotCurve = true;
        recalculate = true;
    }

    /**
     * Zistenie hodnoty v grafe a následne add pauzy
     */
    private float getValueXPause() {
        float countPoints = dataCurve.get(0).size();
        float countAll = 0;
        float pause = 0;
        int i;

        for (i = 1; i < countPoints; i++) {
            countAll += dataCurve.get(0).get(i).getXValue() - dataCurve.get(0).get(i - 1).getXValue();
        }

        // i ends at countPoints, and countPoints points have one gap fewer.
        pause = countAll / (i - 1);

        return pause;
    }

    /**
     * Settne pauzu do Listu
     *
     * @param pauseLength čakaní medzi genrovanými bodmi
     * @param step vzorkovanie bodov
     */
    private void setPauseToList(double pauseLength, double step) {

        float stepX = (float) step;

        this.max_pos = data.size() - 1;
        // Pause points start one step after the last curve X and copy the Y values of data's first
        // point, which gives a flat baseline.
        float tempX = data.get(max_pos).getXValue();
        float Y1calc = data.get(0).getECG1YValue();
        float Y2calc = data.get(0).getECG2YValue();
        // Last real curve point before the pause. Recalculation may happen only after pos passes
        // it.
        markerInList = max_pos;

        for (float x = tempX + stepX; x <= pauseLength + tempX; x += stepX) {
            data.add(new ECGPoint(x, Y1calc, Y2calc));
        }

        max_pos = data.size() - 1;
    }

    /**
     * Zakáže vykreslovanie
     */
    public void clear() {
        // This executor is shared with ECGAnimation, so its scheduled tasks stop too.
        executor.shutdownNow();
    }

    /**
     * Referencia na vypocitanie
     * @return vypocitane dáta
     */
    public ScheduledFuture<?> getCalculation() {
        return calculationTask;
    }

    /**
     * Nastavi novo kalkulaciu pre vypocet
     */
    public void setNewCalculation() {
        // Starts at once and repeats every wait ns, with the fraction truncated.
        calculationTask = executor.scheduleAtFixedRate(this.calculation, 0, (long) wait, TimeUnit.NANOSECONDS);
    }
}
