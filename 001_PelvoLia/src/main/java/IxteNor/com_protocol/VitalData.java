package IxteNor.com_protocol;

import java.io.Serializable;
import java.util.List;

/**
 * Object which is sending over SocketConnection. All data from all vital function are gathered here
 *
 */
public class VitalData implements Serializable{
	private final int heartRate;
	private final int SpO2;
	private final int PP;
	private final int SysPressure;
	private final int DiaPressure;
	private final int RespirationRate;
	/**
	 * Temperature is carried as text and is never parsed here.
	 */
	private final String Temperature;
	private final int CO2;
	/**
	 * Each list element is a float[][]. The List implementation must be Serializable, or
	 * writeObject throws NotSerializableException.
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
	private int time;
	private final boolean electrodesWasChange;


	/**
	 * Construct object with values of all vital functions
	 *
	 */
	public VitalData(int heartRate, int SpO2, int PP, int SysPressure, int DiaPressure,
			int RespirationRate, String Temperature, int CO2,
      List<float[][]> ecg,  int time,
 boolean successOfAnalyse, boolean successOfDefibrilation, int impedance,
      boolean asystolia, boolean connectECG, boolean connectTerapy, List<float[][]> resurectionEcg,
      boolean fibrilation, boolean electrodesWasChange) {
		// The parameter order differs from the field order. time is tenth, and connectECG and
		// connectTerapy come after asystolia. Swapping adjacent ints or booleans still compiles,
		// so callers must match this order.
		this.heartRate = heartRate;
		this.SpO2 = SpO2;
		this.PP = PP;
		this.SysPressure = SysPressure;
		this.DiaPressure = DiaPressure;
		this.RespirationRate = RespirationRate;
		this.Temperature = Temperature;
		this.CO2 = CO2;
		// Only the list references are stored and no copy is made. Changes to the caller's list
		// after construction are seen by getEcg.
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
	
  /**
   * This variable is true if is one occurrence of asystolia
   * 
   * @return true if here is asystolia
   */
  public boolean getAsystolia() {
    return asystolia;
  }


  /**
   * @return HR over ECG
   */
	public int getHeartRate() {
		return heartRate;
	}

	/**
	 * @return  SPO2
	 */
	public int getSpO2() {
		return SpO2;
	}

	/**
   * @return PP 
   */
	public int getPP() {
		return PP;
	}

	/**
	 * @return  NIBP in systole
	 */
	public int getSysPressure() {
		return SysPressure;
	}

  /**
   * @return  NIBP in diastole
   */

  public int getDiaPressure() {
    return DiaPressure;
  }

  /**
   * @return  ASB airway in minute
   */
  public int getRespirationRate() {
    return RespirationRate;
  }

  /**
   * @return temperature
   */
  public String getTemperature() {
    return Temperature;
  }

  /**
   * @return CO2
   */
  public int getCO2() {
    return CO2;
  }

	
	/**
	 * @return time of defibrilation
	 */
	public int getTime() {
	  return time;
	}

	/**
	 * @return true if here is fibrilation
	 */
	public boolean isFibrilation() {
	  return fibrilation;
	}
	/**
	 * @return List<float[][]> with ecg signal
	 */
	public List<float[][]> getEcg() {
		return ecg;
	}

	/**
	 * @return List<float[][]> with ecg signal during resurect
	 */
	public List<float[][]> getResurectionEcg() {
		return resurectionEcg;
	}

	/**
	 * @return int value of last impedance in ohms
	 */
	public int getImpedance() {
	  return impedance;
	}

	/**
	 * @return is true if analyse was success
	 */
	public boolean getSuccessOfAnalyse() {
		return successOfAnalyse;
	}

	/**
	 * @return is true if shock was success
	 */
	public boolean getSuccessOfDefibrilation() {
	  return successOfDefibrilation;
	}

	/**
   * @return is true if ECG is connected to patient
   */
	public boolean getConnectECG() {
	  return connectECG;
	}

	/**
   * @return is true if Therapy is connected to patient
   */	
	public boolean getConnectTerapy() {
	  return connectTerapy;
	}

	/**
	 * @return is true if electrodes where change during this telemetry
	 */
	public boolean getElectrodesWasChange() {
		return electrodesWasChange;
	}
	/**
	 * Print all values into string
	 */
	@Override
	public String toString() {
		// The order here is HR, CO2, Dia, PP, RR, SpO2, Sys, Temp, which is not field order. The
		// ECG lists and flags are omitted. A null Temperature prints as "null".
		return heartRate + " " + CO2 + " " + DiaPressure + " " + PP + " " + RespirationRate
				+ " " + SpO2 + " " + SysPressure + " " + Temperature;
	}
}
