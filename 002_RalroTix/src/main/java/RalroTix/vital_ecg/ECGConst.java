package RalroTix.vital_ecg;

import java.net.URL;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.media.AudioClip;

/**
 * Pomocne triedy na grafe ECG
 */
public class ECGConst {

    // konstanty su static, takze su spolocne pre vsetky triedy
    // koncovka FINAL preto, aby sa tieto hodnoty nemohli nijako meniť
    public static final float DURATION_SECONDS = 5;    // dlzka krivky v sekundach
    public static final double SEC_TO_NANOSEC = 1000000000.0; // konverzia sekund na nanosekundy
    /**
     * HF / 12 gives the beats per 5 s sweep, since 60 s / 5 s = 12.
     */
    public static final double COUNT_COMPLEX_IN_MINUTE = 12.0;  // pocet bu uplnych komplexov za 1 minutu
    // CO2 konštanty
    public static final float CO2_VZOREK = 0.02f;
    /**
     * 250 samples × 0.02 s = 5 s, exactly one X axis width.
     */
    public static final int MAX_CO2_POINTS = 250;
    // nastavenie osi
    public static final int XAXIS_MIN = 0;
    public static final int XAXIS_MAX = 5;

    // pomocne premenne - keby si chcem na vykreslenie pridat nejake dalsie hodnoty a nie hodnoty z krivky
    // pocet bodov ktore su v rade
    public static final int MAX_COUNT_QUEUE = 200;
    // pomocná sputacka pre animation na tom iste grafe
    public static final float REMOVE_LENGTH = 0.22f; // vzdialenost na osi X, v ktorej sa body mazu
    public static final long CALCULATE_SLEEP = 100000;    // sleep je v nanosekundach => 0.0001 sekundy

    // pomocné konšatnty pre funkciu v triede ECGCalculation 
    public static final float Y_ECG1_VALUE = 0.148f;
    public static final float Y_ECG2_VALUE = 0.175f;

    // defaultna rovna ciara
    public static final ObservableList<ECGPoint> LINE
            = FXCollections.observableArrayList(
                    new ECGPoint(0.01f, Y_ECG1_VALUE, Y_ECG2_VALUE));

    // beep sound
    public static final URL RESOURCE_BEEP;
    public static final AudioClip BEEP;

    static {
        // Resolved relative to this class's package. If the file is absent, getResource returns
        // null and toString throws during class initialization.
        RESOURCE_BEEP = ECGConst.class.getResource("beep.wav");
        BEEP = new AudioClip(RESOURCE_BEEP.toString());
    }

    // Asystolia beep sound
    public static final URL RESOURCE_ASYSTOLIA = ECGConst.class.getResource("asystolia.wav");
    /**
     * Not assigned here, so it stays null until something sets it.
     */
    public static AudioClip ASYSTOLIA;

    private ECGConst() {
    } // Bo nechceme vyskakovat classu tejto triedy
}
