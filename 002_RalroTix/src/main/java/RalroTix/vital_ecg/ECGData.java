package RalroTix.vital_ecg;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.collections.ObservableList;
import javafx.scene.chart.Axis;
import javafx.scene.chart.NumberAxis;

/**
 * Spaja grafy EKG a CO2 s vypoctom a animaciou krivky EKG
 */
public class ECGData {

    private final ECGLineChart graphECG1;
    private final CO2Chart graphCO2;

    // jeden executor pre vypocet aj animaciu, ECGCalculation.clear() ho zastavi pre oba
    private final ScheduledExecutorService executor;
    // body medzi vypoctom a animaciou
    private final Queue<ECGPoint> points;
    private final AtomicInteger countPoints;

    private final ECGAnimation animation;
    private final ECGCalculation calculation;

    private double wait;

    /**
     * Konštruktor vytvorí grafy a spustí vypocet aj animaciu EKG
     */
    public ECGData() {
        NumberAxis xAxis = new NumberAxis(ECGConst.XAXIS_MIN, ECGConst.XAXIS_MAX, 1);
        xAxis.setAutoRanging(false);
        NumberAxis yAxis = new NumberAxis(-0.5, 1.5, 0.5);
        yAxis.setAutoRanging(false);
        graphECG1 = new ECGLineChart((Axis) xAxis, (Axis) yAxis);
        graphECG1.setCreateSymbols(false);

        // hranice osi X posuva CO2Chart sam
        NumberAxis xAxisCO2 = new NumberAxis();
        xAxisCO2.setAutoRanging(false);
        graphCO2 = new CO2Chart(xAxisCO2, new NumberAxis());

        // jedno vlakno, aby vypocet po zmene cakania nebezal dvakrat naraz
        executor = Executors.newSingleThreadScheduledExecutor();
        points = new ConcurrentLinkedQueue<>();
        countPoints = new AtomicInteger();

        animation = new ECGAnimation(executor, this);
        calculation = new ECGCalculation(executor, this);

        animation.setNewAnimation(wait);
        calculation.setNewCalculation();
    }

    public ECGLineChart getGraphECG1() {
        return graphECG1;
    }

    public CO2Chart getGraphCO2() {
        return graphCO2;
    }

    public void sendData(ECGPoint point) {
        points.add(point);
    }

    public ECGPoint removePoint() {
        return points.poll();
    }

    public boolean isListEmpty() {
        return points.isEmpty();
    }

    public void incPoint() {
        countPoints.incrementAndGet();
    }

    public void decPoint() {
        countPoints.decrementAndGet();
    }

    public int getCountPoints() {
        return countPoints.get();
    }

    /**
     * Cakanie z konstruktora ECGCalculation, este pred spustenim uloh
     *
     * @param wait cakanie medzi bodmi v nanosekundach
     */
    public void setWait(double wait) {
        this.wait = wait;
    }

    /**
     * Nove cakanie po zmene frekvencie alebo krivky, obe ulohy sa naplanuju znovu
     *
     * @param wait cakanie medzi bodmi v nanosekundach
     */
    public void changeWait(double wait) {
        this.wait = wait;
        animation.getAnimation().cancel(false);
        calculation.getCalculation().cancel(false);
        animation.setNewAnimation(wait);
        calculation.setNewCalculation();
    }

    public void setHR(int heartRate) {
        // pri frekvencii 0 by pauza medzi udermi bola nekonecna a vypocet by sa zacyklil
        calculation.setHR(Math.max(heartRate, 1));
    }

    public void setBeep(boolean beep) {
        animation.setBeep(beep);
    }

    /**
     * Nova krivka, vykreslena plnou ciarou
     *
     * @param curve krivky jednotlivych uderov
     */
    public void sendCurve(ObservableList<ObservableList<ECGPoint>> curve) {
        calculation.setECGData(curve);
        graphECG1.setTypeCurve(false);
    }

    /**
     * Elektrody EKG nie su pripojene, vykresli sa prerusovana rovna ciara
     */
    public void notConnected() {
        // konstruktor ECGCalculation vola tuto metodu skor, nez je ulozeny
        if (calculation != null) {
            calculation.notConnected();
        }
        graphECG1.setTypeCurve(true);
    }

    /**
     * Asystolia, rovna ciara vykreslena plnou ciarou
     */
    public void plotAsystolie() {
        calculation.setPlotData(false);
        graphECG1.setTypeCurve(false);
    }

    /**
     * Zastavi vypocet, animaciu aj graf CO2
     */
    public void clear() {
        calculation.clear();
        graphECG1.die();
        graphCO2.die();
    }
}
