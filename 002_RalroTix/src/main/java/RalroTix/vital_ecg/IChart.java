package RalroTix.vital_ecg;

/**
 * Vsetky charty musia byt schopne sa zastavit kedysi
 */
public interface IChart {
    /**
     * Each implementation stops its own background animation when called.
     */
    public abstract void die();
}
