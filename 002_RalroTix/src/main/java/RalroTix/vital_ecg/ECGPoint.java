package RalroTix.vital_ecg;

/**
 * Bod vypocitanych hodnot
 *
 */
public class ECGPoint {

    /**
     * Not final, yet nothing here changes it after construction.
     */
    private float XValue;
    private final float ECG1YValue;
    private final float ECG2YValue;
    // pomocná premenná
    private final boolean plottingData1, play;

    /**
     * Konštruktor
     *
     * @param XValue Ox-ová informácia
     * @param ECG1YValue Y-ová hodnota
     * @param ECG2YValue Y-ová hodnota druhej
     * @param plottingData1 ak true => prva krivka sa plotuje na graf
     * @param play zvuk 
     */
    // main constructor
    public ECGPoint(float XValue, float ECG1YValue, float ECG2YValue, boolean plottingData1, boolean play) {
        this.XValue = XValue;
        this.ECG1YValue = ECG1YValue;
        this.ECG2YValue = ECG2YValue;
        this.plottingData1 = plottingData1;
        this.play = play;
    }

    // another constuctor
    public ECGPoint(float XValue, float ECG1YValue, float ECG2YValue, boolean play) {
        // Here the fourth argument is play, unlike in the main constructor; plottingData1 is
        // false.
        this(XValue, ECG1YValue, ECG2YValue, false, play);
    }

    // another constuctor
    public ECGPoint(float XValue, float ECG1YValue, float ECG2YValue) {
        // Neither the first-series flag nor sound.
        this(XValue, ECG1YValue, ECG2YValue, false, false);
    }

    /**
     * Zvukovy signal
     */
    public void beep() {
        // Only points flagged play make a sound. The first use loads ECGConst and its sound file.
        if (play) {
            ECGConst.BEEP.play();
        }
    }

    /**
     * Vráti informáciu, či sa zvukový signál prehráva či nie
     *
     * @return informácia o prehrávaní zvuku
     */
    public boolean getPlay() {
        return play;
    }

    /**
     * Vráti informáciu, ktorá krivka sa práve vykresluje
     *
     * @return informácia o krivke ktorá sa práve vykresluje
     */
    public boolean getPlotting() {
        return plottingData1;
    }

    /**
     * Vráti aktuálnu Ox-ovú hodnotu
     *
     * @return Ox-ovú hodnotu
     */
    public float getXValue() {
        return XValue;
    }

    /**
     * Vráti Y-ovú hodnotu prvej krivky
     *
     * @return Y-ovú hodnotu
     */
    public float getECG1YValue() {
        return ECG1YValue;
    }

    /**
     * Vráti Y-ovú hodnotu druhej krivky
     *
     * @return Y-ovú hodnotu krivky
     */
    public float getECG2YValue() {
        return ECG2YValue;
    }
}
