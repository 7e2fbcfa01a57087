/*
 * Drives an ECGData built on the FX thread: a one-beat curve from MonitorTest.curve, converted by
 * Controller.setEcgData, and a heart rate go in, and the test thread polls the points of graph
 * ECG1 until the curve's peak y of 1f shows among the newest ones. Each test clears the ECGData in
 * finally, so its drawing does not go on into the next test.
 */
package RalroTix.vital_ecg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import RalroTix.FxRunner;
import RalroTix.vital_monitor.Controller;
import RalroTix.vital_monitor.MonitorTest;

import java.util.List;
import java.util.stream.Collectors;


import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * ECGData as the monitor uses it: curve and rate in, points on the ECG chart out.
 */
class ECGDataTest {

    @BeforeAll
    static void startFx() {
        FxRunner.start();
    }

    /**
     * Gathers the points of every series, sorts them by x from largest to smallest and keeps the y
     * of the first 30, so the checks look only at the part drawn last.
     */
    private static List<Float> lastPoints(ECGData ecg) {
        return ecg.getGraphECG1().getData().stream()
                .flatMap(series -> series.getData().stream())
                .sorted((a, b) -> Float.compare(((Number) b.getXValue()).floatValue(), ((Number) a.getXValue()).floatValue()))
                .limit(30)
                .map(point -> ((Number) point.getYValue()).floatValue())
                .collect(Collectors.toList());
    }

    @Test
    void curveAndRateReachTheChartUntilElectrodesAreOffAndClearStops() {
        ECGData ecg = FxRunner.call(ECGData::new);
        try {
            FxRunner.run(() -> {
                ecg.sendCurve(Controller.setEcgData(MonitorTest.curve()));
                ecg.setHR(120);
            });
            FxRunner.waitFor(10, () -> lastPoints(ecg).stream().anyMatch(y -> y == 1f));
            // A style containing 3.0 marks the dashed line; while the curve arrives, series 0 is
            // drawn solid.
            assertTrue(FxRunner.call(() -> !ecg.getGraphECG1().getData().get(0).getNode().getStyle().contains("3.0")));

            FxRunner.run(() -> {
                ecg.notConnected();
                ecg.setHR(1);
            });
            // After notConnected the dash pattern appears on series 1, and the newest points fall
            // to the flat ECGConst.Y_ECG1_VALUE.
            assertTrue(FxRunner.call(() -> ecg.getGraphECG1().getData().get(1).getNode().getStyle().contains("3.0 3.0")));
            FxRunner.waitFor(10, () -> lastPoints(ecg).stream().allMatch(y -> y == ECGConst.Y_ECG1_VALUE));
        } finally {
            FxRunner.run(ecg::clear);
        }
        // The first 300 ms let updates already queued before clear land; equal point counts 500 ms
        // apart show that clear stopped adding points.
        FxRunner.sleep(300);
        int count = FxRunner.call(() -> ecg.getGraphECG1().getData().stream().mapToInt(s -> s.getData().size()).sum());
        FxRunner.sleep(500);
        assertEquals(count, (int) FxRunner.call(() -> ecg.getGraphECG1().getData().stream().mapToInt(s -> s.getData().size()).sum()));
    }

    @Test
    void curveAfterAsystoleIsDrawnAgain() {
        ECGData ecg = FxRunner.call(ECGData::new);
        try {
            // asystole: flat line, and the heart rate value falls to 0
            FxRunner.run(() -> {
                ecg.plotAsystolie();
                ecg.setHR(0);
            });
            // The 200 ms pauses let the asystole line and then the new curve be taken in before
            // the rate rises, so the peak has to come back after a flat phase.
            FxRunner.sleep(200);
            FxRunner.run(() -> ecg.sendCurve(Controller.setEcgData(MonitorTest.curve())));
            FxRunner.sleep(200);
            FxRunner.run(() -> ecg.setHR(60));
            FxRunner.waitFor(10, () -> lastPoints(ecg).stream().anyMatch(y -> y == 1f));
        } finally {
            FxRunner.run(ecg::clear);
        }
    }
}
