package RalroTix.vital_ecg;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

/**
 * Trieda sluzi ako animation plotovania EKG
 */

public class ECGAnimation {

    private Runnable animation;
    private ScheduledFuture<?> animateTask;
    private final ECGData ecg;
    private final ScheduledExecutorService executor;

    private double wait;
    private boolean beepSound;

    /**
     * Konštruktor pre animáciu
     *
     * @param executor referencia na executor
     * @param ecg referencia na ECG
     */
    public ECGAnimation(ScheduledExecutorService executor, ECGData ecg) {
        this.ecg = ecg;
        this.executor = executor;
        this.beepSound = true;

        setAnimation();
    }

    /**
     * Nastavenie animácie a bodov EKG k vykresleniu
     */
    private void setAnimation() {
        // Each tick moves at most one point from ECGData's queue to the chart, on the FX thread.
        // The point count is decremented only after the point is plotted.
        this.animation = () -> {
            Platform.runLater(() -> {
                if (!ecg.isListEmpty()) {
                    ECGPoint point = ecg.removePoint();
                    ecg.getGraphECG1().addData(point.getPlotting(), point.getXValue(),
                            point.getECG1YValue());

                    ecg.decPoint();

                    // Sound needs both this switch and the point's own play flag.
                    if (beepSound) {
                        point.beep();
                    }
                }
            });
        };
    }

    /**
     * Null until setNewAnimation has been called.
     */
    public ScheduledFuture<?> getAnimation() {
        return animateTask;
    }

    /**
     * Nastavenie zvukového signálu
     *
     * @param isBeepSound true ak sa má zvuk prehrávať, inak false
     */
    public void setBeep(boolean isBeepSound) {
        this.beepSound = isBeepSound;
    }

    /**
     * Nová animácia pre vykreslovanie grafu
     *
     * @param wait čakanie medzi jednotlivými vzorkami bodov na grafe
     */
    public void setNewAnimation(double wait) {
        this.wait = wait;
        // Starts at once and repeats every wait ns, with the fraction truncated. Each call
        // schedules another repeating task; an earlier one keeps running unless it is cancelled
        // through getAnimation.
        animateTask = executor.scheduleAtFixedRate(this.animation, 0,
                (long) this.wait, TimeUnit.NANOSECONDS);
    }
}
