/*
 * Holds one immutable-style snapshot of vital readings, two ECG trace lists and several device
 * status flags, filled once through the constructor and read back through getters. Being
 * Serializable, it is what Server.sendData writes after the DATA message and what Client.run reads
 * back through its DATA_FILTER, so every class reachable from a snapshot, including the List
 * implementations passed in, must be admitted by that filter or the client's read fails.
 */
package IxteNor.com_protocol;

import java.io.Serializable;
import java.util.List;

/**
 * Trida vitaly slouzi k vytvoreni komunikacniho protokolu mezi serverem a klientem.
 */
public class VitalData implements Serializable
{

    private final int heartRate;
    private final int SpO2;
    private final int PP;
    private final int SysPressure;
    private final int DiaPressure;
    private final int RespirationRate;
    /**
     * Temperature is kept as text rather than a number; null is accepted and would print as "null"
     * in toString.
     */
    private final String Temperature;
    private final int CO2;
    /**
     * Both trace lists are stored as the caller's own references, not copied, so later changes to
     * those lists or their arrays also change this snapshot.
     */
    private final List<float[][]> ecg;
    private final List<float[][]> resurectionEcg;
    private final boolean successOfAnalyse;
    private final boolean successOfDefibrilation;
    private final boolean connectECG;
    private final boolean connectTerapy;
    private final boolean asystolia;
    private final boolean fibrilation;
    private final int impedance;
    /**
     * time is the only non-final field, but nothing here reassigns it after the constructor.
     */
    private int time;
    private final boolean electrodesWasChange;

    /**
     * Parameter order differs from field order (time follows ecg, impedance precedes asystolia),
     * and many adjacent parameters share a type, so swapped arguments still compile.
     */
    public VitalData( int heartRate, int SpO2, int PP, int SysPressure, int DiaPressure, int RespirationRate, String Temperature, int CO2, List<float[][]> ecg, int time, boolean successOfAnalyse, boolean successOfDefibrilation, int impedance,
            boolean asystolia, boolean connectECG, boolean connectTerapy, List<float[][]> resurectionEcg, boolean fibrilation, boolean electrodesWasChange )
    {
        this.heartRate = heartRate;
        this.SpO2 = SpO2;
        this.PP = PP;
        this.SysPressure = SysPressure;
        this.DiaPressure = DiaPressure;
        this.RespirationRate = RespirationRate;
        this.Temperature = Temperature;
        this.CO2 = CO2;
        this.ecg = ecg;
        this.time = time;
        this.successOfAnalyse = successOfAnalyse;
        this.successOfDefibrilation = successOfDefibrilation;
        this.impedance = impedance;
        this.asystolia = asystolia;
        this.connectECG = connectECG;
        this.connectTerapy = connectTerapy;
        this.resurectionEcg = resurectionEcg;
        this.fibrilation = fibrilation;
        this.electrodesWasChange = electrodesWasChange;
    }

    public boolean getAsystolia()
    {
        return asystolia;
    }

    public int getHeartRate()
    {
        return heartRate;
    }

    public int getSpO2()
    {
        return SpO2;
    }

    public int getPP()
    {
        return PP;
    }

    public int getSysPressure()
    {
        return SysPressure;
    }

    public int getDiaPressure()
    {
        return DiaPressure;
    }

    public int getRespirationRate()
    {
        return RespirationRate;
    }

    public String getTemperature()
    {
        return Temperature;
    }

    public int getCO2()
    {
        return CO2;
    }

    public int getTime()
    {
        return time;
    }

    public boolean isFibrilation()
    {
        return fibrilation;
    }

    /**
     * Returns the stored list itself, so callers share it with the snapshot.
     */
    public List<float[][]> getEcg()
    {
        return ecg;
    }

    public List<float[][]> getResurectionEcg()
    {
        return resurectionEcg;
    }

    public int getImpedance()
    {
        return impedance;
    }

    public boolean getSuccessOfAnalyse()
    {
        return successOfAnalyse;
    }

    public boolean getSuccessOfDefibrilation()
    {
        return successOfDefibrilation;
    }

    public boolean getConnectECG()
    {
        return connectECG;
    }

    public boolean getConnectTerapy()
    {
        return connectTerapy;
    }

    public boolean getElectrodesWasChange()
    {
        return electrodesWasChange;
    }

    @Override
    public String toString()
    {
        // Only the eight scalar readings are joined, in a different order from the fields: heart
        // rate 72, CO2 35, diastolic 80, PP 40, respiration 16, SpO2 98, systolic 120, temperature
        // "36.6" gives "72 35 80 40 16 98 120 36.6".
        return heartRate + " " + CO2 + " " + DiaPressure + " " + PP + " " + RespirationRate + " " + SpO2 + " " + SysPressure + " " + Temperature;
    }

}
